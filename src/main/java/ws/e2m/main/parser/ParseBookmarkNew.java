/*
 * Holds the status code and message of a bookmark toggle answer.
 */
package ws.e2m.main.parser;

/**
 * The answer to a bookmark toggle: StatusCode "1" when the bookmark was added, "2" when removed.
 */
public class ParseBookmarkNew {
    public String statusCode, message;
}
