// Stand-in for the picture selector com.luck.picture.lib.PictureSelector: picking hands on to the
// system's image picker (ACTION_GET_CONTENT for images), whose answer obtainMultipleResult turns
// into LocalMedia; a preview opens the picture with ACTION_VIEW. The gallery options only shape
// the real library's own screen and are kept without effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * The mime type is ignored and this stub always picks images, while the real library filters
     * its own gallery by the type asked for.
     */
    public Gallery openGallery(int mimeType) {
        return new Gallery();
    }

    /** Opens the picture at position of the list. */
    public void externalPicturePreview(int position, List<LocalMedia> media) {
        // The stub hands the picture to whatever app handles ACTION_VIEW, while the real library
        // opens its own preview screen; a position outside the list does nothing.
        if (position >= 0 && position < media.size()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(media.get(position).getPath()), "image/*");
            activity.startActivity(intent);
        }
    }

    /** The picked pictures of a result; none when there is no result. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The real library reads the selection from an extra of the result; this stub rebuilds it
        // from the picker's ClipData or single data Uri and sets only the path.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(media(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(media(data.getData()));
        }
        return result;
    }

    private static LocalMedia media(Uri uri) {
        LocalMedia media = new LocalMedia();
        media.setPath("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        return media;
    }

    public class Gallery {
        private int maxSelectNum = 1;

        public Gallery maxSelectNum(int n) {
            maxSelectNum = n;
            return this;
        }

        public Gallery imageSpanCount(int n) { return this; }
        public Gallery selectionMode(int mode) { return this; }
        public Gallery previewImage(boolean b) { return this; }
        public Gallery isCamera(boolean b) { return this; }
        public Gallery imageFormat(String format) { return this; }
        public Gallery isZoomAnim(boolean b) { return this; }
        public Gallery sizeMultiplier(float f) { return this; }
        public Gallery setOutputCameraPath(String path) { return this; }
        public Gallery enableCrop(boolean b) { return this; }
        public Gallery compress(boolean b) { return this; }
        public Gallery withAspectRatio(int x, int y) { return this; }
        public Gallery freeStyleCropEnabled(boolean b) { return this; }
        public Gallery circleDimmedLayer(boolean b) { return this; }
        public Gallery showCropFrame(boolean b) { return this; }
        public Gallery showCropGrid(boolean b) { return this; }
        public Gallery openClickSound(boolean b) { return this; }
        public Gallery selectionMedia(List<LocalMedia> selected) { return this; }
        public Gallery previewEggs(boolean b) { return this; }
        public Gallery minimumCompressSize(int kb) { return this; }
        public Gallery synOrAsy(boolean b) { return this; }
        public Gallery rotateEnabled(boolean b) { return this; }
        public Gallery scaleEnabled(boolean b) { return this; }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // maxSelectNum only turns multiple selection on, so unlike the real library nothing
            // caps how many pictures come back.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
