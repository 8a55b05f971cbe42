/*
 * Replacement for the HTTP library's network layer (the library is not served): runs one request over
 * HttpURLConnection with the configured timeouts. GET sends the parameters in the query string, the other
 * methods as a form body, or as multipart/form-data when a file is added. Failures come back as the
 * library's error types.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class URLConnectionNetworkExecutor {

    /** The answer of one exchange: the status code and body, or the failure. */
    public static class Result {
        public int code;
        public byte[] body;
        public Exception exception;
    }

    public Result execute(Request<?> request) {
        Result result = new Result();
        NoHttp.Config config = NoHttp.getConfig();
        HttpURLConnection connection = null;
        try {
            String params = request.encodedParams();
            boolean get = request.getRequestMethod() == RequestMethod.GET;
            String url = request.url();
            if (get && params.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setRequestMethod(request.getRequestMethod().name());
            DBCookieStore cookies = config.getCookieStore();
            if (cookies != null) {
                cookies.apply(connection);
            }
            if (!get && !request.files().isEmpty()) {
                String boundary = "----form" + System.nanoTime();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = connection.getOutputStream();
                for (String[] p : request.params()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
                            + p[1] + "\r\n").getBytes("UTF-8"));
                }
                for (Object[] f : request.files()) {
                    File file = (File) f[1];
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    copy(new FileInputStream(file), out);
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                out.close();
            } else if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            result.code = connection.getResponseCode();
            if (cookies != null) {
                cookies.save(connection);
            }
            InputStream in = result.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, body);
            }
            result.body = body.toByteArray();
        } catch (UnknownHostException e) {
            result.exception = new UnKnownHostError(e.getMessage());
        } catch (SocketTimeoutException e) {
            result.exception = new TimeoutError(e.getMessage());
        } catch (IOException e) {
            result.exception = new NetworkError(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}
