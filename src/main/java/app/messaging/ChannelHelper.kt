/*
 * Bundles several small callbacks under one class. The id picks which object createQueue and get
 * produce. The other members test keys, fetch an advertising id through reflection, build okio
 * paths, and handle listener failures on a messaging connection or channel. Those failure paths
 * all follow the same steps: log the exception, try a normal close, ignore an already closed
 * target, and on an I/O error log again and abort the connection.
 */
package app.messaging

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import callbacks.ValueCallback
import com.rabbitmq.client.AMQP
import com.rabbitmq.client.AlreadyClosedException
import com.rabbitmq.client.Channel
import com.rabbitmq.client.Connection
import clock.DeviceClock
import deviceid.IdentifierManager
import com.bumptech.glide.load.Option
import errors.ErrorHandler
import factory.DefaultContainer
import factory.ObjectFactory
import ids.IdProvider
import org.slf4j.LoggerFactory
import okio.Path
import okio.Path.Companion.toPath
import persistence.StoreConfig
import predicate.ValuePredicate
import reply.ReplyChannel
import supply.ValueSupplier
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.concurrent.TimeoutException

class ChannelHelper(
    @JvmField val id: Int,
) : ValueCallback, ObjectFactory, ValueSupplier, ValuePredicate, IdProvider, Option.CacheKeyUpdater<Any>, ErrorHandler {

    /**
     * Neither argument is kept and the id is 14, so createQueue returns DefaultContainer(true) and
     * get returns DeviceClock(1).
     */
    constructor(channel: ReplyChannel, manager: FragmentManager) : this(14)

    override fun createQueue(): Any {
        return when (id) {
            5 -> ArrayDeque<Any?>()
            else -> DefaultContainer(true)
        }
    }

    override fun get(): Any {
        return when (id) {
            8 -> StoreConfig.DEFAULT
            else -> DeviceClock(1)
        }
    }

    override fun accepts(key: Any?): Boolean {
        // Null is accepted along with any String; every other type is rejected.
        return (key is String || key == null)
    }

    override fun ignore(key: Any?) {
    }

    override fun update(key: ByteArray, value: Any, digest: MessageDigest) {
    }

    fun closeConnectionAfterError(connection: Connection, connectionException: Throwable?) {
        logConnectionError(
            "BlockedListener threw an exception for connection $connection",
            connectionException
        )
        try {
            // AlreadyClosedException means there is nothing left to close, so it is swallowed
            // without logging.
            connection.close(AMQP.REPLY_SUCCESS,
                "Closed due to exception from BlockedListener"
            )
        } catch (closedException: AlreadyClosedException) {
        } catch (e: IOException) {
            logConnectionError(
                "Failure during close of connection $connection after $connectionException",
                e
            )
            // abort is the fallback after the normal close has failed, and it sends the internal
            // error code instead of success.
            connection.abort(AMQP.INTERNAL_ERROR,
                "Internal error closing connection for BlockedListener"
            )
        }
    }


    fun reportConsumerError(channel: Channel, channelException: Throwable?, consumerName: String, methodName: String) {
        // The first text goes into the log message, and the second goes into the close reason
        // passed to channel.close.
        closeChannelAfterError(
            channel,
            channelException,
            "Consumer null ($consumerName) method $methodName for channel $channel",
            "Consumer ($consumerName) method $methodName for channel $channel"
        )
    }

    override fun getAdvertisingId(context: Context?): String? {
        var advertisingId: String? = null
        // Returns null if the context is missing, the manager class or instance is unset, the
        // method is unset, or the call returns null.
        if (context == null) return null
        if (!(IdentifierManager.managerClass != null && IdentifierManager.instance != null)) return null
        val instance = IdentifierManager.instance
        if (instance != null) {
            val method = IdentifierManager.getIdMethod
            if (method != null) {
                try {
                    // Any failure, including a non-String result that fails the cast, is logged
                    // and leaves the result null.
                    val result = method.invoke(instance, context)
                    if (result != null) {
                        advertisingId = result as String
                    }
                } catch (e: Exception) {
                    Log.e("IdentifierManager", "invoke exception!", e)
                }
            }
        }
        return advertisingId
    }

    companion object {
        @JvmStatic
        fun toPath(path: String, normalize: Boolean): Path {
            // Uses okio's toPath; with normalize set to true, a path such as "a/./b" collapses to
            // "a/b".
            return path.toPath(normalize)
        }

        @JvmStatic
        fun fileToPath(file: File): Path {
            val path = file.toString()
            return toPath(path, false)
        }

        @JvmStatic
        fun closeChannelAfterError(channel: Channel, channelException: Throwable?, context: String, action: String) {
            logConnectionError(
                "$context threw an exception for channel $channel",
                channelException
            )
            try {
                channel.close(AMQP.REPLY_SUCCESS,
                    "Closed due to exception from $action"
                )
            } catch (closedException: AlreadyClosedException) {
            } catch (te: TimeoutException) {
            } catch (e: IOException) {
                logConnectionError(
                    "Failure during close of channel $channel after $channelException",
                    e
                )
                // Closing the channel failed, so the whole connection that the channel belongs to
                // is aborted.
                channel.getConnection().abort(AMQP.INTERNAL_ERROR,
                    "Internal error closing channel for $action"
                )
            }
        }

        @JvmStatic
        fun logConnectionError(message: String?, e: Throwable?) {
            // Only an IOException with one of these three exact messages takes the warning branch.
            // A null e, or any other message, is logged as an error with its stack trace.
            if (e is IOException && ("Connection reset" == e.message || "Socket closed" == e.message || "Connection reset by peer" == e.message)) {
                // Common shutdown errors are logged as a warning without a stack trace.
                LoggerFactory.getLogger(ChannelHelper::class.java).warn("$message (Exception message: ${e.message})")
            } else {
                LoggerFactory.getLogger(ChannelHelper::class.java).error(message, e)
            }
        }
    }
}
