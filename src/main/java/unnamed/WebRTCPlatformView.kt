/*
 * Builds a WebRTC render view with a game view embedded and exposes it to Flutter as a platform
 * view. It listens on a fixed method channel for control calls from Dart. If the creation args are
 * a JSON string, a session starts during construction. Later channel calls stop the session,
 * restart it with new settings, quit the game, or forward clipboard and touch strings.
 */
package unnamed

import android.content.Context
import android.view.View

import app.codec.ValueHolder

import com.jalvirio.dygamepaas.bean.WebRtcBean
import com.jalvirio.dygamepaas.manager.DManager
import com.jalvirio.dygamepaas.platform.mobile.MobileGameView
import com.google.gson.Gson
import com.telnono.peanutcloud.platformview.webrtc.WebRTCView

import io.flutter.plugin.platform.PlatformView

import lifecycle.ViewLifecycle

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.MethodChannel

class WebRTCPlatformView(context: Context, messenger: BinaryMessenger, args: Any?) :
    PlatformView, MethodCallHandler {

    private val webRtcView: WebRTCView
    /**
     * Public so DispatchRunnable type 0 can send events back to Dart on this same channel.
     */
    val methodChannel: MethodChannel

    init {
        // Created first, but attached to the render view only after the game view is in place.
        val stateListener = ValueHolder(this, 19)
        webRtcView = WebRTCView(context, null)
        webRtcView.setMode("1")
        webRtcView.setWidth(720)
        webRtcView.setHeight(1280)
        
        // 创建游戏视图并传入
        val mobileGameView = MobileGameView(context)
        webRtcView.setGameView(mobileGameView)
        // Index 0 makes the game view the first child, drawn beneath any children added later.
        webRtcView.addView(mobileGameView, 0)
        
        webRtcView.setStateListener(stateListener)
        
        val channelID = "com.sharetronic.seaphone.webrtc"
        methodChannel = MethodChannel(messenger, channelID).apply {
            setMethodCallHandler(this@WebRTCPlatformView)
        }
        // Non-string args, including null, skip startup here; a session can still begin through
        // webRtcMethodReconnect.
        if (args is String) {
            val webRtcBean: WebRtcBean? =
                Gson().fromJson(args, WebRtcBean::class.java)
            // If the JSON parses to null, !! throws a NullPointerException and view creation
            // fails.
            webRtcView.startWebRtc(webRtcBean!!)
        }
    }

    override fun getView(): View {
        return webRtcView
    }

    override fun dispose() {
        ViewLifecycle.onDispose("PlatformView")
        ValueHolder.release()
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        val method: String? = call.method
        // A null method name returns without replying to Dart at all.
        if (method == null) return
        // Unknown method names are answered as not implemented; the others with success.
        when (method) {
            "webRtcMethodDisconnect" -> {
                // When getSdk() returns null the stop is skipped, but the call still replies with
                // success.
                webRtcView.getSdk()?.stop()
            }
            "webRtcMethodReconnect" -> {
                var webRtcBean: WebRtcBean? = null
                when (call.arguments) {
                    is String -> {
                        webRtcBean = Gson().fromJson(
                            call.arguments as String, WebRtcBean::class.java
                        )
                    }
                }
                // Non-string or unparsable arguments keep the current settings; start is called
                // either way.
                if (webRtcBean != null) {
                    webRtcView.getSdk()?.refreshWebRtcBean(webRtcBean)
                }
                webRtcView.getSdk()?.start()
            }
            "webRtcMethodStop" -> {
                DManager.exitGame()
            }
            "webRtcNativeMethodClipboardMsg" -> {
                when (call.arguments) {
                    is String -> {
                        DManager.sendData(call.arguments as String, null)
                    }
                }
            }
            "webRtcMethodTouch" -> {
                when (call.arguments) {
                    is String -> {
                        DManager.sendTouchData(call.arguments as String, null)
                    }
                }
            }
            else -> return result.notImplemented()
        }
        // Reached for every recognized method, even when getSdk() was null or the arguments were
        // not a string.
        result.success(null)
    }
}
