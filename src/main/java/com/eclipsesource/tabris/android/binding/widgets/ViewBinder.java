/*
 * Maps the properties shared by every widget onto an Android View in a fixed sequence, and serves
 * as the base whose protected steps subclasses override. Custom data, the markup flag and the menu
 * id are stored as view tags, so later steps and later updates can read them. Bounds arrive in dip
 * as left, top, width and height. They are shifted by a scrolling parent's offset and zeroed
 * inside a tab item container, then either animated or written to FrameLayout margins. Background
 * images and touch feedback use the image loader and service registry from the activity's client.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import lib.tabris.client.core.remote.ToolkitHost;
import client.remote.protocol.base.core.data.Properties;
import client.core.remote.protocol.api.util.ArgumentChecks;
import rap.client.core.runtime.engine.ServiceRegistry;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ImageLoader.ScaleMode;
import com.eclipsesource.tabris.android.internal.request.TabrisHost;
import com.eclipsesource.tabris.android.view.util.BoundsAnimator;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.HorizontalScrollPane;
import com.eclipsesource.tabris.android.internal.toolkit.view.PressOverlay;
import com.eclipsesource.tabris.android.internal.toolkit.view.ScrollContainer;
import com.eclipsesource.tabris.android.internal.toolkit.view.ScrollPositionTracker;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabItemContainer;
import com.eclipsesource.tabris.android.internal.toolkit.view.TouchDispatcher;
import com.eclipsesource.tabris.android.internal.toolkit.view.VerticalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base binder that maps common protocol properties onto a view. Subclasses override single steps.
 */
public class ViewBinder<T extends View> implements PropertyApplier<T> {

  private final TabrisActivity activity;
  /**
   * Receives bounds changes when the view's custom data asks for animation.
   */
  private BoundsAnimator boundsAnimator;

  public ViewBinder( TabrisActivity activity ) {
    this.activity = activity;
    this.boundsAnimator = new BoundsAnimator();
  }

  protected Object getCustomData( T view ) {
    return view.getTag( ResId.custom_data );
  }

  protected Object getMarkupTag( T view ) {
    return view.getTag( ResId.markup_enabled );
  }

  public TabrisActivity getActivity() {
    return activity;
  }

  @Override
  public void apply( T view, Properties properties ) {
    ArgumentChecks.checkNotNull( view, View.class );
    ArgumentChecks.checkNotNull( properties, Properties.class );
    // applyData runs first so that the "animated" flag sent in the same update is already visible
    // to applyBounds.
    applyData( view, properties );
    applyBounds( view, properties );
    applyBackground( view, properties );
    applyBackgroundImage( view, properties );
    applySelected( view, properties );
    applyEnabled( view, properties );
    applyVisibility( view, properties );
    applyTouchFeedback( view, properties );
    applyMenu( view, properties );
    applyMarkup( view, properties );
  }

  public TabrisHost getServices() {
    return activity.getClient();
  }

  protected void applyData( T view, Properties properties ) {
    if( properties.has( "data" ) ) {
      view.setTag( ResId.custom_data, properties.getObject( "data" ) );
    }
  }

  protected void applyBackground( T view, Properties properties ) {
    // A present null background removes the drawable instead of setting a color. An absent key
    // leaves the background as it is.
    if( properties.has( "background" ) ) {
      List<Integer> background = properties.getList( "background", Integer.class );
      if( background != null ) {
        view.setBackgroundColor( ColorUtil.toColor( background ) );
      } else {
        view.setBackgroundDrawable( null );
        // Drops the view's cached drawing, which still shows the old background.
        view.destroyDrawingCache();
      }
    }
  }

  protected void applyBackgroundImage( T view, Properties properties ) {
    if( properties.has( "backgroundImage" ) ) {
      List<Object> buffer = properties.getList( "backgroundImage", Object.class );
      if( buffer == null ) {
        view.setBackgroundDrawable( null );
      } else {
        loadBackgroundImage( view, buffer );
      }
    }
  }

  protected void applyEnabled( T view, Properties properties ) {
    Boolean enabled = properties.getBoolean( "enabled" );
    if( enabled != null ) {
      view.setEnabled( enabled.booleanValue() );
    }
  }

