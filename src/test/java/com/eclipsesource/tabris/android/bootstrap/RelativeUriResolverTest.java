/*
 * Checks that RelativeUriResolver resolves a relative path against the folder of its end point.
 * The last path segment and any query are dropped, and a trailing slash still counts as part of
 * that segment. A root end point, with or without its slash, resolves to the root, and a null end
 * point is refused.
 */
package com.eclipsesource.tabris.android.bootstrap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith( RobolectricTestRunner.class )
@Config( sdk = 35 )
public class RelativeUriResolverTest {

  /**
   * A fresh resolver is built for every call and its result is compared as a string, so expected
   * values carry scheme, host and port.
   */
  private static String resolve( String endPoint, String path ) {
    return new RelativeUriResolver( endPoint ).resolve( path ).toString();
  }

  @Test
  public void resolvesAgainstTheEndPointsFolder() {
    assertEquals( "http://example.com:8080/app/img/a.png",
                  resolve( "http://example.com:8080/app/ui?startup=main", "img/a.png" ) );
  }

  @Test
  public void treatsATrailingSlashAsPartOfTheLastSegment() {
    // The folder of /app/ui/ is /app, not /app/ui, so a.png lands at /app/a.png.
    assertEquals( "http://example.com/app/a.png", resolve( "http://example.com/app/ui/", "a.png" ) );
  }

  @Test
  public void resolvesAgainstTheRootForARootEndPoint() {
    assertEquals( "https://example.com/a.png", resolve( "https://example.com/", "a.png" ) );
    assertEquals( "https://example.com/a.png", resolve( "https://example.com", "a.png" ) );
  }

  @Test( expected = IllegalArgumentException.class )
  public void refusesANullEndPoint() {
    new RelativeUriResolver( null );
  }
}
