package random

import java.util.Random

/**
 * A source of random numbers.
 */
abstract class RandomBase {
    /**
     * A long from [origin] (inclusive) to [bound] (exclusive).
     */
    abstract fun nextLongInRange(origin: Long, bound: Long): Long

    /**
     * The same source as a [java.util.Random].
     */
    abstract fun javaRandom(): Random
}
