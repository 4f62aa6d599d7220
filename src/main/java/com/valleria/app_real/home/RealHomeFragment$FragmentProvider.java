/*
 * Function0 that returns the fragment it was built with; RealHomeFragment wraps itself in one, so
 * the owner lazy resolves to that fragment.
 */
package com.valleria.app_real.home;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

public final class RealHomeFragment$FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final Fragment fragment;

    public RealHomeFragment$FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
