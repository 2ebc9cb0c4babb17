/*
 * Stand-in for the app's servers (the main API and the try-on, material, assistant, skin-meter, update,
 * push, feedback, upload, account, lookup and licence hosts, all example.com placeholders in the code).
 * One HTTP server on 127.0.0.1 answers every path the app calls, from the data files under /server/ on
 * the class path; NetRequest.resolve sends the app's URLs here through the system property
 * "makeup.server". Answers are computed from the request (ids, categories, pages, country, language,
 * uploads). Images and material zips are generated here; the licence pass code is always refused.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * handle turns each exchange into a Req (query, form or multipart fields, uploaded files, and an
 * access token from the field or the access-token header), route picks a handler by path, and the
 * Reply it returns is written back, with any RuntimeException turned into a JSON 500. Handlers run
 * on a daemon thread pool, so the upload, token, user, report and chat stores are concurrent
 * collections shared by every request. start binds a free local port and publishes the base URL in
 * the property; stop clears it only while it still names this server, then shuts down.
 */
public final class AppServer {
    public static final String PROPERTY = "makeup.server";
    private static final int PAGE_SIZE = 4;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JsonObject tryon = load("tryon.json");
    private final JsonObject material = load("material.json");
    private final JsonObject app = load("app.json");
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> reports = new ConcurrentHashMap<>();
    private final List<JsonObject> chats = new CopyOnWriteArrayList<>();
    private final AtomicInteger seq = new AtomicInteger();

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static AppServer start() {
        try {
            AppServer server = new AppServer();
            server.http.start();
            System.setProperty(PROPERTY, server.base);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        if (base.equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- plumbing

    private static final class Req {
        String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String body = "";
        String token;

        String get(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        String lang() {
            String l = get("lang", "language");
            return l == null ? "en" : l;
        }

        String country() {
            String c = get("country_code", "country");
            return c == null ? "" : c;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] data;

        Reply(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else {
                r.body = new String(body, StandardCharsets.UTF_8);
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(r.body, r.p);
            }
            r.token = r.get("access_token");
            if (r.token == null) r.token = ex.getRequestHeaders().getFirst("access-token");
            reply = route(r);
        } catch (RuntimeException e) {
            reply = json(500, error("server error: " + e, 500));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.data.length == 0 ? -1 : reply.data.length);
        ex.getResponseBody().write(reply.data);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) r.files.put(name, value);
                else r.p.put(name, new String(value, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static JsonObject load(String name) {
        InputStream in = AppServer.class.getResourceAsStream("/server/" + name);
        if (in == null) throw new IllegalStateException("missing /server/" + name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] resource(String name) {
        try (InputStream in = AppServer.class.getResourceAsStream("/server/" + name)) {
            return readAll(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("missing /server/" + name);
        }
    }

    private static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(JsonElement e) {
        return json(200, e);
    }

    private static JsonObject error(String msg, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        o.addProperty("error_code", code);
        return o;
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject data(JsonElement data) {
        return envelope(0, "ok", data);
    }

    // ---- routes

    private Reply route(Req r) {
        switch (r.path) {
            case "tryon/get_switches": return tryonSwitch(r);
            case "tryon/v2/index": return tryonIndex(r);
            case "tryon/v2/product_list": return categoryProducts(r);
            case "tryon/product/lists": return hotProducts(r);
            case "tryon/product/detail": return productDetail(r);
            case "tryon/brand/lists": return json(data(visibleBrands(r, false)));
            case "tryon/brand/detail": return brandDetail(r);
            case "tryon/product/try_color": return tryColor(r);
            case "tryon/h5/subject": return subjectPage(r);
            case "tryon/h5/product": return productPage(r);
            case "tryon/h5/buy": return buyPage(r);
            case "material/makeup_bag": return makeupBag(r);
            case "material/armakeup": return categories(r, material.getAsJsonArray("ar_categories"));
            case "material/material": return lookMaterials(r);
            case "material/single_material": return singleMaterials(r);
            case "material/selfie": return selfieMaterials(r);
            case "mixed/save_product": return saveProducts(r);
            case "sharead": return courses(r);
            case "share/platform": return json(data(localized(app.getAsJsonArray("share"), r)));
            case "mixed/skin_v2/skin": return skinAnalysis(r);
            case "mixed/skin_v2/get_report": return skinReport(r);
            case "mixed/skin/v1/skin_detect": return skinDetect(r);
            case "community/detect/ota/file": return otaInfo(r);
            case "community/detect/ota/firmware.zip":
                return zip(entry(app.getAsJsonObject("ota").get("fileName").getAsString(), resource("firmware.bin")));
            case "mixed/get_user_history": return cosmeticHistory(r);
            case "suggest/data": return chatHistory(r);
            case "suggest/submit": return chatSubmit(r);
            case "index/bind": case "index/token_upgrade": return pushToken(r);
            case "pre": return json(envelope(-1, "pass code refused", null));
            case "update/data": return updateData(r);
            case "release.apk": return zip(entry("AndroidManifest.xml", "<manifest package=\"update\"/>".getBytes(StandardCharsets.UTF_8)));
            case "iplookup": return ipLookup(r);
            case "guid_sync": return guidSync(r);
            case "banner": return banners(r);
            case "main_pop": return mainPop(r);
            case "model": return model();
            case "customdata": return customData(r);
            case "file/model.zip": return zip(entry("model/segment.bin", "segment model placeholder".getBytes(StandardCharsets.UTF_8)));
            case "upload/token": case "upload/noface_token": return uploadToken(r, false);
            case "account/upload_token": return uploadToken(r, true);
            case "upload": return uploadFile(r);
            case "upload/pic": return uploadPic(r);
            case "user/info": return json(user(r));
            case "user/update": return userUpdate(r);
            case "makeup_artist": return html("Makeup artists", "<p>Country: " + r.country() + "</p>");
            default:
        }
        if (r.path.startsWith("img/")) return png(r);
        if (r.path.startsWith("zip/")) return materialZip(r.path);
        byte[] upload = uploads.get(r.path);
        if (upload != null) return new Reply(200, "image/jpeg", upload);
        if (r.path.endsWith(".html")) return html(r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 5), "<p>" + r.path + "</p>");
        return json(404, error("no such path: " + r.path, 404));
    }

    // ---- shared record helpers

    private static String loc(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonObject()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        JsonElement v = o.has(lang) ? o.get(lang) : o.has("en") ? o.get("en") : o.entrySet().iterator().next().getValue();
        return v.getAsString();
    }

    private static boolean inCountry(JsonObject o, String country) {
        if (!o.has("countries")) return true;
        for (JsonElement c : o.getAsJsonArray("countries")) if (c.getAsString().equalsIgnoreCase(country)) return true;
        return false;
    }

    /** Copies records visible in the request's country, with localized text and without "countries". */
    private static JsonArray localized(JsonArray records, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            if (!inCountry(o, r.country())) continue;
            JsonObject c = new JsonObject();
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                if (f.getKey().equals("countries")) continue;
                c.add(f.getKey(), f.getValue().isJsonObject() ? new JsonPrimitive(loc(f.getValue(), r.lang())) : f.getValue());
            }
            out.add(c);
        }
        return out;
    }

    private String img(String name, String color) {
        return base + "/img/" + name + ".png" + (color == null ? "" : "?c=" + color.replace("#", ""));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(JsonArray records, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : records) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray page(List<JsonObject> all, int page, boolean[] hasNext) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) out.add(all.get(i));
        hasNext[0] = from + PAGE_SIZE < all.size();
        return out;
    }

    private static int toInt(String s, int dflt) {
        try {
            return s == null ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---- try-on

    private JsonObject brandRecord(String id) {
        return find(tryon.getAsJsonArray("brands"), "brand_id", id);
    }

    private JsonObject brandJson(JsonObject b, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("brand_id", b.get("brand_id").getAsLong());
        o.addProperty("name", str(b, "name"));
        o.addProperty("logo", img("brand-" + str(b, "brand_id"), str(b, "color")));
        o.addProperty("banner", img("brand-banner-" + str(b, "brand_id"), str(b, "color")));
        o.addProperty("descript", loc(b.get("descript"), r.lang()));
        return o;
    }

    private JsonArray visibleBrands(Req r, boolean homeOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : tryon.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (inCountry(b, r.country()) && (!homeOnly || b.get("home").getAsInt() == 1)) out.add(brandJson(b, r));
        }
        return out;
    }

    private List<JsonObject> visibleProducts(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : tryon.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject b = brandRecord(str(p, "brand_id"));
            if (inCountry(p, r.country()) && b != null && inCountry(b, r.country())) out.add(p);
        }
        return out;
    }

    private JsonObject productRecord(String id) {
        return find(tryon.getAsJsonArray("products"), "id", id);
    }

    private static boolean isLip(JsonObject p) {
        return "1".equals(str(p, "category_id"));
    }

    private JsonObject productJson(JsonObject p, Req r) {
        JsonObject b = brandRecord(str(p, "brand_id"));
        String id = str(p, "id");
        String color = p.getAsJsonArray("colors").get(0).getAsJsonObject().get("color").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsLong());
        o.addProperty("product_id", id);
        o.addProperty("category_id", str(p, "category_id"));
        o.addProperty("brand_id", str(p, "brand_id"));
        o.addProperty("brand_name", str(b, "name"));
        o.addProperty("brand_logo", img("brand-" + str(b, "brand_id"), str(b, "color")));
        o.addProperty("name", loc(p.get("name"), r.lang()));
        o.addProperty("price", str(p, "price"));
        o.addProperty("coin", str(p, "coin"));
        o.addProperty("is_hot", str(p, "is_hot"));
        o.addProperty("hot_title", loc(p.get("hot_title"), r.lang()));
        o.addProperty("default_pic", img("product-" + id, color));
        o.addProperty("zipurl", isLip(p) ? base + "/zip/product/" + id + ".zip" : "");
        o.addProperty("md5", md5(p.toString()));
        o.addProperty("taobao_id", "");
        return o;
    }

    private JsonArray productsJson(List<JsonObject> products, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : products) out.add(productJson(p, r));
        return out;
    }

    private Reply tryonSwitch(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("tryon", visibleProducts(r).isEmpty() ? "0" : "1");
        return json(data(o));
    }

    private Reply tryonIndex(Req r) {
        List<JsonObject> products = visibleProducts(r);
        JsonObject d = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement e : tryon.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", b.get("id").getAsLong());
            o.addProperty("pic", img("tryon-banner-" + str(b, "id"), str(b, "color")));
            o.addProperty("url", str(b, "url"));
            banners.add(o);
        }
        d.add("banner", banners);
        JsonArray subjects = new JsonArray();
        for (JsonElement e : tryon.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", s.get("id").getAsLong());
            o.addProperty("pic", img("subject-" + str(s, "id"), str(s, "color")));
            o.addProperty("title", loc(s.get("title"), r.lang()));
            subjects.add(o);
        }
        d.add("subject", subjects);
        d.add("brand", visibleBrands(r, true));
        JsonArray categories = new JsonArray();
        for (JsonElement e : tryon.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (productsOf(products, str(c, "category_id"), null).isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("category_id", str(c, "category_id"));
            o.addProperty("category_name", loc(c.get("category_name"), r.lang()));
            categories.add(o);
        }
        d.add("categories", categories);
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject p : products) if ("1".equals(str(p, "is_hot"))) hot.add(p);
        d.add("hot", productsJson(hot, r));
        return json(data(d));
    }

    private static List<JsonObject> productsOf(List<JsonObject> products, String category, String brand) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products) {
            if ((category == null || category.equals(str(p, "category_id"))) && (brand == null || brand.equals(str(p, "brand_id")))) out.add(p);
        }
        return out;
    }

