package utils

object AuditHelper {
    /** Whether the app is under a store's review; a stored flag, off unless set. */
    fun isAuditing(): Boolean = MmkvHelper.get().getBoolean("is_auditing")
}
