package client.remote.ui.core.engine.network;

/**
 * The connection settings cannot be used, e.g. a malformed end point.
 */
public class ConfigurationException extends RuntimeException {

  public ConfigurationException( String message, Throwable cause ) {
    super( message, cause );
  }
}
