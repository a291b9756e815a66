package shared.client.core.remote.api.events;

/**
 * Told when an event source starts and stops.
 */
public abstract class StateListener {

  public abstract void onStart( EventSource source, StateEvent event );

  public abstract void onStop( EventSource source, StateEvent event );
}
