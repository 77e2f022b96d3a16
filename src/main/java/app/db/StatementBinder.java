/*
 * Defines a closeable prepared statement whose numbered parameter slots take a blob, double, long,
 * string or null.
 */
package app.db;

import java.io.Closeable;

public interface StatementBinder extends Closeable {
    void bindBlob(int i, byte[] value);

    void bindDouble(int i, double value);

    void bindLong(int i, long value);

    void bindNull(int i);

    void bindString(int i, String value);
}
