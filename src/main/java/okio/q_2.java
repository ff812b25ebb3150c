/*
 * Presents bytes already held in a Buffer's linked segments as a ByteString without copying them.
 * The constructor walks the segment chain twice, first to count the segments covering byteCount
 * and then to fill f and g, and it sets a flag on every segment it takes. Byte access, equality,
 * hashing, range comparison and writing back work directly on these tables, and A maps a logical
 * position to its segment by binary search. The remaining operations, and serialization through
 * writeReplace, first copy the bytes into one array with x and hand off to a plain ByteString
 * built by B.
 */
package okio;

import java.util.Arrays;

final class q_2 extends ByteString {
    // Data arrays of the shared segments.
    final transient byte[][] f;
    // First half: cumulative end offset of each segment; second half: start position inside each data array.
    final transient int[] g;

    q_2(Buffer buffer, int byteCount) {
        // No array is passed up, because the bytes stay in f.
        super((byte[])null);
        // Rejects a byteCount that does not fit within buffer.b before any segment is touched.
        Util.checkOffsetAndCount((long)buffer.b, 0L, (long)byteCount);
        Segment s = buffer.a;

        int offset = 0;
        int segmentCount;
        // This first pass only counts segments so that f and g can be sized exactly. A segment
        // whose c equals b stops it with an AssertionError.
        for(segmentCount = 0; offset < byteCount; ++segmentCount) {
            if (s.c == s.b) {
                throw new AssertionError("s.limit == s.pos");
            }

            offset += s.c - s.b;
            s = s.f;
        }

        this.f = new byte[segmentCount][];
        this.g = new int[segmentCount * 2];
        s = buffer.a;
        int segmentIndex = 0;

        // pos is clamped so the last end offset never exceeds byteCount. For example, two segments
        // each contributing 8192 with byteCount 10000 give end offsets 8192 and 10000.
        for(int pos = 0; pos < byteCount; ++segmentIndex) {
            this.f[segmentIndex] = s.a;
            pos += s.c - s.b;
            if (pos > byteCount) {
                pos = byteCount;
            }

            this.g[segmentIndex] = pos;
            this.g[this.f.length + segmentIndex] = s.b;
            s.d = true;
            s = s.f;
        }

    }

    /**
     * Searching for pos + 1 sends a position equal to an end offset into the next segment. With
     * ends [8192, 10000], pos 8191 finds index 0, while pos 8192 misses, and the insertion point
     * decoded by ~i gives 1.
     */
    private int A(int pos) {
        int i = Arrays.binarySearch(this.g, 0, this.f.length, pos + 1);
        return i < 0?~i:i;
    }

    private ByteString B() {
        return new ByteString(this.x());
    }

    /**
     * Java serialization writes a plain ByteString in place of this object, so the transient
     * tables are never serialized.
     */
    private Object writeReplace() {
        return this.B();
    }

    @Override
    public String a() {
        return this.B().a();
    }

    @Override
    public boolean equals(Object o) {
        // Any ByteString of the same length with the same bytes is equal, including a plain
        // ByteString.
        return o == this?true:(o instanceof ByteString?(((ByteString)o).t() == this.t() && this.rangeEquals(0, (ByteString)o, 0, this.t())?true:false):false);
    }

    @Override
    public int hashCode() {
        // A non-zero b is returned as a cached hash. Otherwise the value is computed as 31 *
        // result + byte starting from 1 and stored in b.
        int result = this.b;
        if (result != 0) {
            return result;
        } else {
            int segmentCount = this.f.length;
            int segmentOffset = 0;
            result = 1;

            for(int s = 0; s < segmentCount; ++s) {
                byte[] data = this.f[s];
                int segmentPos = this.g[segmentCount + s];
                int nextSegmentOffset = this.g[s];
                // This is the segment's start plus its share of the length. For the second segment
                // of [8192, 10000] with start 0, limit is 1808.
                int limit = nextSegmentOffset - segmentOffset + segmentPos;

                for(int i = segmentPos; i < limit; ++i) {
                    result = result * 31 + data[i];
                }

                segmentOffset = nextSegmentOffset;
            }

            this.b = result;
            return result;
        }
    }

