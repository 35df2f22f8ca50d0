package app.home.sign

/**
 * Weekday labels for the sign dialog, indexed by Reward.week_day. The server counts ISO-style,
 * 1 = Monday to 7 = Sunday; index 0 is Sunday as well, so a Sunday-first 0 to 6 count also reads
 * right.
 */
object WeekTexts {
    @JvmStatic
    val texts: List<String> = listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六", "周日")
}
