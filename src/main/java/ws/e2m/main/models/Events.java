/*
 * Holds one event row; Branding starts with all-default colours and is a separate object from the
 * four colour strings, so it does not follow them and must be rebuilt when they change.
 */
package ws.e2m.main.models;

/**
 * An event of the signed-in user (row of the Events table). The share flags and isShowBanner are
 * compared without a null check, so they start as "false".
 */
public class Events {
    public String eventID, eventName, startDate, endDate, shortAddress;
    /** The branding colours as the Events row stores them ("#RRGGBB"). */
    public String topBar, font, iconback, headerBar;
    public String IsFacebookShareEnable = "false", IsTwitterShareEnable = "false", IsYammerShareEnable = "false";
    public String isShowBanner = "false";
    public EventBranding Branding = new EventBranding(null, null, null, null);
}
