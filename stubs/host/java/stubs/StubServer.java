/*
 * Stand-in, on this machine's loopback, for what the app reaches over the network: it serves the
 * files of a folder (the tweet bundle and the profile images) and the part of the Twitter API that
 * twitter4j calls: OAuth request token, authentication page, access token, statuses/update and
 * statuses/retweet/{id}. Tokens are ones it issued and statuses are recorded; it checks no
 * signatures. pointAppHere() sets the system properties that point the app and twitter4j at it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	private static StubServer instance;

	public final File root;
	public final String base;
	/** Each posted status: screen name, text, in_reply_to_status_id (or null). */
	public final List<String[]> statuses = Collections.synchronizedList(new ArrayList<String[]>());
	/** Each retweet: screen name, retweeted id. */
	public final List<String[]> retweets = Collections.synchronizedList(new ArrayList<String[]>());

	/** Request token to {secret, callback, verifier, approved screen name}. */
	private final Map<String, String[]> requestTokens = new ConcurrentHashMap<String, String[]>();
	/** Access token to screen name. */
	private final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
	private final AtomicLong ids = new AtomicLong(1000);

	/** The one server of this process, serving the files of root on the port (0: any free one). */
	public static synchronized StubServer start(File root, int port) throws IOException {
		if (instance == null) {
			instance = new StubServer(root, port);
		}
		instance.pointAppHere();
		return instance;
	}

	private StubServer(File root, int port) throws IOException {
		this.root = root;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::serveFile);
		server.createContext("/oauth/", this::oauth);
		server.createContext("/1.1/statuses/", this::statuses);
		server.start();
	}

	public void pointAppHere() {
		System.setProperty("tweets.url", base + "/tweets.json");
		System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "/oauth/authenticate");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath());
		if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
			send(exchange, 404, "not found");
			return;
		}
		send(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private void oauth(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/oauth/request_token")) {
			String token = UUID.randomUUID().toString();
			String secret = UUID.randomUUID().toString();
			requestTokens.put(token, new String[] { secret, params.get("oauth_callback"), null, null });
			send(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authenticate") || path.equals("/oauth/authorize")) {
			String token = params.get("oauth_token");
			String[] request = token == null ? null : requestTokens.get(token);
			if (request == null) {
				send(exchange, 400, "unknown request token");
			} else if (params.containsKey("deny")) {
				redirect(exchange, request[1] + "?denied=" + token);
			} else if (params.get("screen_name") == null) {
				// Any screen name typed into this form is accepted with no password, whereas
				// Twitter's sign-in page checks the account's credentials before it redirects with
				// a verifier.
				send(exchange, 200, "<html><body><form><input type=hidden name=oauth_token value=" + token
						+ "><input name=screen_name><input type=submit value='Sign in'>"
						+ "<input type=submit name=deny value='Cancel'></form></body></html>");
			} else {
				request[2] = UUID.randomUUID().toString();
				request[3] = params.get("screen_name");
				redirect(exchange, request[1] + "?oauth_token=" + token + "&oauth_verifier=" + request[2]);
			}
		} else if (path.equals("/oauth/access_token")) {
			String[] request = requestTokens.get(String.valueOf(params.get("oauth_token")));
			if (request == null || request[2] == null || !request[2].equals(params.get("oauth_verifier"))) {
				send(exchange, 401, "invalid request token or verifier");
				return;
			}
			requestTokens.remove(params.get("oauth_token"));
			String token = ids.incrementAndGet() + "-" + UUID.randomUUID();
			accessTokens.put(token, request[3]);
			// The token secret is random and never checked afterwards, and user_id comes from the
			// shared counter, so it is not a stable id for that screen name as Twitter's is.
			send(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
					+ "&user_id=" + ids.incrementAndGet() + "&screen_name=" + request[3]);
		} else {
			send(exchange, 404, "not found");
		}
	}

	private void statuses(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String screenName = accessTokens.get(String.valueOf(params.get("oauth_token")));
		String path = exchange.getRequestURI().getPath();
		Matcher retweet = Pattern.compile("/1\\.1/statuses/retweet/(\\d+)\\.json").matcher(path);
		long id = ids.incrementAndGet();
		if (screenName == null) {
			send(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
		} else if (path.equals("/1.1/statuses/update.json") && params.get("status") != null) {
			String replyTo = params.get("in_reply_to_status_id");
			statuses.add(new String[] { screenName, params.get("status"), replyTo });
			// The reply carries only id, text and in_reply_to_status_id, with -1 when the status
			// is not a reply; Twitter's status object also has user, created_at and more, and
			// gives null there.
			send(exchange, 200, "{\"id\":" + id + ",\"text\":\"" + json(params.get("status"))
					+ "\",\"in_reply_to_status_id\":" + (replyTo == null ? -1 : replyTo) + "}");
		} else if (retweet.matches()) {
			// Any numeric id is retweeted and recorded, even one never posted, where Twitter
			// answers with an error for an unknown status; the returned retweeted_status also has
			// empty text.
			retweets.add(new String[] { screenName, retweet.group(1) });
			send(exchange, 200, "{\"id\":" + id + ",\"text\":\"RT\",\"retweeted_status\":{\"id\":"
					+ retweet.group(1) + ",\"text\":\"\"}}");
		} else {
			send(exchange, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
		}
	}

	/** The query, a form body and the OAuth Authorization header's parameters, decoded. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization != null) {
			Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization);
			while (m.find()) {
				params.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
			}
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			} else if (!part.isEmpty() && !part.equals("null")) {
				params.put(URLDecoder.decode(part, "UTF-8"), "");
			}
		}
		return params;
	}

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	private static void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		send(exchange, 302, "");
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
