/*
 * A suspend lambda base whose context comes from ContextContinuation. It stores its arity for
 * FunctionBase and renders as a lambda only while it has no completion.
 */
package coroutines.jvm.internal

import coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class SuspendLambda(arity: Int, completion: Continuation<Any?>?) :
    ContextContinuation(completion), FunctionBase<Any?> {

    /**
     * A null completion leaves the inherited context null, so reading context on an instance built
     * this way throws.
     */
    constructor(arity: Int) : this(arity, null)

    override val arity: Int = arity

    // without a completion this is still the lambda itself
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else super.toString()
}
