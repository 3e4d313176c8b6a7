/*
 * Drives a splash screen's progress bar and signals when the screen may finish. startProgress
 * starts an 8-second animator that feeds progress. A coroutine meanwhile waits, bounded by the
 * same 8 seconds, for a one-second minimum, for notification permission, and then for the
 * "pow_start" ad to load. On timeout, finishLoading is set at once. Otherwise a 500 ms animator
 * carries progress from its current value to 105 and sets finishLoading when it ends.
 */
package com.welletro.booster.ui.start

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ads2.AdsLoader
import com.welletro.booster.ui.base.BaseModel
import core.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class StartModel : BaseModel() {
    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int>
        get() {
            return _progress
        }

    private val _finishLoading = MutableLiveData<Boolean>()
    val finishLoading: LiveData<Boolean>
        get() {
            return _finishLoading
        }

    fun startProgress(activity: AppCompatActivity) {
        val duration = 8000L
        var animator = ValueAnimator.ofInt(5, 105)
        animator.duration = duration
        animator.addUpdateListener { _progress.value = it.animatedValue as Int }
        animator.start()

        viewModelScope.launch(Dispatchers.IO) {
            // Null when the timeout elapsed before the start ad finished loading.
            val job = withTimeoutOrNull(duration) {
                // withTimeoutOrNull waits for both children, so this one-second delay keeps the
                // splash up at least that long.
                launch {
                    delay(1000)
                }

                launch {
                    // Polls every 10 ms until notification permission is granted; the timeout
                    // still caps this wait.
                    while (AppContext.app.isNotifyPermission.not()) {
                        delay(10)
                    }
                    AdsLoader.load(activity, "pow_start")?.join()
                }
            }
            withContext(Dispatchers.Main) {
                // Stops the first animator so that only one animator writes progress from here on.
                animator.cancel()
                if (job == null) {
                    _finishLoading.value = true
                } else {
                    // For example, if loading ended at progress 40, the bar runs from 40 to 105 in
                    // 500 ms.
                    val startProgress = _progress.value?: 5
                    animator = ValueAnimator.ofInt(startProgress, 105)
                    animator.duration = 500L
                    animator.addUpdateListener { _progress.value = it.animatedValue as Int }
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            _finishLoading.value = true
                        }

                        override fun onAnimationCancel(animator: Animator) {
                        }

                        override fun onAnimationRepeat(animator: Animator) {
                        }

                    })

                    animator.start()
                }
            }
        }

        // Starts loading immediately, outside the timed wait above.
        AdsLoader.load(activity, "pow_home_native")

    }
}
