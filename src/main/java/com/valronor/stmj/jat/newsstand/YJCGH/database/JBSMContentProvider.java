/*
 * Exposes one SQLite database through Android's ContentResolver by mapping single-segment URIs
 * under one authority to either a table or a raw-SQL read route. A static UriMatcher turns each
 * request URI into an integer code, and query, insert, update and delete each switch on that code
 * to pick a table name or a query form. All four methods, and applyBatch, take the writable
 * database from the helper that onCreate stores, so onCreate must have run before any of them.
 * Writes notify observers of the request URI, and query registers each cursor on a URI so that
 * those notifications reload it. Calls taking over one second are logged together with the
 * caller's stack.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * Every route must appear both in the matcher below and in the switch of each method meant to
 * serve it. A route that is registered but has no case in a method is rejected by that method:
 * delete, insert and update throw IllegalArgumentException, and query returns null.
 */
public class JBSMContentProvider extends ContentProvider {

    //UriMatcher
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Route code for the announcements path. Like every route code it is used only as a switch
     * key, so it just has to differ from the other codes.
     */
    private static final int ANNOUNCEMENT = 270;
    /**
     * Threshold in milliseconds, compared with the wall-clock time elapsed since a write method
     * began. For example, a delete taking 1200 ms is logged, while one taking exactly 1000 ms is
     * not, because the test is strictly greater.
     */
    private static final long LONG_TIME = 1000L;
    /**
     * Assigned once in onCreate from DBHelper.getInstance. Each CRUD call and applyBatch asks it
     * for the writable database on every call instead of keeping a database reference in this
     * class.
     */
    private DBHelper mDbHelper;

    /**
     * URI ID for route: /journal
     */
    private static final int JOURNALS = 10;

    /**
     * URI ID for route: /article
     */
    private static final int ARTICLES = 20;

    /**
     * URI ID for route: /issue
     */
    private static final int ISSUES = 30;

    /**
     * URI ID for route: /journal_link
     */
    private static final int JOURNALS_LINK = 40;

    /**
     * URI ID for route: /config
     */
    private static final int CONFIG = 50;

    /**
     * URI ID for route: /society_link
     */
    private static final int SOCIETY_LINK = 60;

    /**
     * URI ID for route: /section
     */
    private static final int SECTION = 70;

    /**
     * URI ID for route: /article_media_type
     */
    private static final int ARTICLES_MEDIA = 80;

    /**
     * URI ID for route: /author
     */
    private static final int ARTICLES_AUTHORS = 90;


    /**
     * URI ID for route: /JournalJoinIssuesTbl
     */
    private static final int JOURNALS_JOIN_ISSUES = 100;

    /**
     * URI ID for route: /ArticleJoinIssuesTbl
     */
    private static final int ARTICLES_JOIN_ISSUES = 110;

    /**
     * URI ID for the issue LEFT JOIN article route
     */
    private static final int ISSUE_JOIN_ARTICLE = 120;

    /**
     * URI ID for route: /article_date
     */
    private static final int ARTICLE_DATE = 130;

    /**
     * URI ID for route: /aip_date
     */
    private static final int AIP_DATE = 150;


    /**
     * URI ID for route: /issue_date
     */
    private static final int ISSUE_DATE = 140;

    /**
     * URI ID for route: /aim_and_scope
     */
    private static final int AIM_AND_SCOPE = 160;

    /**
     * URI ID for route: /editors_and_board
     */
    private static final int EDITORS = 170;

    /**
     * URI ID for route: /file_size
     */
    private static final int FILE_SIZE = 180;

    /**
     * URI ID for route: /article_search_info
     */
    private static final int ARTICLE_SEARCH_INFO = 210;

    /**
     * URI ID for route: /article_search_id
     */
    private static final int ARTICLE_SEARCH_ID = 220;

    /**
     * URI ID for route: /article_count_media
     */
    private static final int ARTICLE_JOIN_MEDIA = 230;

