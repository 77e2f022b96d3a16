package app.data

import model.FileRecord
import java.util.concurrent.Callable

/** A write of one record through the dao's database; kind 1 inserts it. */
class FileRecordQuery(private val dao: FileRecordDao, private val record: FileRecord, private val kind: Int) : Callable<Long> {
    override fun call(): Long = when (kind) {
        1 -> dao.database.records().insert(record)
        else -> throw IllegalArgumentException("Unknown query kind $kind")
    }
}
