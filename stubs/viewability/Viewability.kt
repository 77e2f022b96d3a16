// Stand-ins for the viewability SDK's UI-mode manager (handed to it at its start), output-device
// monitor and rect JSON.
package viewability

import android.app.UiModeManager
import devicestatus.OutputStatus
import geometry.RectJson
import org.json.JSONObject

object DeviceUiMode {
    @JvmField
    var uiModeManager: UiModeManager? = null
}

object OutputDeviceMonitor {
    @JvmStatic
    var status = OutputStatus.UNKNOWN
}

object ViewJson {
    @JvmStatic
    fun createRect(x: Int, y: Int, width: Int, height: Int): JSONObject = RectJson.create(x, y, width, height)
}
