/*
 * Routes many single-method callback interfaces through one class. Each instance captures an
 * object as target and an integer kind. Each interface method casts target to the type it needs
 * and, where it serves several call sites, branches on kind. Kind numbers are scoped per method,
 * so the same number can pick different branches in execute, onMessage, invoke and accept. A
 * target that does not match the branch fails with a ClassCastException when the callback runs.
 * Several branches wrap SQLite work in beginTransaction, setTransactionSuccessful and
 * endTransaction, so their changes commit only when no exception escapes first.
 */
package app.channel

import actions.Task
import android.content.ClipData
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import io.flutter.plugin.common.BasicMessageChannel.Reply
import app.codec.ValueHolder
import com.jalvirio.dygamepaas.inf.DgpEventListener
import com.jalvirio.dygamepaas.manager.DManager
import com.telnono.peanutcloud.platformview.webrtc.WebRTCView
import cues.CueSink
import eventstore.CleanUpTransaction
import eventstore.LocalEventStore
import com.google.common.base.Function
import geolocation.GeolocationCallbacks
import io.flutter.plugin.common.BasicMessageChannel.MessageHandler
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeoutException
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.util.ViewUtils
import logging.AppLog
import mappers.RowMapper
import app.messaging.ChannelHelper
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.rabbitmq.client.impl.recovery.AutorecoveringChannel
import org.json.JSONException
import org.json.JSONObject
import results.ErrorWrapper
import results.ResultWrapper
import sessions.EventStoreSession
import sessions.TransportContextSession
import streams.ThrowingRunnable
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.datatransport.runtime.TransportContext
import webview.ApiTask
import webview.CallRunner
import webview.Callback
import webview.PigeonApi

/**
 * One adapter behind many single-method callbacks. Where an interface serves
 * more than one call site, [kind] selects the behaviour and [target] is the
 * captured object it works on.
 */
