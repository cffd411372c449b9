/*
 * Holds one sender summary row; MessageCount and DateTime are kept as strings, not numbers.
 */
package ws.e2m.main.models;

/**
 * One row of the MsgList table: the last message of a sender to the user.
 */
public class MessageList {
    public String EventID, UserID, SenderID, SenderName, SenderImage, MessageCount, DateTime, LastMessage, SenderType;
}
