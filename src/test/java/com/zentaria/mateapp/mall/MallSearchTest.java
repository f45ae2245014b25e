/*
 * Robolectric tests of the mall's three searches: the mall-wide one, reached from the mall tab's
 * search box, and the app-only and expression-only ones, reached from the toolbars of the app and
 * expression lists. Each screen shares the same view ids (toolbar edit, search button, suggestion
 * list, result list, no-data text, history, hot list). The tests drive those views as a user would
 * and wait on each asynchronous change. The mall test checks hot words, the empty-input toast,
 * suggestions, the tabbed results and the search history. The second test checks that each narrow
 * search opens only its own kind of detail.
 */
package com.zentaria.mateapp.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.ui.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J29: the mall's search, the app-only and the expression-only searches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class MallSearchTest {

    @Test
    public void mallSearchSuggestsFindsRemembersAndSaysWhenNothingIsFound() throws Exception {
        MainActivity main = Shop.mallTab(Session.start());
        main.findViewById(R.id.mall_input_search_view).performClick();
        MallSonSearchActivity search = Host.next(MallSonSearchActivity.class);
        View history = search.findViewById(R.id.history_search);
        View hot = search.findViewById(R.id.hot_search);
        // The mall search's hot list holds the app name but not the expression name asserted
        // absent on the next line.
        Host.until(() -> Shop.texts(hot).contains("天气助手"));
        assertTrue(!Shop.texts(hot).contains("开心"));

        EditText words = search.findViewById(R.id.mall_toolbar_edit);
        Host.onScreen(words);
        // Searching with an empty field makes no request; it only toasts a prompt for input.
        search.findViewById(R.id.mall_toolbar_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // Typing without pressing search fills the suggestion list. Its first row is tapped as the
        // search.
        words.setText("故");
        RecyclerView suggestions = search.findViewById(R.id.searching_recycler);
        Shop.rows(suggestions, 1).get(0).performClick();
        RecyclerView results = search.findViewById(R.id.result_recycler);
        // The result list becomes visible through its parent container, so the parent's visibility
        // is what is checked.
        Host.until(() -> ((View) results.getParent()).getVisibility() == View.VISIBLE);
        assertEquals("故事大王", Shop.texts(Shop.rows(results, 1).get(0)).get(0));
        Shop.rows(results, 1).get(0).performClick();
        // Tapping a result opens the app's detail with the id passed as the "appid" extra.
        assertEquals("a101", Host.next(DetailActivity.class).getIntent().getStringExtra("appid"));

        ((TabLayout) search.findViewById(R.id.mall_tab_layout)).getTabAt(1).select();
        // Tab 1 holds the other kind of result, and it has nothing for the current query.
        View none = search.findViewById(R.id.search_no_data_textview);
        Host.until(() -> none.isShown());
        words.setText("开心");
        search.findViewById(R.id.mall_toolbar_search).performClick();
        // Re-searching with tab 1 selected finds the expression by name.
        Host.until(() -> results.isShown() && Shop.texts(results).contains("开心"));

        // Clearing the field switches the screen from results back to the history view.
        words.setText("");
        Host.until(() -> history.isShown() && Shop.texts(history).contains("开心"));
        // History lists searches newest first, so the latest word, "开心", comes first. Only the
        // first three entries are compared.
        assertEquals(Arrays.asList("开心", "故", "故事大王"), Shop.texts(history).subList(0, 3));
    }

    @Test
    public void appAndExpressionSearchesFindOnlyTheirKind() throws Exception {
        MainActivity main = Shop.mallTab(Session.start());
        main.findViewById(R.id.ll_application).performClick();
        // The right toolbar button on the app list opens the app-only search.
        Host.next(MallMyAppActivity.class).findViewById(R.id.toolbar_right).performClick();
        MyAppSearchActivity apps = Host.next(MyAppSearchActivity.class);
        // Unlike the mall-wide search, this hot list includes "开心".
        Host.until(() -> Shop.texts(apps.findViewById(R.id.hot_search)).contains("开心"));
        EditText appWords = apps.findViewById(R.id.mall_toolbar_edit);
        Host.onScreen(appWords);
        appWords.setText("天");
        // The first suggestion for "天" runs the app search.
        Shop.rows(apps.findViewById(R.id.searching_recycler), 1).get(0).performClick();
        RecyclerView appResults = apps.findViewById(R.id.result_recycler);
        // Exactly one app matches, and its detail opens with appid "a112".
        Host.until(() -> appResults.isShown() && appResults.getChildCount() == 1);
        appResults.getChildAt(0).performClick();
        assertEquals("a112", Host.next(DetailActivity.class).getIntent().getStringExtra("appid"));

        // The main screen is still alive underneath, so its expression entry can be clicked
        // directly.
        main.findViewById(R.id.ll_emotion).performClick();
        Host.next(MyExpressionActivity.class).findViewById(R.id.toolbar_right).performClick();
        MyExpSearchActivity expressions = Host.next(MyExpSearchActivity.class);
        EditText words = expressions.findViewById(R.id.mall_toolbar_edit);
        Host.onScreen(words);
        // Typing alone triggers this search. An expression-only search for "天气" finds nothing.
        words.setText("天气");
        View none = expressions.findViewById(R.id.search_no_data_textview);
        Host.until(() -> none.isShown());
        // The no-data text quotes the searched word.
        assertEquals("\"天气\"", ((TextView) none).getText().toString());
        Host.onScreen(none);
        words.setText("害羞");
        expressions.findViewById(R.id.mall_toolbar_search).performClick();
        RecyclerView results = expressions.findViewById(R.id.result_recycler);
        // One expression matches "害羞"; it opens its detail with the "emotionid" extra "e202".
        Host.until(() -> results.isShown() && results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        assertEquals("e202", Host.next(DetailExpressionActivity.class).getIntent().getStringExtra("emotionid"));
    }
}
