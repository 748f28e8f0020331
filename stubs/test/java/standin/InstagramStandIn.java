// Test stand-in for Instagram (embed pages, GraphQL, the media CDN) and the scrape.do proxy: a local
// HTTPS mockwebserver that the default ProxySelector routes those hosts to. Every answer is computed
// from the posts the test registered and from the request.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class InstagramStandIn implements Closeable {
    private static final String IG = "www.instagram.com", PROXY = "api.scrape.do", CDN = "scontent.cdninstagram.com";
    private static final List<String> HOSTS = List.of(IG, PROXY, CDN);
    private static final Pattern EMBED = Pattern.compile("/p/([^/]+)/embed/captioned/?");
    private static final Pattern GRAPHQL = Pattern.compile("/graphql/query/?");
    private static final Pattern POST_PAGE = Pattern.compile("/p/([^/]+)/?");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static HeldCertificate certificate;
    private static volatile int port = -1;
    /** One selector per JVM, so clients built before a start() still reach the running stand-in. */
    private static final ProxySelector ROUTER = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
            boolean ours = HOSTS.contains(host) && port > 0;
            return List.of(ours ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)) : Proxy.NO_PROXY);
        }
        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {}
    };

    public volatile int proxyStatus = 200;
    private final MockWebServer server = new MockWebServer();
    private final List<Post> posts = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int colours;

    private InstagramStandIn() {}

    public static InstagramStandIn start() {
        InstagramStandIn s = new InstagramStandIn();
        try {
            HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(trustStore()).build();
            s.server.useHttps(tls.sslSocketFactory(), true);
            s.server.setDispatcher(s.new Handler());
            s.server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in did not start", e);
        }
        port = s.server.getPort();
        ProxySelector.setDefault(ROUTER);
        return s;
    }

    /** One certificate per JVM: the trust store file and properties stay valid across start() calls. */
    private static synchronized HeldCertificate trustStore() throws Exception {
        if (certificate != null) {
            return certificate;
        }
        HeldCertificate.Builder b = new HeldCertificate.Builder().commonName("standin").duration(3650, java.util.concurrent.TimeUnit.DAYS);
        for (String h : HOSTS) {
            b.addSubjectAlternativeName(h);
        }
        HeldCertificate cert = b.addSubjectAlternativeName("localhost").build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        String oldPath = System.getProperty("javax.net.ssl.trustStore");
        String oldPass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        File old = oldPath != null ? new File(oldPath) : new File(System.getProperty("java.home"), "lib/security/cacerts");
        // keep the CAs trusted so far, so that other HTTPS hosts still work
        try {
            KeyStore ks = KeyStore.getInstance(old, oldPass.toCharArray());
            for (Enumeration<String> e = ks.aliases(); e.hasMoreElements(); ) {
                String a = e.nextElement();
                if (ks.isCertificateEntry(a)) {
                    store.setCertificateEntry("ca-" + a, ks.getCertificate(a));
                }
            }
        } catch (Exception ignored) {
        }
        store.setCertificateEntry("standin", cert.certificate());
        File file = File.createTempFile("standin-trust", ".p12");
        file.deleteOnExit();
        char[] password = "standin".toCharArray();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        certificate = cert;
        return cert;
    }

    public synchronized Post addPost(String shortcode, int type, String caption) {
        if (type != 1 && type != 2 && type != 8) {
            throw new IllegalArgumentException("type " + type);
        }
        Post p = new Post(this, null, shortcode, type, caption, "user_" + shortcode);
        posts.add(p);
        return p;
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void close() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
        port = -1;
    }

    private synchronized Post find(String shortcode) {
        for (Post p : posts) {
            if (p.shortcode.equals(shortcode)) {
                return p;
            }
        }
        return null;
    }

    private synchronized List<Post> all() {
        List<Post> out = new ArrayList<>();
        for (Post p : posts) {
            out.add(p);
            out.addAll(p.children);
        }
        return out;
    }

    private final class Handler extends Dispatcher {
        @Override
        public MockResponse peek() {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }

        @Override
        public MockResponse dispatch(RecordedRequest r) {
            if ("CONNECT".equals(r.getMethod())) {
                return new MockResponse();
            }
            String host = r.getHeader(":authority") != null ? r.getHeader(":authority") : r.getHeader("Host");
            host = host == null ? "" : host.toLowerCase(Locale.ROOT).replaceFirst(":443$", "");
            String path = r.getPath() == null ? "/" : r.getPath();
            synchronized (requests) {
                requests.add(r.getMethod() + " https://" + host + path);
            }
            MockResponse res;
            try {
                res = answer(host, HttpUrl.parse("https://" + host + path), r);
            } catch (RuntimeException e) {
                res = text(500, "text/plain", "stand-in error: " + e);
            }
            if (!"HEAD".equals(r.getMethod())) {
                return res;
            }
            return new MockResponse().setStatus(res.getStatus()).setHeaders(res.getHeaders());
        }
    }

    private MockResponse answer(String host, HttpUrl url, RecordedRequest r) {
        if (url == null) {
            return text(404, "text/plain", "not found");
        }
        String path = url.encodedPath();
        Matcher m;
        if (host.equals(IG) && (m = EMBED.matcher(path)).matches()) {
            return embed(find(m.group(1)));
        }
        if (host.equals(IG) && GRAPHQL.matcher(path).matches()) {
            return graphql(url, r);
        }
        if (host.equals(PROXY)) {
            return proxy(url);
        }
        if (host.equals(CDN)) {
            return media(path);
        }
        return text(404, "text/plain", "not found");
    }

    private MockResponse proxy(HttpUrl url) {
        // Only the url and __a parameters are read and any token is ignored, unlike scrape.do,
        // which rejects a request without a valid API token.
        String target = url.queryParameter("url");
        HttpUrl t = target == null ? null : HttpUrl.parse(target);
        Matcher m = t == null ? null : POST_PAGE.matcher(t.encodedPath());
        boolean a1 = t != null && ("1".equals(t.queryParameter("__a")) || "1".equals(url.queryParameter("__a")));
        if (m == null || !t.host().equals(IG) || !m.matches() || !a1) {
            return json(404, new JsonObject());
        }
        Post p = find(m.group(1));
        if (p == null) {
            return json(404, new JsonObject());
        }
        int status = proxyStatus;
        if (status != 200) {
            return json(status, new JsonObject());
        }
        JsonObject o = new JsonObject();
        o.add("graphql", wrap("shortcode_media", media(p, false)));
        return json(200, o);
    }

    private MockResponse graphql(HttpUrl url, RecordedRequest r) {
        // Any Cookie header containing sessionid= passes whatever its value, unlike Instagram,
        // which checks the session itself.
        if (!String.join(";", r.getHeaders().values("Cookie")).contains("sessionid=")) {
            JsonObject o = new JsonObject();
            o.addProperty("message", "login_required");
            return json(403, o);
        }
        JsonObject vars;
        try {
            vars = JsonParser.parseString(String.valueOf(url.queryParameter("variables"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(400, new JsonObject());
        }
        JsonObject data = new JsonObject();
        if (has(vars, "shortcode")) {
            Post p = find(vars.get("shortcode").getAsString());
            data.add("shortcode_media", p == null ? JsonNull.INSTANCE : media(p, false));
        } else if (has(vars, "username")) {
            String user = vars.get("username").getAsString();
            List<Post> list = new ArrayList<>();
            synchronized (this) {
                for (Post p : posts) {
                    if (p.username.equals(user)) {
                        list.add(p);
                    }
                }
            }
            data.add("user", list.isEmpty() ? JsonNull.INSTANCE : wrap("edge_owner_to_timeline_media", page(list, vars)));
        } else if (has(vars, "tag_name")) {
            String tag = norm(vars.get("tag_name").getAsString());
            List<Post> list = new ArrayList<>();
            synchronized (this) {
                for (Post p : posts) {
                    for (String t : p.tags) {
                        if (norm(t).equals(tag)) {
                            list.add(p);
                            break;
                        }
                    }
                }
            }
            data.add("hashtag", wrap("edge_hashtag_to_media", page(list, vars)));
        } else {
            return json(404, new JsonObject());
        }
        return json(200, wrap("data", data));
    }

    private JsonObject page(List<Post> list, JsonObject vars) {
        int first = vars.get("first").getAsInt();
        int start = 0;
        if (has(vars, "after")) {
            try {
                start = Math.max(0, Integer.parseInt(vars.get("after").getAsString()));
            } catch (NumberFormatException ignored) {
            }
        }
        int end = Math.min(list.size(), start + Math.max(0, first));
        JsonArray edges = new JsonArray();
        for (int i = start; i < end; i++) {
            edges.add(wrap("node", media(list.get(i), false)));
        }
        JsonObject info = new JsonObject();
        info.addProperty("has_next_page", end < list.size());
        // The cursor is the plain decimal index of the next post (first 2 of 5 posts gives "2"),
        // unlike Instagram's opaque cursor strings.
        info.add("end_cursor", end < list.size() ? GSON.toJsonTree(String.valueOf(end)) : JsonNull.INSTANCE);
        JsonObject o = new JsonObject();
        o.add("page_info", info);
        o.add("edges", edges);
        return o;
    }

    private MockResponse embed(Post p) {
        if (p == null) {
            return text(404, "text/html; charset=utf-8", "<html><body><p>Sorry, this page isn't available.</p></body></html>");
        }
        String inner;
        if (p.embed.equals("gql")) {
            String j = "{\"context\":{\"type\":\"x\"},\"gql_data\":{\"shortcode_media\":" + GSON.toJson(media(p, true)) + "}}";
            inner = "<script type=\"text/javascript\">window.__additionalDataLoaded(\"extra\",[[\"PolarisEmbed\",{\"contextJSON\":\""
                    + j.replace("\"", "\\\"") + "\"}]],{\"x\":1});</script>";
        } else if (p.embed.equals("element")) {
            inner = "<div class=\"Embed\" data-media-type=\"" + typename(p.type) + "\"><a class=\"Avatar\"><img src=\"" + p.avatarUrl()
                    + "\"></a><span class=\"UsernameText\">" + html(p.username) + "</span><img class=\"EmbeddedMediaImage\" src=\""
                    + p.displayUrl() + "\"><div class=\"Caption\">" + html(p.caption) + "</div></div>";
        } else {
            inner = "<div class=\"Page\"><p>" + html(p.caption) + "</p></div>";
        }
        return text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>Instagram</title></head><body>" + inner + "</body></html>");
    }

    private MockResponse media(String path) {
        for (Post p : all()) {
            boolean fail = p.failMedia || (p.parent != null && p.parent.failMedia);
            if (path.equals(HttpUrl.get(p.displayUrl()).encodedPath())) {
                return fail ? text(500, "text/plain", "error") : p.paced(p.imageBytes(), "image/png");
            }
            if (p.type == 2 && path.equals(HttpUrl.get(p.videoUrl()).encodedPath())) {
                return fail ? text(500, "text/plain", "error") : p.paced(p.videoBytes(), "video/mp4");
            }
            if (path.equals(HttpUrl.get(p.avatarUrl()).encodedPath())) {
                return bytes(png(Color.HSBtoRGB((p.username.hashCode() & 0xffff) / 65536f, 0.3f, 0.5f)), "image/png");
            }
        }
        return text(404, "text/plain", "not found");
    }

    /** The MEDIA JSON; for the gql embed, strings lose what would be escaped (the app strips every backslash). */
    private JsonObject media(Post p, boolean embed) {
        JsonObject o = new JsonObject();
        o.addProperty("__typename", typename(p.type));
        o.addProperty("shortcode", clean(p.shortcode, embed));
        o.addProperty("display_url", p.displayUrl());
        o.addProperty("is_video", p.type == 2);
        if (p.type == 2) {
            o.addProperty("video_url", p.videoUrl());
        }
        JsonObject text = new JsonObject();
        text.addProperty("text", clean(p.caption, embed));
        JsonArray captions = new JsonArray();
        captions.add(wrap("node", text));
        o.add("edge_media_to_caption", wrap("edges", captions));
        JsonObject owner = new JsonObject();
        owner.addProperty("username", clean(p.username, embed));
        owner.addProperty("profile_pic_url", p.avatarUrl());
        o.add("owner", owner);
        if (p.type == 8) {
            JsonArray edges = new JsonArray();
            for (Post c : p.children) {
                edges.add(wrap("node", media(c, embed)));
            }
            o.add("edge_sidecar_to_children", wrap("edges", edges));
        }
        return o;
    }

    private static String clean(String s, boolean embed) {
        if (s == null || !embed) {
            return s;
        }
        return s.replace('"', '\'').replace('\\', '/').replaceAll("[\\x00-\\x1f]", " ");
    }

    private static String typename(int type) {
        return type == 2 ? "GraphVideo" : type == 8 ? "GraphSidecar" : "GraphImage";
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static String norm(String tag) {
        return tag.replaceFirst("^#", "").toLowerCase(Locale.ROOT);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static MockResponse json(int status, JsonObject body) {
        return text(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static MockResponse text(int status, String type, String body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", type).setBody(body);
    }

    private static MockResponse bytes(byte[] body, String type) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(body));
    }

    private static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static final class Post {
        public String shortcode, caption, username;
        public int type;
        private final InstagramStandIn home;
        private final Post parent;
        private final int colour;
        private final List<Post> children = Collections.synchronizedList(new ArrayList<>());
        private volatile List<String> tags = List.of();
        private volatile String embed = "gql";
        private volatile boolean failMedia;
        private volatile boolean slowMedia;
        private volatile boolean emptyMedia;
        private byte[] image;

        private Post(InstagramStandIn home, Post parent, String shortcode, int type, String caption, String username) {
            this.home = home;
            this.parent = parent;
            this.shortcode = shortcode;
            this.type = type;
            this.caption = caption;
            this.username = username;
            synchronized (home) {
                this.colour = home.colours++;
            }
        }

        public Post owner(String username) {
            this.username = username;
            for (Post c : children()) {
                c.username = username;
            }
            return this;
        }

        public Post tags(String... tags) {
            this.tags = List.of(tags);
            return this;
        }

        /** Adds an album item (shortcode {code}_N) and returns this post; see children(). */
        public Post child(int type) {
            if (this.type != 8) {
                throw new IllegalStateException(shortcode + " is not an album");
            }
            if (type != 1 && type != 2) {
                throw new IllegalArgumentException("album item type " + type);
            }
            children.add(new Post(home, this, shortcode + "_" + (children.size() + 1), type, caption, username));
            return this;
        }

        public Post embed(String mode) {
            if (!List.of("gql", "element", "none").contains(mode)) {
                throw new IllegalArgumentException(mode);
            }
            this.embed = mode;
            return this;
        }

        public Post failMedia() {
            this.failMedia = true;
            return this;
        }

        /** This post's media is sent 16 bytes a second, so its download is still running when a test stops it. */
        public Post slowMedia() {
            this.slowMedia = true;
            return this;
        }

        /** This post's media is sent as an empty body. */
        public Post emptyMedia() {
            this.emptyMedia = true;
            return this;
        }

        private MockResponse paced(byte[] body, String type) {
            MockResponse r = bytes(emptyMedia ? new byte[0] : body, type);
            return slowMedia ? r.throttleBody(16, 1, java.util.concurrent.TimeUnit.SECONDS) : r;
        }

        public String displayUrl() {
            // These CDN links carry no query parameters, unlike Instagram's media links, which
            // carry signature and expiry parameters.
            return "https://" + CDN + "/v/t51.2885-15/" + shortcode + "_n.png";
        }

        public String videoUrl() {
            return type == 2 ? "https://" + CDN + "/v/t50.2886-16/" + shortcode + "_n.mp4" : null;
        }

        public String avatarUrl() {
            return "https://" + CDN + "/v/t51.2885-19/" + username + "_avatar.png";
        }

        public List<Post> children() {
            return new ArrayList<>(children);
        }

        public synchronized byte[] imageBytes() {
            if (image == null) {
                image = png(Color.HSBtoRGB((colour * 0.618034f) % 1f, 0.85f, 0.9f));
            }
            return image.clone();
        }

        /** Deterministic bytes with an MP4 "ftyp" header, 2-3 KB, derived from the shortcode. */
        public byte[] videoBytes() {
            Random random = new Random(shortcode.hashCode());
            // Only the first 24 bytes form an MP4 header and the rest is random, so no player can
            // decode it, unlike a real Instagram video.
            byte[] b = new byte[2048 + random.nextInt(1024)];
            random.nextBytes(b);
            byte[] head = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
            System.arraycopy(head, 0, b, 0, head.length);
            return b;
        }
    }
}
