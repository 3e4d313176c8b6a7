/*
 * Plain JVM tests for a coroutine context and continuation runtime, a collection-to-array helper,
 * PackageReference equality and a ThreadLocalRandom-backed random source. Named and Interceptor
 * are context elements whose toString gives a short name, so names can fold a context into a list
 * and check element order. Interceptor also records each continuation it wraps and each one handed
 * back for release. Completion records every result it receives, and Step is a ContextContinuation
 * whose own resume does nothing, so only its interception can be observed.
 */
package com.welletro.booster.library

import coroutines.AbstractCoroutineElement
import coroutines.Continuation
import coroutines.ContinuationInterceptor
import coroutines.CoroutineContext
import coroutines.EmptyCoroutineContext
import coroutines.SafeContinuation
import coroutines.jvm.internal.ContextContinuation
import coroutines.jvm.internal.NotIntercepted
import coroutines.jvm.internal.RestrictedLambda
import coroutines.jvm.internal.SuspendLambda
import intrinsics.CoroutineSingletons
import java.util.concurrent.ThreadLocalRandom
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import random.threadlocal.ThreadLocalRandomSource
import runtime.CollectionToArray
import runtime.PackageReference

/** Jobs 23 (coroutines package), 24 (runtime) and 25 (ThreadLocalRandomSource), on the plain JVM. */
class CoroutineRuntimeTest {
    /**
     * A context element stored under whichever key it is given, so two keys can stand for two
     * different elements.
     */
    class Named(private val name: String, key: CoroutineContext.Key<*>) : AbstractCoroutineElement(key) {
        override fun toString() = name
    }

    object KeyA : CoroutineContext.Key<Named>
    object KeyB : CoroutineContext.Key<Named>

    /**
     * Each wrapper forwards every Continuation call to the original continuation and is recorded
     * in wrapped; each continuation passed back for release goes into released.
     */
    class Interceptor(private val name: String = "I") : AbstractCoroutineElement(ContinuationInterceptor), ContinuationInterceptor {
        val wrapped = mutableListOf<Continuation<*>>()
        val released = mutableListOf<Continuation<*>>()
        override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
            object : Continuation<T> by continuation {}.also { wrapped += it }
        override fun releaseInterceptedContinuation(continuation: Continuation<*>) { released += continuation }
        override fun toString() = name
    }

    class Completion(override val context: CoroutineContext) : Continuation<Any?> {
        val results = mutableListOf<Any?>()
        override fun resumeWith(result: Any?) { results += result }
    }

    private class Step(completion: Continuation<Any?>?) : ContextContinuation(completion) {
        override fun resumeWith(result: Any?) {}
    }

    /**
     * Folds the context from its first element to its last, collecting each element's name.
     */
    private fun names(context: CoroutineContext) = context.fold(listOf<String>()) { acc, e -> acc + e.toString() }

    @Test
    fun contextPlusKeepsTheInterceptorLast() {
        val a = Named("A", KeyA)
        // The interceptor was added second but is folded last.
        val context = a + Interceptor() + Named("B", KeyB)
        assertEquals(listOf("A", "B", "I"), names(context))
        // Adding another element under KeyA drops A and puts A2 after B, still ahead of the
        // interceptor.
        val replaced = context + Named("A2", KeyA)
        assertEquals(listOf("B", "A2", "I"), names(replaced))
        assertEquals("A2", replaced[KeyA].toString())
        assertEquals(listOf("B", "I"), names(context.minusKey(KeyA)))
        assertEquals(listOf("A", "B"), names(context.minusKey(ContinuationInterceptor)))
        // Removing the only key leaves the empty context, and adding the empty context on either
        // side returns the other operand itself.
        assertSame(EmptyCoroutineContext, a.minusKey(KeyA))
        assertSame(a, EmptyCoroutineContext + a)
        assertSame(context, context + EmptyCoroutineContext)
    }

    @Test
    fun safeContinuationResumesOnce() {
        val completion = Completion(EmptyCoroutineContext)
        // Created already suspended: the first resume goes on to the completion, and a second one
        // throws.
        val suspended = SafeContinuation(completion, CoroutineSingletons.COROUTINE_SUSPENDED)
        suspended.resumeWith(1)
        assertEquals(listOf<Any?>(1), completion.results)
        assertThrows(IllegalStateException::class.java) { suspended.resumeWith(2) }
        // Created with no decision yet: the resume is stored instead of reaching the completion,
        // so results keep only the earlier 1, and a further resume throws.
        val undecided = SafeContinuation(completion)
        undecided.resumeWith(3)
        assertEquals(listOf<Any?>(1), completion.results)
        assertThrows(IllegalStateException::class.java) { undecided.resumeWith(4) }
    }

