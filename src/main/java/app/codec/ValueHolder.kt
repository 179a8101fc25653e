/*
 * Keeps one untyped payload and a numeric kind, and offers many unrelated operations that each
 * cast the payload to the type they need. These include AMQP table encoding and decoding over data
 * streams, RPC reply matching, OkHttp and engine.io callbacks, Flutter event streams and messages,
 * logging trees and Gson instance construction. The kind picks the initial payload, and in
 * resolveAddresses, construct, onListen and onCancel it picks the branch; the other methods assume
 * a payload type whatever the kind and fail at the cast when it differs. The binary codec writes a
 * one-byte ValueType tag before each value, and tables and lists carry a byte-length prefix so the
 * companion readers can bound them with a TruncatedInputStream. Logging shares ThreadLocal tags
 * across the trees in LogTrees: setAllThreadLocals sets the tag, and the next log call on that
 * thread uses it and then clears it.
 */
package app.codec

import com.rabbitmq.client.Address
import com.rabbitmq.client.MalformedFrameException
import com.rabbitmq.client.impl.AMQImpl.Basic.Cancel as BasicCancel
import com.rabbitmq.client.impl.AMQImpl.Basic.CancelOk as BasicCancelOk
import com.rabbitmq.client.impl.AMQImpl.Basic.Consume as BasicConsume
import com.rabbitmq.client.impl.AMQImpl.Basic.ConsumeOk as BasicConsumeOk
import com.rabbitmq.client.impl.AMQImpl.Basic.Get as BasicGet
import com.rabbitmq.client.impl.AMQImpl.Basic.GetEmpty as BasicGetEmpty
import com.rabbitmq.client.impl.AMQImpl.Basic.GetOk as BasicGetOk
import com.rabbitmq.client.impl.AMQImpl.Basic.Qos as BasicQos
import com.rabbitmq.client.impl.AMQImpl.Basic.QosOk as BasicQosOk
import com.rabbitmq.client.impl.AMQImpl.Basic.Recover as BasicRecover
import com.rabbitmq.client.impl.AMQImpl.Basic.RecoverOk as BasicRecoverOk
import com.rabbitmq.client.ConnectionFactory
import com.rabbitmq.client.LongString
import com.rabbitmq.client.impl.LongStringHelper
import com.rabbitmq.client.impl.AMQCommand
import com.rabbitmq.client.impl.AMQImpl.Confirm.Select as ConfirmSelect
import com.rabbitmq.client.impl.AMQImpl.Confirm.SelectOk as ConfirmSelectOk
import com.rabbitmq.client.impl.AMQImpl.Exchange.Bind as ExchangeBind
import com.rabbitmq.client.impl.AMQImpl.Exchange.BindOk as ExchangeBindOk
import com.rabbitmq.client.impl.AMQImpl.Exchange.Declare as ExchangeDeclare
import com.rabbitmq.client.impl.AMQImpl.Exchange.DeclareOk as ExchangeDeclareOk
import com.rabbitmq.client.impl.AMQImpl.Exchange.Delete as ExchangeDelete
import com.rabbitmq.client.impl.AMQImpl.Exchange.DeleteOk as ExchangeDeleteOk
import com.rabbitmq.client.impl.AMQImpl.Exchange.Unbind as ExchangeUnbind
import com.rabbitmq.client.impl.AMQImpl.Exchange.UnbindOk as ExchangeUnbindOk
import com.rabbitmq.client.impl.Frame
import com.rabbitmq.client.impl.AMQImpl.Queue.Bind as QueueBind
import com.rabbitmq.client.impl.AMQImpl.Queue.BindOk as QueueBindOk
import com.rabbitmq.client.impl.AMQImpl.Queue.Declare as QueueDeclare
import com.rabbitmq.client.impl.AMQImpl.Queue.DeclareOk as QueueDeclareOk
import com.rabbitmq.client.impl.AMQImpl.Queue.Delete as QueueDelete
import com.rabbitmq.client.impl.AMQImpl.Queue.DeleteOk as QueueDeleteOk
import com.rabbitmq.client.impl.AMQImpl.Queue.Purge as QueuePurge
import com.rabbitmq.client.impl.AMQImpl.Queue.PurgeOk as QueuePurgeOk
import com.rabbitmq.client.impl.AMQImpl.Queue.Unbind as QueueUnbind
import com.rabbitmq.client.impl.AMQImpl.Queue.UnbindOk as QueueUnbindOk
import amqpimpl.RpcContinuation
import com.rabbitmq.client.impl.TruncatedInputStream
import com.rabbitmq.client.impl.AMQImpl.Tx.Commit as TxCommit
import com.rabbitmq.client.impl.AMQImpl.Tx.CommitOk as TxCommitOk
import com.rabbitmq.client.impl.AMQImpl.Tx.Rollback as TxRollback
import com.rabbitmq.client.impl.AMQImpl.Tx.RollbackOk as TxRollbackOk
import com.rabbitmq.client.impl.AMQImpl.Tx.Select as TxSelect
import com.rabbitmq.client.impl.AMQImpl.Tx.SelectOk as TxSelectOk
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.BillingResult
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import flow.ForwardingCollector
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.Route
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.lang.IllegalAccessException
import java.lang.InstantiationException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.math.BigDecimal
import java.math.BigInteger
import java.net.InetAddress
import java.util.Collections
import java.util.Date
import logging.LogTrees
import io.flutter.plugin.common.BasicMessageChannel as MessageChannel
import org.json.JSONArray
import io.socket.engineio.parser.Packet
import com.rabbitmq.client.Method
import purchase.MessagesCodec
import purchase.PurchasesResponse
import purchase.ReplyHandler
import com.google.gson.internal.reflect.ReflectionHelper
import results.EmptyResult
import settings.MapBuilder
import socket.Manager
import socket.ManagerRef
import socket.ReconnectAttempt
import stream.EventStreamHandler
import support.ContextHandle
import transport.Request
import transport.Transport
import unnamed.DispatchRunnable
import unnamed.ResultCallback
import unnamed.ResultDispatch
import unnamed.WebRTCPlatformView
import videoplayer.QueuingEventSink

