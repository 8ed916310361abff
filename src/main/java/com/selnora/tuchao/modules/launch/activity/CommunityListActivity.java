/*
 * Lets the user pick a community within a city and hands it back to the caller as JSON. The city
 * comes from intent extras and can be changed through a city picker. Each city change or search
 * resets the list's selection and reloads it for the current city and keyword. A community can
 * come from tapping the list, from the POI picker behind the more row, or from a POI looked up
 * through getCommunityByPoi. Every path ends in setResultAndFinish, which returns the JSON under
 * "poi" with the current city code.
 */
package com.selnora.tuchao.modules.launch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import almedex.adjcommon.base.BaseListView;
import almedex.adjcommon.error.ErrorCode;

import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.FeatureSupport;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.widget.CommunityAdapter;
import com.selnora.tuchao.modules.auth.widget.CommunityList;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.PoiItemInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.SearchEdit;
import ycw.base.util.JsonUtils;

/**
 * 社区列表页面
 */
public class CommunityListActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private SearchEdit searchEdit;
    private TextView cityView;
    private CommunityList communityList;
    private CommunityAdapter communityAdapter;
    private View moreView;

    /**
     * Starts from intent extras and is replaced when the city picker returns. cityCode travels
     * back with every result.
     */
    private long cityId;
    private String cityName;
    private String cityCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_list;
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            // Without a cityId extra, the list loads city id 1.
            cityId = ActivityLauncher.getLongExtra(getIntent(), "cityId", 1l);
            cityName = ActivityLauncher.getStringExtra(getIntent(), "cityName");
            cityCode = ActivityLauncher.getStringExtra(getIntent(), "cityCode");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        searchEdit = (SearchEdit) findViewById(R.id.search_edit);
        searchEdit.setEditImeOptions(EditorInfo.IME_ACTION_DONE);
        cityView = (TextView) findViewById(R.id.tv_city);
        communityList = (CommunityList) findViewById(R.id.lv_community);
        communityAdapter = new CommunityAdapter(this);
        moreView = findViewById(R.id.ll_more);

        communityList.setListAdapter(communityAdapter);

        // Hiding this entry also hides the only way to reach SelectPoiActivity from this screen.
        moreView.setVisibility(FeatureSupport.supportsSearchPoi(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListeners() {
        communityList.setOnItemClickListener(new BaseListView.ItemClickListener() {

            @Override
            public void onItemClick2(int position) {
                // A tapped community is returned directly, with no server check on this path.
                CommunityDetailInfo comm = (CommunityDetailInfo) communityAdapter.getItem(position);
                returnCommunity(comm);
            }
        });

        searchEdit.setOnStateChangeListener(new SearchEdit.OnStateChangeListener() {
            @Override
            public void onSearch(CharSequence text) {
                searchCommunities(text.toString());
            }

            @Override
            public void onCleared() {
                // Clearing the search reloads with a null keyword, as the first load does.
                searchCommunities(null);
            }
        });

        backButton.setOnClickListener(this);
        cityView.setOnClickListener(this);
        moreView.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        // Needs cityView from initData and the city fields read in initViews.
        super.initExtra();
        cityView.setText(cityName);
        searchCommunities(null);
    }

    private void searchCommunities(String keyword) {
        // Sets the selected position to -1 before loading new rows, so an index from the old
        // result is not carried over.
        communityAdapter.setSelectedPosition(-1);
        communityList.setCityId(cityId);
        communityList.setKeyword(keyword);
        communityList.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_city:
                // The answer arrives with request code 18, and onActivityResult reloads the list
                // for the chosen city.
                ActivityLauncher.startActivityForResult(this, SelectCityActivity.class, 18);
                break;
            case R.id.ll_search:
                searchEdit.showInput();
                break;

            case R.id.ll_more:
                AnalyticsHelper.reportEvent(this, "kumMoreCommunity");
                // Passes the current city name and code to the POI picker. Its answer arrives with
                // request code 10.
                ActivityLauncher.startActivityForResultWithExtras(this, SelectPoiActivity.class,
                        new UrlParams().put("cityName", cityName).put("cityCode", cityCode), 10);
                break;

            default:
                break;
        }
    }

    private void returnCommunity(CommunityDetailInfo comm) {
        setResultAndFinish(JsonUtils.toJson(comm));
    }

    private void returnPoi(PoiReturnInfo comm) {
        setResultAndFinish(JsonUtils.toJson(comm));
    }

    /**
     * The caller always gets RESULT_OK with the chosen item as JSON under "poi" and the city code
     * in force at that moment.
     */
    private void setResultAndFinish(String comm) {
        Intent intent = new Intent();
        intent.putExtra("poi", comm);
        intent.putExtra("cityCode", cityCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The city picker's result is applied whenever it carries a non-empty cityInfo,
            // whatever the result code. cityCode comes from a separate extra.
            case 18:
                if (null != data) {
                    String cityInfoStr = data.getStringExtra("cityInfo");
                    if (!TextUtils.isEmpty(cityInfoStr)) {

                        CityInfo cityInfo = JsonUtils.fromJson(cityInfoStr, CityInfo.class);
                        cityCode = data.getStringExtra("cityCode");
                        cityId = cityInfo.getId();
                        cityName = cityInfo.getName();
                        cityView.setText(cityName);
                        searchCommunities(null);
                    }
                }
                break;

            case 10:
                if (resultCode == RESULT_OK) {
                    // Clears the cached app settings, then passes the picker's "poi" string
                    // through unchanged.
                    AppSettings.clearCache();
                    setResultAndFinish(data.getStringExtra("poi"));
                }
                break;

            // Code 21 carries a picked POI that still needs a community lookup before it can be
            // returned.
            case 21:
                if (resultCode == RESULT_OK && null != data) {
                    String strPoi = data.getStringExtra("poi");
                    PoiItemInfo poiInfo = JsonUtils.fromJson(strPoi, PoiItemInfo.class);
                    if (poiInfo != null) {
                        checkPoi(this, poiInfo);
                    }
                }
                break;
        }
    }

    public void checkPoi(Context context, PoiItemInfo poi) {
        ApiRequests.getCommunityByPoi(context, poi, new NotifyListener() {
            @Override
            public void onNotify(Object result, Object data) {
                // A successful lookup reaches the caller only if the community supports delivery.
                // Otherwise a not-open toast shows and the screen stays. On an error, nothing
                // happens here and the screen stays.
                if (result == ErrorCode.NO_ERROR) {
                    PoiReturnInfo poiInfo = JsonUtils.fromJson(data.toString(), PoiReturnInfo.class);
                    if (poiInfo != null && poiInfo.isSupportDelivery()) {
                        returnPoi(poiInfo);
                    } else {
                        CommonUtils.showToastRes(CommunityListActivity.this, R.string.not_open);
                    }
                }

            }

        });
    }

}
