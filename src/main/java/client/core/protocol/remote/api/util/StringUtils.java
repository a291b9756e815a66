/*
 * Null-safe emptiness test; a whitespace-only string counts as not empty.
 */
package client.core.protocol.remote.api.util;

public final class StringUtils {

  private StringUtils() {
  }

  public static boolean isNotEmpty( String string ) {
    return string != null && string.length() > 0;
  }
}
