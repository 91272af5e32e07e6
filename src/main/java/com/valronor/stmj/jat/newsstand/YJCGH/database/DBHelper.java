/*
 * Creates and opens the app's single SQLite file through one shared helper. getInstance builds the
 * helper once from the application context, and onCreate runs every statement in CREATE_TABLES
 * when the file is first made. The content provider and its tests reach these tables and columns
 * by name, so a rename here must also change their queries.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database helper: creates every table that {@link JBSMContentProvider} serves.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * onCreate runs only when this file does not exist yet. A schema change therefore reaches
     * installed apps only with a higher DATABASE_VERSION and matching work in onUpgrade.
     */
    private static final String DATABASE_NAME = "jbsm.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Each table has a single-column PRIMARY KEY, so it holds one row per key: AuthenticationTbl
     * holds one row per auth_type (such as "ip"), journal_user one user per journal,
     * search_history one row per search text. The article column is spelled IssueID, and raw joins
     * such as issue.issue_id = article.IssueID depend on that spelling. The two download tables
     * use INTEGER keys, which AppUtils reads with getLong.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE journal (journal_id TEXT PRIMARY KEY, journal_title TEXT)",
            "CREATE TABLE issue (issue_id TEXT PRIMARY KEY, journal_id TEXT, issue_title TEXT)",
            "CREATE TABLE article (article_id TEXT PRIMARY KEY, IssueID TEXT, journal_id TEXT, article_title TEXT)",
            "CREATE TABLE journal_link (journal_id TEXT PRIMARY KEY, link_url TEXT)",
            "CREATE TABLE config (config_key TEXT PRIMARY KEY, config_value TEXT)",
            "CREATE TABLE society_link (journal_id TEXT PRIMARY KEY, society_name TEXT, society_url TEXT)",
            "CREATE TABLE section (section_id TEXT PRIMARY KEY, journal_id TEXT, section_title TEXT)",
            "CREATE TABLE article_media_type (media_id TEXT PRIMARY KEY, article_id TEXT, media_type TEXT)",
            "CREATE TABLE author (author_id TEXT PRIMARY KEY, article_id TEXT, author_name TEXT)",
            "CREATE TABLE highlight_object (highlight_id TEXT PRIMARY KEY, article_id TEXT, highlight_text TEXT)",
            "CREATE TABLE aim_and_scope (journal_id TEXT PRIMARY KEY, aim_and_scope TEXT)",
            "CREATE TABLE editors_and_board (journal_id TEXT PRIMARY KEY, editors_and_board TEXT)",
            "CREATE TABLE file_size (article_id TEXT PRIMARY KEY, file_size INTEGER)",
            "CREATE TABLE article_date (article_id TEXT PRIMARY KEY, article_date TEXT)",
            "CREATE TABLE announcements (announcement_id TEXT PRIMARY KEY, journal_id TEXT, announcement_title TEXT)",
            "CREATE TABLE new_aip_table (journal_id TEXT PRIMARY KEY, new_aip_count INTEGER)",
            "CREATE TABLE license (license_id TEXT PRIMARY KEY, license_type TEXT)",
            "CREATE TABLE AuthenticationTbl (auth_type TEXT PRIMARY KEY, is_authenticated INTEGER)",
            "CREATE TABLE top_articles (article_id TEXT PRIMARY KEY, journal_id TEXT, article_rank INTEGER)",
            "CREATE TABLE dates (journal_id TEXT PRIMARY KEY, last_update TEXT)",
            "CREATE TABLE open_access (journal_id TEXT PRIMARY KEY, is_open_access INTEGER)",
            "CREATE TABLE feed_central_app (feed_id TEXT PRIMARY KEY, feed_url TEXT)",
            "CREATE TABLE feed_entries (entry_id TEXT PRIMARY KEY, feed_id TEXT, entry_title TEXT)",
            "CREATE TABLE feed_central_journal (feed_id TEXT PRIMARY KEY, journal_id TEXT, feed_url TEXT)",
            "CREATE TABLE journal_themes (journal_id TEXT PRIMARY KEY, theme_color TEXT)",
            "CREATE TABLE app_theme (theme_id TEXT PRIMARY KEY, theme_color TEXT)",
            "CREATE TABLE search_history (search_text TEXT PRIMARY KEY, search_date TEXT)",
            "CREATE TABLE users (user_id TEXT PRIMARY KEY, user_name TEXT)",
            "CREATE TABLE journal_user (journal_id TEXT PRIMARY KEY, user_id TEXT)",
            "CREATE TABLE sequential_download (download_id INTEGER PRIMARY KEY, download_status INTEGER)",
            "CREATE TABLE parallel_download (download_id INTEGER PRIMARY KEY, download_status INTEGER)",
            "CREATE TABLE push_segment (segment_id TEXT PRIMARY KEY, segment_name TEXT)",
            "CREATE TABLE push_section (section_id TEXT PRIMARY KEY, section_name TEXT)"
    };

    /**
     * volatile makes a fully built helper visible to other threads once the unlocked null check in
     * getInstance sees it.
     */
    private static volatile DBHelper ourInstance;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first call's context is used; later calls return the same helper whatever they
     * pass. Using the application context keeps the helper from holding an Activity.
     */
    public static DBHelper getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (DBHelper.class) {
                // Checked again inside the lock because two threads can both pass the first check;
                // without this check each would build its own helper.
                if (ourInstance == null) {
                    ourInstance = new DBHelper(context.getApplicationContext());
                }
            }
        }
        return ourInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table is created on first open rather than on first use. No table declares a
        // foreign key, so the array order carries no dependency.
        for (String createTable : CREATE_TABLES) {
            db.execSQL(createTable);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }
}
