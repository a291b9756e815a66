package rap.client.core.runtime.engine;

/**
 * Told after a batch of incoming operations has been processed.
 */
public interface FlushListener {

  void onFlush();
}
