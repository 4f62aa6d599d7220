package constant

/** Where the user entered the pay page from; stored under tracker_order_entrance. */
enum class EntranceType(val value: String) {
    SPLASH("splash"),
    MAIN("main"),
    MINE("mine")
}
