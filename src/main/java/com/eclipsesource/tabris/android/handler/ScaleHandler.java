/*
 * Creates "rwt.widgets.Scale" widgets as OffsetSeekBar views whose slider changes go to a
 * SeekBarChangeHandler. All properties are applied through one shared ProgressBarPropertyHandler.
 * Select and deselect operations are accepted but do nothing.
 */
package com.eclipsesource.tabris.android.handler;

import android.widget.SeekBar;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.ProgressBarPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.OffsetSeekBar;
import com.eclipsesource.tabris.android.internal.toolkit.view.SeekBarChangeHandler;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;

public class ScaleHandler extends AbstractWidgetHandler {
  private final PropertyApplier propertyHandler;

  public ScaleHandler( TabrisActivity activity ) {
    super( activity );
    // The same handler instance serves every Scale that this handler creates.
    this.propertyHandler = new ProgressBarPropertyHandler<OffsetSeekBar>( activity );
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    SeekBar seekBar = new OffsetSeekBar( getTabrisActivity() );
    seekBar.setOnSeekBarChangeListener( new SeekBarChangeHandler( getTabrisActivity() ) );
    addWidget( operation, seekBar );
  }

  @Override
  public String getType() {
    return "rwt.widgets.Scale";
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object target ) {
    return propertyHandler;
  }

  /**
   * Overridden as empty so that select operations on a Scale have no effect.
   */
  @Override
  protected void handleSelect( ActivateOperation operation ) {
    // unsupported operation
  }

  /**
   * Empty for the same reason, so deselect operations are accepted and ignored.
   */
  @Override
  protected void handleDeselect( ActivateOperation operation ) {
    // unsupported operation
  }

}
