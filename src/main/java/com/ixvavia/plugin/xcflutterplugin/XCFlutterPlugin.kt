package com.ixvavia.plugin.xcflutterplugin

import android.os.Build
import com.ixvavia.flutter.api.XCNativeChannel.XCFlutterApi
import com.ixvavia.flutter.api.XCNativeChannel.XCNativeApi
import java.util.Objects
import messaging.Call
import messaging.CallChannel
import messaging.CallHandler
import messaging.CallResult
import messaging.Messenger
import plugin.EngineBinding
import plugin.EnginePlugin

/** XcFlutterPlugin */
class XCFlutterPlugin: EnginePlugin, CallHandler {
    // / The MethodChannel that will the communication between Flutter and native Android
    // /
    // / This local reference serves to register the plugin with the Flutter Engine and unregister it
    // / when the Flutter Engine is detached from the Activity
    private lateinit var channel : CallChannel
    override fun onAttachedToEngine(flutterPluginBinding: EngineBinding) {
        binaryMessenger = flutterPluginBinding.messenger
        channel = CallChannel(flutterPluginBinding.messenger, "xc_flutter_plugin")
        channel.setHandler(this)
        if (api != null) {
            setupApi()
        }
    }

    override fun onDetachedFromEngine(binding: EngineBinding) {
        channel.setHandler(null)
        XCNativeApi.setUp(binding.messenger, null)
        flutterLocalApi = null
    }

    override fun onMethodCall(call: Call, result: CallResult) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    companion object {
        private var binaryMessenger: Messenger? = null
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
            if(binaryMessenger == null) {
                return
            }
            if(api == null) {
                return
            }

            XCNativeApi.setUp(binaryMessenger!!, api)
            flutterLocalApi = XCFlutterApi(binaryMessenger!!)
            Objects.toString(flutterLocalApi)
        }
    }
}