    private Reply categoryProducts(Req r) {
        boolean[] next = new boolean[1];
        JsonObject d = new JsonObject();
        d.add("products", productsJson(toList(page(productsOf(visibleProducts(r), r.get("category", "category_id"), null),
                toInt(r.get("page"), 1), next)), r));
        d.addProperty("next", next[0] ? "1" : "0");
        return json(data(d));
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private Reply hotProducts(Req r) {
        List<JsonObject> all = visibleProducts(r), hot = new ArrayList<>();
        for (JsonObject p : all) if (!"hot".equals(r.get("type")) || "1".equals(str(p, "is_hot"))) hot.add(p);
        boolean[] next = new boolean[1];
        JsonObject d = new JsonObject();
        d.add("list", productsJson(toList(page(hot, toInt(r.get("page"), 1), next)), r));
        d.addProperty("next", next[0] ? 1 : 0);
        return json(data(d));
    }

    private Reply productDetail(Req r) {
        JsonObject p = productRecord(r.get("product_id", "id", ""));
        if (p == null || !visibleProducts(r).contains(p)) return json(envelope(400, "product offline", null));
        return json(data(productDetailJson(p, r)));
    }

    private JsonObject productDetailJson(JsonObject p, Req r) {
        JsonObject d = productJson(p, r);
        d.addProperty("descript", loc(p.get("name"), r.lang()) + " " + str(brandRecord(str(p, "brand_id")), "name"));
        d.addProperty("maxversion", "");
        d.addProperty("minversion", "");
        JsonArray shapes = new JsonArray();
        for (JsonElement s : p.has("shapes") ? p.getAsJsonArray("shapes") : new JsonArray()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s.getAsLong());
            o.addProperty("zip", base + "/zip/shape/" + s.getAsLong() + ".zip");
            o.addProperty("thumbnail", img("shape-" + s.getAsLong(), "9E9E9E"));
            o.addProperty("minversion", "");
            o.addProperty("maxversion", "");
            shapes.add(o);
        }
        d.add("eyebrows", shapes);
        JsonArray colors = new JsonArray();
        int sort = 0;
        for (JsonElement e : p.getAsJsonArray("colors")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            String color = str(c, "color");
            o.addProperty("id", c.get("id").getAsLong());
            o.addProperty("color_id", str(c, "id"));
            o.addProperty("code", str(c, "id"));
            o.addProperty("name", str(c, "name"));
            o.addProperty("color", color);
            o.addProperty("effect_color", color);
            o.addProperty("category_id", p.get("category_id").getAsLong());
            o.addProperty("pro_id", p.get("id").getAsLong());
            o.addProperty("sort", sort++);
            o.addProperty("default_intensity", c.get("default_intensity").getAsInt());
            o.addProperty("color_type", "0");
            o.addProperty("thumbnail", img("color-" + str(c, "id"), color));
            o.addProperty("pro_pic", img("product-" + str(p, "id") + "-" + str(c, "id"), color));
            JsonArray list = new JsonArray();
            list.add(color);
            o.add("colors", list);
            JsonArray brows = new JsonArray();
            for (JsonElement s : shapes) {
                JsonObject b = new JsonObject();
                b.addProperty("id", s.getAsJsonObject().get("id").getAsLong());
                b.addProperty("intensity", c.get("default_intensity").getAsInt());
                b.addProperty("pre_intensity", c.get("default_intensity").getAsInt());
                brows.add(b);
            }
            o.add("eyebrow", brows);
            colors.add(o);
        }
        d.add("colors", colors);
        return d;
    }

