/*
 * Builds one Picasso on first use and keeps it for the life of the process. Its downloader adds an
 * Authorization header with the current token to each image connection. Callers such as
 * UserProfileFragment load avatar URLs through it.
 */
package com.elnonex.helpers;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A Picasso that sends the member's token with each request, for the images the backend keeps behind it (the
 * avatars).
 */
public class AuthPicasso {
    private static Picasso imageLoader;

    /**
     * synchronized so concurrent first calls build only one instance; the application context is
     * used so the loader does not hold an activity.
     */
    public static synchronized Picasso getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new com.squareup.picasso.UrlConnectionDownloader(context.getApplicationContext()) {
                        @Override
                        protected HttpURLConnection openConnection(android.net.Uri uri) throws IOException {
                            HttpURLConnection connection = super.openConnection(uri);
                            // The token is read on each connection, not when the loader is built,
                            // so a renewed token is used for later loads.
                            connection.setRequestProperty("Authorization", GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken());
                            return connection;
                        }
                    }).build();
        }
        return imageLoader;
    }
}
