/*
 * Settings for one ad source, matched to a placement by pos and picked by plt and type.
 */
package ads2

data class AdConfig(
    val id: String,
    val plt: String?,
    val type: String?,
    val time: Int,
    val weights: Int,
    val pos: String
)
