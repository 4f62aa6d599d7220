/*
 * Supplies the ViewModelStore that holds RealHomeViewModel, read from the owner the shared lazy
 * resolves. In RealHomeFragment that owner is the fragment itself, so the view model lives in the
 * fragment's store.
 */
package com.valleria.app_real.home;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

public final class RealHomeFragment$ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Lazy ownerProvider;

    public RealHomeFragment$ViewModelStoreProvider(Lazy ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final ViewModelStore invoke() {
        // Resolving the lazy here creates the owner on first use; a null store fails the check
        // below instead of being returned.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProvider.getValue()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "owner.viewModelStore");
        return viewModelStore;
    }
}
