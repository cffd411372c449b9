/*
 * Links an attendee to a group within an event, with sortable name fields.
 */
package ws.e2m.main.models;

/**
 * One row of the GroupedAttendee table.
 */
public class GroupedAttendee {
    public String eventID, attendeeID, groupID;
    public String firstName = "", lastName = "", PriorityOrder = "0";
}
