package coroutines

// Supplies the simple class name of the receiver
internal class ReceiverSimpleName(private val receiver: Any) : () -> String {
    /**
     * Anonymous classes give an empty simple name.
     */
    fun simpleName(): String = receiver.javaClass.simpleName

    override fun invoke(): String = simpleName()
}
