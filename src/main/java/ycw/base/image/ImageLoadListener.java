package ycw.base.image;

import ycw.base.AppUtils;

/**
 * The image load listener under its package name; the same as AppUtils.ImageLoadListener.
 */
public interface ImageLoadListener extends AppUtils.ImageLoadListener {
}
