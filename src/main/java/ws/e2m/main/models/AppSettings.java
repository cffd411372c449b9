/*
 * Carries one app setting row as public strings, with its normal and offset image paths, captions
 * and display order.
 */
package ws.e2m.main.models;

/**
 * One row of the AppSettings table: an event app setting with its icon paths.
 */
public class AppSettings {
    public String eventId, entityId, entityName, Id, type, optionCode, isActive, name, desr, imageUrl, OffsetImageURL;
    public String isOffset, isOffsetName, isOffsetDescr, captionKey, displayOrder;
}
