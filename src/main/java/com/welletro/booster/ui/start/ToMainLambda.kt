/*
 * Wraps StartActivity.toMain as a no-argument function value.
 */
package com.welletro.booster.ui.start

class ToMainLambda(
    private val activity: StartActivity
): () -> Unit {
    override fun invoke() {
        activity.toMain()
    }
}
