package com.selnora.tuchao.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * The host's part: a content provider that answers queries (the phone's contacts and pictures, {@link Phone}).
 */
public abstract class QueryProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
