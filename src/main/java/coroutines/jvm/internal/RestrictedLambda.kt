/*
 * The restricted-suspension lambda base stores its arity for FunctionBase. It renders itself as a
 * lambda until it is bound to a completion, and after that it uses the inherited continuation
 * string.
 */
package coroutines.jvm.internal

import coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class RestrictedLambda(arity: Int, completion: Continuation<Any?>?) :
    RestrictedContinuation(completion), FunctionBase<Any?> {

    constructor(arity: Int) : this(arity, null)

    override val arity: Int = arity

    // without a completion this is still the lambda itself
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else super.toString()
}
