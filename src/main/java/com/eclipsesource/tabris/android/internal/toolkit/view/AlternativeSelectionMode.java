/*
 * Three alternative selection modes, each paired with the lower-case string that getValue returns.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

public enum AlternativeSelectionMode {

  ALL( "all" ),
  LEAF( "leaf" ),
  BRANCH( "branch" );

  private final String value;

  private AlternativeSelectionMode( String value ) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

}
