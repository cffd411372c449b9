/*
 * Holds a floor map's id, display name and image file path as strings.
 */
package ws.e2m.main.models;

/**
 * One row of the DFloorMap table.
 */
public class DynamicFloorMap {
    public String FloorMapID, FloorMapName, ImageFilePath;
}
