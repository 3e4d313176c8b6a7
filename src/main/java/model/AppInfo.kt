package model

import android.graphics.drawable.Drawable

/**
 * An installed app of the app manager. The sizes arrive later and are filled in place.
 */
class AppInfo(val packageName: String, val label: String, val icon: Drawable?, val versionName: String?) {
    var appSize: Long = 0L
    var cacheSize: Long = 0L
    var dataSize: Long = 0L
    var selected: Boolean = false
}
