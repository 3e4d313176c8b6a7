package model

import android.graphics.drawable.Drawable

/**
 * One entry of a junk category: the paths it stands for and their size. Everything found starts
 * selected.
 */
data class CacheItem(val icon: Drawable?, val name: String, val size: Long, val paths: List<String>) {
    var checked: Boolean = true
}
