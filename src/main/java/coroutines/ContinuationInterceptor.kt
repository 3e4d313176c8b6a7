package coroutines

/**
 * Interface for [CoroutineContext] elements that intercept continuations of coroutines.
 */
public interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * The key that defines *the* context interceptor.
     */
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * Returns a continuation for the given [continuation].
     */

    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * Invoked when coroutine releases the intercepted continuation.
     */
    public fun releaseInterceptedContinuation(continuation: Continuation<*>)

}
