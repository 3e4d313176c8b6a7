/*
 * Loads and shows ads for each placement key, keeping at most one loaded controller per key in
 * loadedAds and one active loading job per key in loadingJobs. load filters pendingConfigs by key
 * and tries them in list order on the main thread, storing the first controller whose load reports
 * true. showAd and showNativeAd give a loaded controller the caller's ShowAdCallback and show it;
 * otherwise they clear the slot and call onSkipped. The two clean-ad helpers wait until the
 * activity is resumed and not premium before running onComplete, then reload their slot. Writes to
 * the maps go through synchronized on this object.
 */
package ads2

import android.app.Activity
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import ads3.AppOpenAdController
import ads3.InterstitialAdController
import ads3.NativeAdController

import core.AppContext

import com.welletro.booster.ui.base.BaseActivity

import kotlin.coroutines.suspendCoroutine
import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AdsLoader {

    /**
     * Active load job per key, set back to null by the job itself when loadAd returns, so a later
     * load can start again.
     */
    val loadingJobs = HashMap<String, Job?>()
    /**
     * Configs for all placements; load keeps those whose pos matches, and their order here sets
     * the order they are tried in.
     */
    val pendingConfigs = ArrayList<AdConfig>()
    /**
     * Loaded controller per key; null while loading, after every config failed, or after a show
     * found it not loaded.
     */
    val loadedAds = HashMap<String, AdController?>()

    // Tries the configs in order and keeps the first ad that loads.
    private suspend fun loadAd(activity: AppCompatActivity, pos: String, list: List<AdConfig>) {
        for (config in list) {
            // An unknown or null type gives a null ad, which resumes false below, so the loop
            // moves on to the next config.
            val ad = when (config.type) {
                "native" -> {
                    // Only plt "admob" picks the ads3 controller; any other or null plt uses the
                    // ads package controller of the same kind.
                    if (config.plt == "admob") NativeAdController(config) else ads.NativeAdController(
                        config
                    )
                }

                "inter" -> {
                    if (config.plt == "admob") InterstitialAdController(config) else ads.InterstitialAdController(
                        config
                    )
                }

                "open" -> AppOpenAdController(config)
                else -> null
            }
            // Suspends until the controller's load callback passes its Boolean through
            // ResumeCallback; a null ad resumes false at once.
            val loaded = suspendCoroutine<Boolean> { continuation ->
                ad?.load(activity, ResumeCallback(continuation)) ?: continuation.resume(
                    false
                )
            }
            // The first config that loads wins; if none load, loadedAds[pos] stays null.
            if (loaded) {
                synchronized(this) { loadedAds[pos] = ad }
                // Later configs for this key are not tried once one has loaded.
                break
            }
        }
    }


    /**
     * Returns the running job if a load is active, null if a loaded ad is already waiting, or else
     * the newly started job.
     */
    fun load(activity: AppCompatActivity, pos: String): Job? {
        synchronized(this) {
            var job = loadingJobs[pos]
            if (job != null && job.isActive) {
                return job
            }
            if (loadedAds[pos]?.isLoaded() == true) return null

            // Drops a controller that is no longer loaded so shows skip until this load succeeds.
            loadedAds[pos] = null
            // The ad SDKs load and inflate their views on the main thread.
            job = GlobalScope.launch(Dispatchers.Main) {
                // The filter runs when the job starts, so configs added to pendingConfigs after
                // load is called are still used.
                val list = pendingConfigs.filter {
                    it.pos == pos
                }

                loadAd(activity, pos, list)
                // Qualified lock: inside the launch block, this would be the coroutine scope
                // rather than AdsLoader.
                synchronized(this@AdsLoader) { loadingJobs[pos] = null }
            }
            loadingJobs[pos] = job
            return job
        }
    }
    
    fun showCleanAd(activity: BaseActivity, onComplete: () -> Unit) {
        // Premium users and non-resumed activities go straight to onComplete without showing or
        // reloading.
        if (!AppContext.config().isPremium && activity.resumed) {
            showAd(activity, "pow_clean_inter", object : ShowAdCallback {
                override fun onSkipped() {
                    onComplete()
                }

                override fun close() {
                    activity.lifecycleScope.launch {
                        // Polls every 10 ms so onComplete only runs in the foreground; if the
                        // activity is destroyed, lifecycleScope cancels the delay and onComplete
                        // never runs.
                        while (!activity.resumed || AppContext.config().isPremium) {
                            delay(10)
                        }
                        onComplete()
                    }
                    // Starts the next load as soon as the ad closes; load returns early if this
                    // key is already loading.
                    AdsLoader.load(activity, "pow_clean_inter")
                }
            })
        } else onComplete()
    }

    /**
     * Shows only a controller that still reports loaded; otherwise the slot is cleared and
     * onSkipped runs before showAd returns.
     */
    fun showAd(activity: Activity, pos: String, callback: ShowAdCallback) {
        val ad = loadedAds[pos]
        if (ad?.isLoaded() == true) {
            // Set before the show so this caller's close or onSkipped receives the ad's events.
            ad.callback = callback
            // The show runs in a new main-thread coroutine, so showAd returns before the ad
            // appears.
            GlobalScope.launch(Dispatchers.Main) {
                showLoadedAd(ad, activity)
            }
        } else {
            synchronized(this) { loadedAds[pos] = null }
            callback.onSkipped()
        }
    }

    /**
     * Same flow as showCleanAd, for the pow_ou_clean_inter slot.
     */
    fun showOutCleanAd(activity: BaseActivity, onComplete: () -> Unit) {
        if (!AppContext.config().isPremium && activity.resumed) {
            showAd(activity, "pow_ou_clean_inter", object : ShowAdCallback {
                override fun onSkipped() {
                    onComplete()
                }

                override fun close() {
                    activity.lifecycleScope.launch {
                        while (!activity.resumed || AppContext.config().isPremium) {
                            delay(10)
                        }
                        onComplete()
                    }
                    AdsLoader.load(activity, "pow_ou_clean_inter")
                }
            })
        } else onComplete()
    }

    /**
     * Same flow as showAd, but it passes the container and key on so the native ad can be placed
     * in group.
     */
    fun showNativeAd(activity: AppCompatActivity, group: ViewGroup, pos: String, callback: ShowAdCallback) {
        val ad = loadedAds[pos]
        if (ad?.isLoaded() == true) {
            ad.callback = callback
            GlobalScope.launch(Dispatchers.Main) {
                showLoadedNativeAd(ad, activity, group, pos)
            }
        } else {
            synchronized(this) { loadedAds[pos] = null }
            callback.onSkipped()
        }
    }
}
