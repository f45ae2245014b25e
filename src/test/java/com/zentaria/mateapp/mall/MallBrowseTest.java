/*
 * Robolectric tests of the mall tab. The first test sets http.proxyPort to 1 so the tab shows its
 * error view, puts the saved value back, reloads, and checks the application and tone rows and the
 * screens they open. The second test walks the category tabs, pages the application and expression
 * lists by flinging, refreshes the expression list, and checks the tone list's purchased markers.
 * The row helper treats the first child of a HorizontalListView as the LinearLayout holding its
 * items.
 */
package com.zentaria.mateapp.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.ui.activity.DetailToneActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.view.HorizontalListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J27 and J28: the mall tab's banner and hot rows, the category tabs, the expression and tone lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class MallBrowseTest {

    @Test
    public void mallTabShowsBannerAndHotRowsThatOpenTheirScreens() throws Exception {
        MainActivity main = Session.start();
        // While the back end can't be reached the tab shows its error view, whose reload fills the rows.
        String proxyPort = System.getProperty("http.proxyPort");
        // The saved port is restored in finally, even if waiting for the error view fails, so that
        // later requests use it again.
        System.setProperty("http.proxyPort", "1");
        try {
            Shop.view(Shop.mallTab(main), R.id.mall_check_again);
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        // The reload happens with the proxy port restored, and it fills the rows.
        main.findViewById(R.id.mall_check_again).performClick();
        HorizontalListView apps = main.findViewById(R.id.application_list_view);
        HorizontalListView tones = main.findViewById(R.id.tone_list_view);
        Host.until(() -> row(tones).getChildCount() == 4);
        // The application row is checked right after the tone row has its four children, with no
        // wait of its own.
        assertEquals(4, row(apps).getChildCount());
        assertEquals("天气助手", Shop.texts(row(apps).getChildAt(0)).get(0));

        Host.onScreen(row(tones).getChildAt(1).findViewById(R.id.tv_book_name));
        // Tapping the second tone opens its detail screen with the tone id t302 in the intent.
        row(tones).getChildAt(1).findViewById(R.id.tv_linear).performClick();
        DetailToneActivity tone = Host.next(DetailToneActivity.class);
        assertEquals("t302", tone.getIntent().getStringExtra("toneid"));
        main.findViewById(R.id.ll_application).performClick();
        Host.next(MallMyAppActivity.class);
    }

    @Test
    public void categoryTabsAndTheExpressionListPageTheirItemsAndTheToneListShowsWhatIsBought() throws Exception {
        MainActivity main = Shop.mallTab(Session.start());
        main.findViewById(R.id.ll_application).performClick();
        MallMyAppActivity apps = Host.next(MallMyAppActivity.class);
        TabLayout tabs = apps.findViewById(R.id.mall_tablayout);
        // The application screen has ten category tabs, and the first page is the education list.
        assertEquals(10, tabs.getTabCount());
        RecyclerView education = Shop.page(apps).findViewById(R.id.my_application_recyclerView);
        List<View> rows = Shop.rows(education, 5);
        assertEquals("故事大王", Shop.texts(rows.get(0)).get(0));
        Host.onScreen(rows.get(1).findViewById(R.id.mall_purchased_is_or_not_app));
        // The first fling pages the list to 8 items. A second fling ends with the "没有更多数据了..."
        // text.
        Shop.fling(education);
        Host.until(() -> education.getAdapter().getItemCount() == 8);
        Shop.fling(education);
        Host.until(() -> Shop.texts(education).contains("没有更多数据了..."));
        // The tab at index 2 shows a list whose first row is 儿歌点播.
        tabs.getTabAt(2).select();
        RecyclerView music = Shop.page(apps).findViewById(R.id.my_application_recyclerView);
        assertEquals("儿歌点播", Shop.texts(Shop.rows(music, 1).get(0)).get(0));

        main.findViewById(R.id.ll_emotion).performClick();
        MyExpressionActivity expressions = Host.next(MyExpressionActivity.class);
        RecyclerView list = expressions.findViewById(R.id.my_exp_recycler);
        Shop.rows(list, 5);
        // The fling pages the expression list to 7 items, and the refresh brings it to 6.
        Shop.fling(list);
        Host.until(() -> list.getAdapter().getItemCount() == 7);
        Shop.refresh(expressions.findViewById(R.id.swiftRefreshLayout_expression));
        Host.until(() -> list.getAdapter().getItemCount() == 6);
        // The first expression row opens its detail screen with the id e201.
        Shop.rows(list, 1).get(0).performClick();
        assertEquals("e201", Host.next(DetailExpressionActivity.class).getIntent().getStringExtra("emotionid"));

        main.findViewById(R.id.ll_tone).performClick();
        RecyclerView tones = Host.next(MyToneActivity.class).findViewById(R.id.my_tone_recycler);
        List<View> toneRows = Shop.rows(tones, 4);
        Host.onScreen(toneRows.get(0).findViewById(R.id.mall_purchased_is_or_not_tone));
        // The first tone row shows the purchased marker, and the third row hides it.
        assertEquals(View.GONE, toneRows.get(2).findViewById(R.id.mall_purchased_is_or_not_tone).getVisibility());
    }

    /**
     * The cast expects a HorizontalListView whose first child is the LinearLayout holding the item
     * views.
     */
    private static LinearLayout row(HorizontalListView list) {
        return (LinearLayout) ((ViewGroup) list).getChildAt(0);
    }
}
