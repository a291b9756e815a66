/*
 * Cell factory for image cells. initView maps the template's scale mode to an ImageView ScaleType
 * once. styleView picks the image on each update, from the template when the cell is unbound or
 * otherwise from the grid item at the binding index. The bitmap is wrapped in a fresh
 * BitmapDrawable, and under FIT_XY its gravity comes from the cell's alignment, defaulting to fill
 * for STRETCH and to centred for other modes.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView.ScaleType;

import client.core.model.CellModel;

import com.eclipsesource.tabris.android.TabrisActivity;

public class ImageCellViewFactory extends AbstractCellViewFactory<DrawListenerImageView>
{

  public ImageCellViewFactory( TabrisActivity activity ) {
    super( activity );
  }

  private void applyGravity( CellModel cell, BitmapDrawable drawable, int knownGravityHorizontal, int knownGravityVertical ) {
    int combineGravity = combineGravity( cell.getHorizontalAlignment(), cell.getVerticalAlignment(), knownGravityHorizontal, knownGravityVertical );
    drawable.setGravity( combineGravity );
  }

  private void applyDrawable( DrawListenerImageView view, BitmapDrawable imageDrawable, CellModel cell ) {
    // A null source leaves drawable null, so setImageDrawable clears any image from an earlier
    // update.
    BitmapDrawable drawable = null;
    if( imageDrawable != null ) {
      Bitmap bitmap = imageDrawable.getBitmap();
      drawable = new BitmapDrawable( view.getResources(), bitmap );
      drawable.setTileModeXY( null, null );
      if( view.getScaleType() == ScaleType.FIT_XY ) {
        if( "STRETCH".equals( cell.getScaleMode() ) ) {
          applyGravity( cell, drawable, Gravity.FILL_HORIZONTAL, Gravity.FILL_VERTICAL );
        } else {
          if( view.getScaleType() == ScaleType.FIT_XY ) {
            applyGravity( cell, drawable, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL );
          }
        }
      }
    }
    view.setImageDrawable( drawable );
  }

  private void applyScaleType( DrawListenerImageView view, String scaleMode ) {
    // FIT_XY is the result for every mode other than FIT and FILL, including STRETCH and null.
    // Example: "FILL" gives CENTER_CROP.
    ScaleType scaleType = ScaleType.FIT_XY;
    if( "FIT".equals( scaleMode ) ) {
      scaleType = ScaleType.FIT_CENTER;
    } else if( "FILL".equals( scaleMode ) ) {
      scaleType = ScaleType.CENTER_CROP;
    }
    view.setScaleType( scaleType );
  }

  @Override
  protected DrawListenerImageView createView( TabrisActivity activity ) {
    return new DrawListenerImageView( activity, new SelectionHighlight( activity ) );
  }

  @Override
  public String getType() {
    return "image";
  }

  @Override
  protected void initView( DrawListenerImageView view, CellModel cell ) {
    applyScaleType( view, cell.getScaleMode() );
  }

  @Override
  protected void styleView( DrawListenerImageView view, CellModel cell, GridModel gridItem ) {
    BitmapDrawable drawable = null;
    if( cell.getBindingIndex() == null ) {
      // Unbound cells take the template image, cast to BitmapDrawable.
      drawable = ( BitmapDrawable )cell.getImage();
    } else {
      drawable = gridItem.getDrawable( cell.getBindingIndex().intValue() );
    }
    applyDrawable( view, drawable, cell );
  }

}
