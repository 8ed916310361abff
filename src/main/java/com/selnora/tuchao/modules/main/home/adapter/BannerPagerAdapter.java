/*
 * Supplies the pages of a ViewPager from a list of views, which are either built as images from
 * URLs by setImages or handed in directly by setViews. When looping is asked for and there are at
 * least two items, the list is padded with the last item in front and the first item at the end,
 * so the pager can scroll past either edge; indexOfView then maps a page back to its real index
 * through the Integer tag. Click listeners are attached only to the views present at that moment,
 * so setOnItemClickListener must follow setImages or setViews. getItemPosition reports every page
 * as gone, which makes each refresh rebuild all pages.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private boolean loop;
    private List<View> views;

    public BannerPagerAdapter(Context context) {
        this.context = context;
        views = new ArrayList<>();
        loop = false;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Null or empty urls leave the current pages untouched. For urls A, B, C with isLoop, the
     * pages become C, A, B, C, A with tags 2, 0, 1, 2, 0; without looping, or with a single URL,
     * they are A, B, C and carry no tag.
     */
    public void setImages(List<String> urls, int imageType, boolean isLoop) {
        if (null != urls) {
            int size = urls.size();
            if (size > 0) {
                views.clear();
                if (urls.size() > 1 && isLoop) {
                    loop = true;
                    // wrap with a copy of the last image in front and of the first image at the end
                    for (int i = 0; i <= size + 1; i++) {
                        AdjImageView imageView = createImageView(imageType);
                        if (i == 0) {
                            imageView.setImage(urls.get(size - 1));
                            imageView.setTag(size - 1);
                        } else if (i == size + 1) {
                            imageView.setImage(urls.get(0));
                            imageView.setTag(0);
                        } else {
                            imageView.setImage(urls.get(i - 1));
                            imageView.setTag((i - 1));
                        }
                        views.add(imageView);
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        AdjImageView imageView = createImageView(imageType);
                        imageView.setImage(urls.get(i));
                        views.add(imageView);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike setImages, an empty list clears the pages, and a null list throws at size. Looping
     * adds the caller's last and first View objects a second time, not copies of them, and
     * indexOfView reads whatever tags the caller put on those views.
     */
    public void setViews(List<View> lstView, boolean isLoop) {
        views.clear();
        int size = lstView.size();
        if (isLoop && size > 1) {
            loop = true;
            for (int i = 0; i <= size + 1; i++) {
                if (i == 0) {
                    views.add(lstView.get(size - 1));
                } else if (i == size + 1) {
                    views.add(lstView.get(0));
                } else {
                    views.add(lstView.get(i - 1));
                }
            }
        } else {
            views.addAll(lstView);
        }
        notifyDataSetChanged();
    }

    private AdjImageView createImageView(int imageType) {
        AdjImageView imageView = new AdjImageView(context, imageType);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setOnClickListener(listener);
        }
    }

    /**
     * Returns -1 when v is not a page. In loop mode an Integer tag replaces the list index, so the
     * padded views at both ends report the index of the item they repeat; without such a tag, or
     * outside loop mode, the list index is returned.
     */
    public int indexOfView(View v) {
        int index = -1;
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) == v) {
                index = i;
                if (loop && null != views.get(i).getTag() && views.get(i).getTag() instanceof Integer) {
                    index = (Integer) views.get(i).getTag();
                }
                break;
            }
        }
        return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
