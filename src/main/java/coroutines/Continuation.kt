package coroutines

/**
 * A continuation after a suspension point that returns a value of type [T].
 */
public interface Continuation<in T> {
    /**
     * The context of the coroutine that corresponds to this continuation.
     */
    public val context: CoroutineContext

    /**
     * Resumes the coroutine with [result], a value or a failure.
     */
    public fun resumeWith(result: Any?)
}
