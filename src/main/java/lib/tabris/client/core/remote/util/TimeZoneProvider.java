package lib.tabris.client.core.remote.util;

import java.util.TimeZone;

/**
 * Gives the device's time zone.
 */
public class TimeZoneProvider {

  public TimeZone getTimeZone() {
    return TimeZone.getDefault();
  }
}
