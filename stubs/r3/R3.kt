// Stand-in for shrunk kotlinx-coroutines-android types (main dispatcher, its factory, exception pre-handler).
package r3

abstract class c

class a_2 {
    fun b(): Int = Int.MAX_VALUE / 2

    fun a(factories: List<a_2>): c = object : c() {}

    fun c(): String? = "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"
}

class b
