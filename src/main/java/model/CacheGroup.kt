package model

import android.graphics.drawable.Drawable

/**
 * One junk category of the clean screen. A data class so that a copy keeps every field: the list
 * shown by CacheAdapter is made of copies, and its diff sees each change as a new item.
 */
data class CacheGroup(
    val name: String,
    val icon: Drawable?,
    var size: Long = 0L,
    var checked: Boolean = true,
    var scanning: Boolean = true,
    var progress: Float = 0f,
    var status: Int = 0,
    var expanded: Boolean = false,
    var items: List<CacheItem> = ArrayList()
)
