/*
 * Function1 singleton that the fragment's bind-phone observer calls. When the response reports
 * success, it stores the is_bind_phone flag in MMKV, and checkLoginThen reads that flag to skip
 * phone login on later taps. A response that does not report success changes nothing.
 */
package com.valleria.app_real.home;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import com.valleria.common.api.base.BaseResponse;

import kotlin.jvm.functions.Function1;

import utils.MmkvHelper;

public final class RealHomeFragment$BindPhoneHandler extends Lambda implements Function1 {
    public static final RealHomeFragment$BindPhoneHandler INSTANCE = new RealHomeFragment$BindPhoneHandler();

    public RealHomeFragment$BindPhoneHandler() {
        super(1);
    }

    public final void handleBindResponse(BaseResponse<?> baseResponse) {
        if (baseResponse.getSucc()) {
            MmkvHelper.get().putBoolean("is_bind_phone", true);
        }
    }

    @Override
    public Object invoke(Object obj) {
        handleBindResponse((BaseResponse) obj);
        return Unit.INSTANCE;
    }
}
