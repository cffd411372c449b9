/*
 * A plain holder of public fields that the home adapters read when binding a tile; nothing checks
 * or copies them.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;

import com.caverock.androidsvg.SVG;

/**
 * One tile of the home grid: the menu's name, its icon (an SVG or a bitmap, either may be null),
 * its id, its parent id and whether it is a menu group.
 */
public class MoreItemNew {
    public String name;
    public Bitmap bitmap;
    public int id;
    public int childId;
    public SVG svg;
    public String isHomeMenuGroup;

    public MoreItemNew(String name, Bitmap bitmap, int id, int childId, SVG svg) {
        // Tiles built without a group flag get the string "false", so isHomeMenuGroup is never
        // null through this constructor.
        this(name, bitmap, id, childId, svg, "false");
    }

    public MoreItemNew(String name, Bitmap bitmap, int id, int childId, SVG svg, String isHomeMenuGroup) {
        this.name = name;
        this.bitmap = bitmap;
        this.id = id;
        this.childId = childId;
        this.svg = svg;
        this.isHomeMenuGroup = isHomeMenuGroup;
    }
}
