/*
 * Holds one useful-info entry: id, title, description and display order.
 */
package ws.e2m.main.models;

/**
 * One row of the UsefulInfo table.
 */
public class UsefulInfo {
    public String id, title, description, displayOrder;
}
