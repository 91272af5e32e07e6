/*
 * Holds raw SQL text for join routes. The inner join yields one row per journal and issue pair, so
 * a journal with three issues gives three rows and a journal with no issues is left out.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.database;

/**
 * SQL for the provider's join routes.
 */
public final class DatabaseQueries {

    private DatabaseQueries() {
    }

    /**
     * @return each journal with each of its issues
     */
    public static String getQueryForJournalIssueJoin() {
        return "SELECT journal.*, issue.issue_id, issue.issue_title FROM journal"
                + " INNER JOIN issue ON journal.journal_id = issue.journal_id";
    }
}
