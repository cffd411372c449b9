/*
 * Holds an agenda session's instance id, date, start and end times, and title.
 */
package ws.e2m.main.models;

/**
 * A session of the event's agenda.
 */
public class Session {
    public String instanceId, startDate, startTime, endTime, title;
}
