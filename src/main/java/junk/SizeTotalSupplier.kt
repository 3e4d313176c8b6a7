/*
 * Totals the sizes of the held groups on each call, so later changes are reflected.
 */
package junk

import kotlin.jvm.internal.Lambda
import model.CacheGroup

class SizeTotalSupplier(val items: ArrayList<CacheGroup>) : Lambda<Long>(0), () -> Long {
    override fun invoke(): Long {
        var size = 0L
        for (n in items) size += n.size
        return size
    }
}
