// Stand-ins for the viewability SDK's device category and output-device status.
package devicestatus

enum class DeviceCategory { MOBILE, CTV, OTHER }
enum class OutputStatus { UNKNOWN, DETECTED, NOT_DETECTED }
