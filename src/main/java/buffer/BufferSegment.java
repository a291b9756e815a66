/*
 * Holds one segment of a byte buffer: a 2048-byte array whose readable bytes run from pos up to
 * limit, linked with other segments in a circular doubly linked list. split lets two segments
 * share one array, insertBefore and remove relink the ring, and writeTo moves bytes into a
 * writable segment. compact merges a segment into its predecessor when the bytes fit, then hands
 * it to BufferSegmentPool.recycle.
 */
package buffer;

final class BufferSegment {
    BufferSegment prev;
    BufferSegment next;
    final byte[] data;
    /**
     * owner allows writing into data; shared means another segment reads the same array, so bytes
     * in it must not be shifted.
     */
    boolean owner;
    boolean shared;
    int pos;
    int limit;

    BufferSegment() {
        this.data = new byte[2048];
        this.owner = true;
        this.shared = false;
    }

    /**
     * Views the same bytes as the given segment without copying; the new segment cannot write, and
     * the source is marked shared as well.
     */
    BufferSegment(BufferSegment shared) {
        this(shared.data, shared.pos, shared.limit);
        shared.shared = true;
    }

    BufferSegment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owner = false;
        this.shared = true;
    }

    public BufferSegment split(int byteCount) {
        // Example: pos=10, limit=110, split(30) returns a prefix over 10..40 and leaves this
        // segment over 40..110.
        if (byteCount <= 0 || byteCount > this.limit - this.pos) {
            throw new IllegalArgumentException();
        } else {
            BufferSegment prefix = new BufferSegment(this);
            prefix.limit = prefix.pos + byteCount;
            this.pos += byteCount;
            this.insertBefore(prefix);
            return prefix;
        }
    }

    public BufferSegment insertBefore(BufferSegment segment) {
        segment.next = this;
        segment.prev = this.prev;
        this.prev.next = segment;
        this.prev = segment;
        return segment;
    }

    public void compact() {
        if (this.prev == this) {
            throw new IllegalStateException();
        } else if (this.prev.owner) {
            int byteCount = this.limit - this.pos;
            // Head room before prev.pos counts only if prev is unshared, because reclaiming it
            // shifts bytes. Example: prev.pos=100, prev.limit=2000, unshared gives 48+100=148.
            int availableByteCount = 2048 - this.prev.limit + (this.prev.shared ? 0 : this.prev.pos);
            if (byteCount > availableByteCount) {
                return;
            }

            this.writeTo(this.prev, byteCount);
            this.remove();
            BufferSegmentPool.recycle(this);
        }
    }

    public void writeTo(BufferSegment sink, int byteCount) {
        if (!sink.owner) {
            throw new IllegalArgumentException();
        } else {
            // Example: sink pos=100, limit=2000, byteCount=120 overflows, so the 1900 live bytes
            // move to index 0 and the copy lands at 1900..2020.
            if (sink.limit + byteCount > 2048) {
                if (sink.shared) {
                    throw new IllegalArgumentException();
                }

                if (sink.limit + byteCount - sink.pos > 2048) {
                    throw new IllegalArgumentException();
                }

                System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
                sink.limit -= sink.pos;
                sink.pos = 0;
            }

            System.arraycopy(this.data, this.pos, sink.data, sink.limit, byteCount);
            sink.limit += byteCount;
            this.pos += byteCount;
        }
    }

    public BufferSegment remove() {
        // Returns null when this was the only segment in the ring.
        BufferSegment result = this.prev == this ? null : this.prev;
        this.next.prev = this.prev;
        this.prev.next = this.next;
        this.prev = null;
        this.next = null;
        return result;
    }
}