    /**
     * URI ID for route: /ArticleJoinJournalTbl
     */
    private static final int ARTICLE_JOIN_JOURNAL = 309;
    /**
     * URI ID for route: /journal_user
     */
    private static final int JOURNAL_USER = 312;

    /**
     * URI ID for route: /users
     */
    private static final int USERS = 311;

    /**
     * URI ID for route: /new_aip_table
     */
    private static final int NEW_AIP_COUNT = 240;

    /**
     * URI ID for route: /highlight_object
     */
    private static final int HIGHLIGHT = 260;

    /**
     * URI ID for route: /notes_additional_info
     */
    private static final int NOTES = 271;

    /**
     * URI ID for route: /access_controller
     */
    private static final int ACCESS_CONTROLLER = 272;

    /**
     * URI ID for route: /license
     */
    private static final int LICENSE = 280;

    /**
     * URI ID for route: /AuthenticationTbl
     */
    private static final int AUTHENTICATION = 281;

    /**
     * URI ID for route: /ArticleJoinJournalTbl
     */
    private static final int ARTICLE_JOIN_MEDIA_JOURNAL = 310;

    /**
     * URI ID for route: / ArticleJoinFileSizeTbl
     */
    private static final int ARTICLES_JOIN_FILE_SIZE = 290;

    /**
     * URI ID for route: / top_articles
     */
    private static final int TOP_ARTICLES = 300;

    /**
     * URI ID for route: / dates
     */
    private static final int DATES = 301;

    /**
     * URI ID for route: / open_access
     */
    private static final int OPEN_ACCESS = 302;

    /**
     * URI ID for route: / feed_central_app
     */
    private static final int FEED_CENTRAL_APP = 303;

    /**
     * URI ID for route: / feed_entries
     */
    private static final int FEED_ENTERIES = 304;

    /**
     * URI ID for route: / feed_central_journal
     */
    private static final int FEED_CENTRAL_JOURNAL = 305;

    /**
     * URI ID for route: / journal_themes
     */
    private static final int JOURNAL_THEMES = 306;

    /**
     * URI ID for route: / app_theme
     */
    private static final int APP_THEME = 307;

    /**
     * URI ID for route: / search_history
     */
    private static final int SEARCH_HISTORY = 308;

    /**
     * URI ID for route: /sequential_download
     */
    private static final int SEQUENTIAL_DOWNLOAD_TABLE = 313;

    /**
     * URI ID for route: /parallel_download
     */
    private static final int PARALLEL_DOWNLOAD_TABLE = 314;

    /**
     * URI ID for route: /push_segment
     */
    private static final int PUSH_SEGMENT_TABLE = 315;

    /**
     * URI ID for route: /push_section
     */
    private static final int PUSH_SECTION_TABLE = 316;

