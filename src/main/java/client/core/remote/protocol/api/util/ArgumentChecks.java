package client.core.remote.protocol.api.util;

/**
 * Argument checks that throw an IllegalArgumentException.
 */
public final class ArgumentChecks {

  private ArgumentChecks() {
  }

  public static void checkNotNull( Object argument ) {
    if( argument == null ) {
      throw new IllegalArgumentException( "The argument must not be null." );
    }
  }

  /**
   * The name says which argument it is.
   */
  public static void checkNotNull( Object argument, String name ) {
    if( argument == null ) {
      throw new IllegalArgumentException( "The " + name + " must not be null." );
    }
  }

  /**
   * The type names the argument in the message.
   */
  public static void checkNotNull( Object argument, Class<?> type ) {
    if( argument == null ) {
      throw new IllegalArgumentException( "The " + type.getSimpleName() + " must not be null." );
    }
  }

  public static void checkArgument( boolean condition, String message ) {
    if( !condition ) {
      throw new IllegalArgumentException( message );
    }
  }
}
