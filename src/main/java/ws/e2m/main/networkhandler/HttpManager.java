/*
 * Each instance carries per-request state: callers set the JSON entity and custom header, call
 * sendHttpRequest, then read getResponseHeader for the answer's headers. Because those fields
 * persist, reusing an instance sends the previous entity and header again unless they are reset.
 * File fetches go through getByteArray, which downloadFromUrl wraps to write the bytes to disk.
 * The two paths report failure differently: service calls throw CS_Exception, while downloads
 * return null.
 */
package ws.e2m.main.networkhandler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.List;
import java.util.Map;

/**
 * Posts JSON requests to the E2M service and downloads files. The custom header built by
 * UtilClass.getCustomHeader travels as the "CustomHeader" request header.
 */
public class HttpManager {

    /** Base address of the E2M service; request paths such as "/E2MService.svc/LogOut" follow it. */
    public static final String SERVICE_URL = "https://service.example";

    /**
     * Applied separately to connecting and to reading, so a stalled server fails after about 15
     * seconds in that phase instead of hanging.
     */
    private static final int TIMEOUT_MS = 15000;

    private JSONObject requestEntity;
    private String customHeader;
    /** Header names are case-insensitive, as in HTTP. */
    private final Map<String, String> responseHeader = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void setRequestEntity(JSONObject requestEntity) {
        this.requestEntity = requestEntity;
    }

    public void setCustomHeader(String customHeader) {
        this.customHeader = customHeader;
    }

    /**
     * The headers of the last answer, by name, each with its first value.
     */
    public Map<String, String> getResponseHeader() {
        return responseHeader;
    }

    /**
     * Sends the request entity to the service path (method 1 is POST, any other GET) and returns the
     * answer's body. A network failure or an HTTP error status throws CS_Exception.
     */
    public String sendHttpRequest(String path, int method) throws CS_Exception {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(SERVICE_URL + path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The header is only sent when set; with a null value the request goes without it.
            if (customHeader != null) {
                connection.setRequestProperty("CustomHeader", customHeader);
            }
            // Any method value other than 1 keeps the default GET and writes no body, so the
            // request entity is ignored.
            if (method == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // A missing entity still posts an empty JSON object rather than an empty body.
                String body = requestEntity == null ? "{}" : requestEntity.toString();
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and waits for the status; headers are collected
            // right after, so they are available even when the status is an error.
            int status = connection.getResponseCode();
            // Cleared first so headers from an earlier call never mix in; the status line comes
            // back under a null key and is skipped by the check below.
            responseHeader.clear();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeader.put(header.getKey(), header.getValue().get(0));
                }
            }
            // Statuses of 400 or more throw before the body is read, e.g. 404 gives a message
            // ending in (HTTP 404); lower statuses fall through and the body is returned.
            if (status >= 400) {
                throw new CS_Exception("The server could not complete the request (HTTP " + status + ").");
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new CS_Exception("Unable to reach the server. Please check your connection and try again.");
        } finally {
            // disconnect runs on every path, including when CS_Exception is thrown for an error
            // status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Saves the file at url as dir/fileName and returns its absolute path, or null on failure.
     */
    public String downloadFromUrl(String url, String dir, String fileName) {
        // The whole file is fetched into memory before anything is created on disk, so a failed
        // fetch leaves no empty file behind.
        byte[] bytes = getByteArray(url);
        if (bytes == null) {
            return null;
        }
        // An existing file of that name is overwritten; if dir does not exist, FileOutputStream
        // throws an IOException and null is returned.
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The body of a GET on url, or null on failure.
     */
    public byte[] getByteArray(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Only 200 counts as success; any other code, such as 204 or 404, returns null without
            // reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads to the end of the stream in 8 KB chunks and leaves closing the stream to the caller.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at the end and may fill less than the buffer, hence the count passed to
        // write.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