    static {
        // All routes share one authority and have exactly one literal path segment with no
        // wildcard. A URI therefore matches only when its whole path equals one of these strings,
        // so a URI carrying an extra segment, such as an appended row id, matches nothing.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "journal", JOURNALS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "article", ARTICLES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "issue", ISSUES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "journal_link", JOURNALS_LINK);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "config", CONFIG);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "society_link", SOCIETY_LINK);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "section", SECTION);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "article_media_type", ARTICLES_MEDIA);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "author", ARTICLES_AUTHORS);

        // These two join routes are read-only: delete, insert and update have no case for them and
        // throw. Query runs a fixed statement for the journal/issue join and the caller's
        // selection as SQL for the article/issue join.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "JournalJoinIssuesTbl", JOURNALS_JOIN_ISSUES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "ArticleJoinIssuesTbl", ARTICLES_JOIN_ISSUES);

        //issue_join_article
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID", ISSUE_JOIN_ARTICLE);

        // Date routes differ in handling. The article_date route is a plain table for all four
        // operations, while the other two date routes appear in no method's switch.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "article_date", ARTICLE_DATE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "aip_date", AIP_DATE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "issue_date", ISSUE_DATE);

        // Aim-and-scope and editors rows are read, inserted with replace-on-conflict, and deleted
        // like other tables. However, update writes them directly inside its switch rather than
        // through the shared update call.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "aim_and_scope", AIM_AND_SCOPE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "editors_and_board", EDITORS);

        // Inserts, updates and deletes treat file_size as a plain table. Query instead runs the
        // selection as raw SQL for this route, so reads must pass a complete statement.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "file_size", FILE_SIZE);

        // These search and count routes are read-only raw-SQL routes. The selection holds the
        // whole statement, and its cursor is tied to the article table URI in query, except for
        // the search-by-id route, which watches its own URI.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "article_search_info", ARTICLE_SEARCH_INFO);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "article_search_id", ARTICLE_SEARCH_ID);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "article_count_media", ARTICLE_JOIN_MEDIA);

        // Both codes are registered with the same path. Query handles both in the same branch, so
        // reads behave the same whichever code the matcher reports, and neither code has a write
        // case.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_JOURNAL);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_MEDIA_JOURNAL);

        // Plain table routes. Among these, inserts into announcements ignore conflicts while the
        // others replace.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "new_aip_table", NEW_AIP_COUNT);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "highlight_object", HIGHLIGHT);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "announcements", ANNOUNCEMENT);
        // Read-only raw-SQL route. Query returns before setting any notification URI, so cursors
        // from it are not reloaded by change notifications.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "notes_additional_info", NOTES);
        // Read-only raw-SQL route whose cursor watches its own request URI.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "access_controller", ACCESS_CONTROLLER);

        // License rows keep their first inserted version, because insert uses CONFLICT_IGNORE for
        // this table.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "license", LICENSE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "ArticleJoinFileSizeTbl", ARTICLES_JOIN_FILE_SIZE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "AuthenticationTbl", AUTHENTICATION);

        // Feed, theme, history and user tables support all four operations. Their inserts replace
        // any row with a clashing key, and the feed_entries route alone is read with DISTINCT.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "top_articles", TOP_ARTICLES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "dates", DATES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "open_access", OPEN_ACCESS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "feed_central_app", FEED_CENTRAL_APP);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "feed_entries", FEED_ENTERIES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "feed_central_journal", FEED_CENTRAL_JOURNAL);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "journal_themes", JOURNAL_THEMES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "app_theme", APP_THEME);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "search_history", SEARCH_HISTORY);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "users", USERS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "journal_user", JOURNAL_USER);
        // Download and push tables are plain tables for all four operations, with
        // replace-on-conflict inserts.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "sequential_download", SEQUENTIAL_DOWNLOAD_TABLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "parallel_download", PARALLEL_DOWNLOAD_TABLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "push_segment", PUSH_SEGMENT_TABLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.YJCGH.database.provider", "push_section", PUSH_SECTION_TABLE);
    }

