/*
 * Creates tool items of one of two kinds, chosen from the "style" list: PUSH gives an ActionButton
 * and SEPARATOR gives a SeparatorView. Properties go through one ToolbarTextBinder shared by all
 * items, and everything else comes from ItemHandler.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.ToolbarTextBinder;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.eclipsesource.tabris.android.internal.toolkit.view.ActionButton;
import com.eclipsesource.tabris.android.internal.toolkit.view.SeparatorView;
import com.eclipsesource.tabris.android.internal.toolkit.view.ToolItem;
import remote.protocol.client.core.api.operation.CreateOperation;

import java.util.List;

public class ToolItemHandler extends ItemHandler {

  private final PropertyApplier propertyHandler;

  public ToolItemHandler( TabrisActivity activity ) {
    super( activity );
    propertyHandler = new ToolbarTextBinder<ToolItem>( activity );
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    ToolItem widget = null;
    // PUSH is checked first, so a style holding both yields an ActionButton. With no style list,
    // or a list holding neither entry such as ["CHECK"], no widget is built and nothing is added.
    List<String> style = operation.getProperties().getList( "style", String.class );
    if( style != null ) {
      if( style.contains( "PUSH" ) ) {
        widget = new ActionButton( getTabrisActivity() );
      } else if( style.contains( "SEPARATOR" ) ) {
        widget = new SeparatorView( getTabrisActivity() );
      }
    }
    if( widget != null ) {
      addWidget( operation, widget );
    }
  }

  @Override
  public String getType() {
    return "rwt.widgets.ToolItem";
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object widget ) {
    return propertyHandler;
  }
}
