/*
 * Holds a meeting topic's event, id, name and order id as strings.
 */
package ws.e2m.main.models;

/**
 * One row of the MeetingTopic table.
 */
public class MeetingTopic {
    public String eventId, id, name, orderID;
}
