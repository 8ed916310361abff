package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selnora.tuchao.storage.entity.BannerInfo;

import java.util.List;

/**
 * Grid of entry banners, one HomeCommonItem each, all rows shown; a tap reports the banner's position.
 */
public class HomeHeaderGridView extends GridView {
    private BannerAdapter adapter;

    public interface BannerClickListener {
        void onBannerClick(int position);
    }

    public HomeHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new BannerAdapter(context);
        setAdapter(adapter);
    }

    /** Measures every row, as the grids inside the home list must (see NoScrollGridView). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setBannerInfo(List<BannerInfo> banners) {
        adapter.setBanners(banners);
    }

    public void setOnItemClickListener(final BannerClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onBannerClick(position);
                }
            }
        });
    }
}
