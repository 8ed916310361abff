package com.selnora.tuchao.host;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's own apps and stores that the app asks for pictures and contacts (the host's
 * part; a phone under Robolectric has none): a gallery (MediaStore) of three plain pictures in two
 * folders, written as files; a camera and a cropper that write a plain picture to the EXTRA_OUTPUT that
 * they are given and answer OK; a gallery pick that answers the first picture's uri; an address
 * book with one contact that has a mobile number; and a dialer for tel: numbers, which the app leaves
 * for. Each picture is one solid colour.
 */
public final class Phone {
    static final String CROP = "com.android.camera.action.CROP";

    private Phone() {
    }

    /** Puts the gallery, the address book and the dialer on the phone. */
    public static void install() {
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dialer");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(dialer);
        pm.addIntentFilterForActivity(dialer, dial);
    }

    /** What the phone's app for the intent hands back with RESULT_OK, or null when the phone has none. */
    public static Intent answer(Intent intent) {
        String action = intent.getAction();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null && (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || CROP.equals(action))) {
            // a photo is green, a crop (the square that was asked for) blue
            boolean crop = CROP.equals(action);
            write(new File(output.getPath()), crop ? 0xFF1E88E5 : 0xFF43A047,
                    intent.getIntExtra("outputX", 640), intent.getIntExtra("outputY", 480));
            return new Intent();
        }
        if (!Intent.ACTION_PICK.equals(action) && !Intent.ACTION_GET_CONTENT.equals(action)) return null;
        if (ContactsContract.Contacts.CONTENT_URI.equals(intent.getData())) {
            return new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Contacts.ID));
        }
        if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(intent.getData())
                || String.valueOf(intent.getType()).startsWith("image/")) {
            return new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
        }
        return null;
    }

    static void write(File file, int colour, int width, int height) {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The gallery: two pictures in "Camera", one in "Download" (the folder is the bucket, as in
     * MediaStore), each with id its place + 1; a picture that the app inserts goes to "Pictures".
     */
    public static class Images extends QueryProvider {
        final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            File root = Environment.getExternalStorageDirectory();
            add(new File(root, "DCIM/Camera/a.jpg"), 0xFFE53935);
            add(new File(root, "Download/b.jpg"), 0xFFFDD835);
            add(new File(root, "DCIM/Camera/c.jpg"), 0xFF8E24AA);
            return true;
        }

        void add(File file, int colour) {
            write(file, colour, 640, 480);
            files.add(file);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{BaseColumns._ID,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME});
            String id = uri.getLastPathSegment();
            for (int i = 0; i < files.size(); i++) {
                if (id.matches("\\d+") && Long.parseLong(id) != i + 1) continue;
                File file = files.get(i);
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(BaseColumns._ID, i + 1).add(MediaStore.MediaColumns.DATA, file.getPath())
                        .add(MediaStore.MediaColumns.DISPLAY_NAME, file.getName())
                        .add(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName())
                        .add(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                        .add(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(Environment.getExternalStorageDirectory(), "Pictures/Image" + (files.size() + 1) + ".jpg");
            file.getParentFile().mkdirs();
            files.add(file);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = files.get((int) ContentUris.parseId(uri) - 1);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** The address book: one contact, whose mobile number is 139-1234-5678. */
    public static class Contacts extends QueryProvider {
        static final long ID = 7;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().contains("phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.TYPE});
                if ((CommonDataKinds.Phone.CONTACT_ID + " = " + ID).equals(selection)) {
                    phones.addRow(new Object[]{"139-1234-5678", CommonDataKinds.Phone.TYPE_MOBILE});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{ID, 1});
            return contact;
        }
    }
}