/**
 * Holds a single payload whose meaning depends on [kind].
 */
class ValueHolder(@JvmField var payload: Any?, @JvmField val kind: Int) : Flow<Any?>, StreamHandler, Callback, ObjectConstructor<Any?> {
    /**
     * The payload comes from initialPayload: kind 4 gets an empty LinkedHashSet, 17 a ThreadLocal,
     * 18 null, and any other kind an empty LinkedHashMap.
     */
    constructor(kind: Int) : this(initialPayload(kind), kind)

    /**
     * Fills an insertion-ordered map from a JSON array of two-element arrays, the format that
     * toJson produces, so the two round-trip. If parsing fails partway, the error is reported and
     * the map keeps only the pairs added before the failure.
     */
    constructor(json: String) : this(LinkedHashMap<Any?, Any?>(), 0) {
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                // Each element must itself be an array, and both key and value are read through
                // getString, so [["a", 1]] stores the key "a" with the value "1".
                val pair = array.getJSONArray(i)
                (payload as LinkedHashMap<Any?, Any?>).put(pair.getString(0), pair.getString(1))
            }
        } catch (e: Throwable) {
            // Reporting is wrapped again so that an error while reporting cannot escape and the
            // constructor never throws.
            try {
                ErrorLog.report(e)
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * The builder's values are copied before being wrapped, so later changes to the builder do not
     * show through this holder.
     */
    constructor(builder: MapBuilder) : this(Collections.unmodifiableMap(HashMap(builder.values)), 28)

    constructor(context: Context) : this(ContextHandle(context, 23), 29)

    /**
     * Kind 9 holds a reflective field, made accessible so that it can be read and written even
     * when it is not public.
     */
    constructor(field: Field) : this(field, 9) {
        field.isAccessible = true
    }

    /**
     * Every element of the wrapped flow reaches the given collector through a ForwardingCollector;
     * the payload must be a Flow.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (payload as Flow<Any?>).collect(ForwardingCollector(collector, 2))
    }

    /**
     * Sends one "bufferingUpdate" event whose values list holds a single range starting at 0. For
     * example, buffered 5000 gives values [[0, 5000]]. The payload must be an EventSink.
     */
    fun sendBufferingUpdate(buffered: Long) {
        val event: MutableMap<String, Any?> = HashMap()
        event["event"] = "bufferingUpdate"
        event["values"] = Collections.singletonList(listOf<Number>(0, buffered))
        (payload as EventSink).success(event)
    }

    fun resolveAddresses(): List<*> {
        val value = payload
        // Only kind 22 resolves DNS; every other kind returns the payload list unchanged.
        // InetAddress.getAllByName throws when the host cannot be resolved.
        return when (kind) {
            22 -> {
                val entryPoint = value as Address
                val host = entryPoint.host
                // A port of -1 means none was given and falls back to the AMQP default. Every
                // resolved host address gets that same port.
                val port = if (entryPoint.port != ConnectionFactory.USE_DEFAULT_PORT) entryPoint.port else ConnectionFactory.DEFAULT_AMQP_PORT
                // Example: a host that resolves to two addresses, given with port -1, yields two
                // Address objects, each on port 5672.
                InetAddress.getAllByName(host).map { Address(it.hostAddress, port) }
            }
            else -> value as List<*>
        }
    }

    /**
     * The lock is this holder, so removals from the Route set are serialised with other
     * synchronized methods; removing a listener that is absent does nothing.
     */
    @Synchronized
    fun removeListener(listener: Route) { (payload as MutableSet<Route>).remove(listener) }

    /**
     * Returns false only for a close packet. The transport's readyState moves from 1 to 2 on an
     * "open" packet and to 3 on "close".
     */
    fun handlePacket(packet: Packet<*>): Boolean {
        val socket = payload as Transport
        // An open packet changes state only when readyState is exactly 1; in any state it is still
        // emitted as "packet" below.
        if (socket.readyState == 1 && "open" == packet.type) {
            socket.readyState = 2
            socket.writable = true
            socket.emit("open")
        }
        // A close packet emits "close" but is not passed on as a "packet" event.
        if ("close" == packet.type) {
            socket.readyState = 3
            socket.emit("close")
            return false
        }
        socket.emit("packet", packet)
        return true
    }

    /**
     * Tells whether the reply method of [command] answers the pending request.
     */
    fun canHandleReply(command: AMQCommand): Boolean {
        val continuation = payload as RpcContinuation
        val reply = command.method
        // With no request pending, any reply is accepted.
        val request = continuation.request ?: return true
        // Each request type accepts only its matching -Ok method. Any request type not listed is
        // accepted with any reply.
        return when (request) {
            is BasicQos -> reply is BasicQosOk
            is BasicGet -> reply is BasicGetOk || reply is BasicGetEmpty
            is BasicConsume -> {
                // A null or empty request tag accepts a ConsumeOk carrying any tag; a request tag
                // "c1" accepts only a reply whose tag is "c1".
                val consumerTag = request.consumerTag
                reply is BasicConsumeOk &&
                        (consumerTag == null || consumerTag.equals("") || consumerTag.equals(reply.consumerTag))
            }
            is BasicCancel -> reply is BasicCancelOk && request.consumerTag.equals(reply.consumerTag)
            is BasicRecover -> reply is BasicRecoverOk
            is ExchangeDeclare -> reply is ExchangeDeclareOk
            is ExchangeDelete -> reply is ExchangeDeleteOk
            is ExchangeBind -> reply is ExchangeBindOk
            is ExchangeUnbind -> reply is ExchangeUnbindOk
            is QueueDeclare -> reply is QueueDeclareOk
            is QueueDelete -> reply is QueueDeleteOk
            is QueueBind -> reply is QueueBindOk
            is QueueUnbind -> reply is QueueUnbindOk
            is QueuePurge -> reply is QueuePurgeOk
            is TxSelect -> reply is TxSelectOk
            is TxCommit -> reply is TxCommitOk
            is TxRollback -> reply is TxRollbackOk
            is ConfirmSelect -> reply is ConfirmSelectOk
            else -> true
        }
    }

    /**
     * Writes the LinkedHashMap payload as [[key, value], ...] in insertion order. On any failure
     * the error is reported and "[]" is returned.
     */
    fun toJson(): String {
        try {
            val array = JSONArray()
            for ((key, value) in payload as LinkedHashMap<*, *>) {
                val pair = JSONArray()
                pair.put(key).put(value)
                array.put(pair)
            }
            return array.toString()
        } catch (e: Throwable) {
            try {
                ErrorLog.report(e)
            } catch (ignored: Throwable) {
            }
            return JSONArray().toString()
        }
    }

    /**
     * A null message is sent as an empty string.
     */
    fun postMessage(code: Int, msg: String?) {
        // Events arrive on timer and executor threads; the channel is called on the main thread.
        Handler(Looper.getMainLooper()).post(DispatchRunnable(code, payload as WebRTCPlatformView, msg ?: ""))
    }

    /**
     * Like postMessage, the dispatch runs on the main looper, here through a ResultDispatch built
     * with the payload's ResultCallback.
     */
    fun postResult(code: Int, message: String) {
        Handler(Looper.getMainLooper()).post(ResultDispatch(code, payload as ResultCallback, message))
    }

    /**
     * A transport-level failure, where no response was received, reaches the request as an "error"
     * event.
     */
    override fun onFailure(call: Call, e: IOException) {
        (payload as Request).emit("error", e)
    }

    /**
     * Response headers are emitted before the status is checked, so listeners get them even for
     * failed calls. A non-2xx code is reported as an IOException whose message is the code, for
     * example "404".
     */
    override fun onResponse(call: Call, response: Response) {
        val self = payload as Request
        self.response = response
        self.emit("responseHeaders", response.headers.toMultimap())
        val code = response.code
        try {
            if (code !in 200..299) {
                self.emit("error", IOException(code.toString()))
                return
            }

            try {
                // The whole body is read into one string; "success" follows "data" only when that
                // read completes, and a read error becomes "error" instead.
                self.emit("data", self.response.body!!.string())
                self.emit("success")
            } catch (e: IOException) {
                self.emit("error", e)
            }
        } finally {
            // Runs on every path, including the early return for a non-2xx code, so the response
            // is always closed.
            response.close()
        }
    }

    /** As a log tree (kind 17): writes [args] at [priority] under this thread's tag, then clears the tag. */
    fun log(priority: Int, vararg args: Any?) {
        // The tag is removed after each call, so a tag set through setAllThreadLocals applies only
        // to the next line logged on that thread.
        val tag = payload as ThreadLocal<String>
        Log.println(priority, tag.get(), args.joinToString(" "))
        tag.remove()
    }

    fun setAllThreadLocals(value: String) {
        // Each registered tree must hold a ThreadLocal payload (kind 17); the value is set only
        // for the calling thread.
        for (c in LogTrees.trees) (c.payload as ThreadLocal<String>).set(value)
    }

    /**
     * Creates a new instance, either through the allocator or through a no-args constructor.
     */
    override fun construct(): Any? {
        // Kind 15 allocates through UnsafeAllocator, which skips every constructor. All other
        // kinds call the payload's no-args Constructor.
        when (kind) {
            15 -> {
                val clazz = payload as Class<*>
                try {
                    val unsafeAllocator = UnsafeAllocator.INSTANCE
                    return unsafeAllocator.newInstance(clazz)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of $clazz. Registering an InstanceCreator" +
                            " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            else -> {
                val constructor = payload as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args", e)
                } catch (e: InvocationTargetException) {
                    // The cause is passed on rather than the wrapper, so the exception raised
                    // inside the constructor is the one reported.
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
                }
            }
        }
    }

    override fun onListen(arguments: Any?, sink: EventSink) {
        val value = payload
        // Kind 5 routes events through a QueuingEventSink; all other kinds store the sink in an
        // EventStreamHandler's state.
        when (kind) {
            5 -> {
                val channel = value as QueuingEventSink
                channel.delegate = sink
                // Flushing right after the delegate is attached lets events that were queued
                // before anyone listened reach the new sink.
                channel.maybeFlush()
            }
            else -> {
                val response = (value as EventStreamHandler).state
                response.sink = sink
            }
        }
    }

    /**
     * Mirrors onListen: the sink is detached, either from the queuing sink (kind 5) or from the
     * handler's state.
     */
    override fun onCancel(arguments: Any?) {
        val value = payload
        when (kind) {
            5 -> {
                val channel = value as QueuingEventSink
                channel.delegate = null
                channel.maybeFlush()
            }
            else -> {
                val response = (value as EventStreamHandler).state
                response.sink = null
            }
        }
    }

    /**
     * Writes one ValueType tag byte followed by the value's encoding; readValue in the companion
     * is the matching reader. The payload must be a DataOutputStream. The type checks run in
     * order, so the first matching type picks the tag.
     */
    fun writeValue(value: Any?) {
        val payload = payload as DataOutputStream
        // Both String and LongString are written under the STRING tag, and readValue
        // always returns LongString, so a String does not come back as a String.
        if (value is String) {
            writeByte(ValueType.STRING.byteValue)
            // The length prefix counts UTF-8 bytes, not characters, and uses four bytes, so these
            // strings are not capped at 255 as table keys are.
            val bytes = value.toByteArray(charset("UTF8"))
            writeInt(bytes.size)
            payload.write(bytes)
            return
        }
        if (value is LongString) {
            writeByte(ValueType.STRING.byteValue)
            writeBytesValue(value)
            return
        }
        if (value is Int) {
            writeByte(ValueType.INTEGER.byteValue)
            writeInt(value)
            return
        }
        if (value is BigDecimal) {
            writeByte(ValueType.BIGDECIMAL.byteValue)
            // The scale must fit in one unsigned byte, 0 to 255. Example: 12.34 has scale 2 and
            // unscaled value 1234, so it is written as the tag, the byte 2 and the int 1234.
            val decimalPlaces = value.scale().also { if (it > 255 || it < 0) throw IllegalArgumentException("BigDecimal has too large of a scale to be encoded. The scale was: " + value.scale()) }
            writeByte(decimalPlaces)
            // A bit length of at most 31 fits a signed 32-bit int; 2^31 has bit length 32 and is
            // rejected.
            if (value.unscaledValue().bitLength() > 31) throw IllegalArgumentException("BigDecimal too large to be encoded")
            writeInt(value.unscaledValue().toInt())
            return
        }
        if (value is Date) {
            writeByte(ValueType.DATE.byteValue)
            // Dates are stored as whole seconds, so milliseconds are dropped: 1500 ms is written
            // as 1 and read back as 1000 ms.
            payload.writeLong(value.time / 1000)
            return
        }
        if (value is Map<*, *>) {
            writeByte(ValueType.MAP.byteValue)
            val map = value as Map<String, Any?>
            writeMap(map)
            return
        }
        if (value is Byte) {
            writeByte(ValueType.BYTE.byteValue)
            // Only the low eight bits are written.
            payload.writeByte(value.toInt())
            return
        }
        if (value is Double) {
            writeByte(ValueType.DOUBLE.byteValue)
            payload.writeDouble(value)
            return
        }
        if (value is Float) {
            writeByte(ValueType.FLOAT.byteValue)
            payload.writeFloat(value)
            return
        }
        if (value is Long) {
            writeByte(ValueType.LONG.byteValue)
            payload.writeLong(value)
            return
        }
        if (value is Short) {
            writeByte(ValueType.SHORT.byteValue)
            payload.writeShort(value.toInt())
            return
        }
        if (value is Boolean) {
            writeByte(ValueType.BOOLEAN.byteValue)
            payload.writeBoolean(value)
            return
        }
        if (value is ByteArray) {
            writeByte(ValueType.BYTE_ARRAY.byteValue)
            val bytes = value
            writeInt(bytes.size)
            payload.write(bytes)
            return
        }
        // Null matches none of the type checks above, so testing it here gives the same result as
        // testing it first.
        if (value == null) {
            writeByte(ValueType.NULL.byteValue)
            return
        }
        if (value is List<*>) {
            writeByte(ValueType.LIST.byteValue)
            // The prefix is the total encoded size of the elements, which the reader uses to know
            // where the list ends; it is computed before any element is written.
            val dataSize = value.fold(0L) { acc, it -> acc + Frame.arraySize(Collections.singletonList(it)) }
            payload.writeInt(dataSize.toInt())
            for (v in value) writeValue(v)
            return
        }
        // Arrays use the same LIST encoding as lists, so readValue returns them as an ArrayList.
        if (value is Array<*>) {
            writeByte(ValueType.LIST.byteValue)
            val dataSize = value.fold(0L) { acc, it -> acc + Frame.arraySize(Collections.singletonList(it)) }
            payload.writeInt(dataSize.toInt())
            for (v in value) writeValue(v)
            return
        }
        // Any other type, such as a Char, is rejected before anything is written for it beyond
        // earlier values.
        throw IllegalArgumentException("Invalid value type: " + value.javaClass.name)
    }

    /**
     * Big-endian, four bytes.
     */
    fun writeInt(i: Int) = (payload as DataOutputStream).writeInt(i)

    /**
     * Writes the low eight bits of the int, which is why tag codes and short-string lengths must
     * stay below 256.
     */
    fun writeByte(i: Int) = (payload as DataOutputStream).writeByte(i)

    /**
     * Write a `Map<String, Any?>` to the stream.
     */
    fun writeMap(map: Map<String, Any?>?) {
        val payload = payload as DataOutputStream
        if (map == null) {
            // A null map is written as a zero length, which readMap turns into an empty map.
            payload.writeInt(0)
        } else {
            // Encoded size of the table in bytes
            payload.writeInt(Frame.tableSize(map).toInt())
            // Each entry is a short string key followed by a tagged value
            for ((key, value) in map) {
                // Keys go through the short-string form, so a key longer than 255 UTF-8 bytes
                // makes the whole write fail partway through.
                writeString(key)
                writeValue(value)
            }
        }
    }

    /**
     * Write a short `String` value to the stream for a table.
     */
    fun writeString(value: String) {
        val stringBytes = value.toByteArray(charset("UTF8"))
        val length = stringBytes.size
        // The limit is on bytes: 300 ASCII characters fail, and so do 100 characters that each
        // take three bytes in UTF-8.
        require((length <= 255)) { "Short string too long; utf-8 encoded length = $length, max = 255." }
        val payload = payload as DataOutputStream
        payload.writeByte(stringBytes.size)
        payload.write(stringBytes)
    }

    /**
     * Writes a four-byte length taken from the byte array and then copies the bytes in blocks of
     * up to 4096.
     */
    fun writeBytesValue(value: LongString) {
        writeInt(value.bytes.size)
        val ins: InputStream = DataInputStream(ByteArrayInputStream(value.bytes))
        val buffer = ByteArray(4096) // copy in 4k blocks
        var r = ins.read(buffer)
        while (-1 != r) {
            (payload as DataOutputStream).write(buffer, 0, r)
            r = ins.read(buffer)
        }
    }

    /**
     * The payload is another ValueHolder whose own payload is the BinaryMessenger. The translated
     * result is sent as a one-element list over a fixed channel name, and the reply is handed to a
     * ReplyHandler that wraps an EmptyResult.
     */
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<*>?) {
        val builder = PurchasesResponse()
        builder.billingResult = Translator.fromBillingResult(billingResult)
        // If translation yields null, the exception is thrown before anything is sent.
        val purchaseList = Translator.fromPurchasesList(purchases)
            ?: throw IllegalStateException("Nonnull field \"purchases\" is null.")
        builder.purchases = purchaseList
        val result = EmptyResult()
        val api = payload as ValueHolder
        val codec = MessagesCodec.INSTANCE
        val messenger = api.payload as BinaryMessenger
        val js = MessageChannel(messenger,
                "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated", codec, null)
        val redirectEvents = Collections.singletonList(builder)
        js.send(ArrayList(redirectEvents),
                ReplyHandler(result, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated", 1))
    }

    /**
     * The payload is a ReconnectAttempt whose managerRef leads to the Manager that owns the
     * attempt.
     */
    fun onReconnectResult(reconnectError: Exception?) {
        val connection = payload as ReconnectAttempt
        if (reconnectError != null) {
            Manager.logger.fine("reconnect attempt error")
            val self = (connection.managerRef as ManagerRef).manager as Manager
            // On failure the reconnecting flag is cleared before reconnect() is called; the error
            // event is emitted after that call.
            self.reconnecting = false
            self.reconnect()
            self.emit("reconnect_error", reconnectError)
        } else {
            Manager.logger.fine("reconnect success")
            val self = (connection.managerRef as ManagerRef).manager as Manager
            val backoff = self.backoff
            // The count is read before it is reset, so the event carries it: with attempts at 3,
            // "reconnect" is emitted with 3 and the counter goes back to 0.
            val attempts = backoff.attempts
            self.reconnecting = false
            backoff.attempts = 0
            self.emit("reconnect", attempts)
        }
    }

    companion object {
        /**
         * Gives the default payload for the single-argument constructor; kinds without an entry
         * share the LinkedHashMap default.
         */
        private fun initialPayload(kind: Int): Any? = when (kind) {
            4 -> LinkedHashSet<Any?>()
            17 -> ThreadLocal<String>()
            18 -> null
            else -> LinkedHashMap<Any?, Any?>()
        }

        /** Called when a platform view is disposed; nothing is held here for it. */
        @JvmStatic
        fun release() {
        }

        /** Hands the call to every registered tree. */
        @JvmStatic
        fun logInfo(vararg args: Any?) {
            // Each tree gets its own copy of the arguments array.
            for (tree in LogTrees.trees) {
                tree.log(Log.INFO, *args.copyOf())
            }
        }

        /** Hands the call to every registered tree. */
        @JvmStatic
        fun logDebug(vararg args: Any?) {
            for (tree in LogTrees.trees) {
                tree.log(Log.DEBUG, *args.copyOf())
            }
        }

        /** Reads one tagged value from the stream. */
        @JvmStatic
        fun DataInputStream.readValue(): Any? {
            // Reads an unsigned tag byte and decodes the value that follows. An unknown tag throws
            // MalformedFrameException. The UNSIGNED_BYTE, UNSIGNED_INT and UNSIGNED_SHORT tags are
            // accepted here, although writeValue never writes them.
            return when (readUnsignedByte()) {
                ValueType.LIST.byteValue -> {
                    // The length is treated as unsigned: an int of -1 becomes 4294967295. Elements
                    // are read until the truncated stream reports no bytes left.
                    val length = readInt().toLong() and 0xffffffffL
                    val ins = DataInputStream(TruncatedInputStream(this, length))
                    val list = ArrayList<Any?>()
                    while (ins.available() > 0) {
                        list.add(ins.readValue())
                    }
                    list
                }
                ValueType.UNSIGNED_BYTE.byteValue -> readUnsignedByte()
                ValueType.BIGDECIMAL.byteValue -> {
                    // Example: scale byte 2 followed by bytes 00 00 04 D2 gives the unscaled value
                    // 1234, which is 12.34.
                    val scale = readUnsignedByte()
                    val bytes = ByteArray(4)
                    readFully(bytes)
                    BigDecimal(BigInteger(bytes), scale)
                }
                ValueType.MAP.byteValue -> readMap()
                ValueType.INTEGER.byteValue -> readInt()
                ValueType.NULL.byteValue -> null
                ValueType.BYTE.byteValue -> readByte()
                ValueType.DOUBLE.byteValue -> readDouble()
                ValueType.FLOAT.byteValue -> readFloat()
                ValueType.UNSIGNED_INT.byteValue -> {
                    // Four bytes, big-endian, read as an unsigned 32-bit value
                    val b1 = read().toLong()
                    val b2 = read().toLong()
                    val b3 = read().toLong()
                    val b4 = read().toLong()
                    // read() returns -1 at end of stream, so any missing byte makes the OR
                    // negative. Bytes FF FF FF FF give 4294967295 as a Long, which is outside the
                    // Int range.
                    if ((b1 or b2 or b3 or b4) < 0L) {
                        throw EOFException()
                    }
                    (b1 shl 24) + (b2 shl 16) + (b3 shl 8) + b4
                }
                ValueType.LONG.byteValue -> readLong()
                ValueType.BYTE_ARRAY.byteValue -> {
                    readBytes()
                }
                // String values always come back as LongString, whatever type was written.
                ValueType.STRING.byteValue -> LongStringHelper.asLongString(readBytes())
                // Stored seconds are turned back into milliseconds.
                ValueType.DATE.byteValue -> Date(readLong() * 1000)
                ValueType.SHORT.byteValue -> readShort()
                ValueType.BOOLEAN.byteValue -> readBoolean()
                ValueType.UNSIGNED_SHORT.byteValue -> readUnsignedShort()
                else -> throw MalformedFrameException("Unrecognised type in table")
            }
        }

        @JvmStatic
        fun DataInputStream.readBytes(): ByteArray {
            // Bytes are prefixed by an unsigned 32-bit length
            val length = readInt().toLong() and 0xffffffffL
            // Lengths of Int.MAX_VALUE or more are rejected before anything is allocated.
            if (length >= Int.MAX_VALUE) {
                throw UnsupportedOperationException("Very long byte vectors and strings not currently supported")
            }
            // Read in blocks so that memory grows only with the bytes actually present
            val out = ByteArrayOutputStream(minOf(length, 4096L).toInt())
            val buffer = ByteArray(4096)
            var remaining = length
            while (remaining > 0) {
                // Example: a length of 10000 is read as blocks of 4096, 4096 and 1808; a stream
                // that ends early throws EOFException.
                val n = read(buffer, 0, minOf(buffer.size.toLong(), remaining).toInt())
                if (n < 0) throw EOFException()
                out.write(buffer, 0, n)
                remaining -= n
            }
            return out.toByteArray()
        }

        @JvmStatic
        fun DataInputStream.readMap(): Map<String, Any?> {
            // Read the size of the map in bytes
            val length = readInt().toLong() and 0xffffffffL
            // A zero length, which writeMap writes for a null map, returns an empty map without
            // reading further.
            if (length == 0L) return emptyMap<String, Any>()
            // Read the entries within those bytes
            val keyValueMap = HashMap<String, Any?>()
            val ins = DataInputStream(TruncatedInputStream(this, length))
            while (ins.available() > 0) {
                val key = ins.readString()
                val value = ins.readValue()
                // The first value of a repeated key is kept
                if (!keyValueMap.containsKey(key)) keyValueMap[key] = value
            }
            return keyValueMap
        }

        /**
         * Reads a short `String`, prefixed by its unsigned byte length.
         */
        @JvmStatic
        fun DataInputStream.readString() = ByteArray(readUnsignedByte()).also { readFully(it) }.toString(charset("UTF8"))
    }
}

/**
 * Type tags of the table value encoding.
 */
enum class ValueType(val byteValue: Int) {
    /**
     * Each code is written as one byte before its value, and readValue chooses the decoder by this
     * number alone. The codes must therefore stay unique, and changing one breaks reading data
     * written with the old code.
     */
    BOOLEAN(116),
    NULL(86),
    INTEGER(73),
    UNSIGNED_BYTE(66),
    UNSIGNED_INT(105),
    UNSIGNED_SHORT(117),
    BIGDECIMAL(68),
    DATE(84),
    STRING(83),
    MAP(70),
    LIST(65),
    BYTE(98),
    SHORT(115),
    FLOAT(102),
    LONG(108),
    DOUBLE(100),
    BYTE_ARRAY(120)
}
