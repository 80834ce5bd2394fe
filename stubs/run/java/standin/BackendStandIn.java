// Stand-in for the app's servers, run on this machine: the backend at https://api.health.example:5000 (also
// api.health-service.example; REST API, Socket.IO 2 channel for heartbeat, user/login, device/firmware and
// user/friend/msg, stored files) and qiniu's hosts (uc.qbox.me and uplog.qbox.me over https on 443,
// upload.qiniup.com / up.qiniup.com over http on 80). Everything listens on one loopback address only (the one the hosts file gives, 127.0.0.1) and is answered by
// BackendApi. At start it makes its own key pair and self-signed certificate for those names and makes this JVM
// trust it. The host names must point here (-Djdk.net.hosts.file=stubs/run/resources/standin/hosts).
// Start: BackendStandIn.start() (idempotent), or run main(). All threads are daemons: it stops with the JVM.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.namespace.NamespacesHub;
import com.corundumstudio.socketio.scheduler.HashedWheelTimeoutScheduler;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;
import io.netty.handler.ssl.SslHandler;
import io.netty.util.HashedWheelTimer;
import io.netty.util.concurrent.DefaultThreadFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManagerFactory;

public final class BackendStandIn {
    /** The loopback address the hosts file gives the backend's name (127.0.0.1 unless it names another). */
    static final String ADDRESS = loopbackOf("api.health.example");

    private static String loopbackOf(String host) {
        try {
            java.net.InetAddress a = java.net.InetAddress.getByName(host);
            return a.isLoopbackAddress() ? a.getHostAddress() : "127.0.0.1";
        } catch (java.io.IOException e) {
            return "127.0.0.1";
        }
    }

    /** Names the certificate is made for; the hosts file maps them to this machine. */
    public static final String[] HOSTS = {"api.health.example", "api.health-service.example", "uc.qbox.me", "uplog.qbox.me",
            "upload.qiniup.com", "up.qiniup.com", "localhost"};
    private static final char[] PASSWORD = "standin".toCharArray();
    private static BackendStandIn instance;

    private final EventLoopGroup group = new NioEventLoopGroup(4, new DefaultThreadFactory("standin", true));
    private final Http http = new Http();
    private final BackendApi api;
    private SocketIOServer io;
    private SSLContext serverTls;
    private KeyStore trust;

    private BackendStandIn() {
        // Events emitted before the Socket.IO server exists are dropped. A null userId goes to
        // every connected client; any other id goes only to the room of that name, which the
        // heartbeat handler joins.
        api = new BackendApi((userId, event, data) -> {
            if (io != null) (userId == null ? io.getBroadcastOperations() : io.getRoomOperations(userId)).sendEvent(event, data);
        });
    }

