/*
 * Stand-in for the app's backend, which cannot be had here. Written for this project: it answers
 * SOAP "execute" at /services/CommunicationWebService on a free loopback port, as the app's
 * WSUtils calls it (function id in "functionId", base64 JSON in "reuqestStr", base64
 * {"Head":...,"Body":...} back), from data.json beside it and what earlier requests stored.
 * Sign-in and purchases are plain stand-ins: no card is paid unless a test calls markPaid.
 */
package com.galdezo.sjgj.backend;

import com.galdezo.sjgj.util.DataTranslater;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.xml.parsers.DocumentBuilderFactory;

public class Backend {

	private static final Set<String> NEEDS_TICKET = new HashSet<String>(java.util.Arrays.asList(
			"A1001", "A2001", "A2002", "A2003", "A2004", "A2004_A", "A2005", "A2006", "A3001_A", "A3001_B", "A3005"));

	/** The shipped data; a test may change it (a newer version, say) before the app asks. */
	public final JsonObject data;
	private final HttpServer server;
	private final String base;
	private final DataTranslater cipher = new DataTranslater();
	private final Map<String, JsonObject> accounts = new HashMap<String, JsonObject>();
	private final Map<String, String> tickets = new HashMap<String, String>();
	private final Set<String> paid = new HashSet<String>();
	/** Function ids in the order they were asked for. */
	public final List<String> calls = new ArrayList<String>();
	/** Function ids that a test's own call answers with a head alone. */
	private final Map<String, JsonObject> bare = new HashMap<String, JsonObject>();

