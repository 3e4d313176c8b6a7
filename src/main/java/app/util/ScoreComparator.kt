/*
 * Orders AdConfig entries by weights, with the arguments swapped to reverse compareScores.
 */
package app.util

import ads2.AdConfig
import core.AppContext

class ScoreComparator : Comparator<AdConfig> {
	override fun compare(o1: AdConfig, o2: AdConfig) =
		AppContext.compareScores(o2.weights, o1.weights)
}
