/*
 * Plain data holder for one attendee, every field a public string, filled by parsers such as
 * GenericAttendeParser.
 */
package ws.e2m.main.models;

/**
 * One row of the Attendee table. The names and PriorityOrder start as "" so the comparators never meet null.
 */
public class Attendee {
    public String eventID, attendeeID, attendeeName, attendeeImage, company, designation, emailID, agendaViewType, userType;
    public String firstName = "", lastName = "", PriorityOrder = "0";
}