	private Backend() throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/services/CommunicationWebService", this::soap);
		server.createContext("/images/", this::image);
		server.start();
	}

	public static Backend start() throws IOException {
		return new Backend();
	}

	/** host:port, for StaticEntity.setServerURL. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** A test's own call: this card has been paid for. */
	public synchronized void markPaid(String serial, String card, String password) {
		paid.add(serial + "|" + card + "|" + password);
	}

	/** A test's own call: an account as A1002 stores it (question 1, answer "小学", city 11). */
	public synchronized void addAccount(String mobile, String password, String imei) {
		JsonObject req = new JsonObject();
		req.addProperty("MobileNumber", mobile);
		req.addProperty("PassWord", password);
		req.addProperty("IMEI", imei);
		req.addProperty("Email", mobile + "@example.com");
		req.addProperty("School", cipher.transfer("第一中学"));
		req.addProperty("PromptProblem", "1");
		req.addProperty("Answers", cipher.transfer("小学"));
		req.addProperty("PersonCity", "11");
		register(req, new JsonObject());
	}

	/** A test's own call: the function answers with this error code and message, and no body. */
	public synchronized void answerBare(String functionId, int errorCode, String message) {
		JsonObject head = new JsonObject();
		head.addProperty("ErrorCode", errorCode);
		head.addProperty("ErrorMessage", message);
		bare.put(functionId, head);
	}

	public synchronized JsonObject account(String mobile) {
		return accounts.get(mobile);
	}

	private void soap(HttpExchange exchange) throws IOException {
		String functionId;
		String request;
		try (InputStream in = exchange.getRequestBody()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(in);
			functionId = doc.getElementsByTagNameNS("*", "functionId").item(0).getTextContent();
			request = doc.getElementsByTagNameNS("*", "reuqestStr").item(0).getTextContent();
		} catch (Exception e) {
			send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonObject body = JsonParser.parseString(new String(Base64.getDecoder().decode(request), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonObject("Body");
		JsonObject head = new JsonObject();
		JsonObject out;
		synchronized (this) {
			calls.add(functionId);
			out = answer(functionId, body, head);
		}
		if (!head.has("ErrorCode")) {
			head.addProperty("ErrorCode", 0);
			head.addProperty("ErrorMessage", "");
		}
		JsonObject reply = new JsonObject();
		reply.add("Head", head);
		if (out != null) {
			reply.add("Body", out);
		}
		String json = reply.toString().replace("{base}", base);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><executeResponse xmlns=\"http://Service.Tax.example/\"><return>"
				+ Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8))
				+ "</return></executeResponse></soap:Body></soap:Envelope>";
		send(exchange, 200, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject answer(String functionId, JsonObject req, JsonObject head) {
		if (bare.containsKey(functionId)) {
			for (Map.Entry<String, JsonElement> e : bare.get(functionId).entrySet()) {
				head.add(e.getKey(), e.getValue());
			}
			return null;
		}
		String mobile = null;
		if (NEEDS_TICKET.contains(functionId)) {
			mobile = req.has("Ticket") && !req.get("Ticket").isJsonNull() ? tickets.get(req.get("Ticket").getAsString()) : null;
			if (mobile == null) {
				head.addProperty("ErrorCode", -3);
				head.addProperty("ErrorMessage", "登录已失效，请重新登录");
				return null;
			}
		}
		JsonObject out = new JsonObject();
		switch (functionId) {
		case "A3004":
			return data.getAsJsonObject("Version").deepCopy();
		case "A3007":
			out.add("PersonCityList", data.get("Cities"));
			out.add("ProblemList", data.get("Problems"));
			return out;
		case "A1002":
			return register(req, out);
		case "A1003":
			return login(req, out);
		case "A1000":
			return problems(req, out);
		case "A1004":
			return newDevice(req, out);
		case "A3006":
			JsonObject found = accounts.get(str(req, "LoginName"));
			boolean ok = found != null && str(found, "Email").equals(str(req, "Mail"));
			return success(out, ok, ok ? "" : "手机号与邮箱不匹配");
		case "A3001_A":
			return userInfo(accounts.get(mobile), out);
		case "A3001_B":
			return modify(accounts.get(mobile), req, out);
		case "A2001":
			out.add("BookList", page(accounts.get(mobile).getAsJsonArray("Books"), "RegistrationTime", req));
			return out;
		case "A2003":
			out.add("VideoDetailList", page(data.getAsJsonArray("Videos"), "CreateTime", req));
			return out;
		case "A2004":
			JsonArray items = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("VideoItems")) {
				JsonObject item = e.getAsJsonObject();
				if (str(item, "VideoType").equals(str(req, "VideoType"))
						&& (!"01".equals(str(req, "VideoType")) || str(item, "BookId").equals(str(req, "BookId")))) {
					items.add(item);
				}
			}
			out.add("VideoDetailList", page(items, "CreateTime", req));
			return out;
		case "A2004_A":
			JsonObject video = find(data.getAsJsonArray("VideoItems"), "VideoId", str(req, "VideoId"));
			out.addProperty("VideoTitle", str(video, "VideoName"));
			out.addProperty("Content", str(video, "Content"));
			out.addProperty("VideoUrl", str(video, "VideoPath"));
			out.addProperty("ImagePath", str(video, "ImagePath"));
			return out;
		case "A2005":
			JsonArray cheats = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("Cheats")) {
				cheats.add(encrypted(e.getAsJsonObject(), "Content"));
			}
			out.add("InformationList", page(cheats, "CreateTime", req));
			return out;
		case "A2006":
			JsonObject cheat = find(data.getAsJsonArray("Cheats"), "InformationId", str(req, "InformationId"));
			out.addProperty("InformationTitle", str(cheat, "InformationTitle"));
			out.addProperty("BusinessTime", str(cheat, "BusinessTime"));
			out.addProperty("Content", cipher.transfer(str(cheat, "Detail")));
			out.add("ImagesList", cheat.get("ImagesList"));
			return out;
		case "A3005":
			return encrypted(data.getAsJsonObject("About"), "IntroductionContent");
		case "A1001":
			return checkout(accounts.get(mobile), req, out);
		case "A2002":
			return scan(accounts.get(mobile), str(req, "TwoCode"), out);
		default:
			head.addProperty("ErrorCode", -1);
			head.addProperty("ErrorMessage", "未知的功能号" + functionId);
			return null;
		}
	}

	private JsonObject register(JsonObject req, JsonObject out) {
		String mobile = str(req, "MobileNumber");
		if (accounts.containsKey(mobile)) {
			return success(out, false, "该手机号已注册");
		}
		JsonObject account = new JsonObject();
		account.addProperty("MobileNumber", mobile);
		account.addProperty("PassWord", str(req, "PassWord"));
		account.addProperty("IMEI", str(req, "IMEI"));
		account.addProperty("Email", str(req, "Email"));
		account.addProperty("School", cipher.parse(str(req, "School")));
		account.addProperty("PromptProblem", str(req, "PromptProblem"));
		account.addProperty("ProblemAnswer", cipher.parse(str(req, "Answers")));
		account.addProperty("PersonCity", str(req, "PersonCity"));
		account.addProperty("PersonName", "");
		account.addProperty("PersonSex", "");
		account.add("Books", new JsonArray());
		accounts.put(mobile, account);
		return success(out, true, "");
	}

	private JsonObject login(JsonObject req, JsonObject out) {
		JsonObject account = accounts.get(str(req, "MobileNumber"));
		if (account == null || !str(account, "PassWord").equals(str(req, "PassWord"))) {
			out.addProperty("IsLogin", false);
			out.addProperty("ErrorMessage", "用户名或密码错误");
		} else if (!str(account, "IMEI").equals(str(req, "IMEI"))) {
			out.addProperty("IsLogin", false);
			out.addProperty("LoginType", "02");
			out.addProperty("ErrorMessage", "新设备登录，请回答找回问题");
		} else {
			out.addProperty("IsLogin", true);
			out.addProperty("LoginType", "01");
			out.addProperty("Ticket", ticket(account));
			String name = str(account, "PersonName");
			out.addProperty("UserName", name.isEmpty() ? str(account, "MobileNumber") : name);
		}
		return out;
	}

	private JsonObject problems(JsonObject req, JsonObject out) {
		String mobile = str(req, "MobileNumber");
		JsonArray list = new JsonArray();
		if (mobile.isEmpty()) {
			list = data.getAsJsonArray("Problems");
		} else if (accounts.containsKey(mobile)) {
			list.add(find(data.getAsJsonArray("Problems"), "problemId", str(accounts.get(mobile), "PromptProblem")));
		} else {
			out.addProperty("ErrorMessage", "该用户不存在");
		}
		out.add("ProblemList", list);
		return out;
	}

	private JsonObject newDevice(JsonObject req, JsonObject out) {
		JsonObject account = accounts.get(str(req, "MobileNumber"));
		if (account == null || !str(account, "ProblemAnswer").equals(cipher.parse(str(req, "Answers")))) {
			return success(out, false, "答案错误，验证失败");
		}
		account.addProperty("IMEI", str(req, "IMEI"));
		out.addProperty("Ticket", ticket(account));
		return success(out, true, "");
	}

	private JsonObject userInfo(JsonObject account, JsonObject out) {
		for (String key : new String[] { "MobileNumber", "Email", "School", "PromptProblem", "ProblemAnswer",
				"PersonName", "PersonSex", "PersonCity" }) {
			out.add(key, account.get(key));
		}
		out.add("ProblemList", data.get("Problems"));
		out.add("PersonSexList", data.get("Sexes"));
		out.add("CityList", data.get("Cities"));
		return out;
	}

	private JsonObject modify(JsonObject account, JsonObject req, JsonObject out) {
		if (!str(req, "PassWord").equals(str(req, "ConfirmPassword"))) {
			return success(out, false, "两次输入密码不同");
		}
		if (!str(req, "PassWord").isEmpty()) {
			account.addProperty("PassWord", str(req, "PassWord"));
		}
		accounts.remove(str(account, "MobileNumber"));
		account.addProperty("MobileNumber", str(req, "MobileNumber"));
		account.addProperty("Email", str(req, "Email"));
		account.addProperty("School", cipher.parse(str(req, "School")));
		account.addProperty("PromptProblem", str(req, "PromptProblem"));
		account.addProperty("ProblemAnswer", cipher.parse(str(req, "ProblemAnswer")));
		account.addProperty("PersonName", cipher.parse(str(req, "PersonName")));
		account.addProperty("PersonSex", str(req, "PersonSex"));
		account.addProperty("PersonCity", str(req, "PersonCity"));
		accounts.put(str(account, "MobileNumber"), account);
		tickets.replaceAll((t, m) -> m.equals(str(req, "Old_MobileNumber")) ? str(req, "MobileNumber") : m);
		return success(out, true, "");
	}

	private JsonObject checkout(JsonObject account, JsonObject req, JsonObject out) {
		String serial = str(req, "SerialNumber");
		JsonObject book = find(data.getAsJsonArray("Catalog"), "Serial", serial);
		if (!paid.contains(serial + "|" + str(req, "CardNumber") + "|" + str(req, "PassWord")) || book == null) {
			out.addProperty("IsSuccess", "false");
			out.addProperty("ErrorMessage", "该卡尚未付费，登记失败");
			return out;
		}
		JsonObject row = new JsonObject();
		for (String key : new String[] { "Id", "ImagePath", "BookName", "SweepCodeNumber", "EncryptionKnowledge", "ReadNumber" }) {
			row.add(key, book.get(key));
		}
		row.addProperty("RegistrationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1000)));
		account.getAsJsonArray("Books").add(row);
		out.addProperty("IsSuccess", "true");
		return out;
	}

	private JsonObject scan(JsonObject account, String code, JsonObject out) {
		JsonObject book = find(data.getAsJsonArray("Catalog"), "Code", code);
		if (book != null && find(account.getAsJsonArray("Books"), "Id", str(book, "Id")) != null) {
			out.addProperty("IsSuccess", true);
			out.addProperty("KnowledgeTitle", str(book, "KnowledgeTitle"));
			out.addProperty("KnowledgeContent", cipher.transfer(str(book, "KnowledgeContent")));
			out.add("VideoList", book.get("VideoList"));
			out.add("AudioList", book.get("AudioList"));
			out.add("ImageList", book.get("ImageList"));
			return out;
		}
		out.addProperty("IsSuccess", false);
		out.addProperty("TwoCodeType", code.equals(str(data, "DownloadCode")) ? "01" : book != null ? "02" : "03");
		return out;
	}

	/** GetType "01": the rows before GetDate, newest first, at most GetCount of them. */
	private static JsonArray page(JsonArray rows, String timeKey, JsonObject req) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : rows) {
			if (str(e.getAsJsonObject(), timeKey).compareTo(str(req, "GetDate")) < 0) {
				list.add(e.getAsJsonObject());
			}
		}
		list.sort((a, b) -> str(b, timeKey).compareTo(str(a, timeKey)));
		JsonArray out = new JsonArray();
		for (JsonObject row : list.subList(0, Math.min(list.size(), Integer.parseInt(str(req, "GetCount"))))) {
			out.add(row);
		}
		return out;
	}

	private String ticket(JsonObject account) {
		String ticket = UUID.randomUUID().toString();
		tickets.put(ticket, str(account, "MobileNumber"));
		return ticket;
	}

	private JsonObject encrypted(JsonObject source, String key) {
		JsonObject copy = source.deepCopy();
		copy.addProperty(key, cipher.transfer(str(source, key)));
		return copy;
	}

	private static JsonObject success(JsonObject out, boolean ok, String message) {
		out.addProperty("IsSuccess", ok);
		out.addProperty("ErrorMessage", message);
		return out;
	}

	private static JsonObject find(JsonArray rows, String key, String value) {
		for (JsonElement e : rows) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** Any image path: a plain 8x8 placeholder PNG. */
	private void image(HttpExchange exchange) throws IOException {
		byte[] raw = new byte[8 * (1 + 8 * 3)];
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				raw[y * 25 + 1 + x * 3] = (byte) 121;
				raw[y * 25 + 2 + x * 3] = (byte) 134;
				raw[y * 25 + 3 + x * 3] = (byte) 203;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] idat = new byte[512];
		idat = java.util.Arrays.copyOf(idat, deflater.deflate(idat));
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