  protected void applyBounds( T view, Properties properties ) {
    List<Integer> bounds = properties.getList( "bounds", Integer.class );
    if( bounds != null ) {
      // Exactly four values are required. Any other size throws IllegalArgumentException before
      // the view changes.
      if( bounds.size() != 4 ) {
        throw new IllegalArgumentException( "The bounds properties have to be a 4 element tuple" );
      }
      List<Integer> adaptedBounds = adjustBounds( view, bounds );
      adaptedBounds = resetOffsets( view, adaptedBounds );
      Properties customData = ( Properties )getCustomData( view );
      // Animation is used only when custom data has "animated" set to true. Otherwise the layout
      // params are written and a layout pass is requested.
      if( customData != null && customData.isTrue( "animated" ) ) {
        boundsAnimator.animateBounds( this, view, adaptedBounds );
      } else {
        layoutView( view, adaptedBounds );
        view.requestLayout();
      }
    }
  }

  /**
   * Inside a TabItemContainer x and y are forced to 0, so [30, 40, 200, 100] becomes [0, 0, 200,
   * 100]. Width and height are kept.
   */
  private List<Integer> resetOffsets( T view, List<Integer> newBounds ) {
    ViewParent parent = view.getParent();
    if( parent instanceof TabItemContainer ) {
      newBounds.set( 0, 0 );
      newBounds.set( 1, 0 );
    }
    return newBounds;
  }

  private void loadBackgroundImage( T view, List<Object> buffer ) {
    getServices().getImageLoader().loadImage( buffer, new ViewBackgroundCallback( this, view ),
                                           ScaleMode.PHYSICAL );
  }

  public void layoutView( T view, List<Integer> bounds ) {
    List<Integer> transformedBounds = transformBounds( view, bounds );
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // Only FrameLayout.LayoutParams are written. Views with other layout params keep their
    // position and size.
    if( layoutParams instanceof FrameLayout.LayoutParams ) {
      applyLayoutParams( view, transformedBounds, ( FrameLayout.LayoutParams )layoutParams );
    }
  }

  /**
   * Subclass hook. The base returns the bounds unchanged.
   */
  protected List<Integer> transformBounds( T view, List<Integer> bounds ) {
    return bounds;
  }

  protected void applySelected( T view, Properties properties ) {
    Boolean selection = properties.getBoolean( "selection" );
    if( selection != null ) {
      view.setSelected( selection.booleanValue() );
    }
  }

  private ServiceRegistry getRegistry() {
    return getServices().getServiceRegistry();
  }

  private TouchDispatcher findTouchDispatcher( T view ) {
    // The touch dispatcher is looked up in the service registry under the id of the widget the
    // activity finds for this view.
    String id = activity.findWidget( view ).getId();
    return getRegistry().getObject( id, TouchDispatcher.class );
  }

  protected void applyVisibility( T view, Properties properties ) {
    Boolean visible = properties.getBoolean( "visibility" );
    if( visible != null ) {
      // A hidden view is set to INVISIBLE, so it keeps its layout space. A child of a
      // TabItemContainer stays visible even when told to hide.
      boolean isScrollItem = view.getParent() instanceof TabItemContainer;
      boolean isViewable = visible.booleanValue() || isScrollItem;
      view.setVisibility( isViewable ? View.VISIBLE : View.INVISIBLE );
    }
  }

  private void applyMenu( T view, Properties properties ) {
    // A present null value unregisters the context menu. Any id registers it, and the id is kept
    // in a tag.
    if( properties.has( "menu" ) ) {
      String menuId = properties.getString( "menu" );
      view.setTag( ResId.menu_id, menuId );
      registerContextMenu( view, menuId );
    }
  }

  private void applyTouchFeedback( T view, Properties properties ) {
    Properties data = properties.getProperties( "data" );
    // Only a present flag acts. True adds a PressOverlay listener; false removes all PressOverlay
    // listeners.
    Boolean showTouch = data.getBoolean( "showTouch" );
    if( showTouch != null ) {
      if( showTouch.booleanValue() ) {
        findTouchDispatcher( view ).addListener( new PressOverlay( activity ) );
      } else {
        findTouchDispatcher( view ).removeListenersOfClass( PressOverlay.class );
      }
    }
  }

