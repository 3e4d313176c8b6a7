/*
 * Holds four fixed color ints, parsed once when the object first loads.
 */
package app.util

import android.graphics.Color

object AppColors {
	val colorPeriwinkle = Color.parseColor("#747CFF")
	val colorCoral = Color.parseColor("#FD7270")
	val colorMint = Color.parseColor("#43F4D9")
	val colorApricot = Color.parseColor("#FFBD80")
}
