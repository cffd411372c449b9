package ws.e2m.main.models;

/**
 * A session of the event's agenda.
 */
public class Session {
    public String instanceId, startTime, endTime, title;
}
