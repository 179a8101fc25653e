/*
 * Bridges a Flutter method channel and an XCNativeApi implementation using the engine's binary
 * messenger. State lives in the companion, so setup() and onAttachedToEngine may run in either
 * order: each stores its half, and setupApi registers the API and builds flutterApi only once both
 * the messenger and the API are set. Detaching removes the channel handler and the native
 * registration and clears flutterApi.
 */
package com.ixvavia.plugin.xcflutterplugin

import android.os.Build
import com.ixvavia.flutter.api.XCNativeChannel.XCFlutterApi
import com.ixvavia.flutter.api.XCNativeChannel.XCNativeApi
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding

/** XcFlutterPlugin */
class XCFlutterPlugin: FlutterPlugin, MethodCallHandler {
    // / The MethodChannel that will the communication between Flutter and native Android
    // /
    // / This local reference serves to register the plugin with the Flutter Engine and unregister it
    // / when the Flutter Engine is detached from the Activity
    private lateinit var channel : MethodChannel
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        // Kept statically so that a later setup() call can still register against this engine.
        binaryMessenger = flutterPluginBinding.binaryMessenger
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "xc_flutter_plugin")
        channel.setMethodCallHandler(this)
        if (api != null) {
            setupApi()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        XCNativeApi.setUp(binding.binaryMessenger, null)
        // binaryMessenger and api stay set, so flutterApi reads null only until setupApi runs
        // again.
        flutterLocalApi = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Answers only getPlatformVersion, e.g. "Android 13" on that release; every other method
        // gets notImplemented.
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    companion object {
        private var binaryMessenger: BinaryMessenger? = null
        private var api: XCNativeApi? = null
        private var flutterLocalApi: XCFlutterApi? = null
        private var hasSetup = false

        val flutterApi: XCFlutterApi?
        get() {
            return this.flutterLocalApi
        }
        @JvmStatic
        fun setup(xcapi: XCNativeApi) {
            print("---setup plugin")
            api = xcapi
            hasSetup = true
            setupApi()
        }

        @JvmStatic
        private fun setupApi() {
            // Returning quietly lets whichever of setup() or attachment comes second complete the
            // registration.
            if(binaryMessenger == null) {
                return
            }
            if(api == null) {
                return
            }

            XCNativeApi.setUp(binaryMessenger!!, api)
            flutterLocalApi = XCFlutterApi(binaryMessenger!!)
        }
    }
}
