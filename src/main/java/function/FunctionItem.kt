package function

import android.app.Activity
import androidx.annotation.DrawableRes
import kotlin.reflect.KClass

/**
 * A recommended feature of the result screen: type is the result type of the screen it opens.
 */
class FunctionItem(
    @DrawableRes val icon: Int,
    val type: String,
    val name: String,
    val message: String,
    val target: KClass<out Activity>
)
