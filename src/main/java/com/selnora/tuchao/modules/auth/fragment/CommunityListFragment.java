/*
 * Lists communities for a city in a searchable CommunityList and reports the tapped community
 * through the callback. Every search goes through search(), which clears the selection, pushes the
 * current cityId and keyword into the list, then refreshes it. A null keyword is used on first
 * display, after the search box is cleared and after the city changes. The city button starts
 * SelectCityActivity with request code 18. setCity updates the city and its label, then reloads
 * the list.
 */
package com.selnora.tuchao.modules.auth.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.UserSession;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.auth.widget.AuthTopGuideBar;
import com.selnora.tuchao.modules.auth.widget.CommunityAdapter;
import com.selnora.tuchao.modules.auth.widget.CommunityList;
import com.selnora.tuchao.modules.launch.activity.SelectCityActivity;

import almedex.adjcommon.base.BaseListView;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.SearchEdit;

public class CommunityListFragment extends Fragment implements View.OnClickListener{

    private NotifyListener callback;
    private CommunityAdapter adapter;
    private AuthTopGuideBar topGuideBar;
    private SearchEdit searchEdit;
    private CommunityList listView;
    private long cityId;  // 城市ID
    private String cityName;  //城市名称

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CommunityAdapter(getActivity());
        // Initial city comes from UserSession; setCity replaces both values later.
        cityId = UserSession.getUpdateTime();
        // UserSession.getCity() must return a city here, as its name is read directly.
        cityName = UserSession.getCity().getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_list, container, false);
        topGuideBar = (AuthTopGuideBar) view.findViewById(R.id.top_guide_bar);
        searchEdit = (SearchEdit) view.findViewById(R.id.search_edit);
        searchEdit.setEditImeOptions(EditorInfo.IME_ACTION_DONE);
        listView = (CommunityList) view.findViewById(R.id.lv_community);
        listView.setListAdapter(adapter);
        bindListeners();
        return view;
    }

    private void bindListeners() {
        // 小区列表
        listView.setOnItemClickListener(new BaseListView.ItemClickListener() {
            @Override
            public void onItemClick2(int position) {
                // Highlights before notifying; the callback gets (null, the adapter item at that
                // position).
                adapter.setSelectedPosition(position);
                if (callback != null){
                    callback.onNotify(null, adapter.getItem(position));
                }
            }
        });
        // 搜索小区
        searchEdit.setOnStateChangeListener(new SearchEdit.OnStateChangeListener() {
            @Override
            public void onSearch(CharSequence text) {
                search(text.toString());
            }

            @Override
            public void onCleared() {
                // Clearing the box reloads the whole city list with no keyword.
                search(null);
            }
        });
        // 选择所在城市
        topGuideBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 18 is what the result handler has to match to recognise the city
                // choice.
                ActivityLauncher.startActivityForResult(getActivity(), SelectCityActivity.class,18);
            }
        });
        //结束Activity
        topGuideBar.setBtnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole activity instead of popping a step; the instanceof check
                // avoids casting a context that is not an Activity.
                Context context = v.getContext();
                if (context instanceof Activity)
                    ((Activity) context).finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        topGuideBar.setRightText(cityName);
        // Loads only when the adapter is empty, so coming back to an existing instance keeps the
        // earlier results instead of reloading.
        if (adapter.getCount() == 0) {
            search(null);
        }
    }

    private void search(String text) {
        // Positions from the old results mean nothing in the new ones, so the highlight is reset
        // to -1 first.
        adapter.setSelectedPosition(-1);
        listView.setCityId(cityId);
        listView.setKeyword(text);
        listView.refresh();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_edit:
                // Only the search box is handled; a click on any other view falls through.
                searchEdit.showInput();
                break;
        }
    }

    /**
     * Calls topGuideBar, so this must come after onCreateView; it then reloads the list for the
     * new city with no keyword.
     */
    public void setCity(long id, String name){
        cityId = id;
        cityName = name;
        topGuideBar.setRightText(cityName);
        search(null);
    }


    /**
     * Without a callback, tapping a community only highlights it.
     */
    public void setCallback(NotifyListener callback){
        this.callback = callback;
    }
}
