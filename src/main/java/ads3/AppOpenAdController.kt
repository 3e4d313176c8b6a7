/*
 * Loads one app-open ad in portrait orientation through the Google Mobile Ads SDK, then shows it
 * full screen. load stores the delivered ad in appOpenAd and reports the outcome to the inherited
 * hooks and to the caller's block. show only works after a successful load; otherwise it reports
 * "no ad cache". The ad's full-screen events are passed on to the inherited onClicked, onHidden,
 * showFailed and onDisplayed hooks.
 */
package ads3

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import core.AppContext
import ads2.AdConfig
import ads2.AdController

class AppOpenAdController(config: AdConfig) : AdController(config) {

    var appOpenAd: AppOpenAd? = null

    override fun load(
        activity: AppCompatActivity,
        block: (success: Boolean) -> Unit
    ) {
        val request = AdManagerAdRequest.Builder().build()
        // The activity parameter is not used here, because loading goes through the application
        // context.
        AppOpenAd.load(
            AppContext.app,
            config.id,
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    loadFailed(error.message)
                    block(false)
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    onLoaded()
                    // appOpenAd is assigned before block runs, so a caller that calls show from
                    // inside block finds the ad already stored.
                    appOpenAd = ad
                    block(true)
                }
            })
    }

    override fun show(activity: Activity) {
        if (appOpenAd == null) {
            showFailed("no ad cache")
            return
        }
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                onClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                onHidden()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                showFailed(error.message)
            }

            override fun onAdShowedFullScreenContent() {
                onDisplayed()
            }
        }
        appOpenAd?.show(activity)
    }
}
