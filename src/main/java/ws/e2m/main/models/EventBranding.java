/*
 * Turns four colour strings into packed colour ints once, in the constructor, so the getters only
 * return stored values and never parse again.
 */
package ws.e2m.main.models;

import android.graphics.Color;

/**
 * The colours of an event, parsed from the Events row's TopBar, Font, iconback and HeaderBar
 * columns ("#RRGGBB"). A blank or unreadable value falls back to a default colour.
 */
public class EventBranding {
    private final int topBar, font, iconback, headerBar;

    public EventBranding(String topBar, String font, String iconback, String headerBar) {
        // Each fallback carries an FF alpha byte, so the default colours are fully opaque.
        this.topBar = parse(topBar, 0xFF1565C0);
        this.font = parse(font, Color.WHITE);
        this.iconback = parse(iconback, 0xFF1565C0);
        this.headerBar = parse(headerBar, 0xFF0D47A1);
    }

    /**
     * Trims before parsing, so a value with surrounding spaces still reads; Color.parseColor
     * throws IllegalArgumentException on text it cannot read, and that case returns the fallback
     * instead of failing the constructor.
     */
    private static int parse(String colour, int fallback) {
        try {
            return colour == null || colour.trim().isEmpty() ? fallback : Color.parseColor(colour.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public int getTopBar() {
        return topBar;
    }

    public int getFont() {
        return font;
    }

    public int getIconback() {
        return iconback;
    }

    public int getHeaderBar() {
        return headerBar;
    }
}
