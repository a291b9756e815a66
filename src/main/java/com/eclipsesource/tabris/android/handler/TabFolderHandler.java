/*
 * Creates and destroys tab folder widgets. Create validates the parent, builds a TabFolder with
 * tabs at the top or bottom according to the style list, adds it and listens for "Selection".
 * Destroy first hands each contained control and each tab item to the handler registered for its
 * type, then lets the base class destroy the folder. All folders from this handler share a single
 * ListViewBinder for applying properties.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.ListViewBinder;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabFolder;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabItem;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TabFolderHandler extends AbstractWidgetHandler {

  private final PropertyApplier propertyHandler;

  public TabFolderHandler( TabrisActivity activity ) {
    super( activity );
    propertyHandler = new ListViewBinder<TabFolder>( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.TabFolder";
  }

  @Override
  public void handleCreate( CreateOperation createOperation ) {
    ParentValidator.validate( getTabrisActivity(), createOperation );
    TabFolder widget = new TabFolder( getTabrisActivity(), resolveTabPlacement( createOperation ) );
    addWidget( createOperation, widget );
    getTabrisActivity().findWidget( widget ).listen( "Selection" );
  }

  private TabFolder.TabPosition resolveTabPlacement( CreateOperation createOperation ) {
    // getListOrEmpty gives an empty list when "style" is absent, so the folder falls back to TOP.
    // A style of ["BORDER", "BOTTOM"] yields BOTTOM.
    List<String> styles = createOperation.getProperties().getListOrEmpty( "style", String.class );
    return styles.contains( "BOTTOM" ) ? TabFolder.TabPosition.BOTTOM : TabFolder.TabPosition.TOP;
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object widget ) {
    return propertyHandler;
  }

  @Override
  public void handleDestroy( DestroyOperation destroyOperation ) {
    ValidationUtil.validateOperation( destroyOperation );
    TabFolder tabFolder = ( TabFolder )getWidgetView( destroyOperation );
    // Controls go first, then tab items, and both before super.handleDestroy, so the children
    // are torn down before the folder itself.
    disposeControls( tabFolder );
    disposeTabItems( tabFolder );
    super.handleDestroy( destroyOperation );
  }

  private void disposeControls( TabFolder tabFolder ) {
    Set<String> controlIds = tabFolder.getControlIds();
    // Each id goes through disposeControl, which skips any id that no longer has a registered
    // type.
    for( String controlId : controlIds ) {
      disposeControl( controlId );
    }
  }

  private void disposeTabItems( TabFolder tabFolder ) {
    // A copy, because each destroy removes its item from the folder's list.
    List<TabItem> tabItems = new ArrayList<TabItem>( tabFolder.getTabItems() );
    for( int i = 0; i < tabItems.size(); i++ ) {
      TabItem tabItem = tabItems.get( i );
      // The item's remote id is taken from the registry entry for the item object, since the
      // TabItem itself is what the folder holds.
      String controlId = getWidgetRegistry().findRemoteObject( tabItem ).getId();
      disposeControl( controlId );
    }
  }

  private void disposeControl( String controlId ) {
    // A null type means the id isn't registered, for instance because it was already destroyed,
    // and the id is skipped. Otherwise a new DestroyOperation for that id goes to the handler for
    // the type, so the child runs its own destroy logic.
    String controlType = getWidgetRegistry().getType( controlId );
    if( controlType != null ) {
      DestroyOperation operation = new DestroyOperation();
      operation.setTarget( controlId );
      getRegistry().getUiBridge().getHandler( controlType ).handleDestroy( operation );
    }
  }
}
