package com.eclipsesource.tabris.android.view.util;

import android.view.ViewGroup;

import b.a.a.a.a.c.d;
import b.a.a.a.a.d.b_2;
import b.a.a.a.a.g.e;
import b.a.a.a.a.g_2;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.IllegalClientStateException;

import java.text.MessageFormat;

public class ParentValidator extends e {
  /**
   * instanceof is false for null, so an id that resolves to no view throws the same exception as a
   * view that is not a ViewGroup.
   */
  public static void validate( TabrisActivity activity, b_2 parent ) {
    e.a( activity, parent );
    d properties = parent.b();
    g_2 registry = activity.getHost().getWidgetRegistry();
    String parentId = properties.i( "parent" );
    ViewGroup parentView = registry.a( parentId, ViewGroup.class );
    if( parentView instanceof ViewGroup == false ) {
      throw new IllegalClientStateException( MessageFormat.format( "The parent \"{0}\" of a {1} is not of type {2}",
                                                                   parentId,
                                                                   parent,
                                                                   ViewGroup.class.getName() ) );
    }
  }
}
