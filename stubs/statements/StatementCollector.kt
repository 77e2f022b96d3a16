// Stand-in for the div kit's statement builder: kind 4 writes each raw JSON into raw_json, the new
// record replacing one of the same id.
package statements

import app.delegate.DelegateHolder
import rawjson.RawJson
import sql.Statement

class StatementCollector(private val kind: Int, private val executor: DelegateHolder, private val rawJsons: List<RawJson>) {
    operator fun invoke(statements: MutableList<Statement>) {
        for (rawJson in rawJsons) {
            statements.add(Statement { db ->
                db.execSQL("INSERT OR REPLACE INTO raw_json (raw_json_id, raw_json_data) VALUES (?, ?)",
                    arrayOf(rawJson.id, rawJson.data.toString()))
            })
        }
    }
}
