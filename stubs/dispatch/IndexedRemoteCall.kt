// Stand-in for WorkManager's remote call dispatcher under its minified name (work-manager code that
// can't be had under this name): the call that index picks; no remote process is here, so it
// answers with no bytes.
package dispatch

class IndexedRemoteCall(val index: Int) {
    fun run(): ByteArray = ByteArray(0)
}
