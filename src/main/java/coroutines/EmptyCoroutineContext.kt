/*
 * Represents the context with no elements: get returns null, fold returns the initial value
 * unchanged, minusKey returns itself, and plus returns the other context.
 */
package coroutines

import coroutines.CoroutineContext.Element
import coroutines.CoroutineContext.Key
import java.io.Serializable

/**
 * An empty coroutine context.
 */
public object EmptyCoroutineContext : CoroutineContext, Serializable {
    private const val serialVersionUID: Long = 0
    /**
     * Deserialization resolves back to the single instance.
     */
    private fun readResolve(): Any = EmptyCoroutineContext

    public override fun <E : Element> get(key: Key<E>): E? = null
    public override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial
    public override fun plus(context: CoroutineContext): CoroutineContext = context
    public override fun minusKey(key: Key<*>): CoroutineContext = this
    public override fun hashCode(): Int = 0
    public override fun toString(): String = "EmptyCoroutineContext"
}
