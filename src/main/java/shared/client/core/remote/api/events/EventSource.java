package shared.client.core.remote.api.events;

/**
 * Marks an object whose state listeners are told about its start and stop.
 */
public interface EventSource {
}
