/*
 * Checks RequestCodePool: a pool of size n hands out 2, 3, … n+1 in order and throws
 * IllegalStateException once all are out. A released code is queued behind those not yet handed
 * out, and releasing a code still in the pool is refused.
 */
package com.eclipsesource.tabris.android.bootstrap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RequestCodePoolTest {

  @Test
  public void handsOutPoolSizeCodesFromTwoUpward() {
    RequestCodePool pool = new RequestCodePool( 3 );

    assertEquals( 2, pool.acquire() );
    assertEquals( 3, pool.acquire() );
    assertEquals( 4, pool.acquire() );
  }

  @Test( expected = IllegalStateException.class )
  public void throwsWhenEmpty() {
    RequestCodePool pool = new RequestCodePool( 1 );
    pool.acquire();

    pool.acquire();
  }

  @Test
  public void handsOutAReleasedCodeAfterTheOthers() {
    RequestCodePool pool = new RequestCodePool( 2 );
    int first = pool.acquire();

    pool.release( first );

    // Size 2 holds codes 2 and 3; after 2 is taken and released, 3 comes out first and 2 only
    // after it.
    assertEquals( 3, pool.acquire() );
    assertEquals( first, pool.acquire() );
  }

  @Test( expected = IllegalArgumentException.class )
  public void refusesACodeThatIsInThePool() {
    new RequestCodePool( 2 ).release( 3 );
  }
}