    private Reply brandDetail(Req r) {
        JsonObject b = brandRecord(r.get("brand_id", "id", ""));
        if (b == null || !inCountry(b, r.country())) return json(error("brand not found", 404));
        List<JsonObject> products = productsOf(visibleProducts(r), null, str(b, "brand_id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : tryon.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            List<JsonObject> in = productsOf(products, str(c, "category_id"), null);
            if (in.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("category_id", c.get("category_id").getAsInt());
            o.addProperty("category_name", loc(c.get("category_name"), r.lang()));
            o.addProperty("brand_id", b.get("brand_id").getAsLong());
            o.add("pro_list", productsJson(in, r));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("brand", brandJson(b, r));
        d.add("list", list);
        return json(data(d));
    }

    private Reply tryColor(Req r) {
        List<JsonObject> visible = visibleProducts(r);
        String materialId = r.get("material_id");
        JsonArray out = new JsonArray();
        int sort = 0;
        for (JsonElement e : tryon.getAsJsonArray("try_color")) {
            JsonObject m = e.getAsJsonObject();
            List<JsonObject[]> pairs = new ArrayList<>();
            for (JsonElement pe : m.getAsJsonArray("products")) {
                JsonObject p = productRecord(pe.getAsJsonArray().get(0).getAsString());
                if (p != null && visible.contains(p)) {
                    pairs.add(new JsonObject[]{p, find(p.getAsJsonArray("colors"), "id", pe.getAsJsonArray().get(1).getAsString())});
                }
            }
            if (pairs.isEmpty()) continue;
            if (materialId == null) {
                JsonObject o = new JsonObject();
                o.addProperty("material_id", str(m, "material_id"));
                o.addProperty("title", loc(m.get("title"), r.lang()));
                o.addProperty("color", str(m, "color"));
                o.addProperty("thumbnail", img("trycolor-" + str(m, "material_id"), str(m, "color")));
                o.addProperty("down_url", base + "/zip/trycolor/" + str(m, "material_id") + ".zip");
                o.addProperty("real_filter", m.get("real_filter").getAsInt());
                o.addProperty("update_version", 1);
                o.addProperty("single_type", 0);
                o.addProperty("single_sort", sort++);
                o.addProperty("position", 1);
                o.addProperty("show", 1);
                for (String v : new String[]{"minversion", "maxversion", "show_minversion", "show_maxversion"}) o.addProperty(v, "");
                out.add(o);
            } else if (materialId.equals(str(m, "material_id"))) {
                for (JsonObject[] pc : pairs) {
                    JsonObject p = pc[0], c = pc[1], b = brandRecord(str(p, "brand_id")), o = new JsonObject();
                    o.addProperty("pro_uuid", str(p, "id"));
                    o.addProperty("color_uuid", str(c, "id"));
                    o.addProperty("color_id", str(c, "id"));
                    o.addProperty("category_id", str(p, "category_id"));
                    o.addProperty("product_id", str(p, "id"));
                    o.addProperty("texture", str(p, "texture"));
                    o.addProperty("name", loc(p.get("name"), r.lang()));
                    o.addProperty("color_name", str(c, "name"));
                    o.addProperty("brand_id", str(p, "brand_id"));
                    o.addProperty("brand_name", str(b, "name"));
                    o.addProperty("descript", loc(b.get("descript"), r.lang()));
                    o.addProperty("pic", img("product-" + str(p, "id") + "-" + str(c, "id"), str(c, "color")));
                    o.addProperty("price", str(p, "price"));
                    o.addProperty("coin", str(p, "coin"));
                    out.add(o);
                }
            }
        }
        return json(data(out));
    }

    private Reply subjectPage(Req r) {
        JsonObject s = find(tryon.getAsJsonArray("subjects"), "id", r.get("subject_id", "id", ""));
        if (s == null) return html(r.path, "Subject not found");
        StringBuilder items = new StringBuilder();
        for (JsonElement id : s.getAsJsonArray("products")) {
            JsonObject p = productRecord(id.getAsString());
            items.append("<li><a href=\"").append(base).append("/tryon/h5/product?product_id=").append(str(p, "id")).append("&lang=")
                    .append(r.lang()).append("\">").append(loc(p.get("name"), r.lang())).append("</a></li>");
        }
        return html(loc(s.get("title"), r.lang()), "<ul>" + items + "</ul>");
    }

    /** The page posts to the app (mtcommand://postData): "detail" on load, "detail_tryon" and "buy" on its links, "detail_delete" when offline. */
    private Reply productPage(Req r) {
        String id = r.get("product_id", "id", "");
        JsonObject p = productRecord(id);
        if (p == null || !visibleProducts(r).contains(p)) {
            return html(r.path, "Product not found" + postData("detail_delete", "{\"delete_id\":" + id.replaceAll("\\D", "") + "}", null));
        }
        String tryColor = p.getAsJsonArray("colors").get(0).getAsJsonObject().get("id").getAsString();
        StringBuilder colors = new StringBuilder();
        for (JsonElement e : p.getAsJsonArray("colors")) {
            JsonObject c = e.getAsJsonObject();
            boolean chosen = str(c, "id").equals(r.get("color_id"));
            if (chosen) tryColor = str(c, "id");
            colors.append("<li style=\"color:").append(str(c, "color")).append("\">").append(str(c, "name")).append(chosen ? " *" : "").append("</li>");
        }
        JsonObject buy = new JsonObject();
        buy.addProperty("taobao_id", "");
        buy.addProperty("official_url", base + "/tryon/h5/buy?product_id=" + id + "&lang=" + r.lang());
        return html(loc(p.get("name"), r.lang()), "<p>" + str(brandRecord(str(p, "brand_id")), "name") + " " + str(p, "coin")
                + str(p, "price") + "</p><ul>" + colors + "</ul>" + postData("detail", productDetailJson(p, r).toString(), null)
                + postData("detail_tryon", "{\"product_id\":" + id + ",\"color_id\":" + tryColor + "}", "Try on")
                + postData("buy", buy.toString(), "Buy"));
    }

    /** A link (or, without a label, a script run on load) that posts type and data to the app. */
    private static String postData(String type, String data, String label) {
        String url = "mtcommand://postData?type=" + type + "&data=" + java.net.URLEncoder.encode(data, StandardCharsets.UTF_8);
        return label == null ? "<script>location.href=\"" + url + "\";</script>" : "<p><a href=\"" + url + "\">" + label + "</a></p>";
    }

    private Reply buyPage(Req r) {
        JsonObject p = productRecord(r.get("product_id", "id", ""));
        if (p == null) return html(r.path, "Product not found");
        return html(loc(p.get("name"), r.lang()), "<p>" + str(p, "coin") + str(p, "price") + "</p>");
    }

    private static Reply html(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- materials

    private JsonObject materialRecord(String id) {
        return find(material.getAsJsonArray("materials"), "material_id", id);
    }

    private JsonObject materialJson(JsonObject m, int sort) {
        String id = str(m, "material_id");
        JsonObject o = new JsonObject();
        o.addProperty("material_id", m.get("material_id").getAsLong());
        o.addProperty("position", m.get("position").getAsInt());
        o.addProperty("title", str(m, "title"));
        o.addProperty("color", str(m, "color"));
        o.addProperty("down_url", base + "/zip/material/" + id + ".zip");
        o.addProperty("thumbnail", img("material-" + id, str(m, "color")));
        o.addProperty("selfie_thumb", img("material-selfie-" + id, str(m, "color")));
        o.addProperty("filter", 80);
        o.addProperty("real_filter", 80);
        o.addProperty("support_real", 1);
        o.addProperty("show", 1);
        o.addProperty("is_recommended", m.has("is_recommended") ? m.get("is_recommended").getAsInt() : 0);
        o.addProperty("single_type", m.has("single_type") ? m.get("single_type").getAsInt() : 0);
        o.addProperty("single_sort", sort);
        o.addProperty("sort", sort);
        o.addProperty("update_version", 1);
        o.addProperty("update_flag", "1");
        o.addProperty("minversion", "");
        o.addProperty("maxversion", "");
        o.addProperty("mouthType", 0);
        o.addProperty("removeEyebrow", 0);
        o.addProperty("follow_facelift", 0);
        return o;
    }

    private JsonArray materialsWhere(String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : material.getAsJsonArray("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (value.equals(str(m, key))) out.add(materialJson(m, out.size()));
        }
        return out;
    }

    private JsonObject lookJson(JsonObject look, int sort, boolean arCategory, Req r) {
        String id = str(look, "material_id");
        JsonObject o = new JsonObject();
        o.addProperty("material_id", id);
        o.addProperty("title", loc(look.get("title"), r.lang()));
        for (String l : new String[]{"en", "zh", "tw"}) o.addProperty("title_" + l, loc(look.get("title"), l));
        o.addProperty("thumbnail", img("look-" + id, str(look, "color")));
        o.addProperty("cover", img("look-cover-" + id, str(look, "color")));
        o.addProperty("pop_pic", img("look-pop-" + id, str(look, "color")));
        o.addProperty("is_recommand", sort == 0 ? 1 : 0);
        o.addProperty("is_ar", look.has("is_ar") ? look.get("is_ar").getAsInt() : 0);
        o.addProperty("from_ar_category", arCategory ? 1 : 0);
        o.addProperty("sort", sort);
        o.addProperty("hot_sort", sort);
        o.addProperty("support_real", 1);
        o.addProperty("filter", 80);
        o.addProperty("real_filter", 80);
        o.addProperty("update_version", 1);
        for (String v : new String[]{"minversion", "maxversion", "show_minversion", "show_maxversion"}) o.addProperty(v, look.has(v) ? str(look, v) : "");
        JsonArray materials = new JsonArray();
        for (JsonElement m : look.getAsJsonArray("materials")) materials.add(materialJson(materialRecord(m.getAsString()), materials.size()));
        o.add("materials", materials);
        return o;
    }

    private JsonObject categoryJson(JsonObject c, Req r) {
        String id = str(c, "id");
        boolean ar = c.has("is_ar_category");
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsLong());
        o.addProperty("name", loc(c.get("name"), r.lang()));
        o.addProperty("desc", loc(c.get("desc"), r.lang()));
        for (String l : new String[]{"en", "zh", "tw"}) {
            o.addProperty("name_" + l, loc(c.get("name"), l));
            o.addProperty("desc_" + l, loc(c.get("desc"), l));
        }
        o.addProperty("thumbnail", img("category-" + id, str(c, "color")));
        o.addProperty("cover", img("category-cover-" + id, str(c, "color")));
        o.addProperty("logo", img("category-logo-" + id, str(c, "color")));
        o.addProperty("tab_id", c.get("tab_id").getAsInt());
        o.addProperty("is_recommand", c.has("is_recommand") ? 1 : 0);
        o.addProperty("is_ar_category", ar ? 1 : 0);
        o.addProperty("makeup_center_hot", c.has("makeup_center_hot") ? 1 : 0);
        JsonArray looks = new JsonArray();
        for (JsonElement l : c.getAsJsonArray("looks")) {
            looks.add(lookJson(find(material.getAsJsonArray("looks"), "material_id", l.getAsString()), looks.size(), ar, r));
        }
        o.add("makeups", looks);
        return o;
    }

    private Reply categories(Req r, JsonArray records) {
        JsonArray list = new JsonArray();
        for (JsonElement e : records) {
            JsonObject c = e.getAsJsonObject();
            if (!inCountry(c, r.country())) continue;
            JsonObject o = categoryJson(c, r);
            o.addProperty("sort", list.size());
            o.addProperty("makeup_center_hot_sort", list.size());
            o.addProperty("self_tapping_sort", list.size());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("flag", md5(list.toString()));
        o.add("data", list);
        return json(o);
    }

    private Reply makeupBag(Req r) {
        String bag = r.get("bag_id", "id", "");
        if (bag == null) return categories(r, material.getAsJsonArray("categories"));
        JsonObject c = find(material.getAsJsonArray("categories"), "id", bag);
        if (c == null) c = find(material.getAsJsonArray("ar_categories"), "id", bag);
        return json(c == null ? envelope(404, "makeup bag not found", null) : data(categoryJson(c, r)));
    }

    private Reply lookMaterials(Req r) {
        String makeup = r.get("makeup_id");
        if (makeup == null) return json(materialsWhere("is_recommended", "1"));
        JsonObject look = find(material.getAsJsonArray("looks"), "material_id", makeup);
        if (look == null) return json(error("makeup not found", 404));
        return json(lookJson(look, 0, false, r).getAsJsonArray("materials"));
    }

    private Reply singleMaterials(Req r) {
        String type = r.get("single_type");
        return type == null ? json(error("single_type missing", 400)) : json(materialsWhere("single_type", type));
    }

    private Reply selfieMaterials(Req r) {
        return json(data(materialsWhere("selfie", "1")));
    }

    private Reply saveProducts(Req r) {
        String makeup = r.get("makeup_id");
        JsonObject map = material.getAsJsonObject("save_products");
        if (makeup == null || !map.has(makeup)) return json(envelope(1, "no products", new JsonArray()));
        List<JsonObject> visible = visibleProducts(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : map.getAsJsonArray(makeup)) {
            JsonObject p = productRecord(e.getAsJsonArray().get(0).getAsString());
            if (!visible.contains(p)) continue;
            JsonObject c = find(p.getAsJsonArray("colors"), "id", e.getAsJsonArray().get(1).getAsString()), o = new JsonObject();
            o.addProperty("product_id", str(p, "id"));
            o.addProperty("category_id", str(p, "category_id"));
            o.addProperty("product_name", loc(p.get("name"), r.lang()) + " " + str(c, "name"));
            o.addProperty("price", str(p, "coin") + str(p, "price"));
            o.addProperty("image", img("product-" + str(p, "id") + "-" + str(c, "id"), str(c, "color")));
            o.addProperty("url", base + "/tryon/h5/product?product_id=" + str(p, "id") + "&color_id=" + str(c, "id"));
            out.add(o);
        }
        return json(out.size() == 0 ? envelope(1, "no products", out) : data(out));
    }

    private Reply courses(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : material.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("pic", img("course-" + str(c, "id") + "-" + r.lang(), str(c, "color")));
            o.addProperty("url", str(c, "url"));
            o.addProperty("minversion", "");
            o.addProperty("maxversion", "");
            o.add("makeup_id", c.get("makeup_id"));
            out.add(o);
        }
        return json(out);
    }

    // ---- generated files

    private Reply png(Req r) {
        String name = r.path.substring(4);
        String c = r.get("c");
        int rgb = c != null ? Integer.parseInt(c, 16) : name.hashCode() & 0xFFFFFF;
        boolean wide = name.contains("banner") || name.contains("cover") || name.contains("course");
        BufferedImage image = new BufferedImage(wide ? 640 : 160, wide ? 320 : 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** A material plist; Sliders lists the kernel parameters it offers (4133: strength). */
    private static String plist(String part, String id, String color, int alpha) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
                + "\t<key>Part</key>\n\t<string>" + part + "</string>\n"
                + "\t<key>ID</key>\n\t<integer>" + id + "</integer>\n"
                + "\t<key>Color</key>\n\t<string>" + color + "</string>\n"
                + "\t<key>Alpha</key>\n\t<integer>" + alpha + "</integer>\n"
                + "\t<key>Sliders</key>\n\t<array><integer>4133</integer></array>\n</dict>\n</plist>\n";
    }

    private static Object[] entry(String name, byte[] data) {
        return new Object[]{name, data};
    }

    private static Reply zip(Object[]... entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Object[] e : entries) {
                zip.putNextEntry(new ZipEntry((String) e[0]));
                zip.write((byte[]) e[1]);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "application/zip", out.toByteArray());
    }

    /** zip/material/<id>.zip, zip/product/<id>.zip (lip colours), zip/shape/<id>.zip, zip/trycolor/<id>.zip. */
    private Reply materialZip(String path) {
        String[] parts = path.split("/");
        if (parts.length != 3 || !parts[2].endsWith(".zip")) return json(404, error("no such zip", 404));
        String id = parts[2].substring(0, parts[2].length() - 4);
        JsonObject dicts = material.getAsJsonObject("parts");
        String small = "MakeUpMaterial/SmallPartPlist/";
        if (parts[1].equals("material")) {
            JsonObject m = materialRecord(id);
            if (m == null) return json(404, error("no such material", 404));
            String dict = str(dicts, str(m, "position"));
            byte[] data = plist(dict, id, str(m, "color"), 80).getBytes(StandardCharsets.UTF_8);
            return zip(entry(small + "RealtimePart/" + dict + "/" + id + ".mtdata", data),
                    entry(small + "MakeUpPart/" + dict + "/" + id + ".mtdata", data));
        }
        if (parts[1].equals("product")) {
            JsonObject p = productRecord(id);
            if (p == null || !isLip(p)) return json(404, error("no such product", 404));
            List<Object[]> entries = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("colors")) {
                JsonObject c = e.getAsJsonObject();
                entries.add(entry("MakeUpMaterial/TryMakeupPlist/RealtimePart/MouthPlist/" + str(c, "id") + ".mtdata",
                        plist("MouthPlist", str(c, "id"), str(c, "color"), c.get("default_intensity").getAsInt()).getBytes(StandardCharsets.UTF_8)));
            }
            return zip(entries.toArray(new Object[0][]));
        }
        if (parts[1].equals("shape")) {
            for (JsonElement e : tryon.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.has("shapes") || !p.getAsJsonArray("shapes").contains(new JsonPrimitive(toInt(id, -1)))) continue;
                String dict = str(dicts, str(p, "category_id"));
                return zip(entry(small + "RealtimePart/" + dict + "/" + id + ".mtdata",
                        plist(dict, id, "#FFFFFF", 100).getBytes(StandardCharsets.UTF_8)));
            }
            return json(404, error("no such shape", 404));
        }
        if (parts[1].equals("trycolor")) {
            JsonObject m = find(tryon.getAsJsonArray("try_color"), "material_id", id);
            if (m == null) return json(404, error("no such colour", 404));
            return zip(entry(small + "RealtimePart/MouthPlist/" + id + ".mtdata",
                    plist("MouthPlist", id, str(m, "color"), m.get("real_filter").getAsInt()).getBytes(StandardCharsets.UTF_8)));
        }
        return json(404, error("no such zip", 404));
    }

    // ---- assistant and skin meter

    /** A number from a value, the first number in an object (else the sum of its members), or the sum of an array. */
    private static double num(JsonElement e) {
        if (e == null || e.isJsonNull()) return 0;
        if (e.isJsonPrimitive()) {
            try {
                return e.getAsDouble();
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
        double sum = 0;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) sum += num(x);
            return sum;
        }
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if (f.getValue().isJsonPrimitive() && f.getValue().getAsJsonPrimitive().isNumber()) return f.getValue().getAsDouble();
            sum += num(f.getValue());
        }
        return sum;
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static final Map<String, String> FEATURES = new HashMap<>();
    static {
        String[] f = {"aa01", "Straight brows", "ab01", "Thick brows", "ac01", "Even brows", "ad01", "Normal brow spacing",
                "ba01", "Almond eyes", "bb01", "Single eyelids", "bb02", "Double eyelids", "bb03", "Inner double eyelids",
                "ca01", "Normal eye spacing", "da01", "Medium lips", "db01", "Clear lip peak", "ea01", "Normal nose",
                "fa01", "Normal cheek bones", "ga01", "Round chin", "ia01", "Oval face"};
        for (int i = 0; i < f.length; i += 2) FEATURES.put(f[i], f[i + 1]);
    }

    /** The feature codes the analysis sent under key, as names. */
    private static JsonArray tags(JsonObject d, String key) {
        JsonElement e = d.get(key);
        JsonArray in = e != null && e.isJsonArray() ? e.getAsJsonArray() : e == null || e.isJsonNull() ? new JsonArray()
                : strings(e.isJsonPrimitive() ? e.getAsString() : e.toString()), out = new JsonArray();
        for (JsonElement t : in) out.add(FEATURES.getOrDefault(t.isJsonPrimitive() ? t.getAsString() : t.toString(), t.isJsonPrimitive() ? t.getAsString() : t.toString()));
        return out;
    }

    private JsonObject plan(String title, String summary, String color, String... swatches) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("summary", summary);
        o.addProperty("pic", img("plan-" + title.toLowerCase().replace(' ', '-'), color));
        if (swatches.length > 0) {
            JsonArray colors = new JsonArray();
            for (int i = 0; i + 1 < swatches.length; i += 2) {
                JsonObject c = new JsonObject();
                c.addProperty("color", swatches[i]);
                c.addProperty("name", swatches[i + 1]);
                colors.add(c);
            }
            o.add("colors", colors);
        }
        return o;
    }

