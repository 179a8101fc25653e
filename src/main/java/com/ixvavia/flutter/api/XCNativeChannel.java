// Host API of the xc_flutter_plugin Dart package, in the shape Pigeon generates for Java.

package com.ixvavia.flutter.api;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/** Generated class from Pigeon. */
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression", "serial"})
public class XCNativeChannel {

  // Builds the three-item error reply used by every handler: the exception's toString, its simple
  // class name, then its cause and stack trace as text. For an IllegalStateException("x") the
  // first two items are "java.lang.IllegalStateException: x" and "IllegalStateException".
  @NonNull
  protected static ArrayList<Object> wrapError(@NonNull Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    // A null cause is concatenated as the word null; Log.getStackTraceString supplies the full
    // trace text.
    errorList.add(
        "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorList;
  }

  /** Generated class from Pigeon that represents data sent in messages. */
  public static final class ResultData {
    /**
     * Both fields are nullable and start as null; toList and fromList keep code at index 0 and
     * data at index 1.
     */
    private @Nullable Long code;

    public @Nullable Long getCode() {
      return code;
    }

    public void setCode(@Nullable Long setterArg) {
      this.code = setterArg;
    }

    private @Nullable String data;

    public @Nullable String getData() {
      return data;
    }

    public void setData(@Nullable String setterArg) {
      this.data = setterArg;
    }

    @NonNull
    ArrayList<Object> toList() {
      // Order matters: code first, data second, the same positions fromList reads.
      ArrayList<Object> toListResult = new ArrayList<Object>(2);
      toListResult.add(code);
      toListResult.add(data);
      return toListResult;
    }

    /**
     * Expects at least two items; a shorter list throws IndexOutOfBoundsException at get.
     */
    static @NonNull ResultData fromList(@NonNull ArrayList<Object> list) {
      ResultData pigeonResult = new ResultData();
      Object code = list.get(0);
      // The standard codec decodes 32-bit tagged ints as Integer, so both boxes are accepted and
      // widened to Long. For example, a code of 0 arriving as Integer 0 is stored as 0L.
      pigeonResult.setCode((code == null) ? null : ((code instanceof Integer) ? (Integer) code : (Long) code));
      Object data = list.get(1);
      // Any non-String data throws ClassCastException.
      pigeonResult.setData((String) data);
      return pigeonResult;
    }
  }

  // Extends the standard codec with one custom type tag, 129, for ResultData; every other value is
  // encoded and decoded by StandardMessageCodec.
  private static class PigeonCodec extends StandardMessageCodec {
    /**
     * One shared stateless instance; the private constructor keeps it the only one.
     */
    public static final PigeonCodec INSTANCE = new PigeonCodec();

    private PigeonCodec() {}

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        case (byte) 129:
          {
            // The payload after tag 129 is the nested list that writeValue below produces.
            Object value = readValue(buffer);
            // A null payload yields null instead of a ResultData.
            return (value == null) ? null : ResultData.fromList((ArrayList<Object>) value);
          }
        default:
          // Other tags fall through to the standard decoder for lists, strings, numbers and
          // booleans.
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      if (value instanceof ResultData) {
        // Writes the tag byte first, then the toList form, which readValueOfType turns back into a
        // ResultData through fromList.
        stream.write(129);
        writeValue(stream, ((ResultData) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** Asynchronous answer of a host API method. */
  public interface Result {
    /**
     * Each call sends one reply to Dart: success wraps the result as a one-item list, error sends
     * the three-item list from wrapError.
     */
    void success(@NonNull ResultData result);

    void error(@NonNull Throwable error);
  }

  /** Generated interface from Pigeon that represents a handler of messages from Flutter. */
  public interface XCNativeApi {

    /**
     * Methods that return a value answer synchronously; the handler replies as soon as they
     * return.
     */
    @NonNull String appVersion();

    @NonNull String buildVersion();

    void changeLanguage(@NonNull String language);

    @NonNull Boolean checkIsEmulator();

    /**
     * Methods taking a Result answer later: the handler returns without replying, and the reply
     * goes out only when the implementation calls success or error.
     */
    void startAliPay(@NonNull String orderInfo, @NonNull Result result);

    void startWeiXinPay(@NonNull String orderInfo, @NonNull Result result);

    @NonNull Boolean isAliPayInstall();

    @NonNull Boolean isWeChatInstall();

    void appLoadedConfigThirdApp();

    void loadDeviceId(@NonNull Result result);

    void consumeRestoreOrder(@NonNull String token);

    void logout();

    void googleLogin(@NonNull Result result);

    /** The codec used by XCNativeApi. */
    static @NonNull MessageCodec<Object> getCodec() {
      return PigeonCodec.INSTANCE;
    }

    /** Sets up an instance of `XCNativeApi` to handle messages through the `binaryMessenger`; a null api removes the handlers. */
    static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable XCNativeApi api) {
      {
        // Each block binds one channel named dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi plus
        // the method name; Dart must use the same name and codec.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.appVersion", getCodec());
        // With a null api the else branch clears the handler instead.
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // Success replies [output]; a Throwable from the method replaces the list with the
                // wrapError list, so one reply is sent either way.
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  String output = api.appVersion();
                  wrapped.add(0, output);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          // Clearing is per channel, so setUp(messenger, null) leaves none of the thirteen method
          // channels with a handler.
          channel.setMessageHandler(null);
        }
      }
      {
        // Same synchronous pattern as appVersion.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.buildVersion", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  String output = api.buildVersion();
                  wrapped.add(0, output);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.changeLanguage", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // Arguments arrive as a list in declared order. The casts run before the try, so a
                // malformed message throws out of the handler instead of becoming an error reply.
                ArrayList<Object> args = (ArrayList<Object>) message;
                String languageArg = (String) args.get(0);
                try {
                  api.changeLanguage(languageArg);
                  // A void method still replies, with the one-item list [null].
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.checkIsEmulator", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  Boolean output = api.checkIsEmulator();
                  wrapped.add(0, output);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.startAliPay", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // The list is created up front and filled by the callback; only success uses it.
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String orderInfoArg = (String) args.get(0);
                Result resultCallback =
                    new Result() {
                      public void success(ResultData result) {
                        // The ResultData inside the reply list is written by PigeonCodec under tag
                        // 129.
                        wrapped.add(0, result);
                        reply.reply(wrapped);
                      }

                      public void error(Throwable error) {
                        // Error replies have the same three-item shape as the synchronous
                        // handlers' catch blocks.
                        ArrayList<Object> wrappedError = wrapError(error);
                        reply.reply(wrappedError);
                      }
                    };

                // No try here: an exception thrown by startAliPay itself is not turned into an
                // error reply, unlike in the synchronous handlers.
                api.startAliPay(orderInfoArg, resultCallback);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.startWeiXinPay", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Same callback pattern as startAliPay, with the order string as the only
                // argument.
                String orderInfoArg = (String) args.get(0);
                Result resultCallback =
                    new Result() {
                      public void success(ResultData result) {
                        wrapped.add(0, result);
                        reply.reply(wrapped);
                      }

                      public void error(Throwable error) {
                        ArrayList<Object> wrappedError = wrapError(error);
                        reply.reply(wrappedError);
                      }
                    };

                api.startWeiXinPay(orderInfoArg, resultCallback);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.isAliPayInstall", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  Boolean output = api.isAliPayInstall();
                  wrapped.add(0, output);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.isWeChatInstall", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  Boolean output = api.isWeChatInstall();
                  wrapped.add(0, output);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.appLoadedConfigThirdApp", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  // Called with no arguments; the incoming message is not read.
                  api.appLoadedConfigThirdApp();
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.loadDeviceId", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // loadDeviceId takes no argument, so the message is ignored and the callback is
                // built directly.
                ArrayList<Object> wrapped = new ArrayList<Object>();
                Result resultCallback =
                    new Result() {
                      public void success(ResultData result) {
                        wrapped.add(0, result);
                        reply.reply(wrapped);
                      }

                      public void error(Throwable error) {
                        ArrayList<Object> wrappedError = wrapError(error);
                        reply.reply(wrappedError);
                      }
                    };

                // When the reply is sent is up to the implementation, as with startAliPay.
                api.loadDeviceId(resultCallback);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.consumeRestoreOrder", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // The token is argument 0; as with changeLanguage, a wrong type fails before the
                // try.
                String tokenArg = (String) args.get(0);
                try {
                  api.consumeRestoreOrder(tokenArg);
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.logout", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                try {
                  api.logout();
                  wrapped.add(0, null);
                } catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi.googleLogin", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                ArrayList<Object> wrapped = new ArrayList<Object>();
                // googleLogin follows the loadDeviceId pattern: no arguments, with the reply sent
                // through Result.
                Result resultCallback =
                    new Result() {
                      public void success(ResultData result) {
                        wrapped.add(0, result);
                        reply.reply(wrapped);
                      }

                      public void error(Throwable error) {
                        ArrayList<Object> wrappedError = wrapError(error);
                        reply.reply(wrappedError);
                      }
                    };

                api.googleLogin(resultCallback);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java. */
  public static class XCFlutterApi {
    private final @NonNull BinaryMessenger binaryMessenger;

    public XCFlutterApi(@NonNull BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }
  }
}
