/*
 * Checks that a StatementBinder records values by parameter index and is closed by use, and that
 * DatabaseOwner is a Closeable.
 */
package app.db

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.Closeable

class DatabaseInterfacesTest {
    @Test
    fun bindersBindByIndexAndBothAreClosedAsCloseables() {
        val bound = sortedMapOf<Int, Any?>()
        var closed = false
        val binder = object : StatementBinder {
            override fun bindBlob(i: Int, value: ByteArray) { bound[i] = value.size }
            override fun bindDouble(i: Int, value: Double) { bound[i] = value }
            override fun bindLong(i: Int, value: Long) { bound[i] = value }
            override fun bindNull(i: Int) { bound[i] = null }
            override fun bindString(i: Int, value: String) { bound[i] = value }
            override fun close() { closed = true }
        }
        binder.use { it.bindLong(1, 2L); it.bindString(2, "s"); it.bindNull(3) }
        // Binding null at index 3 still creates an entry, so the expected map holds 3 to null
        // rather than lacking the key.
        assertEquals(mapOf(1 to 2L, 2 to "s", 3 to null), bound)
        assertTrue(closed)
        assertTrue(Closeable::class.java.isAssignableFrom(DatabaseOwner::class.java))
    }
}
