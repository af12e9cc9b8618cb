// Stand-in for the news and book service the app talks to, which cannot be had (see the class comment).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news and book service the app talks to, which can't be had: a small HTTP
 * server on 127.0.0.1 that answers every request of the app from its own data (stubs/data) and
 * the request. The app reaches it through the JVM's proxy settings (http.proxyHost /
 * http.proxyPort), so it answers by path, whatever the host. Comments, agrees and favourites
 * change in memory only.
 *
 * By hand: mvn -q test-compile exec:java -Dexec.mainClass=stub.StubServer
 * -Dexec.classpathScope=test [-Dexec.args=PORT]
 */
public class StubServer {

	/** The key and cipher of the service's encrypted lesson files. */
	private static final String BOOK_KEY = "NewsTVBookKey-16";
	private static final String API = "/api/api_IOSNews.asmx/";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private final HttpServer server;
	private final JSONObject data;
	private final List<JSONObject> articles = new ArrayList<>();
	private final Map<String, JSONObject> books = new HashMap<>();
	private final Map<Long, Integer> agrees = new HashMap<>();
	private int nextCollectionID = 1000;

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stub server on 127.0.0.1:" + s.port()
				+ " (start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
	}

	/** Starts on 127.0.0.1 at port (0: a free one), data from stubs/data. */
	public static StubServer start(int port) throws IOException, JSONException {
		return new StubServer(port);
	}

	private StubServer(int port) throws IOException, JSONException {
		data = new JSONObject(read("news.json"));
		JSONArray a = data.getJSONArray("articles");
		for (int i = 0; i < a.length(); i++) {
			articles.add(a.getJSONObject(i));
		}
		JSONObject agreeData = data.getJSONObject("agrees");
		for (java.util.Iterator<String> ids = agreeData.keys(); ids.hasNext();) {
			String id = ids.next();
			agrees.put(Long.parseLong(id), agreeData.getInt(id));
		}
		JSONArray b = new JSONObject(read("books.json")).getJSONArray("books");
		for (int i = 0; i < b.length(); i++) {
			books.put(b.getJSONObject(i).getString("file"), b.getJSONObject(i));
		}
		System.setProperty("java.awt.headless", "true");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static String read(String name) throws IOException {
		return new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			byte[] body;
			String type = "text/plain; charset=utf-8";
			if (path.startsWith(API)) {
				body = api(path.substring(API.length()), p).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/app/api/mobile_Update.ashx")) {
				body = data.getJSONObject("update").toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/api/UserHandler.ashx") && "user.info2".equals(p.get("action"))) {
				body = login(p.get("user"), p.get("pwd")).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/api/Jewelbox.ashx")) {
				if (!md5("appid=" + p.get("appid") + "&pf=" + p.get("pf")).equals(p.get("sign"))) {
					send(ex, 403, "text/plain", "bad sign".getBytes(StandardCharsets.UTF_8));
					return;
				}
				body = bookList().getBytes(StandardCharsets.UTF_8);
			} else if (path.matches("/(icons|covers)/[\\w.-]+\\.png")) {
				body = image(path);
				type = "image/png";
			} else if (path.matches("/audio/\\d+\\.wav")) {
				JSONObject art = article(Long.parseLong(path.replaceAll("\\D", "")));
				if (art == null || art.getInt("audio") == 0) {
					send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				// audio -1 stands for a file the player can't read
				body = art.getInt("audio") > 0 ? wav(art.getInt("audio"))
						: "not audio".getBytes(StandardCharsets.UTF_8);
				type = "audio/wav";
			} else if (path.matches("/books/\\w+\\.zip") && books.containsKey(name(path))) {
				body = bookPackage(books.get(name(path)));
				type = "application/zip";
			} else {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			send(ex, 200, type, body);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		if (head) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
		}
		ex.sendResponseHeaders(code, head ? -1 : body.length);
		if (!head) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
		}
		ex.close();
	}

	/** The query and a form-encoded body, decoded. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<>();
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private String api(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "GetListenListWithTime":
			return list(p, a -> a.getInt("audio") != 0);
		case "GetListByChildCateWithTime":
			return list(p, a -> String.valueOf(a.getInt("cate")).equals(p.get("cateID")));
		case "GetListByParentCateWithTime":
			return list(p, a -> String.valueOf(a.getInt("parent")).equals(p.get("cateID")));
		case "GetListByTagWithTime":
			return list(p, a -> p.get("tag") != null && List.of(a.getString("tags").split(",")).contains(p.get("tag")));
		case "GetListByTopicWithTime":
			return list(p, a -> String.valueOf(a.getInt("topic")).equals(p.get("topicID")));
		case "GetListByTime":
			return list(p, a -> true);
		case "GetHotListWithColumns":
			return hotList(Integer.parseInt(p.get("count")));
		case "GetHeadNews":
			return headNews(Integer.parseInt(p.get("count")));
		case "GetAllTopic":
			return topics();
		case "GetTVContent":
			return content(Long.parseLong(p.get("contentID")));
		case "GetAgreeNum":
			return String.valueOf(agrees.getOrDefault(Long.parseLong(p.get("contentID")), 0));
		case "AddLinkAgree":
			return addAgree(p);
		case "GetReviewList":
			return reviews(Long.parseLong(p.get("contentID")), Integer.parseInt(p.get("count")));
		case "AddReview":
			return addReview(p);
		case "AddIng":
			return user(p.get("userID")) != null ? "True" : "False";
		case "GetCollectioListByUserID":
			return collections(p.get("userID"), Integer.parseInt(p.get("count")));
		case "DeleteCollection":
			return deleteCollection(Long.parseLong(p.get("collectionID")), p.get("userID"));
		default:
			throw new IllegalArgumentException("unknown method " + method);
		}
	}

	private interface Filter {
		boolean accept(JSONObject article) throws JSONException;
	}

	/** The entries of a list between beginTime and endTime, newest first, at most count. */
	private String list(Map<String, String> p, Filter filter) throws JSONException {
		String begin = p.getOrDefault("beginTime", "");
		String end = p.get("endTime");
		int count = Integer.parseInt(p.get("count"));
		JSONArray out = new JSONArray();
		for (JSONObject a : newestFirst(articles)) {
			String time = a.getString("time");
			if (out.length() < count && filter.accept(a) && time.compareTo(end) < 0
					&& time.compareTo(begin) > 0) {
				out.put(listItem(a));
			}
		}
		return out.toString();
	}

	private static List<JSONObject> newestFirst(List<JSONObject> list) {
		List<JSONObject> sorted = new ArrayList<>(list);
		sorted.sort(Comparator.comparing((JSONObject a) -> a.optString("time")).reversed());
		return sorted;
	}

	private static JSONObject listItem(JSONObject a) throws JSONException {
		return new JSONObject().put("ContentID", a.getLong("id")).put("Title", a.getString("title"))
				.put("Description", a.getString("desc"))
				.put("IconUrl", "http://www.news-api.example/icons/" + a.getLong("id") + ".png")
				.put("LastUpdateTime", a.getString("time"));
	}

	private JSONObject article(long id) throws JSONException {
		for (JSONObject a : articles) {
			if (a.getLong("id") == id) {
				return a;
			}
		}
		return null;
	}

	/** Most agreed first, then newest. */
	private String hotList(int count) throws JSONException {
		List<JSONObject> sorted = newestFirst(articles);
		sorted.sort(Comparator.comparing((JSONObject a) -> -agrees.getOrDefault(a.optLong("id"), 0)));
		JSONArray out = new JSONArray();
		for (JSONObject a : sorted.subList(0, Math.min(count, sorted.size()))) {
			out.put(listItem(a));
		}
		return out.toString();
	}

	private String headNews(int count) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject a : newestFirst(articles).subList(0, Math.min(count, articles.size()))) {
			long id = a.getLong("id");
			out.put(new JSONObject().put("ContentID", id).put("ImageTitle", a.getString("title"))
					.put("ImageUrl", "http://www.news-api.example/icons/" + id + ".png")
					.put("ImageLink", "http://www.news-api.example/news/" + id));
		}
		return out.toString();
	}

	private String topics() throws JSONException {
		JSONArray topics = data.getJSONArray("topics");
		JSONArray out = new JSONArray();
		for (int i = 0; i < topics.length(); i++) {
			JSONObject t = topics.getJSONObject(i);
			int n = 0;
			for (JSONObject a : articles) {
				n += a.getInt("topic") == t.getInt("TopicID") ? 1 : 0;
			}
			out.put(new JSONObject(t.toString()).put("IsActive", n > 0).put("ArticleCount", n)
					.put("Langs", "en")
					.put("IconUrl", "http://www.news-api.example/icons/topic" + t.getInt("TopicID") + ".png"));
		}
		return out.toString();
	}

	private String content(long id) throws JSONException {
		JSONObject a = article(id);
		JSONArray out = new JSONArray();
		if (a != null) {
			out.put(new JSONObject().put("ContentID", id).put("Title", a.getString("title"))
					.put("MediaUrl", a.getInt("audio") != 0 ? "http://www.news-api.example/audio/" + id + ".wav" : "")
					.put("LangsParentCate", a.getInt("parent")).put("LangsCate", a.getInt("cate"))
					.put("LastUpdateTime", a.getString("time")).put("Content", a.getString("content"))
					.put("Tags", a.getString("tags")).put("PostType", a.getInt("audio") != 0 ? 2 : 1));
		}
		return out.toString();
	}

	private JSONObject user(String uid) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("uid").equals(uid)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	private String login(String user, String pwd) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (u.getString("user").equals(user) && u.getString("pwd").equals(pwd)) {
				return new JSONObject().put("result", 1).put("name", u.getString("name"))
						.put("uid", u.getString("uid")).toString();
			}
		}
		return new JSONObject().put("result", 0).toString();
	}

	private String addAgree(Map<String, String> p) throws JSONException {
		long id = Long.parseLong(p.get("linkID"));
		if (article(id) == null || user(p.get("userID")) == null) {
			return "False";
		}
		agrees.merge(id, 1, Integer::sum);
		return "True";
	}

	private String reviews(long id, int count) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		JSONArray all = data.getJSONArray("reviews");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getLong("ContentID") == id) {
				list.add(all.getJSONObject(i));
			}
		}
		list.sort(Comparator.comparing((JSONObject r) -> r.optString("DateAdded")).reversed());
		return new JSONArray(list.subList(0, Math.min(count, list.size()))).toString();
	}

	private String addReview(Map<String, String> p) throws JSONException {
		String comment = p.getOrDefault("comment", "").trim();
		long id = Long.parseLong(p.get("contentID"));
		if (comment.isEmpty() || user(p.get("userID")) == null || article(id) == null) {
			return "False";
		}
		data.getJSONArray("reviews").put(new JSONObject().put("ContentID", id)
				.put("Username", p.get("userName")).put("Comments", comment)
				.put("DateAdded", new SimpleDateFormat(TIME).format(new Date())));
		return "True";
	}

	private String collections(String uid, int count) throws JSONException {
		JSONArray all = data.getJSONArray("collections");
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length() && out.length() < count; i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getString("uid").equals(uid)) {
				out.put(new JSONObject().put("CollectionID", c.getLong("CollectionID"))
						.put("ContentID", c.getLong("ContentID")).put("DateAdded", c.getString("DateAdded"))
						.put("Title", article(c.getLong("ContentID")).getString("title")));
			}
		}
		return out.toString();
	}

	private String deleteCollection(long collectionID, String uid) throws JSONException {
		JSONArray all = data.getJSONArray("collections");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getLong("CollectionID") == collectionID && c.getString("uid").equals(uid)) {
				all.remove(i);
				return "True";
			}
		}
		return "False";
	}

	private String bookList() throws JSONException {
		List<JSONObject> sorted = new ArrayList<>(books.values());
		sorted.sort(Comparator.comparing((JSONObject b) -> Integer.parseInt(b.optString("Order"))));
		JSONArray out = new JSONArray();
		for (JSONObject b : sorted) {
			String file = b.getString("file"), covers = "http://api.example/covers/" + file;
			JSONObject item = new JSONObject();
			for (String key : new String[] { "Id", "Name", "Limit", "Order", "Enable", "TabCN" }) {
				item.put(key, b.getString(key));
			}
			out.put(item.put("DownloadUrl", "http://api.example/books/" + file + ".zip")
					.put("UnDownloadCover_H", covers + "_off.png").put("UnDownloadCover_M", covers + "_off.png")
					.put("DownloadedCover_H", covers + "_on.png").put("DownloadedCover_M", covers + "_on.png"));
		}
		return out.toString();
	}

	/** list.bat and N.dat encrypted as the app's AES reads them, N.hjmp3 plain. */
	private static byte[] bookPackage(JSONObject book) throws Exception {
		JSONArray lessons = book.getJSONArray("lessons");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < lessons.length(); i++) {
			JSONObject lesson = lessons.getJSONObject(i);
			titles.append(i > 0 ? "\n" : "").append(lesson.getString("title"));
			StringBuilder dat = new StringBuilder();
			JSONArray tabs = lesson.getJSONArray("tabs");
			for (int t = 0; t < tabs.length(); t++) {
				dat.append(tabs.getJSONArray(t).getString(0)).append('\n')
						.append(tabs.getJSONArray(t).getString(1)).append("\n*\n");
			}
			entry(zip, (i + 1) + ".dat", encrypt(dat.toString()));
			entry(zip, (i + 1) + ".hjmp3", wav(lesson.getInt("audio")));
		}
		entry(zip, "list.bat", encrypt(titles.toString()));
		zip.close();
		return bytes.toByteArray();
	}

	private static void entry(ZipOutputStream zip, String name, byte[] content) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(content);
		zip.closeEntry();
	}

	private static byte[] encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(BOOK_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(new byte[16]));
		return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	/** seconds of silence: 8 kHz, 8-bit, mono WAV. */
	private static byte[] wav(int seconds) {
		int n = 8000 * seconds;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(n);
		while (b.hasRemaining()) {
			b.put((byte) 0x80);
		}
		return b.array();
	}

	/** A plain placeholder: one solid colour per name, darker for a book not yet downloaded. */
	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(96, 128, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, path.endsWith("_off.png") ? 0.45f : 0.85f);
		g.setColor(c);
		g.fillRect(0, 0, 96, 128);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String name(String path) {
		return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
