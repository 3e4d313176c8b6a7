/*
 * A show callback that runs the action at once when the ad is skipped, or after close once the
 * activity is resumed.
 */
package ads2

import androidx.lifecycle.lifecycleScope

import com.welletro.booster.ui.base.BaseActivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartAdCallback(
    val callback: () -> Unit,
    val activity: BaseActivity
) : ShowAdCallback {
    override fun onSkipped() {
        callback()
    }

    override fun close() {
        activity.lifecycleScope.launch {
            // Unlike the clean-ad callbacks, this ignores premium state; polling stops if
            // lifecycleScope is cancelled.
            while (!activity.resumed) {
                delay(10)
            }
            callback()
        }
    }
}
