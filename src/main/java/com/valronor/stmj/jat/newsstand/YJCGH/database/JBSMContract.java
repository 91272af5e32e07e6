/*
 * Builds the provider's content URIs from one authority. The tests expect exactly these URIs as
 * the notification URIs of the join routes.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.database;

import android.net.Uri;

/**
 * Content URIs of the provider's tables.
 */
public final class JBSMContract {

    /**
     * The authority must equal the provider's and the tests' AUTHORITY, or these URIs reach no
     * provider.
     */
    public static final Uri BASE_CONTENT_URI =
            Uri.parse("content://com.valronor.stmj.jat.newsstand.YJCGH.database.provider");

    private JBSMContract() {
    }

    public static final class IssueTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "issue");
    }

    public static final class ArticleTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "article");
    }

    public static final class JournalsTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "journal");
    }
}
