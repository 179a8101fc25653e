/*
 * Hosts the Flutter UI. While the engine is configured, it installs a splash screen whose view is
 * removed when its exit animation starts, hands an XCNativeApiImpl to XCFlutterPlugin and adds a
 * WebRTCPlugin; onCreate records the activity in a static field.
 */
package com.telnono.peanutcloud

import android.app.Activity
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.ixvavia.plugin.xcflutterplugin.XCFlutterPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.android.FlutterActivity
import unnamed.WebRTCPlugin
import unnamed.XCNativeApiImpl

class MainActivity : FlutterActivity() {
    companion object {
        @JvmField var activity: Activity? = null
        @JvmField var instance: MainActivity? = null
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val splashScreen = installSplashScreen()
        super.configureFlutterEngine(flutterEngine)
        // Set an exit listener on the splash screen view
        splashScreen.setOnExitAnimationListener { splashScreenView ->
            splashScreenView.remove()
        }
        // This works before or after the plugin attaches, because XCFlutterPlugin registers once
        // both its messenger and its API are known.
        XCFlutterPlugin.setup(XCNativeApiImpl())
        flutterEngine.plugins.add(WebRTCPlugin())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
    }
}
