/*
 * Loads one interstitial ad through the Google Mobile Ads SDK and shows it full screen on request.
 * A successful load stores the ad in interstitialAd and passes true to the caller's block; a
 * failed load calls loadFailed and passes false. show reports "no ad cache" when no ad is stored.
 * Otherwise it attaches a callback that passes click, dismiss, failure and display events to the
 * inherited hooks. Dismissing the ad clears the stored ad.
 */
package ads3

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import core.AppContext
import ads2.AdConfig
import ads2.AdController

class InterstitialAdController(config: AdConfig) : AdController(config) {

    var interstitialAd: InterstitialAd? = null

    override fun load(
        activity: AppCompatActivity,
        block: (success: Boolean) -> Unit
    ) {
        val adRequest = AdManagerAdRequest.Builder().build()

        InterstitialAd.load(
            AppContext.app,
            config.id,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    loadFailed(error.message)
                    block(false)
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    onLoaded()
                    // The ad is stored before block runs, so a show called from block has an ad to
                    // display.
                    interstitialAd = ad
                    block(true)
                }
            })
    }

    override fun show(activity: Activity) {
        if (interstitialAd == null) {
            showFailed("no ad cache")
            return
        }
        // The callback is attached before show so that the show event itself is caught. A failure
        // to show leaves interstitialAd set, so a later show tries the same ad again.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                onClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                // A shown interstitial is used up, so a later show reports "no ad cache".
                interstitialAd = null
                onHidden()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                showFailed(error.message)
            }

            override fun onAdShowedFullScreenContent() {
                onDisplayed()
            }
        }
        interstitialAd?.show(activity)
    }
}
