/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection: the headers carry the
 * boundary, each existing file becomes one part, a closing boundary ends the body, and then the
 * answer is read whole. For status 400 and above the error stream is read, so a server error's
 * body is returned too. Each call opens and disconnects its own connection, and any IOException
 * gives an empty string.
 */
package com.mobile.common.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts files to a URL as multipart/form-data and returns the answer's body. Blocking: call it
 * off the main thread.
 */
public class MultiUpload {

    /**
     * Parts are split by this marker, so it must not occur inside any uploaded file.
     */
    private static final String BOUNDARY = "----MultiUploadBoundary7d4a6d158c9";
    private static final String LINE_END = "\r\n";
    private static final int TIMEOUT_MS = 30 * 1000;

    private final String url;

    public MultiUpload(String url) {
        this.url = url;
    }

    /**
     * Sends each file under its form field name (the map's value). Returns the body of the
     * answer, or "" when the upload fails.
     */
    public String upload(Map<File, String> files) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (files != null) {
                for (Map.Entry<File, String> entry : files.entrySet()) {
                    File file = entry.getKey();
                    // Such entries are left out; with no usable file the body holds only the
                    // closing boundary.
                    if (file == null || !file.isFile()) {
                        continue;
                    }
                    out.writeBytes("--" + BOUNDARY + LINE_END);
                    // This is written as UTF-8 bytes because writeBytes keeps only the low byte of
                    // each char, which would garble non-ASCII field or file names.
                    out.write(("Content-Disposition: form-data; name=\"" + entry.getValue()
                            + "\"; filename=\"" + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
                    // The blank line ends the part's headers, and the file's bytes follow at once.
                    out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
                    InputStream in = new FileInputStream(file);
                    try {
                        FileUtils.copyFile(in, out);
                    } finally {
                        in.close();
                    }
                    // CRLF ends the content before the next boundary line.
                    out.writeBytes(LINE_END);
                }
            }
            out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // getInputStream throws for 400 and above, hence the error stream, which may be null.
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (body == null) {
                return "";
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try {
                FileUtils.copyFile(body, result);
            } finally {
                body.close();
            }
            return result.toString("UTF-8");
        } catch (IOException e) {
            L.e("MultiUpload", "upload failed: " + e.getMessage());
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
