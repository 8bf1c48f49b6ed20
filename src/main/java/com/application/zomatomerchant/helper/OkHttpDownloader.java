package com.application.zomatomerchant.helper;

import androidx.annotation.NonNull;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Picasso's downloader over the app's OkHttpClient, so images share its cache, interceptors and
 * connection pool.
 */
public class OkHttpDownloader implements Downloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    @NonNull
    @Override
    public Response load(@NonNull Request request) throws IOException {
        // Blocks the calling thread until the response headers arrive. Network failures reach
        // Picasso as IOException and fail only this image.
        return client.newCall(request).execute();
    }

    /**
     * The client is the app's own and outlives Picasso, so it is not shut down here.
     */
    @Override
    public void shutdown() {
    }
}
