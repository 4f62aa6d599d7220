/*
 * Supplies the CreationExtras used when the fragment's view model is created. An explicit extras
 * producer takes priority; otherwise the extras come from the ViewModelStoreOwner that the shared
 * lazy resolves.
 */
package com.valleria.app_real.home;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

public final class RealHomeFragment$CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    public final Function0 extrasProducer;
    public final Lazy ownerProvider;

    public RealHomeFragment$CreationExtrasProvider(Function0 extrasProducer, Lazy ownerProvider) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 producer = this.extrasProducer;
        // RealHomeFragment passes null as the producer, so its extras come from the owner lookup
        // below.
        CreationExtras creationExtras = producer != null ? (CreationExtras) producer.invoke() : null;
        if (creationExtras != null) {
            return creationExtras;
        }
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerProvider.getValue();
        // An owner without a default factory, or one that returns null extras, yields
        // CreationExtras.Empty, so invoke never returns null.
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        CreationExtras defaultViewModelCreationExtras = hasDefaultViewModelProviderFactory != null ? hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras() : null;
        return defaultViewModelCreationExtras == null ? CreationExtras.Empty.INSTANCE : defaultViewModelCreationExtras;
    }
}
