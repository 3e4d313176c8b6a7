/*
 * A base for continuations limited to EmptyCoroutineContext. Construction fails with
 * IllegalArgumentException if a non-null completion has any other context, compared by identity.
 */
package coroutines.jvm.internal

import coroutines.Continuation
import coroutines.CoroutineContext
import coroutines.EmptyCoroutineContext

internal abstract class RestrictedContinuation(completion: Continuation<Any?>?) :
    ContinuationBase(completion) {
    init {
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
