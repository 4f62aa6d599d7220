package util

import utils.MmkvHelper

object VipChecker {
    /** The member flag stored from the server's answer. */
    fun isVip(): Boolean = MmkvHelper.get().getBoolean("is_vip")
}
