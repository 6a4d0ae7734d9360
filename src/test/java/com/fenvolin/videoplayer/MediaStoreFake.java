package com.fenvolin.videoplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Test stand-in for the MediaStore provider (authority "media"), which Robolectric lacks: it
 * answers the app's queries, selections included, from in-memory tables of files the test made.
 */
public class MediaStoreFake extends ContentProvider {
    public SQLiteDatabase db;
    /**
     * The cursor of the most recent query, kept so a test can check that the app closed it.
     */
    public Cursor lastCursor;

    public static MediaStoreFake register() {
        return Robolectric.setupContentProvider(MediaStoreFake.class, "media");
    }

    /**
     * FileProvider keeps the roots it read in a static cache, while each test has its own external
     * storage: a test that shares a file calls this first.
     */
    public static void forgetFileProviderRoots() {
        // Reaches a private field by name, so this breaks if FileProvider renames it.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Override
    public boolean onCreate() {
        // An in-memory database, new for each provider instance and so for each test.
        db = SQLiteDatabase.create(null);
        // Column names are MediaStore's, so the app's projections, selections and sort orders run
        // against these tables as written.
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, duration INTEGER, _size INTEGER, width INTEGER, height INTEGER,"
                + " date_modified INTEGER)");
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT)");
        return true;
    }

    /** Makes the file (a copy of the sample video when real is true) and its MediaStore row. */
    public File addVideo(File file, String title, long durationMs, boolean real) throws IOException {
        file.getParentFile().mkdirs();
        if (real) {
            Files.copy(new File("src/test/resources/sample.mp4").toPath(), file.toPath());
        } else {
            new FileOutputStream(file).close();
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", title);
        row.put("_display_name", file.getName());
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("duration", durationMs);
        // Read after the file is written, so an empty file gives 0.
        row.put("_size", file.length());
        // Every video gets 160x120, whatever its file holds.
        row.put("width", 160);
        row.put("height", 120);
        // Stored in seconds and read when the row is made, so a later setLastModified does not
        // change this column.
        row.put("date_modified", file.lastModified() / 1000);
        db.insert("video", null, row);
        return file;
    }

    public File addImage(File file) throws IOException {
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("bucket_display_name", file.getParentFile().getName());
        db.insert("images", null, row);
        return file;
    }

    private static String table(Uri uri) {
        // Every URI whose path lacks "/images/" goes to the video table.
        return uri.getPath().contains("/images/") ? "images" : "video";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The selection and its arguments go to SQLite as they are, so LIKE patterns and ?
        // placeholders behave as in SQL.
        return lastCursor = db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Rows come only from addVideo and addImage; insert and update change nothing.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
