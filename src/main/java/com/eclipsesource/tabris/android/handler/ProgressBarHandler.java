/*
 * Creates progress indicators for "rwt.widgets.ProgressBar" and applies their properties through
 * one shared ActivityIndicatorPropertyHandler. The style list and an optional
 * "data.spinningIndicator" flag decide the look. Only a spinning bar that is also INDETERMINATE
 * gets the large circular style; all others are horizontal. Indeterminate horizontal bars are
 * given the indeterminate drawable of the platform's horizontal style.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.ActivityIndicatorPropertyHandler;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.internal.toolkit.view.StatefulView;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.CreateOperation;

import java.util.List;

public class ProgressBarHandler extends AbstractWidgetHandler {

  private final PropertyApplier propertyHandler;

  public ProgressBarHandler( TabrisActivity activity ) {
    super( activity );
    this.propertyHandler = new ActivityIndicatorPropertyHandler<>( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.ProgressBar";
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object target ) {
    return propertyHandler;
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    Properties properties = operation.getProperties();
    List<String> style = properties.getList( "style", String.class );
    boolean spinningIndicator = hasSpinningIndicator( properties );
    // Example: data {spinningIndicator: true} with style ["INDETERMINATE"] gives
    // progressBarStyleLarge; the same flag without INDETERMINATE falls back to the horizontal
    // style and the bar stays determinate.
    int internalStyle = getIndicatorStyle( spinningIndicator && isIndeterminate( style ) );
    StatefulView view = new StatefulView( getTabrisActivity(), internalStyle );
    configureIndicator( view, style, spinningIndicator );
    addWidget( operation, view );
  }

  private int getIndicatorStyle( boolean spinningIndicator ) {
    if( spinningIndicator ) {
      return android.R.attr.progressBarStyleLarge;
    }
    return android.R.attr.progressBarStyleHorizontal;
  }

  private void configureIndicator( StatefulView view, List<String> style, boolean spinningIndicator ) {
    if( isIndeterminate( style ) ) {
      view.setIndeterminate( true );
      if( spinningIndicator ) {
        // mutate gives this view's drawable its own state instead of state shared with other
        // drawables loaded from the same resource.
        view.getIndeterminateDrawable().mutate();
      } else {
        // Reads the indeterminateDrawable attribute defined inside the horizontal progress bar
        // style, so the indeterminate bar uses that style's drawable.
        int indeterminateRes = ResourceHelper.getStyledResourceId( getTabrisActivity(),
                                                    android.R.attr.progressBarStyleHorizontal,
                                                    android.R.attr.indeterminateDrawable );
        view.setIndeterminateDrawable( getTabrisActivity().getResources().getDrawable( indeterminateRes ) );
      }
    }
  }

  private boolean isIndeterminate( List<String> style ) {
    // A null style list, as when "style" is absent, counts as determinate.
    return style != null && style.contains( "INDETERMINATE" );
  }

  private boolean hasSpinningIndicator( Properties properties ) {
    Properties data = properties.getObject( "data" );
    // A missing "data" object or a missing flag both mean no spinning indicator.
    return data != null && data.isTrue( "spinningIndicator" );
  }

}
