/*
 * Wraps a callback so each group it receives is reported with category index 3.
 */
package junk

import kotlin.jvm.internal.Lambda
import model.CacheGroup

class CategoryReporter3(val callback: (Int, CacheGroup) -> Unit) : Lambda<Unit>(1), (CacheGroup) -> Unit {
    override fun invoke(it: CacheGroup) = callback(3, it)
}
