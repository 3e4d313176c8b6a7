package listeners

import ads3.NativeAdController
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Receives the native ad an AdLoader delivers: keeps it in the controller, marks it loaded and
 * reports success to block.
 */
class NativeAdListener(
    private val controller: NativeAdController,
    private val block: (Boolean) -> Unit
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        controller.nativeAd = ad
        controller.onLoaded()
        block(true)
    }
}
