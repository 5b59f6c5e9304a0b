/*
 * Replacement for the school portal's HTTP API, which cannot be had: a small working server on
 * the JDK's com.sun.net.httpserver and Gson. One context per *.do path, dispatching on the
 * "method" parameter; state lives in memory, seeded at start from portal-data.json beside it.
 * The app reaches it through the JVM's proxy setting (http.proxyHost / http.proxyPort), so
 * requests come in proxy form and are answered by their path.
 */
package portal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PortalServer {

	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * Methods of one or more *.do paths: answers a method with an object that is sent as JSON (a
	 * String as it is), or null for a method it does not hold.
	 */
	public interface Api {
		Object call(String method, Request req) throws Exception;
	}

	/** A request's parameters (query and form body), its raw body, and the host it was sent to. */
	public static class Request {
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public String body = "";
		public String host = "";

		public String get(String name) {
			return params.get(name);
		}

		public long getLong(String name, long dflt) {
			String v = params.get(name);
			return v == null || v.trim().length() == 0 ? dflt : Long.parseLong(v.trim());
		}
	}

	public final HttpServer http;
	public Data data;
	/** Files the portal serves (pictures, the update package), by path. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, List<Api>> apis = new HashMap<String, List<Api>>();

	public PortalServer(int port) throws IOException {
		data = Data.load();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	public void register(String path, Api api) {
		if (!apis.containsKey(path)) {
			apis.put(path, new ArrayList<Api>());
		}
		apis.get(path).add(api);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public PortalServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** Back to the seed data, as at start. */
	public void reset() throws IOException {
		data = Data.load();
		files.clear();
	}

	void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int code = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			Request req = new Request();
			req.host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost()
					: String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			parse(ex.getRequestURI().getRawQuery(), req.params);
			req.body = new String(readAll(ex.getRequestBody()), "UTF-8");
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct == null || ct.startsWith("application/x-www-form-urlencoded")) {
				parse(req.body, req.params);
			}
			Object answer = null;
			List<Api> list = apis.get(path.substring(path.lastIndexOf('/') + 1));
			for (int i = 0; list != null && answer == null && i < list.size(); i++) {
				answer = list.get(i).call(req.get("method"), req);
			}
			if (answer != null) {
				out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes("UTF-8");
				if (answer instanceof String && ((String) answer).startsWith("<")) {
					type = "text/html;charset=UTF-8";
				}
			} else if (files.containsKey(path)) {
				out = files.get(path);
				type = "application/octet-stream";
			} else {
				code = 404;
				out = "not found".getBytes("UTF-8");
			}
		} catch (Exception e) {
			code = 500;
			out = String.valueOf(e).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.length() == 0 || query.startsWith("{")) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	/** Starts the portal with every endpoint. */
	public static PortalServer create(int port) throws IOException {
		PortalServer s = new PortalServer(port);
		// endpoints: one line each
		s.register("resume.do", new ResumeApi(s));
		s.register("mstu_previewResume.jhtml", new ResumeApi(s));
		s.register("alumni.do", new AlumniApi(s));
		s.register("msg.do", new MessageApi(s));
		s.register("apply.do", new ApplyApi(s));
		s.register("user.do", new UserCenterApi(s));
		s.register("xqwy.do", new UserCenterApi(s));
		s.register("xqwy.do", new MoreApi(s));
		s.register("student-mobile.apk", new MoreApi(s));
		s.register("school.do", new SchoolApi(s));
		s.register("user.do", new LoginApi(s));
		s.register("xqwy.do", new LoginApi(s));
		s.register("registration.do", new RegistrationApi(s));
		s.register("report.do", new ReportApi(s));
		s.register("position.do", new PositionApi(s));
		s.register("resume.do", new PositionApi(s));
		return s;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		PortalServer s = create(port).start();
		System.out.println("portal stub on 127.0.0.1:" + s.port());
	}
}
