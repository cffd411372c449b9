/*
 * Holds one tutorial file's order, names, paths and screen coordinates as strings.
 */
package ws.e2m.main.models;

/**
 * One tutorial file of an event (row of the Tutorial table).
 */
public class Tutorial {
    public String EventId, Id, DisplayOrder, FileName, UrlPath, FilePath, ScreenX, ScreenY;
}