    @Test
    fun contextContinuationInterceptsOnceAndReleases() {
        val interceptor = Interceptor()
        val step = Step(Completion(Named("A", KeyA) + interceptor))
        // The wrapped continuation is made once and cached, so repeated calls return the same
        // object and wrapped holds one entry.
        val intercepted = step.intercepted()
        assertSame(intercepted, step.intercepted())
        assertEquals(listOf<Any>(intercepted), interceptor.wrapped)
        // Release hands the cached wrapper to the interceptor and leaves NotIntercepted in its
        // place.
        step.releaseIntercepted()
        assertEquals(listOf<Any>(intercepted), interceptor.released)
        assertSame(NotIntercepted, step.intercepted())

        // With no interceptor in the context, intercepted returns the step itself, and release has
        // nothing to hand back.
        val plain = Step(Completion(Named("A", KeyA)))
        assertSame(plain, plain.intercepted())
        plain.releaseIntercepted()
        // With no completion there is no context to read, so reading it throws.
        assertThrows(NullPointerException::class.java) { Step(null).context }
    }

    @Test
    fun restrictedAndSuspendLambdas() {
        val context = Named("A", KeyA)
        assertThrows(IllegalArgumentException::class.java) {
            // A RestrictedLambda may not take a completion whose context is not empty; this one
            // holds element A, so the constructor throws.
            object : RestrictedLambda(1, Completion(context)) { override fun resumeWith(result: Any?) {} }
        }
        val restricted = object : RestrictedLambda(2), Function2<Any?, Any?, Any?> {
            override fun invoke(p1: Any?, p2: Any?): Any? = null
            override fun resumeWith(result: Any?) {}
        }
        assertEquals(2, restricted.arity)
        assertSame(EmptyCoroutineContext, restricted.context)
        assertTrue(restricted.toString(), restricted.toString().startsWith("Function2<"))
        // A SuspendLambda takes its context from the completion it is given.
        val suspend = object : SuspendLambda(1, Completion(context)) { override fun resumeWith(result: Any?) {} }
        assertEquals(1, suspend.arity)
        assertSame(context, suspend.context)
    }

    @Test
    fun collectionToArrayGrowsAndTrimsToTheIteratedCount() {
        // Builds a collection whose reported size differs from the number of items its iterator
        // yields.
        fun claiming(size: Int, vararg items: String) = object : AbstractCollection<String>() {
            override val size = size
            override fun iterator() = items.iterator()
        }
        // Reported size 2 with 4 items grows the array; reported size 3 with 1 item trims it.
        // Either way the result has the iterated count.
        assertArrayEquals(arrayOf<Any?>("a", "b", "c", "d"), CollectionToArray.toArray(claiming(2, "a", "b", "c", "d")))
        assertArrayEquals(arrayOf<Any?>("a"), CollectionToArray.toArray(claiming(3, "a")))
        // An empty collection returns the shared EMPTY array instead of a new one.
        assertSame(CollectionToArray.EMPTY, CollectionToArray.toArray(emptyList<String>()))
    }

    @Test
    fun collectionToArrayReusesALargeEnoughArray() {
        @Suppress("UNCHECKED_CAST")
        val target = arrayOf("x", "x", "x", "x") as Array<Any?>
        // The target is long enough, so it is filled in place: "a" and "b", a null marker in the
        // next slot, and the last "x" untouched.
        val reused = CollectionToArray.toArray(listOf("a", "b"), target)
        assertSame(target, reused)
        assertArrayEquals(arrayOf<Any?>("a", "b", null, "x"), reused)
        @Suppress("UNCHECKED_CAST")
        val grown = CollectionToArray.toArray(listOf("a", "b", "c"), arrayOf("x") as Array<Any?>)
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), grown)
        assertEquals(String::class.java, grown.javaClass.componentType)
        @Suppress("UNCHECKED_CAST")
        val cleared = CollectionToArray.toArray(emptyList<String>(), arrayOf("x", "y") as Array<Any?>)
        assertArrayEquals(arrayOf<Any?>(null, "y"), cleared)
    }

    @Test
    fun packageReferenceEqualityUsesOnlyTheClass() {
        // Only the class takes part in equals and hashCode; the second argument does not.
        val ref = PackageReference(String::class.java, "one")
        assertEquals(ref, PackageReference(String::class.java, "two"))
        assertEquals(ref.hashCode(), PackageReference(String::class.java, "two").hashCode())
        assertNotEquals(ref, PackageReference(Int::class.java, "one"))
    }

    @Test
    fun threadLocalRandomStaysInRange() {
        val source = ThreadLocalRandomSource()
        // 300 draws from the range 5 to 8 with the upper bound excluded, so 5, 6 and 7 are all
        // expected and 8 never appears. Equal bounds make the range empty and throw.
        val seen = (1..300).map { source.nextLongInRange(5, 8) }.toSet()
        assertEquals(setOf(5L, 6L, 7L), seen)
        assertThrows(IllegalArgumentException::class.java) { source.nextLongInRange(8, 8) }
        // The source hands out the calling thread's ThreadLocalRandom.
        assertSame(ThreadLocalRandom.current(), source.javaRandom())
    }
}
