/*
 * Supplies four intro slides to a ViewPager, building every page from one layout and styling it by
 * position. Each page highlights one of four indicator dots and sets its slide background. The
 * first three pages show skip, and any later page shows next. Both buttons call the listener
 * passed to the constructor; with a null listener they do nothing.
 */
package com.selnora.tuchao.modules.guide;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnora.tuchao.R;

public class GuidePagerAdapter extends PagerAdapter {
    private OnGuideActionListener listener;

    /**
     * The page count is this array's length, which is 4. instantiateItem styles pages by position
     * on its own, and every position from 3 up gets the last-page styling, so a fifth entry would
     * look like slide 4.
     */
    public static final Integer[] SLIDES = new Integer[] {
            R.drawable.slide1,
            R.drawable.slide2,
            R.drawable.slide3,
            R.drawable.slide4
    };

    public interface OnGuideActionListener{
        public void onAction();
    }

    @Override
    public int getCount() {
        return SLIDES == null ? 0 : SLIDES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view itself, because instantiateItem returns the view
        // it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        // Inflated with a null parent, since the page is attached by addView further down.
        View view = inflater.inflate(R.layout.welcome_item, null);

        ImageView iv_one = (ImageView) view.findViewById(R.id.circle_1);
        ImageView iv_two = (ImageView) view.findViewById(R.id.circle_2);
        ImageView iv_three = (ImageView) view.findViewById(R.id.circle_3);
        ImageView iv_four = (ImageView) view.findViewById(R.id.circle_4);
        RelativeLayout rl_backgroud = (RelativeLayout) view.findViewById(R.id.rl_backgroud);
        View btNext = view.findViewById(R.id.btn_next);//下一步
        View btSkip = view.findViewById(R.id.skip);//跳过
        // circle_2 marks the current page's dot and circle_1 the others; for example, position 2
        // puts circle_2 on the third dot.
        if(position==0){
            btNext.setVisibility(View.GONE);
            btSkip.setVisibility(View.VISIBLE);

            iv_one.setBackground(container.getResources().getDrawable(R.drawable.circle_2));
            iv_two.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            iv_three.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            iv_four.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            rl_backgroud.setBackground(container.getResources().getDrawable(R.drawable.slide1));
            btSkip.setVisibility(View.VISIBLE);
        }else if(position == 1){
            btNext.setVisibility(View.GONE);
            btSkip.setVisibility(View.VISIBLE);

            iv_one.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            iv_two.setBackground(container.getResources().getDrawable(R.drawable.circle_2));
            iv_three.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            iv_four.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            rl_backgroud.setBackground(container.getResources().getDrawable(R.drawable.slide2));
        }else if(position == 2){
            btNext.setVisibility(View.GONE);
            btSkip.setVisibility(View.VISIBLE);

            iv_one.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            iv_two.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            iv_three.setBackground(container.getResources().getDrawable(R.drawable.circle_2));
            iv_four.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            rl_backgroud.setBackground(container.getResources().getDrawable(R.drawable.slide3));
        }else{
            btNext.setVisibility(View.VISIBLE);
            btSkip.setVisibility(View.GONE);

            iv_one.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            iv_two.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            iv_three.setBackground(container.getResources().getDrawable(R.drawable.circle_1));
            iv_four.setBackground(container.getResources().getDrawable(R.drawable.circle_2));
            rl_backgroud.setBackground(container.getResources().getDrawable(R.drawable.slide4));
        }
        // Next and skip both call onAction, so they lead to the same step.
        btNext.setOnClickListener(new View.OnClickListener(){
        	@Override
            public void onClick(View v){
                if(listener!=null){
                    listener.onAction();
                }
            }
		});

        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction();
                }
            }
        });

        container.addView(view);
        return view;
    }

    public GuidePagerAdapter(OnGuideActionListener listener){
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((View) object);
    }


}
