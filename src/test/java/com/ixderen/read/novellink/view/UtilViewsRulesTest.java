/*
 * Binds a CoinsAdapter to a RecyclerView with no window. The test feeds it one row parsed from
 * JSON, then measures and lays out the list at 480x800, so the RecyclerView creates and binds its
 * row views at once.
 */
package com.ixderen.read.novellink.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.adapter.CoinsAdapter;
import com.ixderen.read.novellink.bean.CoinsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules of the shared list views that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilViewsRulesTest {

    /** BaseRyAdapter hands every row to the subclass's convert(holder, item, position). */
    @Test
    public void quickAdapterRowsAreBoundBySubclass() {
        Context context = RuntimeEnvironment.getApplication();
        CoinsAdapter adapter = new CoinsAdapter(new ArrayList<>());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new MyContentLinearLayoutManager(context));
        list.setAdapter(adapter);
        List<CoinsBean.ListBean> rows = new Gson().fromJson("[{\"date\":\"2024-05-01\",\"detail\":\"+20\",\"type\":2,\"article\":\"Daily check-in\"}]",
                new TypeToken<List<CoinsBean.ListBean>>() { }.getType());
        // The data is set after the adapter is attached, so the list picks up the change.
        adapter.setDatas(rows);
        // With no window, an explicit measure and layout is what makes the RecyclerView create its
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // One data row gives exactly one child view.
        assertEquals(1, list.getChildCount());
        assertEquals("Daily check-in", ((TextView) list.getChildAt(0).findViewById(R.id.article)).getText().toString());
        // For this item, the row's chapter_text view is GONE.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.chapter_text).getVisibility());
    }
}
