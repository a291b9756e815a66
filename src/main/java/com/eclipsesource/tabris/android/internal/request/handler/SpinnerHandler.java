/*
 * Builds a NumberPicker for each spinner after its parent is validated. The picker's value
 * listener is the only path back: it writes the new value to the widget's "selection" and then
 * fires "Selection". handleSelect and handleDeselect are empty overrides, so activating those
 * events adds nothing to the view. One binder applies "minimum", "maximum" and "selection" in that
 * order.
 */
package com.eclipsesource.tabris.android.internal.request.handler;

import android.widget.NumberPicker;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.ViewBinder;
import com.eclipsesource.tabris.android.handler.AbstractWidgetHandler;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import tabris.client.core.remote.api.Widget;

/**
 * Handles "rwt.widgets.Spinner" with a NumberPicker ("minimum", "maximum", "selection"; the picker
 * takes no negative values). A picked value sets "selection" and sends "Selection".
 */
public class SpinnerHandler extends AbstractWidgetHandler {

  /**
   * A single binder instance serves every spinner this handler creates.
   */
  private final PropertyApplier pickerBinder;

  public SpinnerHandler( TabrisActivity activity ) {
    super( activity );
    pickerBinder = new NumberPickerBinder( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.Spinner";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    // Validation comes before any view is built, so a bad parent leaves no half-made picker
    // behind.
    ParentValidator.validate( getTabrisActivity(), operation );
    NumberPicker picker = new NumberPicker( getTabrisActivity() );
    picker.setOnValueChangedListener( new NumberPicker.OnValueChangeListener() {

      @Override
      public void onValueChange( NumberPicker view, int oldValue, int newValue ) {
        // The widget is looked up from the view at each change, so the listener keeps no widget
        // reference of its own.
        Widget widget = getTabrisActivity().findWidget( view );
        // The value is stored before the event goes out, so the widget's "selection" already
        // matches the picker when "Selection" is fired.
        widget.set( "selection", newValue );
        widget.fireEvent( "Selection" );
      }
    } );
    addWidget( operation, picker );
  }

  /**
   * The value listener reports changes, so no click listener is added.
   */
  @Override
  protected void handleSelect( ActivateOperation operation ) {
  }

  /**
   * Left empty for the same reason as handleSelect: the value listener stays attached.
   */
  @Override
  protected void handleDeselect( ActivateOperation operation ) {
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object widget ) {
    return pickerBinder;
  }

  /**
   * Adds only the picker-specific properties through applySelected.
   */
  static class NumberPickerBinder extends ViewBinder<NumberPicker> {

    NumberPickerBinder( TabrisActivity activity ) {
      super( activity );
    }

    /**
     * Bounds come before the value, so a new value may lie outside the old bounds.
     */
    @Override
    protected void applySelected( NumberPicker view, Properties properties ) {
      // Each property is optional; a missing one leaves that setting on the picker as it was.
      Integer minimum = properties.getInteger( "minimum" );
      if( minimum != null ) {
        view.setMinValue( minimum.intValue() );
      }
      Integer maximum = properties.getInteger( "maximum" );
      if( maximum != null ) {
        view.setMaxValue( maximum.intValue() );
      }
      // Example: a picker with maximum 10 gets {maximum: 50, selection: 40}; the maximum becomes
      // 50 first, then 40 is set.
      Integer selection = properties.getInteger( "selection" );
      if( selection != null ) {
        view.setValue( selection.intValue() );
      }
    }
  }
}
