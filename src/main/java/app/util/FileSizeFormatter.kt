/*
 * The thresholds are 1024³ and 1024²; kB drops decimals, so 1536.0 gives 2kB.
 */
package app.util

fun formatSize(size: Double): String {
    return when {
        size >= 1073741824 -> String.format("%.1fGB", size / 1073741824)
        size >= 1048576 -> String.format("%.1fMB", size / 1048576)
        size >= 1024 -> String.format("%.0fkB", size / 1024)
        else -> "$size bytes"
    }
}
