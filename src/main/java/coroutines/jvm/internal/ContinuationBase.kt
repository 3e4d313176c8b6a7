package coroutines.jvm.internal

import coroutines.Continuation

/**
 * The base of compiled continuations: it keeps the [completion] to resume when it is done.
 */
internal abstract class ContinuationBase(val completion: Continuation<Any?>?) : Continuation<Any?> {
    /**
     * Releases the intercepted continuation, if any; nothing to release here.
     */
    open fun releaseIntercepted() {}
}