    /** Starts the stand-in once per JVM (later calls return the same instance). */
    public static synchronized BackendStandIn start() {
        if (instance == null) {
            BackendStandIn s = new BackendStandIn();
            try {
                jdkTlsTables();
                s.makeTls();
                s.installTrust();
                s.startSocketIo();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
            s.listen(443, true);
            s.listen(80, false);
            instance = s;
            log("listening on " + ADDRESS + ":5000 (https + socket.io), 443 (https, qiniu uc/uplog), 80 (http, qiniu upload)");
        }
        return instance;
    }

    /** The last captcha issued for this phone (signup, reset or WeChat binding), or null. */
    public static synchronized String captcha(String phone) {
        return instance == null ? null : instance.api.captcha(phone);
    }

    /** The trust material: the JVM's trust store at start plus the stand-in's certificate. */
    public KeyStore trustStore() {
        return trust;
    }

    /** Adds a firmware for ECG hardware hdMajor.hdMinor and tells connected apps (device/firmware). */
    public void publishFirmware(int hdMajor, int hdMinor, int vMajor, int vMinor, int vTest, boolean force) {
        api.publishFirmware(hdMajor, hdMinor, vMajor, vMinor, vTest, force);
    }

    static void log(String s) {
        System.out.println("[BackendStandIn] " + s);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ TLS

    private void makeTls() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        KeyPair kp = g.generateKeyPair();
        GeneralName[] names = new GeneralName[HOSTS.length + 1];
        for (int i = 0; i < HOSTS.length; i++) names[i] = new GeneralName(GeneralName.dNSName, HOSTS[i]);
        names[HOSTS.length] = new GeneralName(GeneralName.iPAddress, ADDRESS);
        X500Name dn = new X500Name("CN=" + HOSTS[0]);
        long now = System.currentTimeMillis();
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(dn, BigInteger.valueOf(now), new Date(now - 86_400_000L), new Date(now + 3650L * 86_400_000L), dn, kp.getPublic())
                        .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names))
                        .build(new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate())));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("standin", kp.getPrivate(), PASSWORD, new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        serverTls = tlsContext();
        serverTls.init(kmf.getKeyManagers(), null, null);

        trust = KeyStore.getInstance(KeyStore.getDefaultType());
        String base = System.getProperty("javax.net.ssl.trustStore", System.getProperty("java.home") + "/lib/security/cacerts");
        try (InputStream in = new FileInputStream(base)) {
            trust.load(in, System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray());
        } catch (Exception e) {
            trust.load(null, null);
        }
        trust.setCertificateEntry("standin", cert);
    }

    /**
     * Makes this JVM trust the certificate: a trust store file named by the javax.net.ssl.trustStore properties (read by
     * every OkHttp client built afterwards) and the default SSLContext (the app's android-async-http client). Clients
     * built before start() keep their old trust, so start() must come before the app initialises its network code.
     */
    private void installTrust() throws Exception {
        File f = File.createTempFile("standin-trust", ".p12");
        f.deleteOnExit();
        try (OutputStream out = new FileOutputStream(f)) {
            trust.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", f.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", trust.getType());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), "SunJSSE");
        tmf.init(trust);
        SSLContext c = tlsContext();
        c.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(c);
    }

    /**
     * JSSE builds its named-group table once per JVM, asking the first security provider for EC parameters. Robolectric
     * puts Conscrypt first, which refuses the binary curves, and every TLS handshake of the JVM then fails: build the table
     * with the JDK's providers alone.
     */
    private static void jdkTlsTables() throws Exception {
        java.security.Provider first = java.security.Security.getProviders()[0];
        boolean jdk = first.getClass().getName().startsWith("sun.");
        if (!jdk) java.security.Security.removeProvider(first.getName());
        try {
            SSLContext c = tlsContext();
            c.init(null, null, null);
            c.createSSLEngine();
        } finally {
            if (!jdk) java.security.Security.insertProviderAt(first, 1);
        }
    }

    /** The JDK's own TLS (SunJSSE), whatever provider Robolectric puts first. */
    private static SSLContext tlsContext() throws Exception {
        return SSLContext.getInstance("TLS", "SunJSSE");
    }

    private SslHandler ssl() {
        SSLEngine e = serverTls.createSSLEngine();
        e.setUseClientMode(false);
        return new SslHandler(e);
    }

    // ------------------------------------------------------------------ servers

    /** Port 5000: netty-socketio's pipeline with our TLS and our HTTP handler for every path outside /socket.io. */
    private void startSocketIo() {
        Configuration c = new Configuration();
        c.setHostname(ADDRESS);
        c.setPort(5000);
        c.setMaxHttpContentLength(64 << 20);
        c.setHttpCompression(false);
        c.setWebsocketCompression(false);
        c.getSocketConfig().setReuseAddress(true);
        // netty-socketio's SocketIOServer creates its own boss and worker event loop groups in
        // initGroups. This override puts the shared daemon group into both private fields instead.
        // Port 5000 and the 443/80 listeners then run on the same four threads, so they don't hold
        // the JVM open. A renamed field makes set throw IllegalStateException.
        io = new SocketIOServer(c) {
            @Override
            protected void initGroups() {
                set(SocketIOServer.class, this, "bossGroup", group);
                set(SocketIOServer.class, this, "workerGroup", group);
            }
        };
        // netty-socketio's timer threads are not daemons: stop the unused default pipeline's timer, swap ours for a daemon one.
        daemonTimer(get(SocketIOServer.class, io, "pipelineFactory"), false);
        // The library's default initializer has its timer stopped just above. This replacement
        // gets a daemon timer only once start runs, because the scheduler is created there.
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            public void start(Configuration conf, NamespacesHub hub) {
                super.start(conf, hub);
                daemonTimer(this, true);
            }

            // The library's own version adds TLS only when its Configuration carries a key store.
            // Here none is configured, and every connection gets an engine from the generated
            // certificate instead.
            @Override
            protected void addSslHandler(ChannelPipeline p) {
                p.addLast(SSL_HANDLER, ssl());
            }

            @Override
            protected void addSocketioHandlers(ChannelPipeline p) {
                super.addSocketioHandlers(p);
                // Http sits after netty-socketio's HTTP decoding but ahead of its packet handler.
                // Requests outside /socket.io are answered here and never reach the library, while
                // /socket.io requests are passed on unchanged.
                p.addBefore(PACKET_HANDLER, "standinHttp", http);
            }
        });
        io.addEventListener("heartbeat", Map.class, (client, data, ack) -> {
            Object token = data == null ? null : data.get("accessToken"), userId = data == null ? null : data.get("userId");
            int code = api.heartbeat(token == null ? null : token.toString(), userId == null ? null : userId.toString());
            // Rooms are copied before leaving them, so the set is not changed while it is walked.
            // The room named by the empty string is kept, because netty-socketio puts every client
            // of the default namespace in it and broadcasts reach clients through it. A later
            // heartbeat for another user moves the client rather than adding a room.
            for (String room : new ArrayList<>(client.getAllRooms())) if (!room.isEmpty()) client.leaveRoom(room);
            if (code == 0) client.joinRoom(userId.toString());
            client.sendEvent("heartbeat", Collections.singletonMap("errorCode", code));
        });
        io.start();
    }

    private void listen(int port, boolean tls) {
        try {
            new ServerBootstrap().group(group).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel ch) {
                    if (tls) ch.pipeline().addLast(ssl());
                    ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(64 << 20), http);
                }
            }).bind(ADDRESS, port).sync();
        } catch (Exception e) {
            log("cannot listen on " + ADDRESS + ":" + port + " (" + e + "): qiniu uploads will not reach the stand-in");
        }
    }

    /**
     * The library's HashedWheelTimer threads are not daemons, so each initializer's timer is
     * stopped. With replace set, a daemon timer is installed in its place. This reads private
     * fields of SocketIOChannelInitializer and HashedWheelTimeoutScheduler by name.
     */
    private static void daemonTimer(Object initializer, boolean replace) {
        Object scheduler = get(SocketIOChannelInitializer.class, initializer, "scheduler");
        ((HashedWheelTimer) get(HashedWheelTimeoutScheduler.class, scheduler, "executorService")).stop();
        if (replace) set(HashedWheelTimeoutScheduler.class, scheduler, "executorService", new HashedWheelTimer(new DefaultThreadFactory("standin-timer", true)));
    }

    private static Object get(Class<?> c, Object o, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> c, Object o, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ HTTP

    @ChannelHandler.Sharable
    private final class Http extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            // Only aggregated requests are handled here. Anything else, such as WebSocket frames,
            // goes on down the pipeline.
            if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest req = (FullHttpRequest) msg;
            boolean keepAlive = HttpUtil.isKeepAlive(req);
            BackendApi.Res r;
            try {
                r = api.handle(parse(req));
            } catch (Exception e) {
                log(req.method() + " " + req.uri() + " failed: " + e);
                r = new BackendApi.Res(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                req.release();
            }
            FullHttpResponse resp = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(r.status), Unpooled.wrappedBuffer(r.body));
            resp.headers().set(HttpHeaderNames.CONTENT_TYPE, r.type).setInt(HttpHeaderNames.CONTENT_LENGTH, r.body.length);
            r.headers.forEach((k, v) -> resp.headers().set(k, v));
            if (keepAlive) resp.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            ChannelFuture f = ctx.writeAndFlush(resp);
            if (!keepAlive) f.addListener(ChannelFutureListener.CLOSE);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }

        /** Parameters from the query, a form, a JSON object body (keys trimmed) or a multipart body (files apart). */
        private BackendApi.Req parse(FullHttpRequest req) {
            BackendApi.Req q = new BackendApi.Req();
            QueryStringDecoder qs = new QueryStringDecoder(req.uri());
            q.method = req.method().name();
            // Leading slashes are stripped, so "//user/login" and "/user/login" both become
            // "user/login" for BackendApi.
            q.path = qs.path().replaceFirst("^/+", "");
            q.host = req.headers().get(HttpHeaderNames.HOST);
            // Only the first value of a repeated parameter is kept. Body fields read later
            // overwrite query fields with the same name.
            qs.parameters().forEach((k, v) -> q.p.put(k, v.get(0)));
            String type = req.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
            if (type.startsWith("multipart/")) {
                HttpPostRequestDecoder d = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
                try {
                    for (InterfaceHttpData h : d.getBodyHttpDatas()) {
                        if (h instanceof FileUpload) q.files.computeIfAbsent(h.getName(), k -> new ArrayList<>()).add(((FileUpload) h).get());
                        else if (h instanceof Attribute) q.p.put(h.getName(), ((Attribute) h).getValue());
                    }
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                } finally {
                    d.destroy();
                }
                return q;
            }
            String body = req.content().toString(StandardCharsets.UTF_8);
            if (type.contains("json")) {
                JsonElement e = body.isEmpty() ? null : JsonParser.parseString(body);
                if (e != null && e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> {
                    if (!x.getValue().isJsonNull())
                        q.p.put(x.getKey(), x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : x.getValue().toString());
                });
            } else if (!body.isEmpty()) {
                new QueryStringDecoder(body, StandardCharsets.UTF_8, false).parameters().forEach((k, v) -> q.p.put(k, v.get(0)));
            }
            return q;
        }
    }
}
