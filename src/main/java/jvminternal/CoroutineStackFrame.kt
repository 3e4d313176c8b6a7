package jvminternal

/**
 * A frame of a coroutine's stack, linked to the frame of its caller.
 */
public interface CoroutineStackFrame {
    public val callerFrame: CoroutineStackFrame?
}
