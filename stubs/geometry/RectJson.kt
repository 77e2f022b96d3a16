// Stand-in for the viewability SDK's rect as JSON.
package geometry

import org.json.JSONObject

object RectJson {
    @JvmStatic
    fun create(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}
