/*
 * A double modulo wraps negatives: -90 becomes 270 and 720 becomes 0.
 */
package angle

object AngleUtils {
    /** Brings a compass angle in degrees into 0..359. */
    fun normalize(angle: Int): Int = ((angle % 360) + 360) % 360
}
