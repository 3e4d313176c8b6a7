/*
 * Drives a junk scan and clean screen, publishing every state change through private
 * MutableLiveData exposed as read-only LiveData. startScan fills six fixed category groups on the
 * IO dispatcher, adds a used-memory item to the last group, then posts only the non-empty groups
 * and sets finishScan. selectChange recomputes the checked size and whether anything is checked
 * each time the UI reports a selection. startClean runs a countdown animation while checked paths
 * are deleted on IO, pads the work to the animation length, then calls completeClean on the main
 * thread to record statistics and play the completion animation that sets complete. cancel stops
 * whichever jobs and animator were stored last.
 */
package com.welletro.booster.ui.main.home.clean

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Environment
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.AnalyticsLogger
import app.util.AppPrefs
import app.util.loadDrawable
import ads2.AdsLoader
import com.welletro.booster.R
import com.welletro.booster.ui.base.BaseModel
import com.welletro.booster.ui.main.home.HomeFragment
import junk.CategoryReporter0
import junk.CategoryReporter1
import junk.CategoryReporter2
import junk.CategoryReporter3
import junk.CategoryReporter4
import junk.CategoryReporter5
import scanner.JunkFiles
import junk.JunkScanner
import scanner.ScanCallbacks
import junk.SizeTotalSupplier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.random.Random
import core.AppContext
import model.CacheGroup
import model.CacheItem

class CleanModel : BaseModel() {
    // Private backing fields
    private val _junk = MutableLiveData<Long>()
    /**
     * Shared by two phases: scan progress from onProgress, and during cleaning the remaining
     * fraction, falling from 1 to 0.
     */
    private val _bgPercent = MutableLiveData<Float>()
    private val _finishScan = MutableLiveData<Boolean>()
    /**
     * Posted as a copy of the groups during scanning, and finally as the list without empty
     * groups.
     */
    private val _caches = MutableLiveData<List<CacheGroup>>()
    private val _scanningFile = MutableLiveData<String>()
    private val _finishClean = MutableLiveData<Boolean>()
    /**
     * Bytes still to clean, as shown by the cleaning countdown.
     */
    private val _residualCaches = MutableLiveData<Long>()
    private val _completeProgress = MutableLiveData<Float>()
    private val _complete = MutableLiveData<Boolean>()
    private val _hasSelect = MutableLiveData<Boolean>()
    // One worker at a time, so selection counts post in the order the selections were made.
    private val selectDispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * Total size of the checked items; it is the countdown's starting value and the amount added
     * to the Clean_Junk statistic.
     */
    private val _cleanJunk = MutableLiveData<Long>()

    // Public LiveData
    val completeProgress: LiveData<Float> = _completeProgress
    val complete: LiveData<Boolean> = _complete
    val junk: LiveData<Long> = _junk
    val bgPercent: LiveData<Float> = _bgPercent
    val finishScan: LiveData<Boolean> = _finishScan
    val caches: LiveData<List<CacheGroup>> = _caches
    val scanningFile: LiveData<String> = _scanningFile
    val finishClean: LiveData<Boolean> = _finishClean
    val residualCaches: LiveData<Long> = _residualCaches
    val hasSelect: LiveData<Boolean> = _hasSelect
    val cleanJunk: LiveData<Long> = _cleanJunk

    // Running jobs and animator, cancelled by cancel()
    private var scanJob: Job? = null
    private var cleanJob: Job? = null
    private var cleanAnim: ValueAnimator? = null

