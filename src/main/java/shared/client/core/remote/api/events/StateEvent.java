package shared.client.core.remote.api.events;

/**
 * Passed with a start or stop.
 */
public class StateEvent {
}
