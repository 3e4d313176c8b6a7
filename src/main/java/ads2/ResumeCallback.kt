/*
 * Turns a coroutine continuation into the Boolean callback that controllers call; invoking it
 * twice makes resume throw.
 */
package ads2

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeCallback(val continuation: Continuation<Boolean>) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        continuation.resume(loaded)
    }
}
