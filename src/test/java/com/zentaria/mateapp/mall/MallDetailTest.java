/*
 * Robolectric tests that open the mall tab from a started session and walk two detail screens: an
 * app reached from the app list, and an expression reached from the mall's expression row. Content
 * on these screens arrives after the screen opens, so each check waits on a condition before
 * asserting. Shop.page picks whichever tabbed page is currently visible, so it must be called
 * again after a tab is selected.
 */
package com.zentaria.mateapp.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J30: an app's and an expression's detail: description, comments page by page, collecting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class MallDetailTest {

    @Test
    public void appDetailDescribesPagesCommentsAndCollects() throws Exception {
        // Shop.mallTab clicks the mall tab and runs 100 before returning the same main screen.
        MainActivity main = Shop.mallTab(Session.start());
        main.findViewById(R.id.ll_application).performClick();
        MallMyAppActivity apps = Host.next(MallMyAppActivity.class);
        // Shop.rows waits until the visible page's list has an adapter and at least one row. The
        // first row is the app whose detail is checked below.
        Shop.rows(Shop.page(apps).findViewById(R.id.my_application_recyclerView), 1).get(0).performClick();
        DetailActivity detail = Host.next(DetailActivity.class);
        // The name is filled in after the detail loads. Shop.text returns "" while the view is
        // absent, so this wait cannot fail on a null view.
        Host.until(() -> Shop.text(detail, R.id.module_app_detail_name).equals("故事大王"));
        assertEquals("教育", Shop.text(detail, R.id.module_app_detail_category));
        assertEquals("免费", Shop.text(detail, R.id.detail_purchase_price));

        // Before any tab is selected, the visible page is the description.
        View describe = Shop.page(detail);
        LinearLayout image = describe.findViewById(R.id.module_fragment_app_detail_image);
        // The image strip must hold exactly one ImageView, and its drawable must be loaded, not
        // just the view added.
        Host.until(() -> image.getChildCount() == 1 && ((ImageView) image.getChildAt(0)).getDrawable() != null);
        assertEquals(3, ((LinearLayout) describe.findViewById(R.id.detail_speak_view)).getChildCount());

        TabLayout tabs = detail.findViewById(R.id.detail_tab_layout);
        // The comment tab's label carries the comment total, 7.
        assertEquals("用户评价(7)", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // After the tab switch, Shop.page resolves to the comment page rather than the
        // description.
        RecyclerView comments = Shop.page(detail).findViewById(R.id.assess_recycler);
        // The first page of comments gives the adapter 6 items.
        Host.until(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 6);
        // Shop.fling scrolls 5000 pixels and runs 600 so the list settles at its end. Reaching the
        // end loads the next page, which raises the item count from 6 to 8.
        Shop.fling(comments);
        Host.until(() -> comments.getAdapter().getItemCount() == 8);

        ImageView star = detail.findViewById(R.id.module_app_detail_iscollect);
        // The count is taken as text before the click, so the next wait can detect any change from
        // it.
        String count = Shop.text(detail, R.id.module_app_detail_collect);
        Host.onScreen(star);
        star.performClick();
        Host.until(() -> !Shop.text(detail, R.id.module_app_detail_collect).equals(count));
        // One collect raises the shown count by exactly one, e.g. "12" becomes 13.
        assertEquals(Integer.parseInt(count) + 1, Integer.parseInt(Shop.text(detail, R.id.module_app_detail_collect)));
        assertEquals(R.mipmap.star_yes, shadowOf(star.getDrawable()).getCreatedFromResId());
        // A second click undoes the collect: the count returns to the captured text and a toast
        // confirms the cancellation.
        star.performClick();
        Host.until(() -> Shop.text(detail, R.id.module_app_detail_collect).equals(count));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expressionDetailShowsItsVideosAndItsEmptyComments() throws Exception {
        MainActivity main = Shop.mallTab(Session.start());
        // The expression row is the first child of the list view. Its cells are filled in later,
        // hence the wait for four of them.
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.emotion_list_view)).getChildAt(0);
        Host.until(() -> row.getChildCount() == 4);
        // Index 3 is the fourth cell, the expression checked below.
        row.getChildAt(3).findViewById(R.id.tv_linear).performClick();
        DetailExpressionActivity detail = Host.next(DetailExpressionActivity.class);
        Host.until(() -> Shop.text(detail, R.id.module_activity_detail_name).equals("困了"));
        assertEquals("2018-04-04", Shop.text(detail, R.id.module_activity_detail_time));
        // The expression's description text loads separately from the name and time.
        Host.until(() -> Shop.text(detail, R.id.fragment_expression_layout_text).equals("打哈欠。"));
        Host.onScreen(detail.findViewById(R.id.fragment_expression_layout_text));
        View play = detail.findViewById(R.id.frgament_expression_layout_play);
        Host.onScreen(play);
        // Clicking play sets the video's URI from the expression's video file and starts playback.
        play.performClick();
        VideoView video = detail.findViewById(R.id.fragment_expression_layout_video);
        assertEquals("http://mall.example:8890/MallInterface/video/e204-1.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        ((TabLayout) detail.findViewById(R.id.module_activity_detail_tab)).getTabAt(1).select();
        // This expression has no comments, so the comment page shows its empty-state layout
        // instead of a list.
        View empty = Shop.page(detail).findViewById(R.id.module_fragment_app_detail_linear);
        Host.until(() -> empty.getVisibility() == View.VISIBLE);
    }
}
