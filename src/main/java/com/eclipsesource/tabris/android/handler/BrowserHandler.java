/*
 * Manages Browser widgets backed by BrowserWebView. Create builds and registers the view, and
 * destroy tears it down before the base class removes it. Property sets go through one
 * WebViewBinder built with the given UriResolver. The only call method is "evaluate", which runs a
 * script in the target view. Progress reporting is switched on and off through the progress hooks,
 * which attach or clear a ProgressEventListener.
 */
package com.eclipsesource.tabris.android.handler;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.BrowserWebView;
import com.eclipsesource.tabris.android.internal.toolkit.view.ProgressEventListener;
import com.eclipsesource.tabris.android.internal.request.UriResolver;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.WebViewBinder;
import com.eclipsesource.tabris.android.view.util.ParentValidator;

public class BrowserHandler extends AbstractWidgetHandler {

  private final PropertyApplier propertyHandler;

  public BrowserHandler( TabrisActivity tabrisActivity, UriResolver uriResolver ) {
    super( tabrisActivity );
    propertyHandler = new WebViewBinder<BrowserWebView>( tabrisActivity, uriResolver );
  }

  @Override
  public void handleCall( CallOperation operation ) {
    checkNotNull( operation );
    Properties properties = operation.getProperties();
    // Other methods are ignored, and an "evaluate" without a script string is ignored as well.
    if( "evaluate".equals( operation.getMethod() ) ) {
      String script = properties.getString( "script" );
      if( script != null ) {
        BrowserWebView browserWebView = getWidget( operation.getTarget(), BrowserWebView.class );
        browserWebView.executeScript( script );
      }
    }
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    // The parent is validated before any view is built, so an invalid parent ends the create
    // without creating a view.
    ParentValidator.validate( getTabrisActivity(), operation );
    BrowserWebView view = new BrowserWebView( getTabrisActivity() );
    addWidget( operation, view );
    // configure runs after addWidget, so the view is already registered when it sets itself up.
    view.configure();
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    BrowserWebView view = getWidget( operation.getTarget(), BrowserWebView.class );
    // The view is destroyed while it is still registered. super.handleDestroy runs afterwards and
    // removes the registration.
    view.destroy();
    super.handleDestroy( operation );
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object target ) {
    // The same applier instance serves every target, whatever the argument.
    return propertyHandler;
  }

  @Override
  protected void handleProgressStart( ActivateOperation operation ) {
    BrowserWebView view = getWidget( operation.getTarget(), BrowserWebView.class );
    // Each start installs a new listener tied to this view, which replaces any earlier one.
    view.setProgressListener( new ProgressEventListener( getTabrisActivity(), view ) );
  }

  @Override
  protected void handleProgressEnd( ActivateOperation operation ) {
    BrowserWebView view = getWidget( operation.getTarget(), BrowserWebView.class );
    // Setting null detaches the listener, so no further progress events are reported for this
    // view.
    view.setProgressListener( null );
  }

  @Override
  public String getType() {
    return "rwt.widgets.Browser";
  }
}
