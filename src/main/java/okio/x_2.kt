package okio

import java.security.MessageDigest
import yc.SegmentIndex

// The first segments.size entries of directory are cumulative end offsets,
// the following entries are the start positions inside each segment.
class x_2(
    @Transient private val segments: Array<ByteArray>,
    @Transient private val directory: IntArray
) : ByteString(ByteString.e.n()) {
    /**
     * Wraps a freshly joined array from L, so each call rejoins all segments.
     */
    private fun M(): ByteString {
        return ByteString(L())
    }

    /**
     * J and K return the stored arrays themselves, not copies.
     */
    fun J(): IntArray {
        return directory
    }

    fun K(): Array<ByteArray> {
        return segments
    }

    /**
     * The last cumulative end offset is the total length. With directory [3, 7, 5, 0] for two
     * segments holding 3 and 4 bytes, this is 7.
     */
    override fun s(): Int {
        return directory[segments.size - 1]
    }

    override fun G(): ByteString {
        return M().G()
    }

    override fun a(): String {
        return M().a()
    }

    override fun u(): String {
        return M().u()
    }

    /**
     * Feeds each segment's range to the digest in order, so the result covers the bytes as one
     * sequence without joining them.
     */
    override fun g(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        val segmentCount = segments.size
        var s = 0
        var segmentOffset = 0
        while (s < segmentCount) {
            val pos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            // Each range starts at the segment's start position and runs for its end offset minus
            // the previous one. With [3, 7, 5, 0] that is 3 bytes from 5, then 4 bytes from 0.
            digest.update(segments[s], pos, nextSegmentOffset - segmentOffset)
            s++
            segmentOffset = nextSegmentOffset
        }
        return ByteString(digest.digest())
    }

    override fun v(): ByteArray {
        return L()
    }

    override fun w(index: Int): Byte {
        f0_2.b(directory[segments.size - 1].toLong(), index.toLong(), 1L)
        val s: Int = SegmentIndex.find(this, index)
        val segmentOffset = if (s == 0) 0 else directory[s - 1]
        val dataOffset = directory[segments.size + s]
        // The position is index minus the segment's cumulative start, shifted by its start
        // position. For index 4 with [3, 7, 5, 0] in segment 1, that is segments[1][4 - 3 + 0].
        return segments[s][index - segmentOffset + dataOffset]
    }

    override fun y(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean {
        // Only this side's range is checked here; otherOffset is left to other.z.
        if (offset < 0 || offset > E() - byteCount) {
            return false
        }

        val endOffset = offset + byteCount
        var currentOffset = offset
        var currentOtherOffset = otherOffset
        var s = SegmentIndex.find(this, offset)
        while (currentOffset < endOffset) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val dataOffset = directory[segments.size + s]
            // Each piece ends at the range end or the segment end, whichever comes first. Offset 2
            // and byteCount 4 with [3, 7, 5, 0] give 1 byte from segment 0, then 3 from segment 1.
            val len = Math.min(endOffset, segmentOffset + segmentSize) - currentOffset
            if (!other.z(currentOtherOffset, segments[s], dataOffset + (currentOffset - segmentOffset), len)) {
                return false
            }
            currentOtherOffset += len
            currentOffset += len
            s++
        }
        return true
    }

    override fun z(
        offset: Int,
        other: ByteArray,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // Unlike y, both ranges are checked, so out-of-range arguments return false before any
        // bytes are compared.
        if (offset < 0 ||
            offset > E() - byteCount ||
            otherOffset < 0 ||
            otherOffset > other.size - byteCount) {

            return false
        }

        val endOffset = offset + byteCount
        var currentOffset = offset
        var currentOtherOffset = otherOffset
        var s = SegmentIndex.find(this, offset)
        while (currentOffset < endOffset) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val dataOffset = directory[segments.size + s]
            val len = Math.min(endOffset, segmentOffset + segmentSize) - currentOffset
            if (!f0_2.a(segments[s], dataOffset + (currentOffset - segmentOffset), other, currentOtherOffset, len)) {
                return false
            }
            currentOtherOffset += len
            currentOffset += len
            s++
        }

        return true
    }

    /**
     * Equal when other is a ByteString of the same E() whose bytes all match over the full range
     * through y.
     */
    override fun equals(other: Any?): Boolean {
        return other === this ||
            other is ByteString && other.E() == E() && y(0, other, 0, E())
    }

    /**
     * Starts from r(). When that is 0, the hash is computed over all segment bytes and handed to
     * A().
     */
    override fun hashCode(): Int {
        var result = r()
        if (result == 0) {
            result = 1
            val segmentCount = segments.size
            var s = 0
            var segmentOffset = 0
            while (s < segmentCount) {
                var pos = directory[segmentCount + s]
                val nextSegmentOffset = directory[s]
                val data = segments[s]
                val limit = nextSegmentOffset - segmentOffset + pos
                while (pos < limit) {
                    // Bytes are signed, so values from 0x80 up add negatively. Bytes 1, 2 give (1
                    // * 31 + 1) * 31 + 2 = 994.
                    result = result * 31 + data[pos]
                    pos++
                }
                s++
                segmentOffset = nextSegmentOffset
            }
            A(result)
        }
        return result
    }

    override fun toString(): String {
        return M().toString()
    }

    /**
     * Copies each segment's range into one new array of size E(), in segment order.
     */
    fun L(): ByteArray {
        val result = ByteArray(E())

        val segmentCount = segments.size
        var s = 0
        var segmentOffset = 0
        var resultOffset = 0
        while (s < segmentCount) {
            val pos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            val len = nextSegmentOffset - segmentOffset
            segments[s].copyInto(result, resultOffset, pos, pos + len)
            resultOffset += len
            s++
            segmentOffset = nextSegmentOffset
        }
        return result
    }

    override fun I(buffer: Buffer, offset: Int, byteCount: Int) {
        val endOffset = offset + byteCount
        var currentOffset = offset

        val s: Int = SegmentIndex.find(this, offset)
        var i = s

        while (currentOffset < endOffset) {
            val segmentOffset = if (i == 0) 0 else directory[i - 1]
            val segmentSize = directory[i] - segmentOffset
            val dataOffset = directory[segments.size + i]

            // Pieces are sized as in y, so a range spanning segments yields one Segment per
            // segment touched.
            val copyByteCount = Math.min(endOffset, segmentOffset + segmentSize) - currentOffset
            val pos = dataOffset + (currentOffset - segmentOffset)

            val segment = Segment(
                segments[i],
                pos,
                pos + copyByteCount,
                true,
                false
            )

            // The first piece becomes buffer.a, linked to itself through g and f. Later pieces are
            // passed to c on buffer.a.g.
            if (buffer.a == null) {
                segment.g = segment
                segment.f = segment
                buffer.a = segment
            }
            else {
                buffer.a!!.g!!.c(segment)
            }

            i++
            currentOffset += copyByteCount
        }
        // Sets the buffer's count through U0 to V0 plus byteCount once, after every piece is
        // linked.
        buffer.U0(buffer.V0() + byteCount)
    }
}
