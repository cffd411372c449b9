/*
 * Holds a meeting sub-topic's event, id, name and parent id as strings.
 */
package ws.e2m.main.models;

/**
 * One row of the MeetingSubTopic table.
 */
public class MeetingSubTopic {
    public String eventId, id, name, parentId;
}
