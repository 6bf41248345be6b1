/*
 * Sends an HTTP POST with a JSON body to a given URL and returns the first line of the reply, or
 * the text "-1" when the status is not 200 or when any exception is raised inside the try.
 * PostRequestToServer takes the body as a ready String, while UploadDataToServer serializes a
 * JSONObject and streams it in chunks. getPostDataString turns a JSONObject into a form-encoded
 * string without sending anything. The class keeps no state, so each call opens and closes its own
 * connection.
 */
package d2d.v3m.in.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class PostGetRequest {

    /**
     * A malformed URL, or a failure in the openConnection call before the try, escapes as an
     * IOException. Anything thrown inside the try, including timeouts, is turned into "-1"
     * instead.
     */
    public String PostRequestToServer(String ws_url,
                                             String params) throws IOException {
        StringBuilder sb;

        URL url;
        HttpURLConnection conn = null;

        sb = new StringBuilder("");
        url = new URL(ws_url);
        conn = (HttpURLConnection) url.openConnection();
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Both limits are in milliseconds: 40 seconds to connect and 40 seconds waiting for
            // data.
            conn.setReadTimeout(40000);
            conn.setConnectTimeout(40000);

            // Request headers and flags must be set before getOutputStream connects, since
            // HttpURLConnection rejects changes to them once connected.
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");

            // setDoInput and setDoOutput method depict handling of both send and receive
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches (false);
            // Write the parameters as the request body
            OutputStream outputStream = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(params);
            writer.flush();
            writer.close();
            outputStream.close();
            // getResponseCode completes the request and reads the status, so the body has to be
            // fully written and closed before this call.
            int responseCode = conn.getResponseCode();
            // Check for valid response code.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                // Only one readLine call is made, so a reply spread over several lines is cut to
                // its first line, and an empty body gives "" rather than "-1". The reader decodes
                // with the platform default charset.
                String line = br.readLine();
                if (line != null) {
                    sb.append(line);
                }
                br.close();

                return sb.toString();
            } else {
                // Any status other than 200, including other 2xx codes such as 201, ends up as
                // "-1".
                sb.append(Integer.toString(-1));
                return sb.toString();
            }
        }
        catch (Exception e) {
            sb.append(Integer.toString(-1));
            return sb.toString();
        }

        finally {
            // Runs after the return value is built, on both success and failure.
            conn.disconnect();
        }

    }

    public String UploadDataToServer(String ws_url,
                                             JSONObject params) throws IOException {
        StringBuilder sb;

        URL url;
        HttpURLConnection conn = null;

        sb = new StringBuilder("");
        url = new URL(ws_url);
        conn = (HttpURLConnection) url.openConnection();
        try {
            conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(40000);
            conn.setConnectTimeout(40000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // setDoInput and setDoOutput method depict handling of both send and receive
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches (false);
            // Zero asks HttpURLConnection for its default chunk size, so the body is sent as it is
            // written instead of being buffered whole to compute a Content-Length.
            conn.setChunkedStreamingMode(0);
            // Write the JSON as the request body
            OutputStream outputStream = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(params.toString());
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = conn.getResponseCode();
            // Check for valid response code.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                String line = br.readLine();
                if (line != null) {
                    sb.append(line);
                }
                br.close();
                return sb.toString();
            } else {
                sb.append(Integer.toString(-1));
                return sb.toString();
            }
        }
        catch (Exception e) {
            sb.append(Integer.toString(-1));
            return sb.toString();
        }

        finally {
            conn.disconnect();
        }

    }
    /**
     * Builds key=value pairs joined by &, each side passed through URLEncoder with UTF-8, in the
     * order params.keys() yields them. For {"a":"x y","b":1} this gives a=x+y&b=1, or the pairs
     * swapped if the keys come back in the other order. An empty object gives "".
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while(itr.hasNext()){

            String key= itr.next();
            Object value = params.get(key);

            // The flag puts & only between pairs, so the result never starts with one.
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            // Non-String values are written through toString, so numbers and nested objects are
            // encoded as their text form.
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }
}
