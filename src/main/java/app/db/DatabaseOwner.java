/*
 * Defines a closeable holder that hands out a writable SqlDatabase and can switch write-ahead
 * logging on or off.
 */
package app.db;

import database.SqlDatabase;

import java.io.Closeable;

public interface DatabaseOwner extends Closeable {
    SqlDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
