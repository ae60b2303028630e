/*
 * Every call is a POST of a body to the base address plus a path, optionally with a bearer token,
 * and returns the response body as text. Sign-in, sign-up and forgot send form fields; logout
 * sends only the token; upload sends PNG bytes. Statuses of 400 and above still return the
 * service's body.
 */
package com.solvara.net;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the Ufro web service. Each call returns the service's answer, or an answer holding
 * "ECONNRESET" when the service can't be reached. The service address is the system property
 * ufronet.url.
 */
public class UfroNet {

	private static final String CONNECT_ERROR = "{\"error\":\"ECONNRESET\"}";
	/**
	 * Used for both connecting and reading: 8000 milliseconds.
	 */
	private static final int TIMEOUT = 8 * 1000;
	private static final String FORM = "application/x-www-form-urlencoded";

	public static String signIn(String email, String password) {
		return post("/signin", null, FORM, form("email", email, "password", password));
	}

	public static String signUp(String email, String password, String passwordConfirmation) {
		return post("/signup", null, FORM,
				form("email", email, "password", password, "password_confirmation", passwordConfirmation));
	}

	public static String forgotPwd(String email) {
		return post("/forgot", null, FORM, form("email", email));
	}

	public static String logOut(String token) {
		return post("/logout", token, FORM, new byte[0]);
	}

	/**
	 * Sends the image as PNG under the given file name.
	 */
	public static String uploadImage(String token, String fileName, Bitmap bitmap) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The name is URL-encoded into the query string.
		return post("/images?name=" + encode(fileName), token, "image/png", png.toByteArray());
	}

	/**
	 * Names and values alternate. Values are encoded and names are not, and an odd count throws.
	 * ("email", "a b") gives email=a+b.
	 */
	private static byte[] form(String... pairs) {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			if (i > 0)
				body.append('&');
			body.append(pairs[i]).append('=').append(encode(pairs[i + 1]));
		}
		return body.toString().getBytes();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			return value;
		}
	}

	private static String post(String path, String token, String contentType, byte[] body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("ufronet.url", "") + path)
					.openConnection();
			try {
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				// Only calls given a token send Authorization; sign-in, sign-up and forgot pass
				// null.
				if (token != null)
					connection.setRequestProperty("Authorization", "Bearer " + token);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
				// getErrorStream may be null, which leaves the answer empty.
				InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
						: connection.getErrorStream();
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; in != null && (n = in.read(buffer)) > 0;)
					answer.write(buffer, 0, n);
				return answer.toString("UTF-8");
			} finally {
				// Runs once the connection is opened, whether the exchange ends normally or
				// throws.
				connection.disconnect();
			}
		} catch (IOException e) {
			// Includes timeouts and a malformed address, as when ufronet.url is unset.
			return CONNECT_ERROR;
		}
	}
}
