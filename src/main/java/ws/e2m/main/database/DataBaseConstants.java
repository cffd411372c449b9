/*
 * Two constants fix the database file name and its schema version number.
 */
package ws.e2m.main.database;

/**
 * Name and schema version of the app's SQLite file. Raising the version rebuilds every table but
 * Rate (see DataBase.onUpgrade).
 */
public class DataBaseConstants {
    public static final String DATABASE_NAME = "E2MDatabase.db";
    public static final int DATABASE_VERSION = 2;
}
