package scanner

import kotlin.jvm.internal.Lambda
import model.CacheGroup

/**
 * Receives (index, group) from the CategoryReporterN classes while the clean screen scans: the
 * group takes its place in groups, then the overall progress (mean of the group progresses), the
 * junk total from supplier and a copy of the list are reported.
 */
class ScanCallbacks(
    val onProgress: (Float) -> Unit,
    val groups: ArrayList<CacheGroup>,
    val onJunk: (Long) -> Unit,
    val supplier: () -> Long,
    val onGroupComplete: (List<CacheGroup>) -> Unit,
) : Lambda<Unit>(2), (Int, CacheGroup) -> Unit {
    override fun invoke(index: Int, group: CacheGroup) {
        groups[index] = group
        onProgress(groups.sumOf { it.progress.toDouble() }.toFloat() / groups.size)
        onJunk(supplier())
        // Copies, so the list shown keeps the state of this moment while the scanner goes on
        // changing its own group.
        onGroupComplete(groups.map { it.copy() })
    }
}
