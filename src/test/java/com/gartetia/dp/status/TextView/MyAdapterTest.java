/*
 * Drives MyAdapter inside a RecyclerView on a real MainActivity. After waiting for the first row's
 * icon, it checks that the highlight follows taps and that the listener receives the tapped
 * position. It then checks that setSelectedPositinVoid plus notifyDataSetChanged removes the
 * highlight, and that setData changes the row count.
 */
package com.gartetia.dp.status.TextView;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.gartetia.dp.status.R;
import com.gartetia.dp.status.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAdapterTest {
    private final List<Integer> reported = new ArrayList<Integer>();

    /**
     * Reads row backgrounds as ColorDrawable, so the adapter must set a plain colour for this cast
     * to hold.
     */
    private static int colour(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void tapHighlightsAndReportsTheRowResetClearsAndSetDataSwapsTheIcons() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        // The asserts below expect unselected rows to show Color.BLACK and the selected row
        // Color.YELLOW, with row 0 selected at the start.
        MyAdapter adapter = new MyAdapter(new int[] { R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3 },
                new MyAdapter.CurrentCollageIndexChangedListener() {
                    public void onIndexChanged(int pos) {
                        reported.add(pos);
                    }
                }, Color.BLACK, Color.YELLOW, true, true);
        list.setAdapter(adapter);
        main.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out its rows, so getChildAt returns
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.iv_image_recycler);
        // The icon can arrive later, so this polls up to 500 times with 10 ms sleeps, about 5
        // seconds, idling the looper each time so the result is delivered.
        for (int i = 0; i < 500 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
        assertEquals(Color.YELLOW, colour(list.getChildAt(0)));

        // The tap must report position 1 and move the highlight from row 0 to row 1.
        list.getChildAt(1).performClick();
        assertEquals(1, (int) reported.get(0));
        assertEquals(Color.YELLOW, colour(list.getChildAt(1)));
        assertEquals(Color.BLACK, colour(list.getChildAt(0)));

        adapter.setSelectedPositinVoid();
        // The test notifies the adapter and idles before reading colours, so the rows are rebound
        // first.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, colour(list.getChildAt(0)));
        assertEquals(Color.BLACK, colour(list.getChildAt(1)));

        // A single id should leave exactly one row after the rebind.
        adapter.setData(new int[] { R.drawable.smily1 });
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
    }
}
