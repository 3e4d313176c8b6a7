/*
 * Runs a scan screen as three ValueAnimator phases that share one anim field. startScan moves
 * bgPercent from 0 to 1, startRelease moves it back from 1 to 0, and autoCompleteAnim moves
 * completeProgress from 0 to 1. Each phase publishes its values through private MutableLiveData
 * exposed as read-only LiveData, and marks its end by setting a Boolean LiveData to true.
 * startScan also launches two IO coroutines in viewModelScope, one of which cycles the dot text.
 */
package com.welletro.booster.ui.funs

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welletro.booster.ui.base.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ads2.AdsLoader
import scan.ScanWork
import kotlin.random.Random

/**
 * 扫描清理页 ViewModel。
 *
 * 管理三段动画的驱动逻辑和进度值：
 * - bgPercent：扫描/释放阶段的全局背景百分比
 * - completeProgress：完成阶段的进度
 * - potCount：扫描中显示的 ". / .. / ..." 动画文字
 */
class ScanCleanModel : BaseModel() {

    /**
     * Each start method replaces this field, so cancelAnim can reach only the animator started
     * most recently.
     */
    private var anim: ValueAnimator? = null

    // --- 全局背景百分比：驱动背景渐变 ---
    private val _bgPercent = MutableLiveData<Float>()

    // --- 扫描完成事件 ---
    private val _completeScan = MutableLiveData<Boolean>()

    // --- 释放完成事件 ---
    private val _completeRelease = MutableLiveData<Boolean>()

    // --- 全流程完成事件 ---
    private val _complete = MutableLiveData<Boolean>()

    // --- 扫描中的动态点动画文字 ---
    private val _potCount = MutableLiveData<String>()

    // --- 完成阶段的进度（0 → 1） ---
    private val _completeProgress = MutableLiveData<Float>()

    // 以上 private 字段对外暴露为只读 LiveData
    val bgPercent: LiveData<Float> = _bgPercent
    val completeScan: LiveData<Boolean> = _completeScan
    val completeRelease: LiveData<Boolean> = _completeRelease
    val complete: LiveData<Boolean> = _complete
    val potCount: LiveData<String> = _potCount
    val completeProgress: LiveData<Float> = _completeProgress

    /**
     * The cast holds because every animator here is built with ofFloat. setValue needs the main
     * thread, so the phase methods must be called from it.
     */
    private fun onAutoCompleteUpdate(model: ScanCleanModel, it: ValueAnimator) {
        model._completeProgress.value = it.animatedValue as Float
    }

    private fun onStartReleaseUpdate(model: ScanCleanModel, it: ValueAnimator) {
        model._bgPercent.value = it.animatedValue as Float
    }

    private fun onStartScanUpdate(model: ScanCleanModel, it: ValueAnimator) {
        model._bgPercent.value = it.animatedValue as Float
    }

    /**
     * 完成阶段：completeProgress 0 → 1。
     * 动画时长 800ms，结束后设 complete=true。
     */
    fun autoCompleteAnim() {
        anim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 800
            addUpdateListener { onAutoCompleteUpdate(this@ScanCleanModel, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Android also calls onAnimationEnd after cancel() on a running animator, so
                // cancelAnim during this phase still sets complete to true.
                override fun onAnimationEnd(animation: Animator) {
                    _complete.value = true
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    fun cancelAnim() {
        anim?.cancel()
    }

    /**
     * 释放阶段：bgPercent 1 → 0。
     * 动画时长 1.5-3s(随机)，结束后设 completeRelease=true。
     */
    fun startRelease() {
        // The flag is cleared before the new run so it reads false while this release is in
        // progress.
        _completeRelease.value = false
        // The upper bound is exclusive, so the duration is between 1500 and 2999 ms.
        val duration = Random.nextLong(1500, 3000)

        anim = ValueAnimator.ofFloat(1f, 0f).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { onStartReleaseUpdate(this@ScanCleanModel, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    _completeRelease.value = true
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * 扫描阶段：bgPercent 0 → 1。
     * 动画时长 2-3.5s(随机)，结束后设 completeScan=true。
     * 同时预加载广告，并启动后台扫描任务和动态点文字协程。
     */
    fun startScan(activity: AppCompatActivity) {
        // 启动扫描时预加载原生广告
        AdsLoader.load(activity, "pow_clean_native")
        // The upper bound is exclusive, so the duration is between 2000 and 3499 ms.
        val duration = Random.nextLong(2000, 3500)

        anim = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { onStartScanUpdate(this@ScanCleanModel, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The same cancel rule applies here: cancelAnim during the scan still reports
                    // completeScan as true.
                    _completeScan.value = true
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }

        // Nothing waits on this job, so the end of the scan animation does not depend on the scan
        // work finishing.
        viewModelScope.launch(Dispatchers.IO) {
            ScanWork.prepare(20)
        }

        // 每 400ms 循环切换 ". / .. / ..."，直到 viewModelScope 取消
        viewModelScope.launch(Dispatchers.IO) {
            var scanCount = 0
            while (true) {
                // As scanCount goes 0, 1, 2, 3, the text becomes ".", "..", "...", then "." again.
                val points = when (scanCount % 3) {
                    0 -> "."
                    1 -> ".."
                    else -> "..."
                }
                // postValue is used here because this loop runs on an IO thread, where setValue is
                // not allowed.
                _potCount.postValue(points)
                scanCount++
                delay(400)
            }
        }
    }

}
