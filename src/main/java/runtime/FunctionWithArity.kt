/*
 * Marks a function type that reports its parameter count as arity.
 */
package runtime

public interface FunctionWithArity<out R> : Function<R> {
	public val arity: Int
}
