/*
 * Wraps an AppLovin MAX interstitial ad. load creates a fresh MaxInterstitialAd for the configured
 * unit id, attaches a listener that passes each SDK event to the base controller's hooks and
 * reports the load result through the callback, then starts loading. show displays the ad only
 * when an instance exists and reports ready, and otherwise reports a show failure with a reason.
 * load must run before show.
 */
package ads

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import ads2.AdConfig
import ads2.AdController

class InterstitialAdController(config: AdConfig) : AdController(config) {
    private var interstitialAd: MaxInterstitialAd? = null
    private var ad: MaxAd? = null
    override fun load(activity: AppCompatActivity, block: (Boolean) -> Unit) {
        // Each call replaces any earlier instance, so show always acts on the most recent one.
        interstitialAd = MaxInterstitialAd(config.id, activity)
        interstitialAd?.apply {
            setListener(object : MaxAdListener {
                override fun onAdLoaded(loadedAd: MaxAd) {
                    onLoaded()
                    ad = loadedAd
                    block.invoke(true)
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    onDisplayed()
                }

                override fun onAdHidden(ad: MaxAd) {
                    onHidden()
                }

                override fun onAdClicked(ad: MaxAd) {
                    onClicked()
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
                    loadFailed(error?.message ?: "")
                    // The caller learns of the failure only through this false; nothing is retried
                    // here.
                    block.invoke(false)
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
                    showFailed(error?.message ?: "")
                }
            })
            loadAd()
        }
    }

    override fun show(activity: Activity) {
        if (interstitialAd == null) {
            showFailed("no ad cache")
            return
        }
        // The null case already returned above, so this branch catches an instance that exists but
        // has no ad ready yet.
        if (interstitialAd?.isReady == false) {
            showFailed("no ad ready")
            return
        }
        interstitialAd?.showAd()
    }
}
