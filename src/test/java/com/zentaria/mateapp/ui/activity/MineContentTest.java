/*
 * Robolectric tests of the mine tab's content screens: the expression and tone lists with their
 * rating flow, and the collection screen. Each test reaches its screen through mine, which
 * switches MainActivity to the mine tab and clicks one row, then picks up the started activity
 * with Host.next. The tests begin from three different sessions (Shop.withRobot, Session.start,
 * Shop.visitor). The expected screens differ with the session: filled collection lists after
 * Session.start, and a mall button for the visitor.
 */
package com.zentaria.mateapp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.mall.DetailActivity;
import com.zentaria.mateapp.mall.DetailExpressionActivity;
import com.zentaria.mateapp.mall.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J37: my expressions and tones, rated each; my collections, each opening its detail; none offers the mall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class MineContentTest {

    /**
     * Clicks one row of the mine tab and returns the same MainActivity, so a test can later click
     * a second row without switching tabs again.
     */
    private static MainActivity mine(MainActivity main, int row) throws Exception {
        main.findViewById(R.id.main_tab_mine).performClick();
        // Host.run(100) lets the tab switch settle before the row is looked up and clicked.
        Host.run(100);
        main.findViewById(row).performClick();
        return main;
    }

    @Test
    public void myExpressionAndMyToneAreRated() throws Exception {
        // The first expression row must carry the expected name as its first text.
        MainActivity main = mine(Shop.withRobot(), R.id.mine_layout_expression);
        MineExpressionActivity expressions = Host.next(MineExpressionActivity.class);
        View expression = Shop.rows(Shop.view(expressions, R.id.expression_recycler_view), 1).get(0);
        assertEquals("开心", Shop.texts(expression).get(0));
        // onScreen is checked before each click because performClick succeeds even on a view
        // outside the visible area.
        Host.onScreen(expression.findViewById(R.id.mine_expression_comment));
        expression.findViewById(R.id.mine_expression_comment).performClick();
        ((RatingBar) Shop.view(expressions, R.id.expression_comment_star)).setRating(5);
        Host.onScreen(expressions.findViewById(R.id.expression_comment_submit));
        expressions.findViewById(R.id.expression_comment_submit).performClick();
        // The wait ends only when the list is shown again and some row reads the rated label, and
        // the success toast is read only after that.
        Host.until(() -> Shop.shown(expressions, R.id.expression_recycler_view)
                && Shop.texts(expressions.findViewById(R.id.expression_recycler_view)).contains("已评价"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // main is still the activity returned by mine, so the tone row is reached without another
        // tab click.
        main.findViewById(R.id.mine_layout_tone).performClick();
        MineToneActivity tones = Host.next(MineToneActivity.class);
        RecyclerView list = Shop.view(tones, R.id.fragment_mine_tone_recycler_view);
        View tone = Shop.rows(list, 1).get(0);
        assertEquals("童声", Shop.texts(tone).get(0));
        tone.findViewById(R.id.mine_tone_comment).performClick();
        ((RatingBar) Shop.view(tones, R.id.tone_comment_star)).setRating(3);
        Host.onScreen(tones.findViewById(R.id.tone_comment_submit));
        tones.findViewById(R.id.tone_comment_submit).performClick();
        // Unlike the expression check, only the first row's texts are searched here, so the rated
        // label must land on the tone that was just rated.
        Host.until(() -> Shop.shown(tones, R.id.fragment_mine_tone_recycler_view)
                && Shop.texts(Shop.rows(tones.findViewById(R.id.fragment_mine_tone_recycler_view), 1).get(0)).contains("已评价"));
    }

    @Test
    public void myCollectionsOpenTheirDetails() throws Exception {
        mine(Session.start(), R.id.mine_layout_collection);
        MineCollectionActivity collections = Host.next(MineCollectionActivity.class);
        // The first application row is clicked; it must start DetailActivity with a08-style id
        // a108 in the appid extra.
        View app = Shop.rows(Shop.view(collections, R.id.collection_application_recycler_view), 1).get(0);
        Host.onScreen(app.findViewById(R.id.collection_app_name));
        app.performClick();
        assertEquals("a108", Host.next(DetailActivity.class).getIntent().getStringExtra("appid"));
        ((TabLayout) collections.findViewById(R.id.mine_collection_tab)).getTabAt(1).select();
        // Selecting tab 1 shows the expression list, whose first row must open
        // DetailExpressionActivity with e202 in the emotionid extra.
        View expression = Shop.rows(Shop.view(collections, R.id.collection_expression_recycler_view), 1).get(0);
        Host.onScreen(expression.findViewById(R.id.collection_expression_name));
        expression.performClick();
        assertEquals("e202", Host.next(DetailExpressionActivity.class).getIntent().getStringExtra("emotionid"));
    }

    @Test
    public void withNothingCollectedTheMallIsOffered() throws Exception {
        mine(Shop.visitor(), R.id.mine_layout_collection);
        MineCollectionActivity collections = Host.next(MineCollectionActivity.class);
        // The visitor's collection screen offers the mall button; clicking it starts MainActivity,
        // and the test waits until the mall banner is shown there.
        Shop.view(collections, R.id.collection_app_next_mall_btn).performClick();
        MainActivity main = Host.next(MainActivity.class);
        Host.until(() -> Shop.shown(main, R.id.mall_banner));
    }
}
