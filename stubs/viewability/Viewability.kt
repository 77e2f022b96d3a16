// Stand-ins for the viewability SDK's output-device monitor and its rect JSON.
package viewability

import devicestatus.OutputStatus
import geometry.RectJson
import org.json.JSONObject

object OutputDeviceMonitor {
    @JvmStatic
    var status = OutputStatus.UNKNOWN
}

object ViewJson {
    @JvmStatic
    fun createRect(x: Int, y: Int, width: Int, height: Int): JSONObject = RectJson.create(x, y, width, height)
}
