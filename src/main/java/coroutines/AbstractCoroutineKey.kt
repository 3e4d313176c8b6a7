package coroutines

/**
 * This base class can be used for implementing keys of [CoroutineContext] elements.
 * The top key is taken from [baseKey], following nested [AbstractCoroutineKey]s.
 */
public abstract class AbstractCoroutineKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {

    /**
     * Follows nested keys to the root key. For example, if C is based on B and B is based on A,
     * then topKey is A.
     */
    @Suppress("UNCHECKED_CAST")
    internal val topKey: CoroutineContext.Key<*> =
        if (baseKey is AbstractCoroutineKey<*, *>) baseKey.topKey else baseKey as CoroutineContext.Key<*>
}
