/*
 * Syncs the chat nodes of an event from a server payload into the Nodes table. doParseNodes
 * records the LastModifiedDate under the NODES key, deletes listed node IDs for the event, then
 * converts Data, an array or a single object, through getNodes and writes the results with
 * insertOrUpdateNodes. For arrays the writes happen in batches and the list is cleared after each
 * one, so nodesList ends empty after an array payload but still holds the node after a
 * single-object payload. getNodes also derives a display text for non-text messages and a fallback
 * posted date.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.util.UtilClass;

public class GenericNodesParser {
    public ArrayList<Nodes> nodesList;

    public String message;
    public String statusCode;
    public String currentTimeStamp;


    public String lastModifiedDate;
    public String deleted, eventID;

    public void doParseNodes(DataBaseHandler dbh, JSONObject jsonObject,String eventid) {
        String dataType = jsonObject.optString("DataType");

        if (UtilClass.isNullOrBlank(dataType)) {

        }

        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        // Only a non-blank value different from UtilClass.BLANK_DATE, ignoring case, is stored as
        // this event's NODES update time.
        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            if (lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {

            } else {
                dbh.insertLastUpdateTime("NODES", lastModifiedDate, eventid, null);
            }
        }

        String deletedIds = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            // Checked again after removeCommaAtEnd so an empty result never reaches the IN clause.
            if (!UtilClass.isNullOrBlank(deleted)) {
                String query = "DELETE FROM Nodes WHERE EventID=\"" + eventid + "\" AND NodeID IN (" + deleted + ")";
                dbh.ExecuteRequest(query);
            }
        }

        JSONArray data = jsonObject.optJSONArray("Data");
        if (data != null) {
            int length = data.length();
            nodesList = new ArrayList<Nodes>(length);
            for (int i = 0; i < length; i++) {
                JSONObject jObj = data.optJSONObject(i);
                if (jObj != null) {
                    Nodes nodes = getNodes(jObj);
                    nodes.eventID = eventid;
                    nodesList.add(nodes);
                    // write to the database in blocks, and flush the rest at the last item
                    if (nodesList.size() > UtilClass.DATA_BLOCK_SIZE) {
                        // A batch is written once it holds more than DATA_BLOCK_SIZE nodes, so a
                        // full batch carries DATA_BLOCK_SIZE + 1 nodes; for example with 10 items
                        // and a block size of 3, writes happen at indexes 3 and 7 with 4 nodes
                        // each, and the last 2 go at index 9.
                        dbh.insertOrUpdateNodes(nodesList);
                        nodesList.clear();
                    }else if(i == length - 1){
                        // Reached only when the batch is not over the limit and the loop is at the
                        // final index, so the remainder is written exactly once.
                        dbh.insertOrUpdateNodes(nodesList);
                        nodesList.clear();
                    }
                }
            }
        } else {
            // When Data is a single object, optJSONArray gave null, so that one node is parsed and
            // written on its own.
            JSONObject jObj = jsonObject.optJSONObject("Data");
            if (jObj != null) {
                nodesList = new ArrayList<Nodes>(1);
                Nodes nodes = getNodes(jObj);
                nodes.eventID = eventid;
                nodesList.add(nodes);
                dbh.insertOrUpdateNodes(nodesList);
            }
        }
    }

    private Nodes getNodes(JSONObject jObj) {

        Nodes nodes = new Nodes();
        String s = jObj.optString("CreatedBy");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.CreatedBy = s;
        }
        s = jObj.optString("CreatedDate");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.CreatedDate = s;
        }
        s = jObj.optString("ImageURL");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.ImageURL = s;
        }
        s = jObj.optString("IsArchived");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.IsArchived = s;
        }
        s = jObj.optString("IsAuthorised");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.IsAuthorised = s;
        }
        s = jObj.optString("IsMute");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.IsMute = s;
        }
        s = jObj.optString("IsNodeowner");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.IsNodeowner = s;
        }
        s = jObj.optString("IsOpen");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.IsOpen = s;
        }
        s = jObj.optString("IsPrivate");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.IsPrivate = s;
        }
        s = jObj.optString("LastPostedBy");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.LastPostedBy = s;
        }
        s = jObj.optString("LastPostedDate");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.LastPostedDate = s;
        }
        s = jObj.optString("LastPostedMessage");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.LastPostedMessage = s;
        }
        s = jObj.optString("ModifiedBy");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.ModifiedBy = s;
        }
        // The item's LastModifiedDate key fills ModifiedDate, which is also the source for the
        // LastPostedDate fallback below.
        s = jObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.ModifiedDate = s;
        }
        s = jObj.optString("NodeDesc");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.NodeDesc = s;
        }
        s = jObj.optString("ID");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.NodeID = s;
        }

        s = jObj.optString("Name");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.NodeName = s;
        }
        s = jObj.optString("Starred");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.Starred = s;
        }
        s = jObj.optString("UserID");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.UserID = s;
        }
        s = jObj.optString("TimestampModified");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.TimestampModified = s;
        }
        s = jObj.optString("UnreadCount");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.UnReadCount = s;
        }

        // A missing type becomes 0, which matches none of the cases below, so the server's posted
        // message text is kept.
        String mediatype = jObj.optString("LastMessageType");
        if (UtilClass.isNullOrBlank(mediatype)) {
            mediatype = "0";
        }
        s = jObj.optString("TwilioChannelSid");
        if (!UtilClass.isNullOrBlank(s)) {
            nodes.TwilioChannelSid = s;
        }
        // For types 2, 3 and 4 the preview text is replaced with Image, Video or File; any other
        // type keeps the message as received.
        if (mediatype.equalsIgnoreCase("2")) {
            nodes.LastPostedMessage = "Image";
        } else if (mediatype.equalsIgnoreCase("3")) {
            nodes.LastPostedMessage = "Video";
        } else if (mediatype.equalsIgnoreCase("4")) {
            nodes.LastPostedMessage = "File";
        }

        // When LastPostedDate contains the text 0001, it is replaced by ModifiedDate reformatted
        // from yyyy-MM-dd hh:mm:ss to yyyy-MM-dd hh:mm a.
        if (nodes.LastPostedDate.indexOf("0001") > -1) {
            nodes.LastPostedDate =
                    UtilClass.convertDateFormat(nodes.ModifiedDate, "yyyy-MM-dd hh:mm:ss",
                            "yyyy-MM-dd hh:mm a");
        }

        return nodes;
    }
}