    /**
     * Animate cleaning progress
     */
    private fun cleanAnim(duration: Long) {
        // Falls back from the selected size to the scanned total, then to 1000 * 1000000 =
        // 1,000,000,000 bytes when neither has a value yet.
        val startSize = (_cleanJunk.value ?: _junk.value ?: 1000 * 1000000L).toFloat()
        val animator = ValueAnimator.ofFloat(startSize, 0f)
        animator.duration = duration
        // Makes the countdown fall slowly at first and faster near the end.
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Example: with startSize 500,000,000 and an animated value of 250,000,000, bgPercent
            // is 0.5 and residualCaches is 250,000,000.
            _bgPercent.value = value / startSize
            _residualCaches.value = value.toLong()
        }
        animator.start()
        // Kept so cancel() can stop it; completeClean and autoCompleteAnim later overwrite this
        // reference with their own animators.
        cleanAnim = animator
    }

    /**
     * Complete clean action
     */
    fun completeClean() {
        // Update statistics
        val currentTime = System.currentTimeMillis()
        // Records when the last clean finished.
        AppPrefs.prefs
            .edit { putLong("Clean_Time", currentTime) }

        // Add to total cleaned
        val cleanJunk = _cleanJunk.value ?: _junk.value ?: 0L
        // Read-add-write running total; for example, a stored 2,000,000,000 plus 300,000,000
        // cleaned now is saved as 2,300,000,000.
        val totalCleaned = AppPrefs.prefs.getLong("Clean_Junk", 0)
        AppPrefs.prefs
            .edit { putLong("Clean_Junk", totalCleaned + cleanJunk) }

        _finishClean.postValue(true)

        // Show complete animation
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 800
        animator.addUpdateListener { anim ->
            _completeProgress.value = anim.animatedValue as Float
        }
        // Only the end callback acts. Android also calls onAnimationEnd after cancel(), so a
        // cancelled animation still sets complete to true.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                _complete.value = true
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        cleanAnim = animator

        // Reset scan flag after 2 minutes
        scanJob = GlobalScope.launch {
            // After 120,000 ms HomeFragment.scanned becomes false again. The job runs in
            // GlobalScope, so it outlives this view model unless cancel() stops it through
            // scanJob.
            delay(2 * 60 * 1000L)
            HomeFragment.scanned = false
        }
    }

    /**
     * Auto complete animation
     */
    fun autoCompleteAnim() {
        // Plays the same completion sequence as completeClean but leaves the prefs statistics and
        // the scanned flag untouched.
        _finishClean.postValue(true)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 800
        animator.addUpdateListener { anim ->
            _completeProgress.value = anim.animatedValue as Float
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                _complete.value = true
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        cleanAnim = animator
    }

    /**
     * Cancel all ongoing operations
     */
    fun cancel() {
        // Each reference holds only the most recent job or animator stored in it, so earlier ones
        // are not reached.
        scanJob?.cancel()
        cleanJob?.cancel()
        cleanAnim?.cancel()
    }

    /**
     * Handle selection changes
     */
    fun selectChange(caches: List<CacheGroup>) {
        // The single-worker dispatcher runs these tallies one after another, so a later
        // selection's counts are posted after an earlier one's.
        viewModelScope.launch(selectDispatcher) {
            var selectedSize = 0L
            var hasAnySelected = false

            caches.forEach { group ->
                group.items.forEach { item ->
                    if (item.checked) {
                        hasAnySelected = true
                        // Example: two checked items of 100 and 250 bytes give 350 and true; with
                        // nothing checked the result is 0 and false.
                        selectedSize += item.size
                    }
                }
            }

            _cleanJunk.postValue(selectedSize)
            _hasSelect.postValue(hasAnySelected)
        }
    }

    /**
     * Start cleaning process
     */
    fun startClean(activity: AppCompatActivity, datas: List<CacheGroup>) {
        AnalyticsLogger.analytics.logEvent("scan_page_clean", null)
        AdsLoader.load(
            activity,
            "pow_clean_native"
        )
        _finishClean.value = false
        // Random duration from 2000 up to 3499 ms, because the upper bound is exclusive.
        val cleanDuration = Random.nextLong(2000, 3500)
        cleanAnim(cleanDuration)

        // Stored so cancel() can stop the deletion loop; deletion runs off the main thread.
        cleanJob = viewModelScope.launch(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()

            // Clean each group
            datas.forEach { group ->
                group.items.forEach { item ->
                    if (item.checked) {
                        // For a directory path, the directory is kept and emptied. Its files are
                        // deleted, and its subdirectories keep themselves but lose their contents.
                        // A directory whose listing returns null is deleted itself. Each child has
                        // its own try, so one failure does not stop the rest.
                        item.paths.forEach { path ->
                            val file = File(path)
                            try {
                                if (file.isDirectory) {
                                    // A directory that cannot be listed is deleted itself
                                    file.listFiles()?.forEach { child ->
                                        try {
                                            if (child.isDirectory) {
                                                child.listFiles()?.forEach { sub ->
                                                    JunkFiles.deleteRecursive(sub)
                                                } ?: child.delete()
                                            } else {
                                                child.delete()
                                            }
                                        } catch (e: Exception) {
                                        }
                                    } ?: file.delete()
                                } else {
                                    file.delete()
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }

            JunkFiles.waitFor(10)

            // Example: with cleanDuration 3000 and deletion taking 1200 ms, the job waits 1800 ms
            // so completion lines up with the countdown's end; slower deletion gets no extra wait.
            val timeUsed = System.currentTimeMillis() - startTime
            if (timeUsed < cleanDuration) {
                delay(cleanDuration - timeUsed)
            }

            // Complete cleaning
            withContext(Dispatchers.Main) {
                // completeClean starts animators and sets LiveData values directly, so it has to
                // run on the main thread.
                completeClean()
            }
        }
    }

    /**
     * Start junk scanning process
     */
    fun startScan() {
        // Set synchronously so observers see false before any value posted from the scan.
        _finishScan.value = false

        // Stored in cleanJob, so cancel() also stops a running scan.
        cleanJob = viewModelScope.launch(Dispatchers.IO) {

            // These callbacks run on the IO thread, so they use postValue rather than setting
            // values directly.
            val onProgress: (Float) -> Unit = { progress ->
                _bgPercent.postValue(progress)
            }

            val onJunk: (Long) -> Unit = { total ->
                _junk.postValue(total)
            }

            val onFile: (String) -> Unit = { file ->
                _scanningFile.postValue(file)
            }

            // Copies the list so observers get a new list object instead of the one the scan keeps
            // changing.
            val onGroupComplete: (List<CacheGroup>) -> Unit = { groups ->
                _caches.postValue(ArrayList(groups))
            }

            // Initialize scan
            // The order matters because index 5 is used below as "App Cache". Each name must match
            // the category string passed to the scanner.
            val groups = arrayListOf(
                CacheGroup("Apk Files", loadDrawable(AppContext.app, R.drawable.ic_apk)),
                CacheGroup("Log Files", loadDrawable(AppContext.app, R.drawable.ic_log)),
                CacheGroup("AD Junk", loadDrawable(AppContext.app, R.drawable.ic_ad)),
                CacheGroup("Temp Files", loadDrawable(AppContext.app, R.drawable.ic_temp)),
                CacheGroup(
                    "App Residual",
                    loadDrawable(AppContext.app, R.drawable.ic_residual)
                ),
                CacheGroup("App Cache", loadDrawable(AppContext.app, R.drawable.ic_installed))
            )
            val supplier = SizeTotalSupplier(groups)
            // The supplier and the callbacks share the same groups list that the scan fills and
            // that is later read by index.
            val callbacks = ScanCallbacks(onProgress, groups, onJunk, supplier, onGroupComplete)

            // Start scanning
            val files = JunkScanner.listJunkFiles(Environment.getExternalStorageDirectory())

            // Scan each category
            JunkScanner.scanFiles(
                files,
                "Apk Files",
                JunkScanner.apkPaths,
                onFile,
                CategoryReporter0(callbacks)
            )

            // Categories are scanned in the same order as the group indices 0 to 5, each with its
            // own reporter.
            JunkScanner.scanFiles(
                files,
                "Log Files",
                JunkScanner.logPaths,
                onFile,
                CategoryReporter1(callbacks)
            )

            JunkScanner.scanFiles(
                files,
                "AD Junk",
                JunkScanner.adJunkPaths,
                onFile,
                CategoryReporter2(callbacks)
            )

            JunkScanner.scanFiles(
                files,
                "Temp Files",
                JunkScanner.tempPaths,
                onFile,
                CategoryReporter3(callbacks)
            )

            JunkScanner.scanByPattern(
                files,
                "App Residual",
                onFile,
                CategoryReporter4(callbacks)
            )

            JunkScanner.scanByPattern(
                files,
                "App Cache",
                onFile,
                CategoryReporter5(callbacks)
            )

            // Add the remaining size as "Other Cache" to the App Cache group
            val memorySize = JunkScanner.getUsedMemory(AppContext.app)
            (groups[5].items as ArrayList<CacheItem>).add(
                CacheItem(
                    JunkScanner.iconLoader.invoke("App Cache"),
                    "Other Cache",
                    memorySize,
                    arrayListOf("")
                )
            )
            // The group's size is raised by hand to match the added item, then the updated group
            // is passed to the same callbacks object the reporters were given.
            groups[5].size += memorySize
            callbacks.invoke(5, groups[5])

            // Filter and update results
            val finalGroups = ArrayList<CacheGroup>()
            // Only groups with a positive size are kept; App Cache survives whenever the
            // used-memory size is above zero, even if the scan found nothing there.
            groups.forEach { group ->
                if (group.size > 0) {
                    finalGroups.add(group)
                }
            }

            onGroupComplete.invoke(finalGroups)
            // Set last, after the final group list has been posted.
            _finishScan.postValue(true)
        }
    }

}
