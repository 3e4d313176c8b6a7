/*
 * Holds a coroutine context as a left-leaning chain: each node adds one element after the context
 * on its left, so get walks from the newest element back, fold visits from the oldest, and
 * minusKey rebuilds only the part in front of the removed element.
 */
package coroutines

import coroutines.CoroutineContext.Element
import coroutines.CoroutineContext.Key

/**
 * A context of two or more elements: [left] holds the earlier ones, [element] the last one.
 */
internal class CombinedContext(
    private val left: CoroutineContext,
    private val element: Element
) : CoroutineContext {

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            // The search checks the newest element first and stops at the first one that answers
            // the key.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // The key was not found anywhere, so this same instance comes back and callers can see
            // that nothing changed.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext &&
            fold(0) { n, _ -> n + 1 } == other.fold(0) { n, _ -> n + 1 } &&
            fold(true) { all, e -> all && other[e.key] == e }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, e -> if (acc.isEmpty()) e.toString() else "$acc, $e" } + "]"
}
