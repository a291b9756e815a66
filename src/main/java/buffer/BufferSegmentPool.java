package buffer;

/**
 * Keeps up to 32 unused segments (64 KiB) in a singly linked list through their next field.
 */
final class BufferSegmentPool {
    static final long MAX_SIZE = 32 * 2048;
    static BufferSegment next;
    static long byteCount;

    private BufferSegmentPool() {
    }

    static void recycle(BufferSegment segment) {
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException();
        }
        // A shared array may still be read through another segment, so it is never reused.
        if (segment.shared) {
            return;
        }
        synchronized (BufferSegmentPool.class) {
            if (byteCount + 2048 > MAX_SIZE) {
                return;
            }
            byteCount += 2048;
            segment.next = next;
            segment.pos = segment.limit = 0;
            next = segment;
        }
    }
}
