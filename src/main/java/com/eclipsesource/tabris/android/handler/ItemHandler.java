/*
 * Creates a NonScrollingTextView for each label after its parent is validated, and applies every
 * label property through one shared TextViewBinder.
 */
package com.eclipsesource.tabris.android.handler;

import android.widget.TextView;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.TextViewBinder;
import com.eclipsesource.tabris.android.internal.toolkit.view.NonScrollingTextView;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import remote.protocol.client.core.api.operation.CreateOperation;

/**
 * Handles "rwt.widgets.Label": each label is a NonScrollingTextView. Subclasses build other item
 * views under their own type.
 */
public class ItemHandler extends AbstractWidgetHandler {

  /**
   * Built once in the constructor and used for every widget this handler creates.
   */
  private final PropertyApplier textBinder;

  public ItemHandler( TabrisActivity activity ) {
    super( activity );
    textBinder = new TextViewBinder<TextView>( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.Label";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    addWidget( operation, new NonScrollingTextView( getTabrisActivity() ) );
  }

  /**
   * The widget argument is not consulted, so every widget of this handler gets the same binder.
   */
  @Override
  protected PropertyApplier getPropertyHandler( Object widget ) {
    return textBinder;
  }
}