class TaggedDispatcher(
    private val target: Any,
    private val kind: Int
) : ViewUtils.ViewVisitor, MessageHandler<Any?>, SynchronizationGuard.CriticalSection<Any?>, InputConnectionCompat.OnCommitContentListener,
    ListenerSet.Event<Player.Listener>, ListenerSet.IterationFinishedEvent<Player.Listener>, Function<Any?, Any?>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    Task, Consumer<CuesWithTiming>, ThrowingRunnable,
    DgpEventListener, Reply<Any?> {

    /**
     * The target type differs per branch: LocalEventStore for kinds 7 and 8, EventStoreSession for
     * 9, and TransportContextSession for any other kind.
     */
    override fun execute(): Any? {
        return when (kind) {
            7 -> {
                val store = target as LocalEventStore
                val builder = ClientMetrics.newBuilder()
                // Starts empty and is handed to RowMapper with the builder and the kind 3. The
                // branch returns the result of withCursor, not this map.
                val droppedBySource = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                try {
                    // withCursor applies the mapper to the query's cursor. Its return value
                    // becomes the branch result only after the transaction is marked successful.
                    val metrics = LocalEventStore.withCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        RowMapper(store, droppedBySource, builder, 3)
                    )
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    // endTransaction runs even when an exception is thrown. If
                    // setTransactionSuccessful was not reached, the transaction rolls back and the
                    // exception propagates.
                    database.endTransaction()
                }
            }
            8 -> {
                val store = target as LocalEventStore
                // The cutoff is the current time minus the configured clean-up age. For example, a
                // time of 10,000,000 ms and an age of 3,600,000 ms gives 6,400,000, which
                // CleanUpTransaction receives.
                val cutoff = store.clock.getTime() - store.config.cleanUpAgeMs
                store.runInTransaction(CleanUpTransaction(store, cutoff))
            }
            9 -> {
                // Clears the dropped-event counters and stamps the metrics upload time.
                val store = (target as EventStoreSession).eventStore as LocalEventStore
                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                try {
                    // The delete and the update share one transaction, so the counters are cleared
                    // and the upload time is stamped together or not at all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The current time is concatenated into the SQL text, so each call compiles a
                    // new statement with the time as a literal.
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                // Schedules every transport context that still has stored events.
                val session = target as TransportContextSession
                val database: SQLiteDatabase = (session.eventStore as LocalEventStore).getDatabase()
                database.beginTransaction()
                // The try expression yields the mapped rows. Scheduling runs after endTransaction,
                // so the transaction is closed before the scheduler is called.
                val contexts = try {
                    // The join with events keeps only contexts that have at least one event.
                    // DISTINCT removes repeats when a context has several events, and
                    // TaggedFunction(1) maps each row.
                    val rows = LocalEventStore.withCursor(
                        database.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf<String>()
                        ),
                        TaggedFunction(1)
                    ) as List<*>
                    database.setTransactionSuccessful()
                    rows
                } finally {
                    database.endTransaction()
                }
                for (context in contexts) {
                    // Each element is cast to TransportContext and scheduled with the arguments 1
                    // and false. An element of another type fails the cast partway through the
                    // loop.
                    session.scheduler.schedule(context as TransportContext, 1, false)
                }
                null
            }
        }
    }

    /**
     * Returns true as soon as view is an instance of any class in the target array. It returns
     * false for an empty array, and for a null view, since isInstance is false for null.
     */
    override fun run(view: View?): Boolean {
        var result = false; var i = 0
        while (i < (target as Array<Class<*>>).size) {
            if ((target as Array<Class<*>>)[i].isInstance(view)) { result = true; break }
            ++i
        }
        return result
    }

    /**
     * Only casts the input. A non-Track input throws, and null passes through as null.
     */
    override fun apply(input: Any?): Any? {
        return input as Track?
    }

    /**
     * Reads the handled flag from the JSON reply. A null reply, a missing key or any other
     * JSONException counts as false. The target is another TaggedDispatcher whose own target is
     * the EventResponseHandler, so the handler is reached two levels down. For example,
     * {"handled": true} reports true.
     */
    override fun reply(reply: Any?) {
        var handled: Boolean
        if (reply == null) { handled = false } else { handled =
            try { (reply as JSONObject).getBoolean("handled") }
            catch (e: JSONException) { Log.e("KeyEventChannel", "Unable to unpack JSON message: $e"); false }
        }
        ((target as TaggedDispatcher).target as KeyEventChannel.EventResponseHandler).onFrameworkResponse(handled)
    }

    /**
     * Kind 12 passes target as Tracks to onTracksChanged. Any other kind passes it as
     * MediaMetadata to onMediaMetadataChanged.
     */
    override fun invoke(listener: Player.Listener) {
        when (kind) {
            12 -> listener.onTracksChanged(target as Tracks)
            else -> listener.onMediaMetadataChanged(target as MediaMetadata)
        }
    }

    /**
     * Kind 20 calls a private declared method of the target SubtitleExtractor through reflection,
     * with isAccessible set so the private access check is skipped. Any other kind forwards the
     * cues to the CueSink target.
     */
    override fun accept(subtitle: CuesWithTiming) {
        when (kind) {
            20 -> SubtitleExtractor::class.java
                .getDeclaredMethod("lambda\$parseAndWriteToOutput\$0", CuesWithTiming::class.java)
                .apply { isAccessible = true }
                .invoke(target as SubtitleExtractor, subtitle)
            else -> (target as CueSink).onCues(subtitle)
        }
    }

    /**
     * Turns an IME content commit into a ContentInfoCompat and offers it to the target view. It
     * returns true only when performReceiveContent returns null, meaning no part of the payload is
     * left unconsumed.
     */
    override fun onCommitContent(contentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        // On API 25 and up with the read-URI grant flag set, permission is requested first. If
        // that throws, the commit is rejected with false before any content reaches the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                contentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // The extras are copied, or created when opts is null, so the caller's Bundle is not
            // changed when the content info is added.
            extras = if (opts == null) Bundle() else Bundle(opts)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo.unwrap() as Parcelable)
        }
        // The clip holds a single item built from the content URI, with the description taken from
        // the input content info.
        val clip = ClipData(contentInfo.description, ClipData.Item(contentInfo.contentUri))
        val payload = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(contentInfo.linkUri)
            .setExtras(extras)
            .build()
        return ViewCompat.performReceiveContent(target as View, payload) == null
    }

    /**
     * Converts a time in microseconds to a sample number. The conversion itself is done by
     * getSampleNumber of the target FlacStreamMetadata.
     */
    fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    /**
     * The args are a positional list. The casts run outside the try, so args of the wrong shape
     * throw before any reply is sent. A Throwable from the call itself is caught, and the result
     * of ErrorWrapper.wrap is sent as the reply.
     */
    override fun onMessage(args: Any?, callback: Reply<Any?>) {
        // Kind 1 hides a custom view, and kind 3 answers a geolocation permission request. Kind 2
        // and any unmatched kind post work to the API's CallRunner under the given id.
        when (kind) {
            1 -> {
                val helper = target as ChannelHelper
                val viewCallback = (args as List<*>)[0] as WebChromeClient.CustomViewCallback
                val message = try {
                    viewCallback.onCustomViewHidden()
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) { ErrorWrapper.wrap(t) }
                callback.reply(message)
            }
            2 -> {
                val api = target as PigeonApi
                // The id must arrive as a Long. Any other numeric type fails this cast before the
                // try, so no reply is sent.
                val id = (args as List<*>)[0] as Long
                val message = try {
                    (api.registrar.runner as CallRunner).post(ApiTask(api, 0), id)
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) { ErrorWrapper.wrap(t) }
                callback.reply(message)
            }
            3 -> {
                val callbacks = target as GeolocationCallbacks
                val a = args as List<*>
                val permissionCallback = a[0] as GeolocationPermissions.Callback
                val origin = a[1] as String
                val allow = a[2] as Boolean
                val retain = a[3] as Boolean
                val message = try {
                    // Passes origin, the allow decision and the retain flag in that order, taken
                    // from list positions 1 to 3.
                    permissionCallback.invoke(origin, allow, retain)
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) { ErrorWrapper.wrap(t) }
                callback.reply(message)
            }
            else -> {
                val api = target as PigeonApi
                val a = args as List<*>
                // Position 0 is the id and position 1 the text. Both are read before the try, so a
                // list with fewer than two elements throws IndexOutOfBoundsException and no reply
                // is sent.
                val id = a[0] as Long
                val text = a[1] as String
                val message = try {
                    (api.registrar.runner as CallRunner).post(Callback(text, api), id)
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) { ErrorWrapper.wrap(t) }
                callback.reply(message)
            }
        }
    }

    /**
     * Wraps the flag set in Player.Events and passes it with the target player to onEvents, so the
     * listener gets all flags in one call.
     */
    override fun invoke(listener: Player.Listener, flags: FlagSet) {
        listener.onEvents(target as SimpleBasePlayer, Player.Events(flags))
    }

    /**
     * Handles event ids for the target WebRTCView, and category is not read. Every listed id logs,
     * and some also post a message code to the view's state listener. Posting is skipped when the
     * listener is null, and unlisted ids do nothing. For example, id 10008 posts code 1 with msg
     * unchanged.
     */
    override fun onMessage(category: Int, id: Int, msg: String?) {
        val view = target as WebRTCView
        val listener = view.stateListener
        when (id) {
            50102 -> {
                AppLog.Logger.log("sss")
                ValueHolder.logInfo()
                listener?.postMessage(6, msg)
            }
            50116 -> {
                AppLog.Logger.log("sss")
                ValueHolder.logInfo()
                listener?.postMessage(4, msg)
            }
            50305 -> {
                AppLog.Logger.log("sss")
                ValueHolder.logInfo()
            }
            50103 -> {
                // Reports a new stream size and remembers it.
                val size = JSONObject(msg)
                // A missing width or height makes getInt throw a JSONException, which this method
                // does not catch. In that case nothing is posted and the stored size stays
                // unchanged.
                val width = size.getInt("width")
                val height = size.getInt("height")
                AppLog.Logger.log("sss")
                ValueHolder.logInfo()
                val lastWidth = view.videoWidth
                val lastHeight = view.videoHeight
                // Posts and stores when either dimension differs from the stored one, or the
                // stored values are null.
                if (lastWidth == null || lastWidth != width || lastHeight == null || lastHeight != height) {
                    listener?.postMessage(7, msg)
                    // For example, a stored 1280x720 and a message of 1920x1080 posts code 7 and
                    // stores the new size. A second identical message posts nothing.
                    view.videoHeight = height
                    view.videoWidth = width
                }
            }
            50110 -> {
                AppLog.Logger.log("sss")
                ValueHolder.logInfo()
                listener?.postMessage(3, msg)
            }
            50111 -> {
                AppLog.Logger.log("sss")
                ValueHolder.logInfo()
                listener?.postMessage(3, msg)
            }
            50112 -> { AppLog.Logger.log("sss"); ValueHolder.logInfo() }
            10001 -> { AppLog.Logger.log("sss"); ValueHolder.logInfo() }
            10002 -> { AppLog.Logger.log("sss"); ValueHolder.logInfo() }
            10003 -> { AppLog.Logger.log("sss"); ValueHolder.logInfo() }
            10004 -> {
                AppLog.Logger.log("sss")
                // Only this id calls getGameDelayState, and its return value is discarded.
                DManager.getGameDelayState()
                ValueHolder.logInfo()
            }
            10005 -> { AppLog.Logger.log("sss"); ValueHolder.logInfo() }
            10008 -> {
                listener?.postMessage(1, msg)
                AppLog.Logger.log("sss")
                ValueHolder.logInfo()
            }
            10009 -> {
                listener?.postMessage(2, msg)
                AppLog.Logger.log("sss")
                ValueHolder.logInfo()
            }
            10010 -> {
                listener?.postMessage(5, msg)
                AppLog.Logger.log("sss")
                ValueHolder.logInfo()
            }
            10011 -> {
                listener?.postMessage(8, msg)
                AppLog.Logger.log("sss")
                ValueHolder.logInfo()
            }
        }
    }

    /**
     * Calls a private declared method of DefaultTrackSelector through reflection, with target as
     * the Parameters. Null is passed as the receiver, as for a static method, and the result is
     * cast to a list without checking its elements.
     */
    @Suppress("UNCHECKED_CAST")
    fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): List<Nothing> {
        return DefaultTrackSelector::class.java
            .getDeclaredMethod(
                "lambda\$selectImageTrack\$4",
                DefaultTrackSelector.Parameters::class.java,
                Int::class.javaPrimitiveType,
                TrackGroup::class.java,
                IntArray::class.java
            )
            .apply { isAccessible = true }
            .invoke(null, target as DefaultTrackSelector.Parameters, rendererIndex, trackGroup, formatSupports) as List<Nothing>
    }

    /**
     * Closes the channel's delegate directly. An IOException or TimeoutException from close
     * propagates to the caller, as the annotation declares.
     */
    @Throws(IOException::class, TimeoutException::class)
    override fun run() {
        (target as AutorecoveringChannel).delegate.close()
    }

    /**
     * Builds a RandomTrackSelection over the definition's group, tracks and type, with a new
     * java.util.Random for each selection.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection(definition.group, definition.tracks, definition.type, java.util.Random())
    }
}
