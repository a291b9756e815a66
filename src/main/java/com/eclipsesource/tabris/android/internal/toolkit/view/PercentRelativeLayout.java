/*
 * RelativeLayout whose children place each edge at a fixed offset plus a percentage of the parent
 * size. Before every measure pass, onMeasure rewrites the four margins of each child with
 * PercentLayoutParams, then leaves the actual layout to RelativeLayout; margins set by hand on
 * such children are overwritten. When a child is anchored to a sibling through BELOW, LEFT_OF,
 * RIGHT_OF or ABOVE, the sibling's facing margin is subtracted from the computed value.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout
{

  public static class PercentLayoutParams extends RelativeLayout.LayoutParams
  {

    /**
     * Percent fields are read as a share out of 100 of the parent's width or height, and offsets
     * are pixels added to that share; all start at 0.
     */
    public float topPercent;
    public int topOffset;
    public float rightPercent;
    public float leftPercent;
    public int leftOffset;
    public int rightOffset;
    public float bottomPercent;
    public int bottomOffset;

    public PercentLayoutParams( int width, int height ) {
      super( width, height );
    }

    public PercentLayoutParams( ViewGroup.LayoutParams source ) {
      super( source );
    }

    @Override
    public PercentLayoutParams clone() {
      // Margins, offsets and percents are copied field by field, and each rule is added again by
      // index so that parent alignments and sibling anchors carry over.
      PercentLayoutParams copy = new PercentLayoutParams( this );
      copy.width = this.width;
      copy.height = this.height;
      copy.leftMargin = this.leftMargin;
      copy.leftOffset = this.leftOffset;
      copy.leftPercent = this.leftPercent;
      copy.rightMargin = this.rightMargin;
      copy.rightOffset = this.rightOffset;
      copy.rightPercent = this.rightPercent;
      copy.topMargin = this.topMargin;
      copy.topOffset = this.topOffset;
      copy.topPercent = this.topPercent;
      copy.bottomMargin = this.bottomMargin;
      copy.bottomOffset = this.bottomOffset;
      copy.bottomPercent = this.bottomPercent;
      int[] rules = getRules();
      for( int i = 0; i < rules.length; i++ )
      {
        copy.addRule( i, rules[i] );
      }
      return copy;
    }

  }

  /**
   * Used when a child has no sibling anchor; as fresh params that are never attached to a child,
   * its margins stay 0 and leave the computed value unchanged.
   */
  private final PercentLayoutParams defaultLayoutParams;

  public PercentRelativeLayout( Context context ) {
    this( context, null );
  }

  public PercentRelativeLayout( Context context, AttributeSet attrs ) {
    super( context, attrs );
    defaultLayoutParams = generateDefaultLayoutParams();
  }

  private int computeTopMargin( int height, PercentLayoutParams childParams ) {
    // Example: topOffset 10, topPercent 25 and height 400 give 10 + 100 = 110, minus the
    // anchor's bottomMargin.
    float minTop = childParams.topOffset + ( childParams.topPercent / 100.0F * height );
    PercentLayoutParams anchorParams = getAnchorParams( childParams, BELOW );
    return Math.round( minTop ) - anchorParams.bottomMargin;
  }

  /**
   * Example: rightOffset 8, rightPercent 10 and width 300 give 8 + 30 = 38. If the child is
   * LEFT_OF a sibling with leftMargin 20, the result is 18.
   */
  private int computeRightMargin( int width, PercentLayoutParams childParams ) {
    float minRight = childParams.rightOffset + ( childParams.rightPercent / 100.0F * width );
    PercentLayoutParams anchorParams = getAnchorParams( childParams, LEFT_OF );
    return Math.round( minRight ) - anchorParams.leftMargin;
  }

  /**
   * Mirrors the right case with RIGHT_OF and the anchor's rightMargin; Math.round turns a share
   * such as 12.5 into 13.
   */
  private int computeLeftMargin( int width, PercentLayoutParams childParams ) {
    float minLeft = childParams.leftOffset + ( childParams.leftPercent / 100.0F * width );
    PercentLayoutParams anchorParams = getAnchorParams( childParams, RIGHT_OF );
    return Math.round( minLeft ) - anchorParams.rightMargin;
  }

  /**
   * Same scheme as the top margin, using ABOVE and the anchor's topMargin.
   */
  private int computeBottomMargin( int height, PercentLayoutParams childParams ) {
    float minBottom = childParams.bottomOffset + ( childParams.bottomPercent / 100.0F * height );
    PercentLayoutParams anchorParams = getAnchorParams( childParams, ABOVE );
    return Math.round( minBottom ) - anchorParams.topMargin;
  }

  @Override
  protected PercentLayoutParams generateDefaultLayoutParams() {
    return new PercentLayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
  }

  /**
   * ViewGroup calls this when the params passed in fail checkLayoutParams. The result is a
   * PercentLayoutParams with zero offsets and percents.
   */
  @Override
  protected ViewGroup.LayoutParams generateLayoutParams( ViewGroup.LayoutParams params ) {
    return new PercentLayoutParams( params );
  }

  /**
   * Reads the sibling id stored under the given rule verb. Positive ids are looked up among this
   * layout's direct children, and their params are cast to PercentLayoutParams. A rule value of 0,
   * or RelativeLayout.TRUE (-1) for a parent alignment, falls back to the default params.
   */
  private PercentLayoutParams getAnchorParams( PercentLayoutParams childParams, int verb ) {
    int anchorId = childParams.getRules()[verb];
    if( anchorId > 0 ) {
      return ( PercentLayoutParams )findChildById( anchorId ).getLayoutParams();
    }
    return defaultLayoutParams;
  }

  @Override
  protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
    // Margins have to be set before super.onMeasure, because RelativeLayout measures and places
    // children from them.
    updateChildMargins( widthMeasureSpec, heightMeasureSpec );
    super.onMeasure( widthMeasureSpec, heightMeasureSpec );
  }

  private View findChildById( int resourceId ) {
    for( int i = 0; i < getChildCount(); i++ ) {
      if( getChildAt( i ).getId() == resourceId ) {
        return getChildAt( i );
      }
    }
    return null;
  }

  private void updateChildMargins( int widthMeasureSpec, int heightMeasureSpec ) {
    // getSize ignores the spec mode, so an UNSPECIFIED spec can yield 0, and the percent parts
    // then add nothing.
    int parentWidth = MeasureSpec.getSize( widthMeasureSpec );
    int parentHeight = MeasureSpec.getSize( heightMeasureSpec );
    int childCount = getChildCount();
    for( int i = 0; i < childCount; i++ ) {
      View child = getChildAt( i );
      ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
      if( childLayoutParams instanceof PercentLayoutParams ) {
        PercentLayoutParams params = ( PercentLayoutParams )childLayoutParams;
        params.leftMargin = computeLeftMargin( parentWidth, params );
        params.topMargin = computeTopMargin( parentHeight, params );
        params.rightMargin = computeRightMargin( parentWidth, params );
        params.bottomMargin = computeBottomMargin( parentHeight, params );
      }
    }
  }

}
