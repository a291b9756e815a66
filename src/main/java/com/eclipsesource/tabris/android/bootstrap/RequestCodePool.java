/*
 * Hands out integer codes from a fixed set, first in first out, and takes them back. A pool of
 * size 3 holds 2, 3 and 4; acquire returns 2, and a released code goes to the end of the queue.
 */
package com.eclipsesource.tabris.android.bootstrap;

import java.util.ArrayList;

public class RequestCodePool {

  private final ArrayList<Integer> codes = new ArrayList<Integer>();

  public RequestCodePool( int poolSize ) {
    // request codes start at 2
    for( int i = 2; i < poolSize + 2; i++ ) {
      codes.add( Integer.valueOf( i ) );
    }
  }

  public int acquire() {
    if( codes.isEmpty() ) {
      // An empty pool throws at once instead of blocking.
      throw new IllegalStateException( "The request code pool is empty." );
    }
    return codes.remove( 0 ).intValue();
  }

  public void release( int code ) {
    // A code already in the pool is rejected, so a double release throws; codes outside the
    // original range are accepted.
    if( codes.contains( Integer.valueOf( code ) ) ) {
      throw new IllegalArgumentException( "The request code pool already contains code " + code );
    }
    codes.add( Integer.valueOf( code ) );
  }
}
