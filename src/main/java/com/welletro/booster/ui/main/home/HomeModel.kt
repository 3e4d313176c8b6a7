/*
 * Runs the home screen's junk scan as a ViewModel and exposes the running junk total, scan
 * progress and a finished flag as LiveData. startScan lists candidate files on a background thread
 * within a 4.5 second limit and refreshes JunkScanner's set of installed package names. It then
 * adds each file's length to the total when the file is an empty directory or lies on a junk path.
 * During that pass progress stays below fileScanWeights; memoryScan then animates it up to 1 on
 * the main thread and, at the end, adds used memory and posts completion.
 */
package com.welletro.booster.ui.main.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.os.Environment
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import core.AppContext
import com.welletro.booster.ui.base.BaseModel
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import junk.JunkScanner

class HomeModel : BaseModel() {
    private val _junk = MutableLiveData<Long>()
    private val _scanPercent = MutableLiveData<Float>()
    private val _finishScan = MutableLiveData<Boolean>()

    val junk: LiveData<Long> = _junk
    val scanPercent: LiveData<Float> = _scanPercent
    val finishScan: LiveData<Boolean> = _finishScan

    private var scanning = false
    /**
     * Share of the progress bar given to the file pass. It is drawn again between 0.7 and 0.9 for
     * each scan and is the start value of the memory animation.
     */
    private var fileScanWeights = 0.7f

    fun startScan() {
        // Returns early while an earlier scan is still marked as running.
        if (scanning) return
        viewModelScope.launch(Dispatchers.Default) {
            scanning = true
            _finishScan.postValue(false)
            var totalFiles = 0
            fileScanWeights = Random.nextDouble(0.7, 0.9).toFloat()
            withTimeout(4500) {
                val onSize: (n: Int) -> Unit = { n -> totalFiles = n }
                // Progress is the weight times index over file count. With weight 0.8 and 200
                // files, index 50 gives 0.2 and the last index, 199, gives 0.796.
                val onProgress: (n: Int) -> Unit = { n ->
                    _scanPercent.postValue(fileScanWeights * (n * 1f / totalFiles))
                }
                var junkSize = 0L
                val onJunk: (n: Long) -> Unit = { n ->
                    _junk.postValue(n)
                }
                // Scan external storage for junk files
                @Suppress("DEPRECATION")
                val root = Environment.getExternalStorageDirectory()
                val files = JunkScanner.listJunkFiles(root)
                onSize(files.size)
                // Clearing before refilling leaves only currently installed packages in the set
                // that pathContainsAny reads.
                JunkScanner.installedPackages.clear()
                val installedApplications = AppContext.app.packageManager
                    .getInstalledApplications(PackageManager.GET_META_DATA)
                JunkScanner.installedPackages.addAll(installedApplications.map { it.packageName })
                files.forEachIndexed { i, f ->
                    val isAbandonedJunk = try {
                        // A directory whose listing is empty or null counts as abandoned, and any
                        // exception while checking counts as not junk.
                        f.isDirectory && (f.list()?.isEmpty() ?: true)
                    } catch (e: Exception) {
                        false
                    }
                    if (isAbandonedJunk) {
                        junkSize += f.length()
                    } else if (JunkScanner.pathContainsAny(f, JunkScanner.allJunkPaths)) {
                        junkSize += f.length()
                    }
                    // Posts the running total after every file so observers see it grow.
                    onJunk(junkSize)
                    onProgress(i)
                }
            }
            // The animator is started on Main, where memoryScan and its listeners set LiveData
            // values directly.
            withContext(Dispatchers.Main) {
                memoryScan()
            }
            scanning = false
        }
    }

    private fun memoryScan() {
        val memSize = JunkScanner.getUsedMemory(AppContext.app)
        ValueAnimator.ofFloat(fileScanWeights, 1f).apply {
            duration = Random.nextLong(500, 1000)
            interpolator = AccelerateInterpolator()
            addUpdateListener(::updateScanPercent)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    // Adds the memory figure read before the animation to the file total.
                    _junk.value = (_junk.value ?: 0L) + memSize
                    _finishScan.postValue(true)
                }
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            start()
        }
    }

    private fun updateScanPercent(valueAnimator: ValueAnimator) {
        _scanPercent.value = valueAnimator.animatedValue as Float
    }
}