    /**
     * Applies the operations in list order and returns one result per operation, at the same index
     * as that operation.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The transaction is opened on this database object. Each operation's write comes back
        // through insert, update or delete of this provider, which fetch the writable database
        // from the same helper.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        final int numOperations = operations.size();
        // The results array is sized to the operation count, so an empty list returns an empty
        // array after an empty, successful transaction.
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        db.beginTransaction();
        try {
            for (int i = 0; i < numOperations; i++) {
                // Passing the partly filled results array and the current index lets an operation
                // read ids or counts from earlier results, so results must be filled strictly in
                // order. An operation that throws, including OperationApplicationException, leaves
                // the later slots unfilled and propagates the exception out of this method.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only when every operation returned normally. If any operation threw, this
            // line is skipped, and endTransaction in the finally block rolls back what was written
            // in the transaction; for example, a failure in the third of five operations undoes
            // the first two as well.
            db.setTransactionSuccessful();
        } finally {
            // Runs in every case, so the transaction is always closed, whether it commits or rolls
            // back.
            db.endTransaction();
        }
        return results;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Start time for the slow-call log at the end of the method.
        long start = System.currentTimeMillis();
        SQLiteDatabase mSqLiteDatabase = mDbHelper.getWritableDatabase();

        // An unregistered URI yields -1, which reaches the default branch and throws.
        final int uriType = sURIMatcher.match(uri);
        // Every non-default case assigns this, so it is never null when the delete runs.
        String tableName = null;

        // Only plain-table routes can be deleted from. The join routes, the raw-SQL routes
        // (article searches and joins, notes, access_controller) and the two unhandled date routes
        // fall to default and throw.
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;

            case ARTICLES:
                tableName = "article";
                break;

            case ISSUES:
                tableName = "issue";
                break;

            case JOURNALS_LINK:
                tableName = "journal_link";
                break;

            case CONFIG:
                tableName = "config";

                break;

            case SOCIETY_LINK:
                tableName = "society_link";
                break;

            case SECTION:
                tableName = "section";

                break;

            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;

            case ARTICLES_AUTHORS:
                tableName = "author";
                break;
            case HIGHLIGHT:
                tableName = "highlight_object";
                break;
            case AIM_AND_SCOPE:
                tableName = "aim_and_scope";
                break;
            case EDITORS:
                tableName = "editors_and_board";
                break;
            case FILE_SIZE:
                tableName = "file_size";
                break;
            case ARTICLE_DATE:
                tableName = "article_date";
                break;
            case ANNOUNCEMENT:
                tableName = "announcements";
                break;
            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;
            case LICENSE:
                tableName = "license";
                break;
            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;
            case TOP_ARTICLES:
                tableName = "top_articles";
                break;
            case DATES:
                tableName = "dates";
                break;
            case OPEN_ACCESS:
                tableName = "open_access";
                break;
            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;
            case FEED_ENTERIES:
                tableName = "feed_entries";
                break;
            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;
            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;
            case APP_THEME:
                tableName = "app_theme";
                break;
            case SEARCH_HISTORY:
                tableName = "search_history";
                break;
            case USERS:
                tableName = "users";
                break;
            case JOURNAL_USER:
                tableName = "journal_user";
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;
            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;
            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // The selection is the WHERE clause, with selectionArgs bound to its question-mark
        // placeholders. A null selection deletes every row of the table, and the returned count is
        // the number of rows removed.
        int delete = mSqLiteDatabase.delete(tableName, selection, selectionArgs);

        // Observers of the exact request URI are notified even when no row matched. Query
        // registers most table cursors on their own request URI, so those cursors reload.
        getContext().getContentResolver().notifyChange(uri, null);
        // The elapsed time covers the database work and the notification, not only the SQL delete.
        long time = System.currentTimeMillis() - start;

        if(time > LONG_TIME) {

            // This exception is never thrown; it exists only so the log line carries the stack
            // trace of whoever called delete.
            Exception e = new Exception();
            // The duration is measured again for the message, so it can be slightly larger than
            // the value just compared with the threshold.
            Log.d("DbDebug", "Long executing delete, took "  + (System.currentTimeMillis() - start) + " ms");
            Log.d("DbDebug", "Delete: uri:" + uri + ", uritype: " + uriType, e);
        }

        // Row count reported by SQLiteDatabase.delete for the chosen table.
        return delete;
    }

    /**
     * Returns no MIME type for any URI, whether or not it matches a route.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Start time for the slow-call log after the insert.
        long start = System.currentTimeMillis();
        // Every case assigns this and the default throws, so it is always set before the result
        // URI is built.
        long id;
        int uriType = sURIMatcher.match(uri);

        SQLiteDatabase mSqLiteDatabase = mDbHelper.getWritableDatabase();

        // Each table has a fixed conflict rule. CONFLICT_REPLACE deletes the existing row with the
        // clashing unique key and inserts the new one, so repeated inserts act as upserts;
        // CONFLICT_IGNORE keeps the existing row unchanged.
        switch (uriType) {
            case JOURNALS:
                id = mSqLiteDatabase.insertWithOnConflict("journal", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);

                break;

            case ARTICLES:
                // Articles ignore conflicts. When a row with the same key already exists, it is
                // left as is and insertWithOnConflict returns -1, so re-inserting a known article
                // returns the request URI with -1 appended rather than the stored row's id.
                id = mSqLiteDatabase.insertWithOnConflict("article", null,
                        values, SQLiteDatabase.CONFLICT_IGNORE);

                break;
            case ISSUES:
                id = mSqLiteDatabase.insertWithOnConflict("issue", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case JOURNALS_LINK:
                id = mSqLiteDatabase.insertWithOnConflict("journal_link", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case CONFIG:
                id = mSqLiteDatabase.insertWithOnConflict("config", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case SOCIETY_LINK:
                id = mSqLiteDatabase.insertWithOnConflict("society_link", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case SECTION:
                id = mSqLiteDatabase.insertWithOnConflict("section", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_MEDIA:
                id = mSqLiteDatabase.insertWithOnConflict("article_media_type", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_AUTHORS:
                id = mSqLiteDatabase.insertWithOnConflict("author", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case AIM_AND_SCOPE:
                id = mSqLiteDatabase.insertWithOnConflict("aim_and_scope", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case EDITORS:
                id = mSqLiteDatabase.insertWithOnConflict("editors_and_board", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FILE_SIZE:
                // File sizes also ignore conflicts, so the first stored size for a key stays in
                // place and a repeat insert reports id -1.
                id = mSqLiteDatabase.insertWithOnConflict("file_size", null, values,SQLiteDatabase.CONFLICT_IGNORE);
                break;

            case ARTICLE_DATE:
                id = mSqLiteDatabase.insertWithOnConflict("article_date", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case HIGHLIGHT:
                id = mSqLiteDatabase.insertWithOnConflict("highlight_object", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ANNOUNCEMENT:
                // Announcements keep their first inserted version for a given key, with the same
                // -1 result on a repeat insert.
                id = mSqLiteDatabase.insertWithOnConflict("announcements", null, values,SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case NEW_AIP_COUNT:
                id = mSqLiteDatabase.insertWithOnConflict("new_aip_table", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case LICENSE:
                id = mSqLiteDatabase.insertWithOnConflict("license", null, values,SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case AUTHENTICATION:
                id = mSqLiteDatabase.insertWithOnConflict("AuthenticationTbl", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case PUSH_SEGMENT_TABLE:
                id = mSqLiteDatabase.insertWithOnConflict("push_segment", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case TOP_ARTICLES:
                id = mSqLiteDatabase.insertWithOnConflict("top_articles", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case DATES:
                id = mSqLiteDatabase.insertWithOnConflict("dates", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case OPEN_ACCESS:
                id = mSqLiteDatabase.insertWithOnConflict("open_access", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case FEED_CENTRAL_APP:
                id = mSqLiteDatabase.insertWithOnConflict("feed_central_app", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case FEED_CENTRAL_JOURNAL:
                id = mSqLiteDatabase.insertWithOnConflict("feed_central_journal", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case FEED_ENTERIES:
                id = mSqLiteDatabase.insertWithOnConflict("feed_entries", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case JOURNAL_THEMES:
                id = mSqLiteDatabase.insertWithOnConflict("journal_themes", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case APP_THEME:
                id = mSqLiteDatabase.insertWithOnConflict("app_theme", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case SEARCH_HISTORY:
                id = mSqLiteDatabase.insertWithOnConflict("search_history", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case USERS:
                id = mSqLiteDatabase.insertWithOnConflict("users", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case JOURNAL_USER:
                id = mSqLiteDatabase.insertWithOnConflict("journal_user", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                id = mSqLiteDatabase.insertWithOnConflict("sequential_download", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                id = mSqLiteDatabase.insertWithOnConflict("parallel_download", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case PUSH_SECTION_TABLE:
                id = mSqLiteDatabase.insertWithOnConflict("push_section", null, values,SQLiteDatabase.CONFLICT_REPLACE);
                break;

            default:
                // Join routes, raw-SQL routes and unknown URIs cannot be inserted into.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // notify all listeners of changes and return itemUri:
        getContext().getContentResolver().notifyChange(uri, null);
        // The measurement includes the notification sent just above.
        long time = System.currentTimeMillis() - start;

        if(time > LONG_TIME) {

            // Created only to capture the caller's stack for the debug log; it is never thrown.
            Exception e = new Exception();
            Log.d("DbDebug", "Long executing insert, took "  + (System.currentTimeMillis() - start) + " ms");
            Log.d("DbDebug", "INSERT: uri:" + uri + ", uritype: " + uriType, e);
        }

        // Appends the row id as a new path segment. For example, id 42 on the journal route gives
        // that URI plus /42. Because every route here has exactly one segment, the returned URI
        // does not itself match any route of this provider.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public boolean onCreate() {
        // obtain the shared database helper
        mDbHelper = DBHelper.getInstance(getContext());
        return false;
    }

    /**
     * Returns a cursor for a table or raw-SQL route, or null on any failure.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        // Everything runs inside this try. An unknown URI's IllegalArgumentException and any
        // SQLite error are printed and turned into a null return instead of reaching the caller,
        // unlike delete, insert and update, which throw.
        try {
            Cursor cursor = null;
            // An unregistered URI gives -1, which reaches the default branch and then the catch
            // below.
            int uriType = sURIMatcher.match(uri);
            // Reads also use the writable handle from the helper.
            SQLiteDatabase mSqLiteDatabase = mDbHelper.getWritableDatabase();
            // Table routes pass projection, selection, selectionArgs and sortOrder straight to
            // SQLiteDatabase.query, with no GROUP BY or HAVING clauses.
            switch (uriType) {

                case JOURNALS:
                    cursor = mSqLiteDatabase.query("journal", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;

                case ARTICLES:
                    cursor = mSqLiteDatabase.query("article", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;

                case ISSUES:
                    cursor = mSqLiteDatabase.query("issue", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;

                case JOURNALS_LINK:
                    cursor = mSqLiteDatabase.query("journal_link", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;

                case CONFIG:
                    cursor = mSqLiteDatabase.query("config", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;

                case SOCIETY_LINK:
                    cursor = mSqLiteDatabase.query("society_link", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;

                case SECTION:
                    cursor = mSqLiteDatabase.query("section", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;

                case ARTICLES_MEDIA:
                    cursor = mSqLiteDatabase.query("article_media_type", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;
                case ARTICLES_AUTHORS:
                    cursor = mSqLiteDatabase.query("author", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;

                case JOURNALS_JOIN_ISSUES:
                    // Runs the fixed statement from DatabaseQueries. Projection, selection,
                    // arguments and sort order are all ignored for this route.
                    cursor = mSqLiteDatabase.rawQuery(
                            DatabaseQueries.getQueryForJournalIssueJoin(), null);
                    break;

                case ISSUE_JOIN_ARTICLE:
                    // The selection argument is the whole SQL statement and no arguments are
                    // bound, so any values must already be written into the text.
                    cursor = mSqLiteDatabase.rawQuery(selection, null);
                    // The cursor watches the issue table URI, so a notifyChange on that URI
                    // reloads it. The early return skips the shared notification block below.
                    cursor.setNotificationUri(getContext().getContentResolver(),
                            JBSMContract.IssueTable.CONTENT_URI);
                    return cursor;

                // the selection holds the full SQL statement for these routes
                case ARTICLE_JOIN_JOURNAL:
                case ARTICLE_JOIN_MEDIA_JOURNAL:
                case ARTICLES_JOIN_ISSUES:
                case ARTICLES_JOIN_FILE_SIZE:
                case ARTICLE_JOIN_MEDIA:
                case ARTICLE_SEARCH_INFO:
                case ARTICLE_SEARCH_ID:
                case FILE_SIZE:
                    // For these routes, projection, selectionArgs and sortOrder are unused; only
                    // the selection text reaches SQLite.
                    cursor = mSqLiteDatabase.rawQuery(selection, null);
                    break;

                case ACCESS_CONTROLLER:
                    // Same raw-SQL handling as the group above, and its cursor watches its own
                    // request URI.
                    cursor = mSqLiteDatabase.rawQuery(selection, null);
                    break;

                case ARTICLE_DATE:
                    cursor = mSqLiteDatabase.query("article_date", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;

                case AIM_AND_SCOPE:
                    cursor = mSqLiteDatabase.query("aim_and_scope", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;

                case EDITORS:
                    cursor = mSqLiteDatabase.query("editors_and_board", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;

                case HIGHLIGHT:
                    cursor = mSqLiteDatabase
                            .query("highlight_object", projection, selection,
                                    selectionArgs, null, null, sortOrder);
                    break;
                case NOTES:
                    // Raw SQL with no bound arguments, returned before the notification block, so
                    // this cursor has no notification URI set here.
                    cursor = mSqLiteDatabase.rawQuery(selection, null);
                    return cursor;
                case ANNOUNCEMENT:
                    cursor = mSqLiteDatabase
                            .query("announcements", projection, selection,
                                    selectionArgs, null, null, sortOrder);
                    break;

                case NEW_AIP_COUNT:
                    cursor = mSqLiteDatabase.query("new_aip_table", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;

                case LICENSE:
                    cursor = mSqLiteDatabase.query("license", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case AUTHENTICATION:
                    cursor = mSqLiteDatabase.query("AuthenticationTbl", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;
                case TOP_ARTICLES:
                    cursor = mSqLiteDatabase
                            .query("top_articles", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case DATES:
                    cursor = mSqLiteDatabase.query("dates", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;

                case OPEN_ACCESS:
                    cursor = mSqLiteDatabase
                            .query("open_access", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case FEED_CENTRAL_APP:
                    cursor = mSqLiteDatabase
                            .query("feed_central_app", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case FEED_CENTRAL_JOURNAL:
                    cursor = mSqLiteDatabase
                            .query("feed_central_journal", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case FEED_ENTERIES:
                    // The only DISTINCT read, so duplicate result rows are collapsed. The limit
                    // argument is null, so every row is returned.
                    cursor = mSqLiteDatabase
                            .query(true, "feed_entries", projection, selection, selectionArgs,
                                    null, null, sortOrder, null);
                    break;

                case JOURNAL_THEMES:
                    cursor = mSqLiteDatabase
                            .query("journal_themes", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case APP_THEME:
                    cursor = mSqLiteDatabase
                            .query("app_theme", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case SEARCH_HISTORY:
                    cursor = mSqLiteDatabase
                            .query("search_history", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case USERS:
                    cursor = mSqLiteDatabase
                            .query("users", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case JOURNAL_USER:
                    cursor = mSqLiteDatabase.query("journal_user", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;

                case SEQUENTIAL_DOWNLOAD_TABLE:
                    cursor = mSqLiteDatabase
                            .query("sequential_download", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case PARALLEL_DOWNLOAD_TABLE:
                    cursor = mSqLiteDatabase
                            .query("parallel_download", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case PUSH_SEGMENT_TABLE:
                    cursor = mSqLiteDatabase
                            .query("push_segment", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                case PUSH_SECTION_TABLE:
                    cursor = mSqLiteDatabase
                            .query("push_section", projection, selection, selectionArgs,
                                    null, null, sortOrder);
                    break;

                default:
                    // Thrown inside the try, so the caller receives null rather than this
                    // exception.
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }

            // make sure that potential listeners are getting notified
            if(ARTICLE_JOIN_MEDIA == uriType){
                cursor.setNotificationUri(getContext().getContentResolver(),
                        JBSMContract.ArticleTable.CONTENT_URI);
            } else if(uriType ==ARTICLES_JOIN_ISSUES || uriType == ARTICLE_SEARCH_INFO){
                cursor.setNotificationUri(getContext().getContentResolver(),
                        JBSMContract.ArticleTable.CONTENT_URI);
            } else if(uriType == JOURNALS_JOIN_ISSUES){
                cursor.setNotificationUri(getContext().getContentResolver(),
                        JBSMContract.JournalsTable.CONTENT_URI);
            } else {
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }

            return cursor;
        } catch (Exception e) {
            // The failure is only printed through printStackTrace; no DbDebug log is written for
            // reads.
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle a null cursor.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Start time for the slow-call log after the update.
        long start = System.currentTimeMillis();

        int uriType = sURIMatcher.match(uri);

        SQLiteDatabase mSqLiteDatabase = mDbHelper.getWritableDatabase();
        // Set either by the direct update in two cases or by the shared update after the switch.
        int rowsUpdated = 0;
        // Left null by the aim_and_scope and editors cases, which update inside the switch. The
        // null check after the switch then keeps those rows from being updated a second time.
        String tableName = null;
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;

            case ARTICLES:
                tableName = "article";
                break;

            case ISSUES:
                tableName = "issue";
                break;

            case JOURNALS_LINK:
                tableName = "journal_link";
                break;
            case SOCIETY_LINK:
                tableName = "society_link";
                break;

            case SECTION:
                tableName = "section";
                break;

            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;
            case ARTICLES_AUTHORS:
                tableName = "author";
                break;
            case CONFIG:
                tableName = "config";
                break;
            case AIM_AND_SCOPE:
                // Updates the table here and leaves tableName null, so the common update below is
                // skipped and this count is returned.
                rowsUpdated = mSqLiteDatabase.update("aim_and_scope", values, selection,
                        selectionArgs);
                break;

            case EDITORS:
                // Same direct path as the aim_and_scope case: the count comes from this call and
                // no second update runs.
                rowsUpdated = mSqLiteDatabase
                        .update("editors_and_board", values, selection,
                                selectionArgs);
                break;
            case FILE_SIZE:
                tableName = "file_size";
                break;
            case ARTICLE_DATE:
                tableName = "article_date";
                break;
            case HIGHLIGHT:
                tableName = "highlight_object";
                break;
            case ANNOUNCEMENT:
                tableName = "announcements";
                break;
            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;
            case LICENSE:
                tableName = "license";
                break;
            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;
            case TOP_ARTICLES:
                tableName = "top_articles";
                break;
            case DATES:
                tableName = "dates";
                break;

            case OPEN_ACCESS:
                tableName = "open_access";
                break;

            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;

            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;

            case FEED_ENTERIES:
                tableName = "feed_entries";
                break;

            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;

            case APP_THEME:
                tableName = "app_theme";
                break;

            case SEARCH_HISTORY:
                tableName = "search_history";
                break;
            case USERS:
                tableName = "users";
                break;
            case JOURNAL_USER:
                tableName = "journal_user";
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;
            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;
            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;
            default:
                // Join routes, raw-SQL routes and unknown URIs throw here, before any database
                // write.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Every case except the two direct ones sets a table name, so exactly one update runs per
        // call.
        if (tableName != null) {
            // A null selection updates every row of the table; the result is the number of rows
            // changed.
            rowsUpdated = mSqLiteDatabase.update(tableName, values, selection, selectionArgs);
        }

        // Observers of the request URI are notified even when zero rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        long time = System.currentTimeMillis() - start;

        if(time > LONG_TIME) {

            // Stack-capturing exception, as in delete. This log prints the selection instead of
            // the route code.
            Exception e = new Exception();
            Log.d("DbDebug", "Long executing update, took "  + (System.currentTimeMillis() - start) + " ms");
            Log.d("DbDebug", "Update: uri:" + uri + ", selection: " + selection, e);
        }

        // Count of rows changed by whichever update ran for this route.
        return rowsUpdated;

    }

}
