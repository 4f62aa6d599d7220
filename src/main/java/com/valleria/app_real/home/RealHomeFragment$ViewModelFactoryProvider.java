/*
 * Supplies the ViewModelProvider.Factory for RealHomeViewModel. It prefers the default factory of
 * the lazily resolved owner and falls back to the fragment's own default factory.
 */
package com.valleria.app_real.home;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

public final class RealHomeFragment$ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;
    public final Lazy ownerProvider;

    public RealHomeFragment$ViewModelFactoryProvider(Fragment fragment, Lazy ownerProvider) {
        super(0);
        this.fragment = fragment;
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory viewModelProviderFactory;
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerProvider.getValue();
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        // Falls back when the owner does not implement HasDefaultViewModelProviderFactory or
        // returns null from it. The assignment inside the condition keeps the owner's factory
        // whenever it is non-null.
        if (hasDefaultViewModelProviderFactory == null || (viewModelProviderFactory = hasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory()) == null) {
            viewModelProviderFactory = this.fragment.getDefaultViewModelProviderFactory();
        }
        // Throws if even the fragment's factory is null, so callers never receive null. The
        // message text only labels the checked expression.
        Intrinsics.checkNotNullExpressionValue(viewModelProviderFactory, "(owner as? HasDefaultVie\u2026tViewModelProviderFactory");
        return viewModelProviderFactory;
    }
}
