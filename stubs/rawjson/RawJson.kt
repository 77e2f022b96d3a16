// Stand-ins for the div kit's stored raw JSON record.
package rawjson

import org.json.JSONObject

interface RawJson {
    val id: String
    val data: JSONObject
}

data class RawJsonRecord(override val id: String, override val data: JSONObject) : RawJson
