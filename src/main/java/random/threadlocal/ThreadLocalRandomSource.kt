/*
 * Backs RandomBase with ThreadLocalRandom.current(), fetched on every call so each thread uses its
 * own generator.
 */
package random.threadlocal

import random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomBase() {

    override fun nextLongInRange(origin: Long, bound: Long): Long = ThreadLocalRandom.current().nextLong(origin, bound)
    override fun javaRandom(): Random = ThreadLocalRandom.current()
}
