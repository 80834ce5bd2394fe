/*
 * Keeps a single Socket.IO connection to a configurable server and passes its events on to
 * registered LLSocketIOEventHandler objects. No socket exists until setInfo supplies a scheme,
 * host and port. Only then does initSocket create the socket and bind one listener per event, and
 * connectServer opens it. Connect, disconnect and four named server events are forwarded to every
 * handler, and a named event whose first argument is not a JSONObject is dropped. Changing the
 * address tears down the old socket and builds a new one, reconnecting only if the old one was
 * connected.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Network;

import cn.nortevex.llog.Llog;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class LLSocketIOManager {

    private static final String LOG_TAG = "LLSocketIOManager";

    /**
     * Created at class load, when the constructor's initSocket still sees an empty BASE_URL and
     * returns at once, so mSocket starts out null.
     */
    private static LLSocketIOManager instance = new LLSocketIOManager();

    private String BASE_HOST = "";
    /**
     * Empty means no server is configured: initSocket then skips building a socket, and setInfo
     * compares each new URL with this value to avoid rebuilding.
     */
    private String BASE_URL = "";
    private Socket mSocket;
    /**
     * A CopyOnWriteArrayList lets socket callbacks iterate over handlers while other threads add
     * or remove them, without any locking.
     */
    private List<LLSocketIOEventHandler> mListEventHandler = new CopyOnWriteArrayList<LLSocketIOEventHandler>();

    /**
     * Event names bound in setSocketEvent; they must match the names the server emits, including
     * the slash-separated ones.
     */
    private static final String EVENT_HEARTBEAT = "heartbeat";
    private static final String EVENT_USER_LOGIN = "user/login";
    private static final String EVENT_DEVICE_FIRMWARE = "device/firmware";
    private static final String EVENT_USER_FRIEND_MSG = "user/friend/msg";

    private LLSocketIOManager() {
        initSocket();
    }

    private void initSocket() {
        if (BASE_URL.equals(""))
            return;

        IO.Options opts = null;
        try {
            // Only https URLs get a custom OkHttpClient; for any other scheme opts stays null when
            // passed to IO.socket.
            if (BASE_URL.startsWith("https")) {
                opts = new IO.Options();

                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .build();

                // These calls change defaults on the IO class for the whole process, so sockets
                // created later elsewhere pick them up too, besides the options set on this socket
                // just below.
                IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
                IO.setDefaultOkHttpCallFactory(okHttpClient);

                opts.callFactory = okHttpClient;
                opts.webSocketFactory = okHttpClient;
            }

            mSocket = IO.socket(BASE_URL, opts);

        } catch (Exception e) {
            e.printStackTrace();
        }

        setSocketEvent();
    }

    private void setSocketEvent() {
        if (mSocket == null)
            return;

        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                Llog.i(LOG_TAG, "server connected");
                // Iterates a snapshot of the list, so adding or removing a handler from inside a
                // callback takes effect from the next event.
                for (LLSocketIOEventHandler eventHandler : mListEventHandler) {
                    eventHandler.onServerConnected();
                }
            }
        }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                Llog.i(LOG_TAG, "server disconnected");
                for (LLSocketIOEventHandler eventHandler : mListEventHandler) {
                    eventHandler.onServerDisconnected();
                }
            }
        }).on(EVENT_HEARTBEAT, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // Drops the event when there is no payload or the first argument is not an object,
                // so handlers only ever receive a non-null JSONObject; the three listeners below
                // apply the same check.
                if (objects == null || objects.length == 0 || !(objects[0] instanceof JSONObject)) {
                    return;
                }
                JSONObject data = (JSONObject)objects[0];
                for (LLSocketIOEventHandler eventHandler : mListEventHandler) {
                    eventHandler.onServerHeartbeat(data);
                }
            }
        }).on(EVENT_USER_LOGIN, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if (objects == null || objects.length == 0 || !(objects[0] instanceof JSONObject)) {
                    return;
                }
                JSONObject data = (JSONObject)objects[0];
                for (LLSocketIOEventHandler eventHandler : mListEventHandler) {
                    eventHandler.onServerUserLogin(data);
                }
            }
        }).on(EVENT_DEVICE_FIRMWARE, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if (objects == null || objects.length == 0 || !(objects[0] instanceof JSONObject)) {
                    return;
                }
                JSONObject data = (JSONObject)objects[0];
                for (LLSocketIOEventHandler eventHandler : mListEventHandler) {
                    eventHandler.onServerDeviceFirmware(data);
                }
            }
        }).on(EVENT_USER_FRIEND_MSG, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if (objects == null || objects.length == 0 || !(objects[0] instanceof JSONObject)) {
                    return;
                }
                JSONObject data = (JSONObject)objects[0];
                for (LLSocketIOEventHandler eventHandler : mListEventHandler) {
                    eventHandler.onServerUserFriendMsg(data);
                }
            }
        });
    }

    public static LLSocketIOManager sharedInstance() {
        return instance;
    }

    public void addEventHandler(LLSocketIOEventHandler eventHandler) {
        // contains compares with equals, so a handler that is equal to one already in the list is
        // not added again.
        if (!mListEventHandler.contains(eventHandler)) {
            mListEventHandler.add(eventHandler);
        }
    }

    public void removeEventHandler(LLSocketIOEventHandler eventHandler) {
        // Removing a handler that was never added does nothing.
        if (mListEventHandler.contains(eventHandler)) {
            mListEventHandler.remove(eventHandler);
        }
    }

    public void connectServer() {
        // Does nothing until setInfo has created a socket.
        if (mSocket != null) {
            mSocket.connect();
        }
    }

    public void disconnectServer() {
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }

    /**
     * Emits {accessToken, userId} as a heartbeat. With Android's JSONObject a null argument leaves
     * that key out, and if no socket exists the payload is built and thrown away.
     */
    public void sendHeartbeat(String accessToken, String userId) {
        JSONObject data = new JSONObject();

        try {
            data.put("accessToken", accessToken);
            data.put("userId", userId);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        if (mSocket != null) {
            // Uses the same name as EVENT_HEARTBEAT, which the incoming heartbeat listener also
            // handles.
            mSocket.emit("heartbeat", data);
        }
    }


    public void setInfo(String urlScheme, String urlHost, int port) {
        String url = urlScheme + "://" + urlHost + ":" + port;
        // If the URL is unchanged, the existing socket, its listeners and its connection are all
        // kept.
        if (BASE_URL.equals(url)) {
            return;
        }

        BASE_HOST = urlHost;
        BASE_URL = url;

        boolean wasConnected = false;
        if (mSocket != null) {
            wasConnected = mSocket.connected();
            // off() removes every listener before the disconnect, so handlers get no
            // onServerDisconnected for the old socket; the new socket binds fresh listeners in
            // initSocket.
            mSocket.off();
            mSocket.disconnect();
            mSocket = null;
        }

        // A malformed new URL leaves mSocket null here, and the reconnect below then does nothing.
        initSocket();

        // Restores the earlier connection state: if the old socket was not connected, the new one
        // stays closed until connectServer is called.
        if (wasConnected) {
            connectServer();
        }
    }
}
