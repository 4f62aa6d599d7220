/*
 * Function reference to FragmentRealHomeBinding.bind that the fragment's binding delegate calls to
 * turn the inflated root view into the generated binding.
 */
package com.valleria.app_real.home;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import kotlin.jvm.functions.Function1;

import databinding.FragmentRealHomeBinding;

public final class RealHomeFragment$ViewBinder extends FunctionReferenceImpl implements Function1 {
    public static final RealHomeFragment$ViewBinder INSTANCE = new RealHomeFragment$ViewBinder();

    public RealHomeFragment$ViewBinder() {
        // Arity 1 plus the name and JVM signature of bind, which Kotlin reflection uses to
        // describe this reference.
        super(1, FragmentRealHomeBinding.class, "bind", "bind(Landroid/view/View;)Lcom/valleria/app_real/databinding/FragmentRealHomeBinding;", 0);
    }

    @Override
    public final FragmentRealHomeBinding invoke(Object view) {
        // A null view fails here, before the cast and bind.
        Intrinsics.checkNotNullParameter(view, "p0");
        return FragmentRealHomeBinding.bind((View) view);
    }
}
