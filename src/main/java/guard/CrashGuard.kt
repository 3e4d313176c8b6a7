package guard

import java.util.Collections
import java.util.WeakHashMap

/**
 * A crash shield: an object that threw through [handle] is disabled, and its callers check
 * [isDisabled] before doing any more work with it.
 */
object CrashGuard {
    private val disabled: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    @JvmStatic
    fun isDisabled(obj: Any): Boolean = obj in disabled

    @JvmStatic
    fun handle(throwable: Throwable, obj: Any) {
        disabled.add(obj)
        android.util.Log.w("CrashGuard", "disabled ${obj.javaClass.name}", throwable)
    }
}
