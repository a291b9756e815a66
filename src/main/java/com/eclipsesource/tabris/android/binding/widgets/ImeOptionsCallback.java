package com.eclipsesource.tabris.android.binding.widgets;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.eclipsesource.tabris.android.view.util.ViewVisitor;

class ImeOptionsCallback extends ViewVisitor.TypedViewVisitor {

  final ViewPropertyHandler owner;
  final int imeFlags;

  ImeOptionsCallback( ViewPropertyHandler owner, Class<EditText> viewType, int imeFlags ) {
    super( viewType );
    this.owner = owner;
    this.imeFlags = imeFlags;
  }

  public void applyImeOptions( EditText edit ) {
    // Widgets listening for DefaultSelection keep their IME options. Others get imeFlags OR'd with the
    // fixed extra bit.
    if( !isDefaultSelection( edit ) ) {
      edit.setImeOptions( imeFlags | EditorInfo.IME_FLAG_NO_EXTRACT_UI );
    }
  }

  private boolean isDefaultSelection( EditText edit ) {
    return owner.getActivity().findWidget( edit ).hasListener( "DefaultSelection" );
  }

  @Override
  public void handleView( View view ) {
    // The constructor accepts only Class<EditText>, which the cast relies on.
    applyImeOptions( ( EditText )view );
  }

}
