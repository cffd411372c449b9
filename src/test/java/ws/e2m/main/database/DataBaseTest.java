/*
 * Checks the schema that the database handler creates and what its upgrade path does. The first
 * test reads the expected table names from the CREATE TABLE statements in DataBase.java's source
 * and compares them with the tables of a new database. The second test writes an older-version
 * database and a cached icon file, opens the handler, and then checks which tables were kept,
 * which were rebuilt empty, and what was cleared.
 */
package ws.e2m.main.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.nio.file.Files;
import java.nio.file.Paths;

import ws.e2m.main.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    @Test
    public void newDatabaseHoldsTheWholeSchema() throws Exception {
        // The path is relative to the project directory, so the test must run from there.
        String source = new String(Files.readAllBytes(Paths.get("src/main/java/ws/e2m/main/database/DataBase.java")));
        // Group 2 captures the table name whether or not the statement uses IF NOT EXISTS. Only
        // statements written as execSQL("CREATE TABLE ... are found.
        Matcher m = Pattern.compile("execSQL\\(\"CREATE TABLE (IF NOT EXISTS )?(\\w+)").matcher(source);
        Set<String> expected = new HashSet<>();
        while (m.find()) expected.add(m.group(2));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataBaseHandler handler = DataBaseHandler.getInstance(activity);
        handler.open();
        // The same database file is opened a second time with plain SQLite to inspect it without
        // going through the handler.
        SQLiteDatabase db = activity.openOrCreateDatabase(DataBaseConstants.DATABASE_NAME, 0, null);
        Set<String> tables = new HashSet<>();
        // android_metadata and sqlite_sequence are created by Android and SQLite themselves, not
        // by the schema, so they are excluded.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata','sqlite_sequence')", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        // Set equality fails both on a table the source declares that was not created and on a
        // created table that the source does not declare.
        assertEquals(expected, tables);
        assertEquals(DataBaseConstants.DATABASE_VERSION, db.getVersion());
        db.close();
        handler.close();
    }

    @Test
    public void upgradeRebuildsTablesKeepsRateAndEmptiesTheCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An older database: a stale Menu table of another shape, and a Rate row.
        SQLiteDatabase old = activity.openOrCreateDatabase(DataBaseConstants.DATABASE_NAME, 0, null);
        old.execSQL("CREATE TABLE Menu ( Old TEXT )");
        old.execSQL("INSERT INTO Menu VALUES ('x')");
        // The Rate primary key repeats EventID, which SQLite accepts.
        old.execSQL("CREATE TABLE Rate ( ID TEXT NOT NULL, EventID TEXT NOT NULL, SessionID TEXT NOT NULL, UserID TEXT NOT NULL, Name TEXT , RateValue TEXT, PRIMARY KEY ( EventID, ID, EventID, SessionID, UserID ) )");
        old.execSQL("INSERT INTO Rate (ID, EventID, SessionID, UserID, RateValue) VALUES ('r1','e1','s1','u1','5')");
        // Setting the version one below the current one makes the handler's open take its upgrade
        // path instead of its create path.
        old.setVersion(DataBaseConstants.DATABASE_VERSION - 1);
        old.close();
        // The icon file sits in the E2MGeneric cache folder, which the upgrade is expected to
        // delete.
        File cached = new File(activity.getCacheDir() + "/E2MGeneric", "icon.png");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();

        DataBaseHandler handler = DataBaseHandler.getInstance(activity);
        handler.open();
        SQLiteDatabase db = activity.openOrCreateDatabase(DataBaseConstants.DATABASE_NAME, 0, null);
        // The Rate row survives the upgrade with its value, so Rate is kept, not rebuilt.
        try (Cursor c = db.rawQuery("SELECT RateValue FROM Rate WHERE ID='r1'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("5", c.getString(0));
        }
        // COUNT(*) works only if a Menu table exists, so Menu was recreated, and it now holds no
        // rows. The stale row was dropped along with the old table.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM Menu", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        db.close();
        handler.close();
        assertFalse(cached.exists());
        // The whole E2MGeneric folder is removed, not only its files.
        assertFalse(cached.getParentFile().exists());
        // After the upgrade, the handler records an IS_APP_UPGRADE preference of "true".
        assertEquals("true", new AppPreferences(activity).LoadPreferences(AppPreferences.Storage.IS_APP_UPGRADE.name()));
    }
}
