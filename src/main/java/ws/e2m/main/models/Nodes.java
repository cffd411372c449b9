/*
 * Holds one chat node's metadata, flags, last-post details and channel id as strings; only
 * LastPostedDate has a default, so every other field may be null.
 */
package ws.e2m.main.models;

/**
 * One chat node (row of the Nodes table). LastPostedDate starts as "" because the parser reads it without a null check.
 */
public class Nodes {
    public String eventID, NodeID, NodeName, NodeDesc, CreatedBy, CreatedDate, UserID, ImageURL, IsArchived, IsAuthorised, IsMute, IsNodeowner;
    public String IsOpen, IsPrivate, LastPostedBy, LastPostedMessage, ModifiedBy, ModifiedDate, Starred, TimestampModified, UnReadCount, TwilioChannelSid;
    public String LastPostedDate = "";
}
