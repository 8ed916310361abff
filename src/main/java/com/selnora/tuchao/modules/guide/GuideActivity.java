/*
 * Shows the intro slides and, once the user presses a slide button, moves on to the location
 * screen in launch mode. The pager calls onAction, which asks the TabPresenter to update the view;
 * render, from the ActionView contract, then starts LocationActivity with isLaunch set to true and
 * finishes this activity.
 */
package com.selnora.tuchao.modules.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.checkout.TabPresenter;
import com.selnora.tuchao.modules.contract.ActionContract.ActionView;
import com.selnora.tuchao.modules.guide.GuidePagerAdapter.OnGuideActionListener;
import com.selnora.tuchao.modules.main.home.activity.LocationActivity;

public class GuideActivity extends BaseActivity implements ActionView, OnGuideActionListener {
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    private TabPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews() {
        // Created here so the presenter already exists when initData calls switchToTab.
        presenter = new TabPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        presenter.switchToTab();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewPager = null;
        pagerAdapter = null;
    }

    @Override
    public void render() {
        gotoLocationActivity();
    }

    public void gotoLocationActivity() {
        ActivityLauncher.startActivityWithExtras(GuideActivity.this, LocationActivity.class, new UrlParams().put("isLaunch", true));
        // Finishing here keeps the guide out of the back stack.
        finish();
    }

    @Override
    public void onAction() {
        presenter.updateView();
    }
}
