/*
 * Exercises the content provider through a real ContentResolver under Robolectric. The tests cover
 * inserts, queries, updates and deletes with change notifications, the join and raw-SQL read
 * routes, batches applied atomically, per-table conflict handling and refusal of unknown paths.
 * Small helpers build URIs and values and drain cursors, and setUp empties the touched tables so
 * each test starts from known rows.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JBSMContentProviderTest {

    /**
     * Must match the authority in JBSMContract.BASE_CONTENT_URI, because it is used both by uri()
     * and by applyBatch.
     */
    private static final String AUTHORITY = "com.valronor.stmj.jat.newsstand.YJCGH.database.provider";

    private ContentResolver resolver;

    private static Uri uri(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }

    /**
     * Takes alternating keys and values, so ("journal_id", "J1", "journal_title", "Heart") gives
     * two columns. An odd count throws ArrayIndexOutOfBoundsException at the missing value.
     */
    private static ContentValues values(String... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    /**
     * Reads one column from every row and then closes the cursor, so the cursor must be fresh and
     * cannot be used afterwards.
     */
    private String[] column(Cursor cursor, int index) {
        String[] column = new String[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            column[i] = cursor.getString(index);
        }
        cursor.close();
        return column;
    }

    /**
     * Only for known tables, since an unknown path yields a null cursor, as unknownUriIsRefused
     * shows.
     */
    private int count(String table) {
        Cursor cursor = resolver.query(uri(table), null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Before
    public void setUp() {
        // the database outlives a test
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Only these four tables are cleared; a test that writes to another table must clear that
        // table too.
        for (String table : new String[]{"journal", "issue", "article", "aim_and_scope"}) {
            resolver.delete(uri(table), null, null);
        }
    }

    @Test
    public void rowsAreInsertedQueriedUpdatedAndDeletedWithNotifications() {
        final boolean[] notified = {false};
        // Registered for the journal URI only, not for its descendants.
        resolver.registerContentObserver(uri("journal"), false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                notified[0] = true;
            }
        });
        resolver.insert(uri("journal"), values("journal_id", "J1", "journal_title", "Heart"));
        resolver.insert(uri("journal"), values("journal_id", "J2", "journal_title", "Hearing"));
        resolver.insert(uri("journal"), values("journal_id", "J3", "journal_title", "Lungs"));
        assertTrue(notified[0]);

        // Hear% matches Heart and Hearing but not Lungs, and DESC orders them J2 then J1.
        Cursor cursor = resolver.query(uri("journal"), new String[]{"journal_id"},
                "journal_title LIKE ?", new String[]{"Hear%"}, "journal_id DESC");
        assertArrayEquals(new String[]{"J2", "J1"}, column(cursor, 0));

        // update and delete return the number of affected rows. After them J1 reads Brain, J2 is
        // gone and J3 is untouched, so sorted by id the titles are Brain, Lungs.
        assertEquals(1, resolver.update(uri("journal"), values("journal_title", "Brain"),
                "journal_id = ?", new String[]{"J1"}));
        assertEquals(1, resolver.delete(uri("journal"), "journal_id = ?", new String[]{"J2"}));
        cursor = resolver.query(uri("journal"), new String[]{"journal_title"}, null, null, "journal_id");
        assertArrayEquals(new String[]{"Brain", "Lungs"}, column(cursor, 0));
    }

    @Test
    public void joinAndRawSqlRoutesReadAcrossTables() {
        resolver.insert(uri("journal"), values("journal_id", "J1", "journal_title", "Heart"));
        resolver.insert(uri("issue"), values("issue_id", "I1", "journal_id", "J1"));
        resolver.insert(uri("article"), values("article_id", "A1", "IssueID", "I1", "journal_id", "J1"));

        // This route takes no SQL from the caller. Its columns match the journal–issue join in
        // DatabaseQueries, giving one row for the one pair.
        Cursor cursor = resolver.query(uri("JournalJoinIssuesTbl"), null, null, null, null);
        // Each join route's cursor watches one table's URI, so a change notified on that table
        // marks the joined cursor as changed.
        assertEquals(JBSMContract.JournalsTable.CONTENT_URI, cursor.getNotificationUri());
        assertTrue(cursor.moveToFirst());
        assertEquals("Heart", cursor.getString(cursor.getColumnIndexOrThrow("journal_title")));
        assertEquals("I1", cursor.getString(cursor.getColumnIndexOrThrow("issue_id")));
        assertEquals(1, cursor.getCount());
        cursor.close();

        // Here the selection argument carries the whole SELECT, which runs as raw SQL.
        cursor = resolver.query(uri("ArticleJoinIssuesTbl"), null,
                "SELECT article.article_id FROM issue JOIN article ON issue.issue_id = article.IssueID",
                null, null);
        assertEquals(JBSMContract.ArticleTable.CONTENT_URI, cursor.getNotificationUri());
        assertArrayEquals(new String[]{"A1"}, column(cursor, 0));

        // When the path is itself a join clause, the selection again carries the full SQL, with
        // the aliases IssueTbl and Articletbl bound to issue and article. The LEFT JOIN yields A1
        // because issue I1 has that article.
        cursor = resolver.query(uri("IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID"),
                null, "SELECT Articletbl.article_id FROM issue IssueTbl"
                        + " LEFT JOIN article Articletbl ON IssueTbl.issue_id = Articletbl.IssueID",
                null, null);
        assertEquals(JBSMContract.IssueTable.CONTENT_URI, cursor.getNotificationUri());
        assertArrayEquals(new String[]{"A1"}, column(cursor, 0));
    }

    @Test
    public void batchIsAppliedInOneTransaction() throws Exception {
        // The issue row sets only issue_id, so its other columns stay NULL.
        resolver.applyBatch(AUTHORITY, new ArrayList<>(Arrays.asList(
                ContentProviderOperation.newInsert(uri("journal")).withValue("journal_id", "J1").build(),
                ContentProviderOperation.newInsert(uri("issue")).withValue("issue_id", "I1").build())));
        assertEquals(1, count("journal"));
        assertEquals(1, count("issue"));
    }

    @Test
    public void batchWhoseLastOperationFailsLeavesNothing() {
        // The failing second operation must undo the first. J9 not remaining in journal shows the
        // batch ran as one transaction.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(Arrays.asList(
                ContentProviderOperation.newInsert(uri("journal")).withValue("journal_id", "J9").build(),
                ContentProviderOperation.newInsert(uri("no_such_table")).withValue("id", "1").build()));
        // The unknown path surfaces as IllegalArgumentException from applyBatch itself.
        assertThrows(IllegalArgumentException.class, () -> resolver.applyBatch(AUTHORITY, operations));
        assertEquals(0, count("journal"));
    }

    @Test
    public void insertReplacesOrIgnoresAConflictingRowByTable() {
        // The same key is inserted twice: journal keeps the newer title and article keeps the
        // older one, so the conflict rule differs by table.
        resolver.insert(uri("journal"), values("journal_id", "J1", "journal_title", "Old"));
        resolver.insert(uri("journal"), values("journal_id", "J1", "journal_title", "New"));
        resolver.insert(uri("article"), values("article_id", "A1", "article_title", "Old"));
        resolver.insert(uri("article"), values("article_id", "A1", "article_title", "New"));
        assertArrayEquals(new String[]{"New"},
                column(resolver.query(uri("journal"), new String[]{"journal_title"}, null, null, null), 0));
        assertArrayEquals(new String[]{"Old"},
                column(resolver.query(uri("article"), new String[]{"article_title"}, null, null, null), 0));
    }

    @Test
    public void updateUsesSelectionArgumentsOnEveryTable() {
        // The ? in the selection must be bound from selectionArgs for the update to find J1 and
        // return 1.
        resolver.insert(uri("aim_and_scope"), values("journal_id", "J1", "aim_and_scope", "Old"));
        assertEquals(1, resolver.update(uri("aim_and_scope"), values("aim_and_scope", "New"),
                "journal_id = ?", new String[]{"J1"}));
    }

    @Test
    public void unknownUriIsRefused() {
        Uri unknown = uri("no_such_table");
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values("id", "1")));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values("id", "1"), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        // query is the one call that returns null for an unknown path instead of throwing.
        assertNull(resolver.query(unknown, null, null, null, null));
    }
}
