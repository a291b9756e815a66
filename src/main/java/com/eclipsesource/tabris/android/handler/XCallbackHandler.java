/*
 * Connects "tabris.XCallback" objects to XCallbackSender instances. Create registers a sender and
 * declares the Success, Cancel and Error events. The "call" method builds an ElementData from
 * target scheme, action, action parameters and source, and the sender opens it. Destroy removes
 * the registration. Incoming callback URIs arrive through handleUri, which picks the sender by the
 * first path segment and passes it the second segment and the query parameters.
 */
package com.eclipsesource.tabris.android.handler;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import android.net.Uri;

import tabris.client.core.remote.api.Widget;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.XCallbackSender;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class XCallbackHandler extends AbstractHandler {

  public XCallbackHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
  }

  /**
   * For example, a URI with host "x-callback-url" and path "/w7/success?x=1" reaches sender "w7"
   * with "success" and {x=1}. URIs that fail the check or name no registered sender are dropped
   * silently.
   */
  public void handleUri( Uri uri ) {
    if( isCallbackUri( uri ) ) {
      String widgetId = uri.getPathSegments().get( 0 );
      XCallbackSender xCallbackSender = getTabrisActivity().getWidgetOfType( widgetId, XCallbackSender.class );
      if( xCallbackSender != null ) {
        xCallbackSender.handleCallback( uri.getPathSegments().get( 1 ), collectQueryParameters( uri ) );
      }
    }
  }

  @Override
  public void handleCall( CallOperation operation ) {
    checkNotNull( operation );
    // Methods other than "call" are ignored.
    if( operation.getMethod().equals( "call" ) ) {
      Properties properties = operation.getProperties();
      checkNotNull( properties, Properties.class );
      ElementData data = createCallData( properties );
      XCallbackSender xCallbackSender = getWidget( operation.getTarget(), XCallbackSender.class );
      xCallbackSender.open( data );
    }
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    checkNotNull( operation );
    XCallbackSender xCallbackSender = new XCallbackSender( getTabrisActivity() );
    getWidgetRegistry().register( operation.getTarget(), xCallbackSender, operation.getType() );
    // The lookup happens after register, so findWidget can locate the remote widget for this
    // sender.
    Widget widget = getTabrisActivity().findWidget( xCallbackSender );
    widget.listen( "Success" );
    widget.listen( "Cancel" );
    widget.listen( "Error" );
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    checkNotNull( operation );
    // Only the registry entry is removed, with no teardown call on the sender.
    getWidgetRegistry().remove( operation.getTarget() );
  }

  @Override
  public String getType() {
    return "tabris.XCallback";
  }

  /**
   * The protocol names map onto ElementData fields: targetScheme to key, targetAction to kind,
   * actionParameters to attributes and xSource to text.
   */
  private ElementData createCallData( Properties properties ) {
    ElementData data = new ElementData();
    data.setKey( properties.getString( "targetScheme" ) );
    data.setKind( properties.getString( "targetAction" ) );
    data.setAttributes( properties.getMap( "actionParameters", String.class ) );
    data.setText( properties.getString( "xSource" ) );
    return data;
  }

  /**
   * Each distinct name maps to the decoded first value from getQueryParameter, so "a=1&a=2" yields
   * {a=1}.
   */
  private HashMap<String, Object> collectQueryParameters( Uri uri ) {
    HashMap<String, Object> result = new HashMap<String, Object>();
    Set<String> keys = queryKeys( uri );
    for( String key : keys ) {
      result.put( key, uri.getQueryParameter( key ) );
    }
    return result;
  }

  // Collects the decoded parameter names of the URI query in their original order.
  private Set<String> queryKeys( Uri uri ) {
    // An opaque URI has no hierarchical query to parse.
    if( uri.isOpaque() ) {
      throw new UnsupportedOperationException( "This isn't a hierarchical URI." );
    }

    String query = uri.getEncodedQuery();
    if( query == null ) {
      return Collections.emptySet();
    }

    // LinkedHashSet keeps names in first-seen order and drops repeated names.
    Set<String> names = new LinkedHashSet<String>();
    int start = 0;
    do {
      int next = query.indexOf( '&', start );
      int end = ( next == -1 ) ? query.length() : next;

      // Trace for "a=1&b&a=2". The first pass has end=3 and separator=1, which gives "a". The
      // second pass has start=4 and end=5; the '=' at 7 lies past end, so separator=5 gives "b".
      // The third pass gives "a" again, which the set ignores, so the result is [a, b].
      int separator = query.indexOf( '=', start );
      // An '=' after the current '&' belongs to a later parameter, so a name without '=' runs up
      // to end.
      if( separator > end || separator == -1 ) {
        separator = end;
      }

      String name = query.substring( start, separator );
      names.add( Uri.decode( name ) );

      // Continue after the next '&'.
      start = end + 1;
    } while( start < query.length() );

    return Collections.unmodifiableSet( names );
  }

  private boolean isCallbackUri( Uri uri ) {
    // A null URI and paths with fewer than two segments are rejected, so the get(0) and get(1)
    // calls in handleUri stay in range.
    return uri != null && "x-callback-url".equals( uri.getHost() ) && uri.getPathSegments().size() >= 2;
  }

}