    @Override
    public byte getByte(int pos) {
        Util.checkOffsetAndCount((long)this.g[this.f.length - 1], (long)pos, 1L);
        int segment = this.A(pos);
        // For example, pos 9000 lands in segment 1, whose offset is 8192, so the byte read is at
        // index 808 past that segment's start.
        int segmentOffset = segment == 0?0:this.g[segment - 1];
        int segmentPos = this.g[this.f.length + segment];
        return this.f[segment][pos - segmentOffset + segmentPos];
    }

    @Override
    public String l() {
        return this.B().l();
    }

    @Override
    public ByteString m() {
        return this.B().m();
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        if(offset >= 0 && offset <= this.t() - byteCount) {
            int s = this.A(offset);

            while(byteCount > 0) {
                int segmentOffset = s == 0?0:this.g[s - 1];
                // This reduces to g[s] - offset, the bytes left in the current segment. Offset
                // 8000 and byteCount 500 over [8192, 10000] compare 192 bytes and then 308 bytes.
                int stepSize = Math.min(byteCount, this.g[s] - segmentOffset + segmentOffset - offset);
                int segmentPos = this.g[this.f.length + s];
                if(!other.rangeEquals(otherOffset, this.f[s], segmentPos + (offset - segmentOffset), stepSize)) {
                    return false;
                }

                offset += stepSize;
                otherOffset += stepSize;
                byteCount -= stepSize;
                ++s;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // It also checks that the other array holds byteCount bytes from otherOffset.
        if(offset >= 0 && offset <= this.t() - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
            int s = this.A(offset);

            while(byteCount > 0) {
                int segmentOffset = s == 0?0:this.g[s - 1];
                int stepSize = Math.min(byteCount, this.g[s] - segmentOffset + segmentOffset - offset);
                int segmentPos = this.g[this.f.length + s];
                if(!Util.arrayRangeEquals(this.f[s], segmentPos + (offset - segmentOffset), other, otherOffset, stepSize)) {
                    return false;
                }

                offset += stepSize;
                otherOffset += stepSize;
                byteCount -= stepSize;
                ++s;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public ByteString r() {
        return this.B().r();
    }

    @Override
    public ByteString s() {
        return this.B().s();
    }

    @Override
    public int t() {
        // The total length is the last cumulative end offset.
        return this.g[this.f.length - 1];
    }

    @Override
    public String toString() {
        return this.B().toString();
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return this.B().substring(beginIndex, endIndex);
    }

    @Override
    public ByteString w() {
        return this.B().w();
    }

    @Override
    public byte[] x() {
        byte[] result = new byte[this.g[this.f.length - 1]];
        int segmentCount = this.f.length;
        int pos = 0;

        // Here s is the write position in result and pos is the segment index, and each segment's
        // bytes are copied at the running offset.
        for(int s = 0; pos < segmentCount; ++pos) {
            int segmentPos = this.g[segmentCount + pos];
            int limit = this.g[pos];
            System.arraycopy(this.f[pos], segmentPos, result, s, limit - s);
            s = limit;
        }

        return result;
    }

    @Override
    public String y() {
        return this.B().y();
    }

    @Override
    void write(Buffer buffer) {
        int segmentCount = this.f.length;
        int pos = 0;

        int s;
        for(s = 0; pos < segmentCount; ++pos) {
            int segmentPos = this.g[segmentCount + pos];
            int limit = this.g[pos];
            // Wraps the same array over this segment's byte range without copying it.
            Segment segment = new Segment(this.f[pos], segmentPos, segmentPos + limit - s, true, false);
            // An empty buffer gets this segment linked to itself as its whole chain. Otherwise the
            // segment is pushed onto buffer.a.g.
            if(buffer.a == null) {
                segment.g = segment;
                segment.f = segment;
                buffer.a = segment;
            } else {
                buffer.a.g.push(segment);
            }

            s = limit;
        }

        // After the loop s equals the total length, and that total is added to buffer.b.
        buffer.b += (long)s;
    }
}
