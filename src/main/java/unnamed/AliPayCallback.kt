package unnamed

import com.ixvavia.flutter.api.XCNativeChannel

/** Keeps the Pigeon result of an Alipay payment until the pay result arrives. */
class AliPayCallback(val result: XCNativeChannel.Result)