  private void registerContextMenu( T view, String menuId ) {
    if( menuId == null ) {
      activity.unregisterForContextMenu( view );
    } else {
      activity.registerForContextMenu( view );
    }
  }

  private void applyLayoutParams( T view, List<Integer> bounds, FrameLayout.LayoutParams params ) {
    // Each dip value goes through the host's dipToPixels before it is stored as a margin or size.
    params.leftMargin = toPixels( bounds.get( 0 ) );
    params.topMargin = toPixels( bounds.get( 1 ) );
    params.width = toPixels( bounds.get( 2 ) );
    params.height = toPixels( bounds.get( 3 ) );
    // The minimum size is pinned to the same pixel width and height as the layout size.
    view.setMinimumWidth( params.width );
    view.setMinimumHeight( params.height );
  }

  protected int toPixels( Integer value ) {
    return getServices().dipToPixels( value.intValue() );
  }

  private List<Integer> adjustBounds( T view, List<Integer> bounds ) {
    List<Integer> resultBounds = bounds;
    ViewParent parent = view.getParent();
    // Only the direct parent is checked, and the first matching type decides. Any other parent
    // leaves the bounds untouched.
    if( parent instanceof VerticalScrollView ) {
      resultBounds = adjustForScroll( bounds, parent );
    } else if( parent instanceof HorizontalScrollPane ) {
      resultBounds = addScrollOffset( bounds, parent );
    } else if( parent instanceof ScrollContainer ) {
      resultBounds = addNestedScrollOffset( bounds, parent );
    }
    return resultBounds;
  }

  private List<Integer> addNestedScrollOffset( List<Integer> bounds, ViewParent parent ) {
    ScrollContainer scrollContainer = ( ScrollContainer )parent;
    VerticalScrollView verticalScroll = scrollContainer.getVerticalScroll();
    // The x offset comes from the container's horizontal scroll and the y offset from its vertical
    // scroll.
    int xOffset = scrollContainer.getHorizontalScroll().getScrollSupport().getHorizontalSelection();
    int yOffset = verticalScroll.getScrollSupport().getVerticalSelection();
    return addOffset( bounds, xOffset, yOffset );
  }

  private List<Integer> addScrollOffset( List<Integer> bounds, ViewParent parent ) {
    HorizontalScrollPane scrollView = ( HorizontalScrollPane )parent;
    ScrollPositionTracker scrollSupport = scrollView.getScrollSupport();
    int xOffset = scrollSupport.getHorizontalSelection();
    int yOffset = scrollSupport.getVerticalSelection();
    return addOffset( bounds, xOffset, yOffset );
  }

  private List<Integer> adjustForScroll( List<Integer> bounds, ViewParent parent ) {
    VerticalScrollView scrollView = ( VerticalScrollView )parent;
    ScrollPositionTracker scrollSupport = scrollView.getScrollSupport();
    int xOffset = scrollSupport.getHorizontalSelection();
    int yOffset = scrollSupport.getVerticalSelection();
    return addOffset( bounds, xOffset, yOffset );
  }

  private List<Integer> addOffset( List<Integer> bounds, int xOffset, int yOffset ) {
    ToolkitHost services = getServices();
    // Works on a copy, and only x and y are shifted.
    ArrayList<Integer> resultBounds = new ArrayList<Integer>( bounds );
    // Scroll positions are in pixels while bounds are in dip, so they are converted first. If
    // pixelsToDip turns a 40-pixel vertical offset into 20, then [10, 20, 100, 50] becomes [10,
    // 40, 100, 50].
    int currentX = services.pixelsToDip( xOffset );
    int currentY = services.pixelsToDip( yOffset );
    resultBounds.set( 0, bounds.get( 0 ).intValue() + currentX );
    resultBounds.set( 1, bounds.get( 1 ).intValue() + currentY );
    return resultBounds;
  }

  protected void applyMarkup( T view, Properties properties ) {
    // A present null value is also stored, and TextViewBinder later reads that as markup off.
    if( properties.has( "markupEnabled" ) ) {
      Boolean markup = properties.getBoolean( "markupEnabled" );
      view.setTag( ResId.markup_enabled, markup );
    }
  }
}
