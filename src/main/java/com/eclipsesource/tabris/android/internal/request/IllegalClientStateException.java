/*
 * Subtype of IllegalStateException that carries only a message.
 */
package com.eclipsesource.tabris.android.internal.request;

public class IllegalClientStateException extends IllegalStateException {

  public IllegalClientStateException( String message ) {
    super( message );
  }
}
