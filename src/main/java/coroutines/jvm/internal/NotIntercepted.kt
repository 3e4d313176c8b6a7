package coroutines.jvm.internal

import coroutines.Continuation
import coroutines.CoroutineContext

/**
 * Stands where a released intercepted continuation was: it may not be used again.
 */
internal object NotIntercepted : Continuation<Any?> {
    override val context: CoroutineContext
        get() = error("This continuation is already complete")

    override fun resumeWith(result: Any?) {
        error("This continuation is already complete")
    }

    override fun toString(): String = "This continuation is already complete"
}
