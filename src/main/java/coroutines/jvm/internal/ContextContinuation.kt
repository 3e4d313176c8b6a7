/*
 * A continuation base that carries a coroutine context, taken from the completion or passed in
 * explicitly. The first call to intercepted() asks the interceptor to wrap it and caches the
 * result. On release the wrapper goes back to the interceptor.
 */
package coroutines.jvm.internal

import coroutines.Continuation
import coroutines.ContinuationInterceptor
import coroutines.CoroutineContext

internal abstract class ContextContinuation : ContinuationBase {

    private val _context: CoroutineContext?

    constructor(completion: Continuation<Any?>?) : super(completion) {
        _context = completion?.context
    }

    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        _context = context
    }

    /**
     * Throws if no context was supplied, for example with a null completion passed to the
     * one-argument constructor.
     */
    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }


    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {

            // The interceptor that produced the wrapper is expected to still be in the context.
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // The marker is non-null, so a later intercepted() call returns it instead of intercepting
        // again.
        this.intercepted = NotIntercepted
    }
}
