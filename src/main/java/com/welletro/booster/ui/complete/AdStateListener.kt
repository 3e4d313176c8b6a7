package com.welletro.booster.ui.complete

import ads2.ShowAdCallback

/**
 * Show callback for the result screen's native ad: start and loaded when it shows in its
 * container, failed when it cannot be shown.
 */
interface AdStateListener : ShowAdCallback {
    fun onAdStart()

    fun onAdFailed()

    fun onAdLoaded()

    override fun onShown() {
        onAdStart()
        onAdLoaded()
    }

    override fun onShowFailed() {
        onAdFailed()
    }
}
