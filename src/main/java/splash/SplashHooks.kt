/*
 * Offers a static splash-exit hook whose body does nothing.
 */
package splash

object SplashHooks {
    @JvmStatic
    fun onSplashExit() {
    }
}
