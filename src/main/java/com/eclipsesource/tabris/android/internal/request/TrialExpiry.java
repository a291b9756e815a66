/*
 * Checks a trial's expiry, an absolute millisecond timestamp, against an injectable clock. The
 * default of -1 becomes Long.MAX_VALUE, so that trial never expires.
 */
package com.eclipsesource.tabris.android.internal.request;

import com.eclipsesource.tabris.android.view.util.TimeSource;

public class TrialExpiry {

  private final long expiry;
  private final TimeSource clock;

  /* Time in milliseconds.*/
  public TrialExpiry() {
    this( -1, new TimeSource() );
  }

  /* Time in milliseconds.*/
  TrialExpiry( long expiry, TimeSource clock ) {
    this.expiry = normalizeExpiry( expiry );
    this.clock = clock;
  }

  private long normalizeExpiry( long expiry ) {
    return expiry == -1 ? Long.MAX_VALUE : expiry;
  }

  private long now() {
    return clock.now();
  }

  public int daysRemaining() {
    // Gives the absolute distance between now and expiry in whole days, truncated, so it also
    // counts days since expiry. For example, 2.5 days left gives 2.
    return ( int )( ( Math.max( now(), expiry ) - Math.min( now(), expiry ) ) / 86400000 );
  }

  public boolean isExpired() {
    return now() > expiry;
  }

  public boolean isExpiringSoon() {
    // True only within the final seven days (604800000 ms) before expiry; for example, expiry in 3
    // days gives true.
    return now() < expiry && ( now() ) > ( expiry - 604800000 );
  }
}
