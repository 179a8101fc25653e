package login

class LoginUtils {
    /** Returns the tag it is given. */
    fun tag(tag: String): Any? = tag

    companion object {
        @JvmField
        val instance = LoginUtils()
    }
}
