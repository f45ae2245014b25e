/*
 * Hosts a tabbed list of apps grouped by category, with a back button that closes the screen and a
 * search button. Each title in tabTitles becomes one tab page, built by a state pager adapter that
 * creates a MallMyAppFragment with the page's index and title. After binding the views, onCreate
 * styles the toolbar, fills the fragment list and installs the adapter. Only then does it link the
 * tab layout to the pager, so the tab labels come from getPageTitle. The search button opens
 * MyAppSearchActivity with search_type set to the application constant.
 */
package com.zentaria.mateapp.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MallMyAppActivity extends BaseActivity {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_middle)
    TextView toolbarMiddle;
    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    @BindView(R.id.mall_tablayout)
    TabLayout mallTablayout;
    @BindView(R.id.mall_viewpager)
    ViewPager mallViewpager;
    /**
     * The array's length sets the number of pages and tabs, and each title's position is the index
     * passed to its fragment.
     */
    private String[] tabTitles=new String[]{"教育","娱乐","音乐","影片","新闻","生活","旅游餐饮","健康护理","智能问答","购物"};
    private List<MallMyAppFragment> fragments=new ArrayList<>();
    /**
     * The value sent as the search_type extra to mark an application search.
     */
    private static final String APPLICATION="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initView, which uses the bound toolbar views.
        ButterKnife.bind(this);
        initView();
        initFragment();
        initAdapter();
        // Called after the adapter is set, so the tabs are created from its page titles.
        mallTablayout.setupWithViewPager(mallViewpager);
    }
    @OnClick(R.id.toolbar_right)
    void setToolBarSearchListener(){
        Intent intent=new Intent(this,MyAppSearchActivity.class);
        intent.putExtra("search_type",APPLICATION);
        startActivity(intent);
    }
    @OnClick(R.id.toolbar_left)
    void setToolbarLeftEndActivity(){
        finish();
    }
    private void initView(){
        toolbarLeft.setImageResource(R.mipmap.icon_search_back);
        toolbarMiddle.setText(getString(R.string.mall_app));
        toolbarRight.setBackgroundResource(R.mipmap.mall_search3);
    }
    private void initAdapter(){
        FragmentAdapter adapter=new FragmentAdapter(getSupportFragmentManager());
        mallViewpager.setAdapter(adapter);
    }
    private void initFragment(){
        for (int i=0;i<tabTitles.length;i++){
            fragments.add(MallMyAppFragment.newInstance(i,tabTitles[i]));
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_my_application;
    }
   /**
    * FragmentStatePagerAdapter may destroy off-screen pages and save their state, then call
    * getItem again when a page is needed.
    */
   class FragmentAdapter extends FragmentStatePagerAdapter{

       public FragmentAdapter(FragmentManager fm) {
           super(fm);
       }

       @Override
       public Fragment getItem(int position) {
           // A new fragment is made for each request, separate from the instances held in the
           // fragments list.
           return MallMyAppFragment.newInstance(position,tabTitles[position]);
       }

       @Override
       public int getCount() {
           return tabTitles.length;
       }
       @Override
       public CharSequence getPageTitle(int position) {
           return tabTitles[position];
       }
   }
}
