/*
 * Builds the view for each shell and picks the matching property binder for it. handleCreate
 * chooses the view class from the style list and can add a themed header. getParentGroup attaches
 * every shell to the display view instead of a parent widget. handleDestroy detaches display-level
 * hooks before the base class destroys the widget. getPropertyHandler tests the same class that
 * handleCreate chose, so a shell created as modal is always bound with the modal binder.
 */
package com.eclipsesource.tabris.android.internal.request.handler;

import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.eclipsesource.tabris.android.AttrIds;
import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.OverlayPropertyHandler;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.ViewPropertyHandler;
import com.eclipsesource.tabris.android.handler.AbstractWidgetHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.DialogHeaderHolder;
import com.eclipsesource.tabris.android.internal.toolkit.view.OverlayContainer;
import com.eclipsesource.tabris.android.internal.toolkit.view.Toolbar;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;
import com.eclipsesource.tabris.android.view.util.TransitionAnimator;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;

import java.util.List;

/**
 * Handles "rwt.widgets.Shell". A modal shell is an OverlayContainer over a dim, any other shell a
 * Toolbar. Shells have no parent widget: they are placed on the display. The TITLE style adds a
 * dialog header that shows the shell's text and image.
 */
public class ShellHandler extends AbstractWidgetHandler {

  /**
   * Binder for shells created as plain Toolbars; shared by all of them.
   */
  private final PropertyApplier shellBinder;
  /**
   * Binder for shells created as OverlayContainers; getPropertyHandler picks it by instanceof.
   */
  private final PropertyApplier modalShellBinder;

  public ShellHandler( TabrisActivity activity ) {
    super( activity );
    shellBinder = new ViewPropertyHandler<Toolbar>( activity );
    modalShellBinder = new OverlayPropertyHandler<OverlayContainer>( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.Shell";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    TabrisActivity activity = getTabrisActivity();
    List<String> style = operation.getProperties().getListOrEmpty( "style", String.class );
    Toolbar shell;
    // One of the three modal styles is enough: ["PRIMARY_MODAL", "TITLE"] gives an
    // OverlayContainer with a header, and ["TITLE"] gives a plain Toolbar with a header. Assigning
    // to a Toolbar variable means OverlayContainer is a Toolbar subtype, so later code can treat
    // both alike.
    if( style.contains( "APPLICATION_MODAL" ) || style.contains( "PRIMARY_MODAL" ) || style.contains( "SYSTEM_MODAL" ) ) {
      shell = new OverlayContainer( activity, new TransitionAnimator() );
    } else {
      shell = new Toolbar( activity, new TransitionAnimator() );
    }
    if( style.contains( "TITLE" ) ) {
      // The header is inflated in a context wrapped with the alertDialogTheme attribute's theme,
      // so it takes the dialog look rather than the activity's own theme.
      int dialogTheme = ResourceHelper.getThemeResourceId( activity, AttrIds.alertDialogTheme );
      shell.setHeader( new DialogHeaderHolder( new ContextThemeWrapper( activity, dialogTheme ), activity ) );
    }
    addWidget( operation, shell );
  }

  @Override
  protected ViewGroup getParentGroup( CreateOperation operation ) {
    // The display view must be a ViewGroup; any other view type fails this cast.
    return ( ViewGroup )getTabrisActivity().findViewById( ResId.display );
  }

  /**
   * The display keeps the size listener and a modal shell's dim unless they are taken away here.
   */
  @Override
  public void handleDestroy( DestroyOperation operation ) {
    // Both shell kinds are Toolbars, so one lookup covers them; an unknown target skips the
    // cleanup.
    Toolbar shell = getWidget( operation.getTarget(), Toolbar.class );
    if( shell != null ) {
      shell.removeDisplaySizeListener();
      if( shell instanceof OverlayContainer ) {
        ( ( OverlayContainer )shell ).hideDim( getTabrisActivity() );
      }
    }
    // The base destroy runs after the cleanup, and also when no shell was found.
    super.handleDestroy( operation );
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object widget ) {
    // Matches the class chosen in handleCreate, so modal styles at creation decide the binder for
    // the shell's lifetime.
    return widget instanceof OverlayContainer ? modalShellBinder : shellBinder;
  }
}
