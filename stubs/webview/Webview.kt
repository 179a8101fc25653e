// Stand-in for webview_flutter's Pigeon API classes (not served).
package webview

class PigeonApi(@JvmField val registrar: Registrar) {
    class Registrar(@JvmField val runner: Any?)
}

open class CallRunner {
    /** Runs [task] for the object with [id]. */
    open fun post(task: Runnable, id: Long) {
        task.run()
    }
}

class ApiTask(private val api: PigeonApi, private val kind: Int) : Runnable {
    override fun run() {
    }
}

class Callback(private val text: String, private val api: PigeonApi) : Runnable {
    override fun run() {
    }
}
