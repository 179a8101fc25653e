// Stand-in for in_app_purchase's Translator (not served).
package app.codec

import com.android.billingclient.api.BillingResult

object Translator {
    @JvmStatic
    fun fromBillingResult(b: BillingResult): Any? = listOf(b.responseCode.toLong(), b.debugMessage)

    /**
     * Purchases are copied as they are, unlike the plugin's Translator, which converts each
     * Purchase.
     */
    @JvmStatic
    fun fromPurchasesList(p: List<*>?): List<Any?>? = p?.let { ArrayList<Any?>(it) }
}
