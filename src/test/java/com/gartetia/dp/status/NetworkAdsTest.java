/*
 * Checks StartNativeaddDilog on a bare Robolectric activity when no native ad is received. The
 * container it is given must end up GONE, and clicking the container or the button must start no
 * activity.
 */
package com.gartetia.dp.status;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkAdsTest {

    @Test
    public void dialogNativeAdHidesItsAreaWhenNoAdComesAndClicksDoNothing() {
        // setup() takes the activity through create, start and resume, so views can be built on
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout area = new LinearLayout(activity);
        Button button = new Button(activity);
        new NetworkAds().StartNativeaddDilog(activity, area, new ImageView(activity), new TextView(activity),
                new TextView(activity), button);
        assertEquals(View.GONE, area.getVisibility());
        area.performClick();
        button.performClick();
        // getNextStartedActivity gives null when nothing has been started since the last call.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