    private static JsonArray list(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement i : items) a.add(i);
        return a;
    }

    private static JsonObject part(String name, JsonArray tags, String suggest) {
        JsonObject o = new JsonObject();
        o.addProperty("partName", name);
        o.addProperty("partTitleName", name);
        o.add("tags", tags);
        o.addProperty("suggest", suggest);
        return o;
    }

    private static JsonObject skinItem(String key, String name, int level, JsonElement ext) {
        String[] words = {"None", "Slight", "Moderate", "Severe"};
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("name", name);
        o.addProperty("level", level);
        o.addProperty("level_string", words[Math.min(level, 3)]);
        o.addProperty("ext_data", ext.toString());
        return o;
    }

    private static int level(double count, double slight, double severe) {
        return count <= 0 ? 0 : count < slight ? 1 : count < severe ? 2 : 3;
    }

    private static float score(double bad, double scale) {
        return (float) Math.max(1, Math.min(10, 10 - bad * scale / 10));
    }

    private Reply skinAnalysis(Req r) {
        JsonObject d;
        try {
            d = JsonParser.parseString(r.get("data") == null ? "" : r.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(error("data missing or not a JSON object", 400));
        }
        String[] tones = {"Porcelain", "Fair", "Natural", "Wheat", "Tan", "Deep"};
        // Skin type codes of the analysis (normal, dry, oily, combination) and the names the app shows.
        List<String> codes = java.util.Arrays.asList("ha03", "ha02", "ha01", "ha04");
        String[] qualities = {"中性", "干性", "油性", "混合性"};
        // skin_tone is the hue delta of the face, -1 (blue) to 1 (red).
        int tone = (int) Math.max(1, Math.min(tones.length, 1 + Math.round((num(d.get("skin_tone")) + 1) * 2.5)));
        JsonArray types = tags(d, "skin_quality");
        int quality = Math.max(0, codes.indexOf(types.size() == 0 ? "" : types.get(0).getAsString()));
        double acne = num(d.get("acne")), blackhead = num(d.get("blackhead")), spot = num(d.get("spot")), circles = 0;
        if (d.has("dark_circles") && d.get("dark_circles").isJsonArray()) {
            for (JsonElement c : d.getAsJsonArray("dark_circles")) circles += c.isJsonObject() && num(c.getAsJsonObject().get("level")) > 0 ? 1 : 0;
        }
        double wrinkles = num(d.get("wrinkle")), bright = num(d.get("skin_bright"));
        JsonObject sensitive = d.has("sensitive_muscle") && d.get("sensitive_muscle").isJsonObject() ? d.getAsJsonObject("sensitive_muscle") : new JsonObject();
        boolean female = num(d.get("sex")) != 1;
        String lip = tone <= 2 ? "#F48FB1" : tone <= 4 ? "#E57373" : "#8E244D";

        JsonObject skin = part("Skin", strings(qualities[quality], tones[tone - 1]), "Keep the skin moisturised before base makeup.");
        skin.addProperty("skin_age", String.valueOf((int) Math.max(num(d.get("skin_age")), 16)));
        skin.addProperty("skin_color", tones[tone - 1]);
        skin.addProperty("skin_quality", qualities[quality]);
        skin.addProperty("pic", img("skin-" + tone, "D7A98C"));
        JsonArray questions = new JsonArray();
        if (acne > 0) questions.add("Acne");
        if (blackhead > 0) questions.add("Blackheads");
        if (spot > 0) questions.add("Spots");
        if (circles > 0) questions.add("Dark circles");
        if (wrinkles > 0) questions.add("Fine lines");
        if (num(sensitive.get("has")) > 0) questions.add("Sensitive");
        skin.add("question", questions);
        skin.addProperty("summary", questions.size() == 0 ? "Your skin looks clear." : "Points to care for: " + questions.size() + ".");

        JsonObject baseMakeup = part("Base makeup", strings(tones[tone - 1]), "Use a foundation one shade lighter than your neck.");
        baseMakeup.addProperty("summary", tones[tone - 1] + " foundation, " + (spot + acne > 0 ? "with concealer." : "light cover."));
        baseMakeup.add("plan", list(plan("Foundation", "Thin layer from the centre outwards.", "E0B49A")));
        JsonObject eye = part("Eyes", tags(d, "eye"), "Shade the outer corner to lengthen the eye.");
        eye.add("recommend_color", strings("#A0522D", "#C48B7A"));
        eye.add("caution_color", strings("#00BCD4"));
        JsonObject liner = new JsonObject();
        liner.addProperty("summary", "A thin line close to the lashes.");
        liner.add("plan", list(plan("Thin liner", "Follow the lash line.", "212121")));
        eye.add("plan_eyeliner", liner);
        JsonObject shadow = new JsonObject();
        shadow.addProperty("summary", "Warm neutrals suit your tone.");
        shadow.add("plan", list(plan("Warm duo", "Light on the lid, deep in the crease.", "A0522D", "#C48B7A", "Nude", "#A0522D", "Bronze")));
        eye.add("plan_eye_shadow", shadow);
        JsonObject brow = part("Eyebrows", tags(d, "eyebrow"), "Fill the gaps with short strokes.");
        brow.addProperty("summary", "Soft arch following your brow bone.");
        brow.addProperty("caution_txt", "Avoid very dark colours.");
        brow.add("plan", list(plan("Soft arch", "Brush up, then fill.", "5D4037")));
        JsonObject face = part("Face", tags(d, "face"), "Contour below the cheek bones.");
        face.add("nose_tags", tags(d, "nose_type"));
        face.addProperty("trimming_summary", "Light contour on the sides of the face.");
        face.addProperty("blush_summary", "Blush on the apples of the cheeks.");
        face.add("trimming_plan", list(plan("Contour", "Blend downwards.", "8D6E63")));
        face.add("blush_plan", list(plan("Apple blush", "Smile and tap on.", lip.substring(1))));
        JsonObject lips = part("Lips", tags(d, "lip_type"), "Line the lips before colour.");
        lips.addProperty("summary", "Colours close to " + lip + " suit your tone.");
        lips.add("caution_color", strings("#FFEB3B"));
        lips.add("plan", list(plan("Everyday lip", "One coat, then blot.", lip.substring(1), lip, "Suggested")));
        JsonObject makeup = new JsonObject();
        makeup.add("base_makeup", baseMakeup);
        makeup.add("concealer", skin);
        makeup.add("eye", eye);
        makeup.add("eyebrow", brow);
        makeup.add("face", face);
        makeup.add("lip", lips);
        makeup.addProperty("skin_level", tone);

        JsonArray report = new JsonArray();
        JsonObject qualityExt = new JsonObject();
        qualityExt.addProperty("type", qualities[quality]);
        report.add(skinItem("skin_quality", "Skin type", quality == 0 ? 0 : 1, qualityExt));
        report.add(skinItem("acne", "Acne", level(acne, 3, 8), strings("count:" + (int) acne)));
        report.add(skinItem("blackhead", "Blackheads", level(blackhead, 5, 20), strings("count:" + (int) blackhead)));
        report.add(skinItem("spot", "Spots", level(spot, 3, 10), strings("count:" + (int) spot)));
        report.add(skinItem("pore", "Pores", level(num(d.get("pore")), 2, 4), strings("flags:" + (int) num(d.get("pore")))));
        JsonObject circleExt = new JsonObject();
        circleExt.addProperty("count", (int) circles);
        report.add(skinItem("dark_circle", "Dark circles", level(circles, 1, 2), circleExt));
        JsonObject wrinkleExt = d.has("wrinkle") && d.get("wrinkle").isJsonObject() ? d.getAsJsonObject("wrinkle") : new JsonObject();
        report.add(skinItem("wrinkle", "Wrinkles", level(wrinkles, 3, 10), wrinkleExt));

        JsonObject diagram = new JsonObject();
        diagram.addProperty("acne", score(acne, 8));
        diagram.addProperty("actinic_force", score(100 - Math.min(bright, 100), 0.5));
        diagram.addProperty("blood_circulation", score(circles, 20));
        diagram.addProperty("saccharification", score(wrinkles, 5));
        diagram.addProperty("sun_damage_resistance", score(spot, 6));
        diagram.addProperty("water_retention", score(quality == 1 ? 5 : 1, 8));

        JsonArray skus = new JsonArray();
        for (JsonObject p : visibleProducts(r)) {
            if (skus.size() == 4 || !(isLip(p) || "2".equals(str(p, "category_id")))) continue;
            JsonArray colors = p.getAsJsonArray("colors");
            JsonObject c = colors.get(tone % colors.size()).getAsJsonObject(), b = brandRecord(str(p, "brand_id")), o = new JsonObject();
            o.addProperty("pro_uuid", str(p, "id"));
            o.addProperty("color_uuid", str(c, "id"));
            o.addProperty("product_id", str(p, "id"));
            o.addProperty("category_id", str(p, "category_id"));
            o.addProperty("brand_id", str(p, "brand_id"));
            o.addProperty("brand_name", str(b, "name"));
            o.addProperty("name", loc(p.get("name"), r.lang()) + " " + str(c, "name"));
            o.addProperty("pic", img("product-" + str(p, "id") + "-" + str(c, "id"), str(c, "color")));
            skus.add(o);
        }

        JsonObject result = new JsonObject();
        result.addProperty("report_id", "R" + System.currentTimeMillis() + "-" + seq.incrementAndGet());
        result.addProperty("sex", female ? 2 : 1);
        result.addProperty("time", System.currentTimeMillis() / 1000);
        result.add("makeup_report", makeup);
        result.add("skus", skus);
        result.add("extend_data", d.has("extend_data") ? d.get("extend_data") : new JsonObject());
        result.add("skin_report", report);
        result.add("diagram", diagram);
        reports.put(r.token == null ? "" : r.token, result);
        return json(result);
    }

    private Reply skinReport(Req r) {
        JsonObject report = reports.get(r.token == null ? "" : r.token);
        return json(report == null ? error("no report yet", 404) : report);
    }

    private static int[] bytes(String hex) {
        String h = hex == null ? "" : hex.replaceAll("[^0-9a-fA-F]", "");
        int[] out = new int[h.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    private static JsonObject measure(String key, String title, int value, int low, int high, boolean lowIsRisk, boolean highIsRisk, String[] names, String[] tips) {
        int lvl = value < low ? 0 : value <= high ? 1 : 2;
        JsonArray subs = new JsonArray();
        String[] colors = {"#FFA726", "#66BB6A", "#42A5F5"};
        int[] ratios = {low, high - low, 100 - high};
        for (int i = 0; i < 3; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("color", colors[i]);
            s.addProperty("name", names[i]);
            s.addProperty("ratio", ratios[i]);
            subs.add(s);
        }
        JsonObject res = new JsonObject();
        res.addProperty("level", lvl + 1);
        res.addProperty("levelKey", key + "_" + (lvl + 1));
        res.addProperty("levelName", names[lvl]);
        res.addProperty("max", 100);
        res.addProperty("min", 0);
        res.addProperty("proportion", value / 100f);
        res.addProperty("riskType", (lvl == 0 && lowIsRisk) || (lvl == 2 && highIsRisk) ? -1 : 0);
        res.addProperty("subTargetName", title);
        res.addProperty("text", tips[lvl]);
        res.addProperty("title", title);
        res.addProperty("value", value);
        JsonObject q = new JsonObject();
        q.add("allSubTargets", subs);
        q.add("result", res);
        return q;
    }

    private Reply skinDetect(Req r) {
        JsonObject d;
        try {
            d = JsonParser.parseString(r.get("data") == null ? "" : r.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(envelope(400, "data missing or not a JSON object", null));
        }
        int[] ps = bytes(str(d, "PS_DATA")), temp = bytes(str(d, "TEMPERATURE")), hum = bytes(str(d, "HUMIDITY"));
        if (ps.length < 3) return json(envelope(400, "PS_DATA needs at least 3 bytes", null));
        int moisture = ps[0] * 100 / 255, oil = ps[1] * 100 / 255, elastic = ps[2] * 100 / 255;
        int temperature = temp.length > 0 ? temp[0] : 0, humidity = hum.length > 0 ? Math.min(hum[0], 100) : 0;
        JsonArray items = new JsonArray();
        items.add(measure("moisture", "Moisture", moisture, 35, 65, true, false, new String[]{"Dry", "Normal", "Moist"},
                new String[]{"Drink water and use a hydrating cream.", "Keep your routine.", "Well hydrated."}));
        items.add(measure("oil", "Oil", oil, 30, 60, false, true, new String[]{"Low oil", "Balanced", "Oily"},
                new String[]{"Add a light oil at night.", "Balanced skin.", "Use oil-free products."}));
        items.add(measure("elasticity", "Elasticity", elastic, 40, 75, true, false, new String[]{"Low", "Good", "Excellent"},
                new String[]{"Massage gently and sleep well.", "Good elasticity.", "Excellent elasticity."}));
        items.add(measure("temperature", "Skin temperature", temperature, 30, 37, false, true, new String[]{"Cool", "Normal", "Warm"},
                new String[]{"Skin is cool.", "Normal temperature.", "Skin is warm; cool down before measuring."}));
        items.add(measure("humidity", "Air humidity", humidity, 40, 70, true, false, new String[]{"Dry air", "Comfortable", "Humid"},
                new String[]{"Dry air dries the skin.", "Comfortable air.", "Humid air."}));
        return json(envelope(0, "ok", items));
    }

    private Reply otaInfo(Req r) {
        JsonObject ota = app.getAsJsonObject("ota"), o = new JsonObject();
        o.addProperty("fileUrl", base + "/community/detect/ota/firmware.zip");
        o.addProperty("fileName", str(ota, "fileName"));
        o.addProperty("version", str(ota, "version"));
        o.addProperty("title", loc(ota.get("title"), r.lang()));
        o.addProperty("content", loc(ota.get("content"), r.lang()));
        return json(o);
    }

    // ---- account, feedback, uploads

    private JsonObject user(Req r) {
        String token = r.token == null ? "" : r.token;
        return users.computeIfAbsent(token, t -> {
            JsonObject u = app.getAsJsonObject("user").deepCopy();
            long id = Math.abs((long) t.hashCode()) + 1;
            u.addProperty("id", id);
            u.addProperty("avatar", img("avatar-" + id, "90A4AE"));
            return u;
        });
    }

    private Reply userUpdate(Req r) {
        if (r.token == null) return json(error("login required", 10001));
        JsonObject u = user(r);
        for (Map.Entry<String, String> f : r.p.entrySet()) {
            String key = f.getKey().equals("nickname") || f.getKey().equals("screen_name") ? "name" : f.getKey();
            if (u.has(key) && !key.equals("id")) u.addProperty(key, f.getValue());
        }
        JsonObject o = envelope(0, "ok", u);
        return json(o);
    }

    private Reply cosmeticHistory(Req r) {
        if (r.token == null) return json(error("login required", 10001));
        JsonArray out = new JsonArray();
        for (JsonElement e : app.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("customer", str(user(r), "name"));
            o.addProperty("time", str(h, "time"));
            o.addProperty("store_address", str(h, "store_address"));
            o.addProperty("lbs_url", base + "/store.html?address=" + str(h, "store_address").replace(' ', '+'));
            JsonArray skus = new JsonArray();
            for (JsonElement pe : h.getAsJsonArray("products")) {
                JsonObject p = productRecord(pe.getAsJsonArray().get(0).getAsString());
                JsonObject c = find(p.getAsJsonArray("colors"), "id", pe.getAsJsonArray().get(1).getAsString()), s = new JsonObject();
                s.addProperty("name", loc(p.get("name"), r.lang()));
                s.addProperty("cid", str(c, "id"));
                s.addProperty("pid", str(p, "id"));
                s.addProperty("brand_name", str(brandRecord(str(p, "brand_id")), "name"));
                s.addProperty("color_name", str(c, "name"));
                s.addProperty("url", base + "/tryon/h5/product?product_id=" + str(p, "id") + "&color_id=" + str(c, "id"));
                s.addProperty("picture", img("product-" + str(p, "id") + "-" + str(c, "id"), str(c, "color")));
                s.addProperty("coin", str(p, "coin"));
                s.addProperty("price", str(p, "price"));
                skus.add(s);
            }
            o.add("skus", skus);
            out.add(o);
        }
        return json(data(out));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Reply chatHistory(Req r) {
        String who = r.get("token", "uid");
        float lastId = r.get("lastid") == null ? Float.MAX_VALUE : Float.parseFloat(r.get("lastid"));
        int perPage = toInt(r.get("pernum"), 20);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : chats) if (str(c, "owner").equals(who) && c.get("id").getAsFloat() < lastId) mine.add(c);
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, mine.size() - perPage); i < mine.size(); i++) {
            JsonObject c = mine.get(i).deepCopy();
            c.remove("owner");
            out.add(c);
        }
        return json(out);
    }

    private Reply chatSubmit(Req r) {
        String text = r.get("content"), image = r.get("image");
        if (text == null && image == null) return json(error("empty feedback", 400));
        JsonObject c = new JsonObject();
        c.addProperty("id", (float) seq.incrementAndGet());
        c.addProperty("uid", r.get("uid") == null ? "" : r.get("uid"));
        c.addProperty("content", image != null ? base + "/" + image : text);
        c.addProperty("role", 0);
        c.addProperty("time", now());
        c.addProperty("image", image == null ? "" : base + "/" + image);
        c.addProperty("hasimg", image == null ? 0 : 1);
        JsonObject stored = c.deepCopy();
        stored.addProperty("owner", r.get("token", "uid") == null ? "" : r.get("token", "uid"));
        chats.add(stored);
        return json(c);
    }

    private Reply pushToken(Req r) {
        JsonObject o = new JsonObject();
        boolean ok = r.get("token") != null;
        o.addProperty("status", ok ? 0 : 1);
        o.addProperty("result", ok);
        return json(o);
    }

    private Reply uploadToken(Req r, boolean avatar) {
        String token = "t" + seq.incrementAndGet(), key = "u/" + token + ".jpg";
        uploadTokens.put(token, key);
        JsonObject o = new JsonObject();
        o.addProperty("upload_token", token);
        o.addProperty("key", key);
        if (!avatar) {
            o.addProperty("expires_at", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
            return json(o);
        }
        o.addProperty("img_url", base + "/" + key);
        JsonObject w = new JsonObject();
        w.add("data", o);
        return json(w);
    }

    private Reply uploadFile(Req r) {
        String token = r.get("token"), key = r.get("key");
        byte[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (token == null || key == null || !key.equals(uploadTokens.get(token))) return json(error("invalid upload token", 401));
        if (file == null) return json(error("no file", 400));
        uploads.put(key, file);
        uploadTokens.remove(token);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("upload_token", token);
        o.addProperty("expires_at", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        return json(o);
    }

    private Reply uploadPic(Req r) {
        String key = r.get("key");
        if (key == null || !uploads.containsKey(key)) return json(error("unknown picture", 404));
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("pointdata", r.get("face_position") == null ? "" : r.get("face_position"));
        return json(o);
    }

    // ---- app shell

    private Reply updateData(Req r) {
        JsonObject o = new JsonObject();
        o.add("pushdata", localized(app.getAsJsonArray("push"), r));
        JsonObject update = localized(list(app.getAsJsonObject("update")), r).get(0).getAsJsonObject();
        update.addProperty("url", base + "/release.apk");
        o.add("updatedata", update);
        JsonObject share = new JsonObject();
        share.addProperty("title", loc(app.getAsJsonObject("update").get("title"), r.lang()));
        share.addProperty("url", base + "/release.apk");
        o.add("sharedata", share);
        o.add("switch", app.get("switch"));
        JsonObject audit = new JsonObject();
        audit.addProperty("open", 1);
        o.add("audit", audit);
        o.add("configure", app.get("configure"));
        o.add("popup", new JsonArray());
        return json(o);
    }

    private Reply ipLookup(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("country", r.country().isEmpty() ? str(app, "country") : r.country().toUpperCase());
        return json(o);
    }

    private Reply guidSync(Req r) {
        String payload;
        try {
            payload = new String(Base64.getDecoder().decode(r.body.trim()), StandardCharsets.UTF_8);
            JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(envelope(400, "body is not Base64 JSON", null));
        }
        uploads.put("guid/" + seq.incrementAndGet() + ".json", payload.getBytes(StandardCharsets.UTF_8));
        return json(envelope(0, "ok", null));
    }

    private Reply banners(Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : app.getAsJsonObject("banners").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement b : e.getValue().getAsJsonArray()) {
                JsonObject src = b.getAsJsonObject(), x = new JsonObject();
                x.addProperty("id", src.get("id").getAsLong());
                x.addProperty("pic", img("home-banner-" + str(src, "id") + "-" + r.lang(), str(src, "color")));
                x.addProperty("url", str(src, "url"));
                x.addProperty("maxversion", "");
                x.addProperty("minversion", "");
                list.add(x);
            }
            o.add(e.getKey(), list);
        }
        return json(o);
    }

    private Reply mainPop(Req r) {
        JsonObject o = new JsonObject();
        o.add("data", localized(app.getAsJsonArray("main_pop"), r));
        return json(o);
    }

    private Reply model() {
        JsonObject m = new JsonObject();
        m.addProperty("url", base + "/file/model.zip");
        m.addProperty("maxversion", "");
        m.addProperty("minversion", "");
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.add("data", list(m));
        return json(o);
    }

    /** The custom data of the requested type (2: the hardware-record switch) for the asking device. */
    private Reply customData(Req r) {
        JsonElement data = app.getAsJsonObject("custom_data").get(String.valueOf(r.get("type")));
        return data == null ? json(404, error("no custom data of type " + r.get("type"), 404)) : json(data);
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
