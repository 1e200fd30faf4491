/*
 * Downloads a URL's body with a blocking GET and returns it as one string, with the lines joined
 * and their line breaks dropped. Because it blocks, Android callers must run it off the main
 * thread.
 */
package com.elnonex.sync;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetGooglePlaces {

    public String read(String strUrl) throws IOException {
        // An empty string is returned when any step fails, since exceptions inside the try are
        // only logged.
        String data = "";
        HttpURLConnection urlConnection = null;
        InputStream iStream = null;

        // HTTP Connection.
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // With an error status such as 404, getInputStream throws, which also leads to the
            // empty string.
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This close runs outside the catch, so its IOException reaches the caller, as the
            // signature declares.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
}
