/*
 * Clips views to rounded corners and toggles their visibility, with View extensions delegating to
 * one object.
 */
package app.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

object ViewUtils {
	fun setRoundedCorners(view: View, radius: Int) {
		with(view) {
			clipToOutline = true
			// The outline is recomputed from the view's current size whenever the system asks for
			// it, so it follows resizes.
			outlineProvider = object : ViewOutlineProvider() {
				override fun getOutline(view: View, outline: Outline?) {
					// radius is in dp, converted with the clipped view's context
					outline?.setRoundRect(0, 0, view.width, view.height, dpToPx(this@with.context, radius))
				}
			}
		}
	}

	fun setVisible(view: View, visible: Boolean) {
		// GONE frees the view's layout space, while the INVISIBLE used by setInvisible keeps it.
		view.visibility = if (visible) View.VISIBLE else View.GONE
	}

	fun setInvisible(view: View, visible: Boolean) {
		view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
	}
}

fun View.setRoundedCorners(radius: Int) = ViewUtils.setRoundedCorners(this, radius)
fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)
fun View.setInvisible(visible: Boolean) = ViewUtils.setInvisible(this, visible)
