/*
 * Holds the SQLite schema as CREATE TABLE IF NOT EXISTS statements. A list covers the core
 * projects, users and deviceIdentifiers tables, and each A/B test table gets its own TableQuery.
 * Because of IF NOT EXISTS, running a statement on a database that already has the table leaves
 * the table and its rows alone.
 */
package com.eltenix.analytics.internal.storage.sqlite

object SqlContract {
    /**
     * These statements give deviceIdentifiers only _id and eltenixId, while the tests expect a
     * helper-built database to also have eltenixIdTimestamp. In users, level becomes 1 when an
     * insert leaves it out.
     */
    fun createQueries() = listOf(
        "CREATE TABLE IF NOT EXISTS projects (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, apiKey TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS users (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "projectId INTEGER NOT NULL CONSTRAINT users_projects_id_fk REFERENCES projects (_id),\n" +
                "level INTEGER DEFAULT 1 NOT NULL,\n" +
                "sessionId INTEGER,\n" +
                "userId TEXT,\n" +
                "previousUserId TEXT,\n" +
                "lastForegroundTime INTEGER,\n" +
                "lastBackgroundTime INTEGER,\n" +
                "isDefaultUser INTEGER,\n" +
                "isResourceAggregationEnable INTEGER)",
        "CREATE TABLE IF NOT EXISTS deviceIdentifiers (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, eltenixId TEXT)"
    )

    /**
     * The three A/B tables chain by reference: abTestExperiments.abTestId points at abTests, and
     * experimentsState.experimentId points at abTestExperiments.
     */
    val AbTestTable = TableQuery(
        "CREATE TABLE IF NOT EXISTS abTests (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)"
    )

    val AbTestExperimentsTable = TableQuery(
        "CREATE TABLE IF NOT EXISTS abTestExperiments (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "abTestId INTEGER NOT NULL REFERENCES abTests (_id), name TEXT NOT NULL)"
    )

    val ExperimentsStateEntry = TableQuery(
        "CREATE TABLE IF NOT EXISTS experimentsState (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "experimentId INTEGER NOT NULL REFERENCES abTestExperiments (_id), state TEXT)"
    )

    /**
     * Wraps one create statement so that callers read it through onCreateQuery rather than as a
     * bare string.
     */
    class TableQuery(private val createQuery: String) {
        fun onCreateQuery() = createQuery
    }
}
