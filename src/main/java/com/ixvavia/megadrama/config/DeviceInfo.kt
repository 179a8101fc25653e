/*
 * Reads the ANDROID_ID secure setting through the application's content resolver; the result may
 * be null.
 */
package com.ixvavia.megadrama.config

import android.provider.Settings
import com.telnono.peanutcloud.XCApplication

/** Device identifiers of this install. */
object DeviceInfo {
    fun getAndroidId(): String? {
        return Settings.Secure.getString(XCApplication.instance.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
