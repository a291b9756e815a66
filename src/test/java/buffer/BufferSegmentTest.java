/*
 * Checks that BufferSegment.compact and split keep byte order in a circular doubly linked ring of
 * segments, reading pos to limit of each segment around the ring.
 */
package buffer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BufferSegmentTest {

  /**
   * Fills data from index 0, advancing limit. A segment with no predecessor links to itself;
   * otherwise it is inserted before the given one, which puts it at the tail of that ring.
   */
  private static BufferSegment segment( BufferSegment before, int... bytes ) {
    BufferSegment segment = new BufferSegment();
    for( int value : bytes ) {
      segment.data[ segment.limit++ ] = ( byte )value;
    }
    if( before == null ) {
      segment.next = segment;
      segment.prev = segment;
    } else {
      before.insertBefore( segment );
    }
    return segment;
  }

  /**
   * Walks the ring once starting at head; bytes are appended as decimal numbers, so the values 0
   * to 7 read as one digit each.
   */
  private static String read( BufferSegment head ) {
    StringBuilder result = new StringBuilder();
    BufferSegment segment = head;
    do {
      for( int i = segment.pos; i < segment.limit; i++ ) {
        result.append( segment.data[ i ] );
      }
      segment = segment.next;
    } while( segment != head );
    return result.toString();
  }

  @Test
  public void splitAndCompactKeepTheOrderOfTheBytes() {
    BufferSegment head = segment( null, 0, 1, 2, 3 );
    BufferSegment middle = segment( head, 4, 5 );
    segment( head, 6, 7 );

    // The two bytes of middle fit into head, so head's limit goes from 4 to 6 and the ring keeps 0
    // to 7 in order.
    middle.compact();

    assertEquals( "01234567", read( head ) );
    assertEquals( 6, head.limit );

    // split(2) yields a segment with the first two bytes in front of head; reading from it still
    // gives all eight bytes in order.
    BufferSegment prefix = head.split( 2 );

    assertEquals( "01234567", read( prefix ) );
  }
}
