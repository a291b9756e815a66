/*
 * Builds "rwt.widgets.ScrolledComposite" widgets, choosing the container type from the V_SCROLL
 * and H_SCROLL style flags, and picks a property handler for each created view. Both flags give a
 * ScrollContainer, and one flag gives a VerticalScrollView or a HorizontalScrollPane. With neither
 * flag, the whole create is handed over to the Composite handler. The style list must be present
 * and non-empty.
 */
package com.eclipsesource.tabris.android.handler;

import android.widget.FrameLayout;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.CompositeHandler;
import com.eclipsesource.tabris.android.binding.widgets.PanelScrollPropertyHandler;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.ScrollViewPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.HorizontalScrollPane;
import com.eclipsesource.tabris.android.internal.toolkit.view.ScrollContainer;
import com.eclipsesource.tabris.android.internal.toolkit.view.VerticalScrollView;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.CreateOperation;

import java.util.List;

public class ScrolledCompositeHandler extends AbstractWidgetHandler {

  private final PropertyApplier compositeHandler;
  private final PropertyApplier horizontalHandler;
  private final PropertyApplier verticalHandler;

  public ScrolledCompositeHandler( TabrisActivity activity ) {
    super( activity );
    this.compositeHandler = new CompositeHandler<>( activity );
    this.horizontalHandler = new PanelScrollPropertyHandler<HorizontalScrollPane>( activity );
    this.verticalHandler = new ScrollViewPropertyHandler<VerticalScrollView>( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.ScrolledComposite";
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object target ) {
    // Dispatches on the runtime class of the target view: horizontal and vertical scroll views get
    // their own handlers, and every other target falls to the composite handler.
    PropertyApplier result;
    if( target instanceof HorizontalScrollPane ) {
      result = horizontalHandler;
    } else if( target instanceof VerticalScrollView ) {
      result = verticalHandler;
    } else {
      result = compositeHandler;
    }
    return result;
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    Properties properties = operation.getProperties();
    List<String> style = properties.getList( "style", String.class );
    // An absent "style" property arrives here as null and is rejected along with an empty list.
    if( style == null || style.isEmpty() ) {
      throw new IllegalArgumentException( "The style of the ScrolledComposite can not be empty." );
    }
    createScrollLayout( operation, style );
  }

  private void createScrollLayout( CreateOperation operation, List<String> style ) {
    FrameLayout scrolledComposite;
    // Both flags are checked first, since either single-flag branch would otherwise match a style
    // that has both.
    if( style.contains( "V_SCROLL" ) && style.contains( "H_SCROLL" ) ) {
      ScrollContainer scrollContainer = new ScrollContainer( getTabrisActivity() );
      scrolledComposite = scrollContainer;
      // initScrollViews runs on the container before addWidget registers it.
      scrollContainer.initScrollViews();
    } else if( style.contains( "V_SCROLL" ) ) {
      scrolledComposite = new VerticalScrollView( getTabrisActivity() );
    } else if( style.contains( "H_SCROLL" ) ) {
      scrolledComposite = new HorizontalScrollPane( getTabrisActivity() );
    } else {            // no scroll style: create a plain composite instead
      // Example: style ["BORDER"] is created as a plain Composite by the registry's Composite
      // handler, and the early return keeps this handler from adding a second widget for the same
      // target.
      getRegistry().getUiBridge().getHandler( "rwt.widgets.Composite" ).handleCreate( operation );
      return;
    }
    addWidget( operation, scrolledComposite );
  }

}
