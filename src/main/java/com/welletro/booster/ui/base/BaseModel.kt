/*
 * Holds the gradient background shared by screens as LiveData. It starts from a fixed two-colour
 * gradient and can blend it toward a second pair by a fraction t. Each end of the gradient is
 * mixed in gamma-2.2 linear space, so the midpoints are lighter than a plain byte average.
 */
package com.welletro.booster.ui.base

import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.AppColors
import kotlin.math.pow
import kotlin.math.roundToInt

open class BaseModel : ViewModel() {


    /**
     * Only this model writes the value. Screens observe the read-only rootBg.
     */
    private val _rootBg = MutableLiveData<GradientDrawable>()
    val rootBg: LiveData<GradientDrawable> = _rootBg

    // Interpolates two ARGB colors in linear (gamma 2.2) space.
    private fun evaluateColor(t: Float, startColor: Int, endColor: Int): Int {
        val startPreA = (startColor shr 24 and 0xff) / 255f
        val startPreR = (startColor shr 16 and 0xff) / 255f
        val startPreG = (startColor shr 8 and 0xff) / 255f
        val startPreB = (startColor and 0xff) / 255f

        val endPreA = (endColor shr 24 and 0xff) / 255f
        val endPreR = (endColor shr 16 and 0xff) / 255f
        val endPreG = (endColor shr 8 and 0xff) / 255f
        val endPreB = (endColor and 0xff) / 255f

        // Alpha stays linear. Only the colour channels get the 2.2 gamma curve.
        val startA = startPreA
        val startR = startPreR.toDouble().pow(2.2).toFloat()
        val startG = startPreG.toDouble().pow(2.2).toFloat()
        val startB = startPreB.toDouble().pow(2.2).toFloat()
        val endA = endPreA
        val endR = endPreR.toDouble().pow(2.2).toFloat()
        val endG = endPreG.toDouble().pow(2.2).toFloat()
        val endB = endPreB.toDouble().pow(2.2).toFloat()

        // t = 0 gives the start colour and t = 1 the end. For black to white at t = 0.5, the
        // linear value 0.5 becomes 0.5^(1/2.2) ≈ 0.73, times 255 ≈ 186 (0xBA), not 128.
        val currentA = startA + t * (endA - startA)
        val currentR = startR + t * (endR - startR)
        val currentG = startG + t * (endG - startG)
        val currentB = startB + t * (endB - startB)

        val currentR2 = 255 * currentR.toDouble().pow(1 / 2.2).toFloat()
        val currentG2 = 255 * currentG.toDouble().pow(1 / 2.2).toFloat()
        val currentB2 = 255 * currentB.toDouble().pow(1 / 2.2).toFloat()
        val currentA2 = 255 * currentA
        // Packs rounded A, R, G and B back into one ARGB int.
        return currentA2.roundToInt() shl 24 or (currentR2.roundToInt() shl 16) or (currentG2.roundToInt() shl 8) or (currentB2.roundToInt())
    }

    /**
     * As t goes from 0 to 1, the top colour moves from periwinkle to coral and the bottom from
     * mint to apricot. At t = 0 this matches defaultRootBg.
     */
    fun changeRootBg(t: Float) {
        val color1 = evaluateColor(t, AppColors.colorPeriwinkle, AppColors.colorCoral)
        val color2 = evaluateColor(t, AppColors.colorMint, AppColors.colorApricot)

        // LiveData.setValue must be called on the main thread.
        _rootBg.value = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                color1,
                color2
            )
        )
    }

    open fun defaultRootBg(){
        _rootBg.value = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                AppColors.colorPeriwinkle,
                AppColors.colorMint
            )
        )
    }

}
