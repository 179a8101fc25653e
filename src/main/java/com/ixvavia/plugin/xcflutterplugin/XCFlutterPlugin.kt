package com.ixvavia.plugin.xcflutterplugin

import android.os.Build
import com.ixvavia.flutter.api.XCNativeChannel.XCFlutterApi
import com.ixvavia.flutter.api.XCNativeChannel.XCNativeApi
import java.util.Objects
import io.flutter.plugin.common.MethodCall as Call
import io.flutter.plugin.common.MethodChannel as CallChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler as CallHandler
import io.flutter.plugin.common.MethodChannel.Result as CallResult
import io.flutter.plugin.common.BinaryMessenger as Messenger
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding as EngineBinding
import io.flutter.embedding.engine.plugins.FlutterPlugin as EnginePlugin

/** XcFlutterPlugin */
class XCFlutterPlugin: EnginePlugin, CallHandler {
    // / The MethodChannel that will the communication between Flutter and native Android
    // /
    // / This local reference serves to register the plugin with the Flutter Engine and unregister it
    // / when the Flutter Engine is detached from the Activity
    private lateinit var channel : CallChannel
    override fun onAttachedToEngine(flutterPluginBinding: EngineBinding) {
        binaryMessenger = flutterPluginBinding.binaryMessenger
        channel = CallChannel(flutterPluginBinding.binaryMessenger, "xc_flutter_plugin")
        channel.setMethodCallHandler(this)
        if (api != null) {
            setupApi()
        }
    }

    override fun onDetachedFromEngine(binding: EngineBinding) {
        channel.setMethodCallHandler(null)
        XCNativeApi.setUp(binding.binaryMessenger, null)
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
