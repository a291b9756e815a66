/*
 * A frame container for radio buttons and other children. Each added child gets a new id. Each
 * RadioButton child gets a shared checked-change listener added to its dispatcher from the service
 * registry, and the listener is removed again in removeView and removeViewAt. Child drawing order
 * follows an optional list of widget ids, applied after every add and whenever the list is
 * replaced. The layout never passes focus to descendants, and whether it consumes touches is
 * configurable.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.List;

public class RadioLayout extends FrameContainerLayout {

  private TabrisActivity activity;
  private List<String> childOrder;
  /**
   * Ids start at 1, grow by one per added child, and are never reused.
   */
  private int nextId = 1;
  /**
   * One shared instance, so removeListener finds the same object that addListener registered.
   */
  CompoundButton.OnCheckedChangeListener checkListener = new RadioCheckedChangeListener( this );  
  private boolean consumeTouch = true;

  public RadioLayout( Context context ) {
    super( context );
  }
  
  /**
   * Only this constructor sets the activity. Layouts built from a plain Context return null from
   * getActivity.
   */
  public RadioLayout( TabrisActivity activity ) {
    this( ( Context )activity );
    this.activity = activity;
  }
  
  @Override
  protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
    // Returning false declines every focus request passed down to the children.
    return false;
  }
  
  @Override
  public boolean onTouchEvent( MotionEvent event ) {
    // The parent still processes the event, but the consume flag (default true) decides the
    // result.
    super.onTouchEvent(event);
    return consumeTouch;
  }
  
  @Override
  public void removeView( View view ) {
    unregisterRadio( view );
    super.removeView( view );
  }

  @Override
  public void removeViewAt( int index ) {
    unregisterRadio( getChildAt( index ) );
    super.removeViewAt( index );
  }
  
  /**
   * Works from the last id to the first, moving each found child to the front. For order [a, b,
   * c], c, then b, then a are brought forward, so a ends on top. Ids that resolve to no view are
   * skipped, and children not in the list stay behind the listed ones.
   */
  public void reorderChildren() {
    if( childOrder != null ) {
      for( int i = childOrder.size() - 1; i >= 0; i-- ) {
        String id = childOrder.get( i );
        View reference = getActivity().getClient().getServiceRegistry().getObject( id, View.class );
        if( reference != null ) {
          bringChildToFront( reference );
        }
      }
      invalidate();
    }
  }

  @Override
  public void addView( View child ) {
    // New children go in at index 0, behind existing ones, until reorderChildren applies the id
    // order.
    super.addView( child, 0 );
    child.setId( nextId++ );
    registerRadio( child );
    reorderChildren();
  }
  
  public TabrisActivity getActivity() {
    return activity;
  }
  
  private void registerRadio( View radio ) {
    if( radio instanceof RadioButton ) {
      String id = activity.findWidget( radio ).getId();
      activity.getClient().getServiceRegistry().getObject( id, CheckedChangeDispatcher.class ).addListener( checkListener );      
    }
  }
  
  private void unregisterRadio( View radio ) {
    if( radio instanceof RadioButton ) {
      String id = activity.findWidget( radio ).getId();
      activity.getClient().getServiceRegistry().getObject( id, CheckedChangeDispatcher.class ).removeListener( checkListener );      
    }
  }

  /**
   * Setting null only stops future reordering; it does not undo the current order.
   */
  public void setChildrenOrder( List<String> childOrder ) {
    this.childOrder = childOrder;
    reorderChildren();
  }
  
  public void setConsumeTouchEvents( boolean consumeTouch ) {
    this.consumeTouch = consumeTouch;
  }
  
}
