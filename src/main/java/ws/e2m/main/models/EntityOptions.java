/*
 * Carries one entity option as public strings: identity, parent link, display order, active flag,
 * images and option type.
 */
package ws.e2m.main.models;

/**
 * One row of the EntityOptions table. OptionCode starts as "" because readers compare it without a null check.
 */
public class EntityOptions {
    public String eventID, ID, Name, ParentID, Description, DisplayOrder, EntityType, LastUpdatedDate, ImageURI, ImageURI2, IsActive, OptionType, NameOff;
    public String OptionCode = "";
}
