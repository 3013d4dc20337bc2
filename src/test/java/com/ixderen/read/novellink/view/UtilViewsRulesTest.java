package com.ixderen.read.novellink.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.adapter.CoinsAdapter;
import com.ixderen.read.novellink.bean.CoinsBean;
import com.ixderen.read.novellink.utils.DimensionPixelUtil;
import com.ixderen.read.novellink.utils.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules of the shared utilities and list views that the jobs rest on. */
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
        adapter.setDatas(rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getChildCount());
        assertEquals("Daily check-in", ((TextView) list.getChildAt(0).findViewById(R.id.article)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.chapter_text).getVisibility());
    }

    /** A store row bound again (each refresh) keeps its snap helper instead of throwing. */
    @Test
    public void reboundRowKeepsItsSnapHelper() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView row = new RecyclerView(context);
        row.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false));
        new MySnapHelper(2).attachToRecyclerView(row);
        RecyclerView.OnFlingListener first = row.getOnFlingListener();
        new MySnapHelper(2).attachToRecyclerView(row);
        assertTrue(first instanceof MySnapHelper);
        assertEquals(first, row.getOnFlingListener());
    }

    /** A fresh install empties the chapter cache; later chapters are written again. */
    @Test
    public void clearingTheCacheRootRemovesChapterFiles() {
        String chapter = FileManager.getSDCardRoot() + "book/12/345.txt";
        FileManager.createFile(chapter, "Chapter one".getBytes());
        assertTrue(FileManager.isExist(chapter));
        FileManager.deleteFile(FileManager.getSDCardRoot());
        assertFalse(FileManager.isExist(chapter));
        FileManager.createFile(chapter, "Chapter one".getBytes());
        assertTrue(FileManager.isExist(chapter));
    }

    /** The device-login and referrer calls read [0] pixel_ratio, [1] height, [2] width. */
    @Test
    public void realDensityIsRatioHeightWidth() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        String[] result = DimensionPixelUtil.getRealDensity(context);
        assertEquals(String.valueOf(dm.density), result[0]);
        assertEquals(String.valueOf(dm.heightPixels), result[1]);
        assertEquals(String.valueOf(dm.widthPixels), result[2]);
    }
}
