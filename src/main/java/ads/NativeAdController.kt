/*
 * Wraps an AppLovin MAX native ad. load inflates one of two layouts chosen by placement, maps its
 * widgets by id through the SDK view binder, and asks the loader to fill that view. The listener
 * keeps only the newest loaded ad, destroying the previous one through the loader, and reports
 * success or failure to the caller. show puts the prepared view into a caller's container once an
 * ad has arrived, and onDestroy releases the held ad. The loader, ad and view are shared across
 * these methods, so load must run before show or onDestroy.
 */
package ads

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.util.setRoundedCorners
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.welletro.booster.R
import com.welletro.booster.databinding.AdCompleteMaxBinding
import com.welletro.booster.databinding.AdHomeMaxBinding
import ads2.AdConfig
import ads2.AdController

class NativeAdController(config: AdConfig) : AdController(config) {
    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var nativeAd: MaxAd? = null
    private var adView: MaxNativeAdView? = null

    /**
     * Only the held ad is released; the loader and view references remain set.
     */
    override fun onDestroy() {
        if (nativeAd != null) {
            nativeAdLoader?.destroy(nativeAd)
        }
    }

    override fun load(activity: AppCompatActivity, block: (Boolean) -> Unit) {
        nativeAdLoader = MaxNativeAdLoader(config.id, activity)
        val builder: MaxNativeAdViewBinder
        // The home placement uses its own layout with a media view
        val root = if (config.pos == "pow_home_native") {
            // Only the home layout rounds a media view, at 12 like the root.
            val binder = AdHomeMaxBinding.inflate(activity.layoutInflater)
            binder.action.setRoundedCorners(8)
            binder.icon.setRoundedCorners(8)
            binder.media.setRoundedCorners(12)
            binder.root
        } else {
            val binder = AdCompleteMaxBinding.inflate(activity.layoutInflater)
            binder.action.setRoundedCorners(8)
            binder.icon.setRoundedCorners(8)
            binder.root
        }
        root.setRoundedCorners(12)
        // Both layouts are bound with the same view ids, so either layout must define these ids
        // for the SDK to fill its widgets.
        builder = MaxNativeAdViewBinder.Builder(root)
            .setTitleTextViewId(R.id.title_tv)
            .setBodyTextViewId(R.id.content_tv)
            .setIconImageViewId(R.id.icon)
            .setOptionsContentViewGroupId(R.id.menuBtn)
            .setCallToActionButtonId(R.id.action)
            .setMediaContentViewGroupId(R.id.media)
            .build()
        // The view is built before any ad arrives and passed to loadAd below, so loaded content is
        // rendered into this same view.
        adView = MaxNativeAdView(builder, activity)
        nativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdClicked(ad: MaxAd) {
                onClicked()
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError?) {
                loadFailed(error?.message ?: "")
                block.invoke(false)
            }

            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                onLoaded()
                // The previous ad is destroyed before being replaced, so a repeated load keeps at
                // most one ad alive.
                if (nativeAd != null) {
                    nativeAdLoader?.destroy(nativeAd)
                }
                nativeAd = ad
                block.invoke(true)
            }
        })
        nativeAdLoader?.loadAd(adView)
    }

    override fun show(activity: AppCompatActivity, container: ViewGroup, pos: String) {
        // adView is set as soon as load runs, so this check on the ad is the one that tells
        // whether content has actually arrived.
        if (nativeAd == null) {
            showFailed("no ad cache")
            return
        }
        if (adView == null) {
            showFailed("no ad loaded")
            return
        }
        // The container is made visible and cleared first, so it shows only this ad view before
        // the display event fires.
        adView?.let {
            container.isVisible = true
            container.removeAllViews()
            container.addView(it)
            onDisplayed()
        }
    }
}
