package coroutines

/**
 * This base class can be used for implementing [CoroutineContext.Element].
 */
abstract class AbstractCoroutineElement(
    public override val key: CoroutineContext.Key<*>
) : CoroutineContext.Element
