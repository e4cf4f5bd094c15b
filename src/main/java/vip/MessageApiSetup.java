/*
 * Connects each host API method to its own BasicMessageChannel on the given messenger, with a
 * decoded channel name per method. registerHandlers pairs every name with a lambda, and set either
 * installs that lambda or clears the channel when api is null. Each call reads its arguments by
 * position and replies once. The reply is a one-entry list from wrap on success, or a three-entry
 * list from wrapError on failure. Asynchronous api results reach the same formats through
 * callback.
 */
package vip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import messaging.BasicMessageChannel;
import o7t2t2.y2ay_2;
import strings.StringDecoder;

/** Sets up one message channel per host API method; a null api removes the handlers. */
public final class MessageApiSetup {
    private MessageApiSetup() {
    }

    interface Call {
        void run(List<Object> args, BasicMessageChannel.Reply<Object> reply) throws Exception;
    }

    /**
     * Arguments are cast by position. For purchase, args.get(1) is an ordinal into
     * ConnectionManager.Method.values(), so 1 picks the second constant. An out-of-range number or
     * a wrong type throws, and set turns that into an error reply. With a null api the lambdas
     * never run, because set only clears the handlers.
     */
    public static void registerHandlers(y2ay_2 messenger, ConnectionManager.HostApi api) {
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> api.purchase((String) args.get(0),
                ConnectionManager.Method.values()[((Number) args.get(1)).intValue()],
                (ConnectionManager.GoodsMessage) args.get(2), callback(reply)));
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> api.queryOrderInfo((String) args.get(0), callback(reply)));
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> api.queryTrialStatus(ConnectionManager.toLong(args.get(0)),
                (String) args.get(1), callback(reply)));
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> api.queryPageData(ConnectionManager.toLong(args.get(0)),
                ConnectionManager.toLong(args.get(1)), callback(reply)));
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> api.queryEquities(callback(reply)));
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> api.queryGoodsGroups(callback(reply)));
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> api.queryGoodsList((String) args.get(0), callback(reply)));
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> api.queryGoodsBySku((String) args.get(0), callback(reply)));
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> reply.reply(wrap(api.getEquityJson((String) args.get(0)))));
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> {
            // trackEvent gives no result, so once it returns the reply is a success that carries
            // null.
            api.trackEvent((String) args.get(0), (String) args.get(1), (String) args.get(2), (Double) args.get(3),
                    (Map<String, String>) args.get(4));
            reply.reply(wrap(null));
        });
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> api.getUserId(callback(reply)));
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> {
            api.openCustomerService();
            reply.reply(wrap(null));
        });
        set(messenger, api, StringDecoder.decode(new byte[] {}, new byte[] {}), (args, reply) -> {
            api.openSubscription();
            reply.reply(wrap(null));
        });
    }

    @SuppressWarnings("unchecked")
    private static void set(y2ay_2 messenger, ConnectionManager.HostApi api, String name, Call call) {
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger, name,
                ConnectionManager.MessageCodec.INSTANCE);
        if (api == null) {
            channel.setMessageHandler(null);
            return;
        }
        channel.setMessageHandler((message, reply) -> {
            try {
                // A null message counts as an empty argument list, so handlers that take no
                // arguments still run. A handler that reads an argument then throws
                // IndexOutOfBoundsException, which is answered as an error.
                call.run(message == null ? new ArrayList<>() : (List<Object>) message, reply);
            } catch (Throwable error) {
                // Catching Throwable means a failure in the synchronous part of any call still
                // sends a reply.
                reply.reply(wrapError(error));
            }
        });
    }

    /**
     * Ties the api's later success or failure to this one reply, using the same wrap and wrapError
     * formats as calls that answer directly.
     */
    private static <T> ConnectionManager.ReplyCallback<T> callback(BasicMessageChannel.Reply<Object> reply) {
        return new ConnectionManager.ReplyCallback<T>() {
            @Override
            public void success(T result) {
                reply.reply(wrap(result));
            }

            @Override
            public void error(Throwable error) {
                reply.reply(wrapError(error));
            }
        };
    }

    /**
     * Success form: the result alone at index 0, even when it is null.
     */
    static ArrayList<Object> wrap(Object result) {
        ArrayList<Object> list = new ArrayList<>();
        list.add(result);
        return list;
    }

    /**
     * Error form with three entries: the class's simple name (for example IllegalStateException),
     * its toString() text, and null.
     */
    static ArrayList<Object> wrapError(Throwable error) {
        ArrayList<Object> list = new ArrayList<>();
        list.add(error.getClass().getSimpleName());
        list.add(error.toString());
        list.add(null);
        return list;
    }
}
