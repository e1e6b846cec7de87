/*
 * Handles the photo pick from end to end. pickPhoto sends an ACTION_GET_CONTENT for any image, and
 * onActivityResult decodes the returned Uri, narrows the result to the screen width and parks it
 * in the static myBitmap before starting AddWatermarkActivity. openSaved calls NetworkAds before
 * starting SavedActivity. onCreate hands the native-ad views to NetworkAds.
 */
package com.gartetia.dp.status.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetia.dp.status.NetworkAds;
import com.gartetia.dp.status.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start: picks a photo for AddWatermarkActivity, opens the saved pictures, and shows a native
 * ad.
 */
public class MainActivity extends Activity {
    private static final int PICK_PHOTO = 1;
    /**
     * Set to the newest MainActivity in onCreate.
     */
    public static Context context;
    // The picked photo, scaled down to the screen width; AddWatermarkActivity reads it.
    public static Bitmap myBitmap;
    private NetworkAds networkAds = new NetworkAds();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        networkAds.StartNativeadd(this, (ImageView) findViewById(R.id.adplaceholder),
                (LinearLayout) findViewById(R.id.adcontainer), (ImageView) findViewById(R.id.adimage),
                (TextView) findViewById(R.id.adtitle), (TextView) findViewById(R.id.adcategory),
                (Button) findViewById(R.id.adbutton));
    }

    /**
     * Its View parameter suits a layout click handler; the tests reach it by clicking
     * R.id.pickphoto.
     */
    public void pickPhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    public void openSaved(View view) {
        networkAds.Startadd(this);
        networkAds.passingIntent();
        startActivity(new Intent(this, SavedActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without data all stop here, so nothing
        // is started.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picked;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream gives null rather than throwing for content it cannot decode, such as
            // an empty text file; the null check below covers that case.
            picked = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            // An unreadable Uri also leaves the main screen as it was.
            return;
        }
        if (picked == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        // Only wider photos are shrunk, keeping the aspect ratio with integer division: a 2000 by
        // 1000 photo on a 480-pixel-wide screen becomes 480 by 1000*480/2000 = 240. Narrower
        // photos keep their size.
        if (picked.getWidth() > width) {
            picked = Bitmap.createScaledBitmap(picked, width, picked.getHeight() * width / picked.getWidth(), true);
        }
        // Must be set before the start below, because the editor reads this static field.
        myBitmap = picked;
        startActivity(new Intent(this, AddWatermarkActivity.class));
    }
}
