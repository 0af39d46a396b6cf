/*
 * Stand-in for the game's login server (not rebuilt here): answers GET <url>?SID=<sid> on 127.0.0.1
 * with code 1 and a ucid and nickName computed from a non-empty SID, and code 0 otherwise.
 */
package com.jalvalia.loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginServer {

	private final HttpServer mServer;

	/** Binds 127.0.0.1 on the given port, 0 for any free one. */
	public LoginServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = answer(sid(exchange.getRequestURI().getRawQuery())).getBytes("utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
	}

	public static String ucid(String sid) {
		return String.valueOf(sid.hashCode() & 0x7fffffff);
	}

	public static String nickName(String sid) {
		return "Hero" + sid.substring(0, Math.min(4, sid.length()));
	}

	private static String sid(String query) throws IOException {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("SID=")) {
					return URLDecoder.decode(pair.substring(4), "utf-8");
				}
			}
		}
		return "";
	}

	private static String answer(String sid) {
		try {
			JSONObject json = new JSONObject();
			if (sid.length() == 0) {
				json.put("state", new JSONObject().put("code", 0));
			} else {
				json.put("state", new JSONObject().put("code", 1));
				json.put("data", new JSONObject().put("ucid", ucid(sid)).put("nickName", nickName(sid)));
			}
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
