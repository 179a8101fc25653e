package bytes

import java.io.ByteArrayOutputStream

class ExposedByteArrayStream : ByteArrayOutputStream {

  /**
   * Returns the internal byte array. Data beyond [count] is undefined and
   * should be ignored. Callers must not modify the returned array.
   */
  val bufferQuick: ByteArray? get() = buf

  /**
   * Returns the internal byte array, failing if it is null. Data beyond [count] is undefined
   * and should be ignored. Callers must not modify the returned array.
   */
  val buffer: ByteArray get() = buf

  constructor() : super()

  constructor(size: Int) : super(size)
}
