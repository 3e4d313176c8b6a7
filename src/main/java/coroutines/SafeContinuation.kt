/*
 * Wraps a continuation so that it accepts at most one result. It forwards that result to the
 * delegate only when the state already shows a suspension. The state lives in the volatile result
 * field and is changed only by compare-and-set through RESULT_UPDATER.
 */
package coroutines

import intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
import intrinsics.CoroutineSingletons.RESUMED
import intrinsics.CoroutineSingletons.UNDECIDED
import jvminternal.CoroutineStackFrame
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SafeContinuation<in T>
internal constructor(
    private val delegate: Continuation<T>,
    initialResult: Any?
) : Continuation<T>, CoroutineStackFrame {
    /**
     * Starts in UNDECIDED, meaning no result and no suspension has been recorded yet.
     */
    @PublishedApi
    internal constructor(delegate: Continuation<T>) : this(delegate, UNDECIDED)

    override val context: CoroutineContext
        get() = delegate.context

    @Volatile
    private var result: Any? = initialResult

    public override fun resumeWith(result: Any?) {
        while (true) { // lock-free loop
            val cur = this.result // atomic read
            when {
                // Before any suspension is recorded, the result is only stored in the field and
                // the delegate is not called. If the compare-and-set fails, the loop rereads the
                // state.
                cur === UNDECIDED -> if (RESULT_UPDATER.compareAndSet(this, UNDECIDED, result)) return
                // Switching to RESUMED before forwarding means only one caller reaches
                // delegate.resumeWith.
                cur === COROUTINE_SUSPENDED -> if (RESULT_UPDATER.compareAndSet(
                        this,
                        COROUTINE_SUSPENDED,
                        RESUMED
                    )
                ) {
                    delegate.resumeWith(result)
                    return
                }
                else -> throw IllegalStateException("Already resumed")
            }
        }
    }

    public override fun toString(): String = "SafeContinuation for $delegate"

    public override val callerFrame: CoroutineStackFrame?
        get() = (delegate as? CoroutineStackFrame)


    companion object {
        // The updater finds the field by the name "result", so renaming that field breaks it at
        // runtime.
        private val RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            SafeContinuation::class.java,
            Any::class.java,
            "result"
        )
    }
}
