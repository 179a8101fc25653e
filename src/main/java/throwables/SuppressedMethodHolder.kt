package throwables

import java.lang.reflect.Method

/**
 * Looks up the `addSuppressed` method of [Throwable] by reflection.
 */
object SuppressedMethodHolder {
  /**
   * Null if no `addSuppressed(Throwable)` method is found.
   */
  @JvmField
  val addSuppressedMethod: Method?

  init {
    val throwableMethods = Throwable::class.java.methods
    addSuppressedMethod = throwableMethods.find {
      it.name == "addSuppressed"
      && it.parameterTypes.singleOrNull() == Throwable::class.java
    }
    // The result of this lookup is not kept.
    throwableMethods.find { it.name == "getSuppressed" }
  }

}
