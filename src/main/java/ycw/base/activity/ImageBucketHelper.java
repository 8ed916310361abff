package ycw.base.activity;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ycw.base.model.PageGroup;
import ycw.base.model.PageItem;

/**
 * The device's images grouped by folder (bucket), read from MediaStore, plus the picker's shared
 * state: the paths chosen so far and the images of the folder being shown.
 */
public class ImageBucketHelper {
    public static List<String> selectedPaths = new ArrayList<>();
    public static List<PageItem> currentImages = new ArrayList<>();

    private static ImageBucketHelper instance;
    private Context context;
    private List<PageGroup> buckets;

    public static synchronized ImageBucketHelper getInstance() {
        if (instance == null) {
            instance = new ImageBucketHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The folders in MediaStore order, each with its images and their number. They are read once
     * and again when refresh is true; the list returned is the caller's own.
     */
    public LinkedList<PageGroup> getBuckets(boolean refresh) {
        if (buckets == null || refresh) {
            buckets = readBuckets();
        }
        return new LinkedList<>(buckets);
    }

    private List<PageGroup> readBuckets() {
        Map<String, PageGroup> groups = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String bucket = cursor.getString(2);
                PageGroup group = groups.get(bucket);
                if (group == null) {
                    group = new PageGroup();
                    group.name = bucket;
                    group.items = new ArrayList<>();
                    groups.put(bucket, group);
                }
                PageItem item = new PageItem();
                item.path = path;
                item.name = cursor.getString(1);
                group.items.add(item);
                group.count = group.items.size();
            }
            cursor.close();
        }
        return new ArrayList<>(groups.values());
    }
}
