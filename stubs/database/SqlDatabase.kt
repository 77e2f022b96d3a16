package database

/** Stand-in for the SQL database handle that a database owner gives out. */
interface SqlDatabase
