/*
 * Holds an event's tutorial flags and file type, all stored as strings.
 */
package ws.e2m.main.models;

/**
 * The tutorial settings of an event (row of the TutorialSettings table).
 */
public class TutorialSettings {
    public String EventId, Id, IsEverytimeEnabled, IsSkipEnabled, FileType, IsHiddenFromMenuEnabled;
}
