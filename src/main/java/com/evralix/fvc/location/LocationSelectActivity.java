/*
 * Shows provinces as an expandable list whose children are cities, and each city can open a grid
 * of its counties; tapping a county returns its code and name to the caller and closes the screen.
 * onResume starts a load through LocationLoader whenever the list is still empty, and the success
 * and fail listeners call back into onProvincesLoaded or onLoadError, both of which stop the
 * spinner. The adapter reads the activity's provinces field directly and keeps each city's open
 * state in City.expanded. A guide overlay is added over the list on resume until StatsManager
 * reports its key as marked.
 */
package com.evralix.fvc.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import util.stats.StatsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSelectActivity extends BaseActivity {
    private static final String TAG = LocationSelectActivity.class.getSimpleName();
    
    @BindView(R.id.elv_counties)
    ExpandableListView elvCounties;

    @BindView(R.id.page_title)
    TextView mPageTitle;

    @BindView(R.id.action_left)
    ImageButton mActionLeft;

    @BindView(R.id.loading)
    ImageView mLoading;

    @BindView(R.id.location_tips)
    ViewGroup vgTips;

    /**
     * Reached through the generated binding, which wraps it in a debouncing click listener.
     */
    @OnClick(R.id.action_left)
    public void onPageBack() {
        finish();
    }

    /**
     * Starts empty so the adapter reports zero groups before loading finishes; onProvincesLoaded
     * swaps in a new list reference instead of filling this one.
     */
    private List<Province> provinces = new ArrayList<>();

    private LocationSelectAdapter adapter;

    /**
     * The overlay is inflated without a parent, so its fill-parent layout params are set by hand;
     * a tap anywhere on it removes it.
     */
    private View createGuideView() {
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        View tipsView = LayoutInflater.from(this).inflate(R.layout.frame_location_guide, null);
        tipsView.setLayoutParams(relParams);
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeGuideTips();
            }
        });
        return tipsView;
    }

    /**
     * Only empties the tips container; its visibility is left as it is.
     */
    private void removeGuideTips() {
        vgTips.removeAllViews();
    }

    /**
     * Loads the animation afresh on each call; hideLoading clears it and hides the view again.
     */
    private void showLoading() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        mLoading.startAnimation(anim);
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoading.clearAnimation();
        mLoading.setVisibility(View.GONE);
    }

    // 省市区域数据加载失败
    public void onLoadError(Throwable e) {
        Log.e(TAG, e.toString());
        hideLoading();
    }

    // 省市区域数据加载成功
    public void onProvincesLoaded(List<Province> provinces) {
        hideLoading();
        this.provinces = provinces;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_location_select);

        // Binding has to follow setContentView, because the generated binding looks the views up
        // in the content just set.
        ButterKnife.bind(this);

        mPageTitle.setText("地区选择");
        mActionLeft.setImageResource(R.drawable.btn_selector_left_arrow_dark);
        mActionLeft.setVisibility(View.VISIBLE);


        adapter = new LocationSelectAdapter(this);

        // Drops the default group arrow; getGroupView rotates its own indicator instead.
        this.elvCounties.setGroupIndicator(null);

        // 点击省份时切换展开状态
        this.elvCounties.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true marks the click handled, so this toggle replaces the default
            // behaviour; setSelectedGroup moves the list to the tapped province.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                if (!parent.isGroupExpanded(groupPosition)) {
                    parent.expandGroup(groupPosition);
                } else {
                    parent.collapseGroup(groupPosition);
                }
                parent.setSelectedGroup(groupPosition);
                return true;
            }
        });

        // 展开一个省份时收起之前展开的省份
        elvCounties.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Position of the last province opened, -1 before any. Example: with province 3 open,
            // expanding 5 collapses 3 and records 5, so expanding through this list keeps one
            // province open at a time.
            int lastExpandedGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != lastExpandedGroup) {
                    elvCounties.collapseGroup(lastExpandedGroup);
                    lastExpandedGroup = groupPosition;
                }
            }
        });
        
        elvCounties.setAdapter(adapter);


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A list already loaded on an earlier resume is kept and no reload starts.
        if (provinces.size() > 0) {
            hideLoading();
        } else {
            showLoading();
            // Each resume with an empty list starts a new load, with fresh listeners bound to this
            // activity.
            LocationLoader.loadProvinces().done(ProvinceLoadSuccessListener.create(this))
                           .fail(ProvinceLoadErrorListener.create(this));
        }

        // The key is recorded right after the overlay is added, so later resumes skip it once
        // isMarked reports the key.
        if (!StatsManager.isMarked(1, "loc_select_guide")) {
            vgTips.addView(createGuideView());
            vgTips.setVisibility(View.VISIBLE);
            StatsManager.mark("loc_select_guide");
        }
    }

    /**
     * Groups are provinces and children are cities, both read by index from the activity's
     * provinces field, so positions are only meaningful against the current list.
     */
    public class LocationSelectAdapter extends BaseExpandableListAdapter {

        /**
         * Group and child of the city tapped last, both -1 until the first tap; used to close that
         * city when a different one is tapped.
         */
        private int selectedGroup = -1;

        private int selectedChild = -1;

        LocationSelectAdapter(Context context) {

        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return provinces.get(groupPosition)
                            .cities.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions and hasStableIds returns false, so an id does not follow an
            // item when the list changes.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            PrefectureHolder holder;
            // Rows are recycled: a new row gets a PrefectureHolder stored as its tag, and a reused
            // row gets the holder back from that tag.
            if (convertView == null) {
                LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflate.inflate(R.layout.loc_item_prefecture, null);
                holder = new PrefectureHolder(convertView);
                convertView.setClickable(false);
                convertView.setTag(holder);
            } else {
                holder = (PrefectureHolder) convertView.getTag();
            }

            holder.name.setText(provinces.get(groupPosition)
                                         .cities.get(childPosition).name);

            final List<Province.City.County> countyList = provinces.get(groupPosition)
                                                             .cities.get(childPosition).counties;

            // SimpleAdapter takes a list of maps, so each county becomes a one-entry map keyed
            // "name", which from and to route to the R.id.county text view.
            List<Map<String, String>> countyData = new ArrayList<>();
            for (int i = 0; i < countyList.size(); ++i) {
                Map<String, String> item = new HashMap<>();
                item.put("name", countyList.get(i).name);
                countyData.add(item);
            }
            String[] from = {"name"};
            int[] to = {R.id.county};
            SimpleAdapter countyAdapter = new SimpleAdapter(
                    LocationSelectActivity.this, countyData, R.layout.grid_item_county, from, to);


            // A new county adapter and click listener are attached on every call, so a recycled
            // row always shows the counties of the city now at its position.
            holder.counties.setAdapter(countyAdapter);
            holder.counties.setVisibility(View.GONE);
            holder.counties.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // countyList is the list captured for this row, so the grid position indexes
                    // the same counties the grid shows.
                    Province.City.County county = countyList.get(position);
                    // Each code is zero-padded to two digits and joined; for example codes 11, 1
                    // and 5 give "110105".
                    String zipcode = String.format("%02d%02d%02d",
                            county.provinceCode, county.prefectureCode, county.countyCode);

                    Log.i(TAG, "County selected:" + countyList.get(position).name + ":" +
                            zipcode);
                    // The caller receives RESULT_OK with extras "zipcode" and "county", then the
                    // screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("zipcode", zipcode);
                    intent.putExtra("county", county.name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            // The grid shows only for a city whose expanded flag is set; the flag lives in the
            // data, so the state survives row recycling.
            if (provinces.get(groupPosition)
                         .cities.get(childPosition).expanded) {
                holder.counties.setVisibility(View.VISIBLE);
            } else {
                holder.counties.setVisibility(View.GONE);
            }

            // Tapping a city flips its grid open or closed and closes the city tapped before it
            // when that is a different one.
            holder.self.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 收起之前展开的
                    if (selectedGroup != -1 && selectedChild != -1
                            && (selectedGroup != groupPosition || selectedChild != childPosition)) {
                        // Example: city (2,4) is open and (2,7) is tapped, so (2,4) is closed, the
                        // selection becomes (2,7) and (2,7) flips open; tapping (2,7) again skips
                        // this step and just flips it closed.
                        provinces.get(selectedGroup)

                                        .cities.get(selectedChild).expanded = false;
                    }
                    selectedGroup = groupPosition;
                    selectedChild = childPosition;

                    provinces.get(groupPosition)
                                        .cities.get(childPosition).expanded =
                            !provinces.get(groupPosition)
                                      .cities.get(childPosition).expanded;

                    // Redraws all rows so each grid's visibility is reapplied from the expanded
                    // flags.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return provinces.get(groupPosition).cities.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return provinces.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return provinces.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Province rows are recycled the same way as city rows, with the holder kept in the
            // row's tag.
            ProvinceHolder holder;
            if (convertView == null) {
                LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflate.inflate(R.layout.loc_item_province, null);
                holder = new ProvinceHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ProvinceHolder) convertView.getTag();
            }

            holder.name.setText(provinces.get(groupPosition).name);
            // The indicator is rotated 90 degrees while the province is open and reset otherwise,
            // because a recycled row may still carry the other rotation.
            if (isExpanded) {
                holder.indicator.setRotation(90.0f);
            } else {
                holder.indicator.setRotation(0.0f);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Kept as a city row's tag so recycled rows skip the view lookups; the generated binding class
     * fills its fields.
     */
    class PrefectureHolder {
        @BindView(R.id.ll_prefecture)
        ViewGroup self;

        @BindView(R.id.prefecture)
        TextView name;

        @BindView(R.id.expand_indicator)
        ImageView indicator;

        @BindView(R.id.counties)
        GridView counties;

        PrefectureHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Kept as a province row's tag; its two fields are filled by the generated binding class.
     */
    class ProvinceHolder {
        @BindView(R.id.province)
        TextView name;

        @BindView(R.id.expand_indicator)
        ImageView indicator;

        ProvinceHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }


    
}
