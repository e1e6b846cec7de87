/*
 * Lets the user place sticker and smiley images over a bitmap taken from MainActivity.myBitmap,
 * then saves the result as a JPEG and opens SavedActivity. onCreate reads the bitmap, sets it as
 * the background of the result layout and starts a timer. Each timer tick posts a message to a
 * main-thread handler, which adds an OperateView on top once the layout has a nonzero width. The
 * two action buttons pick an image array and open a grid dialog whose taps add that image to the
 * OperateView. The OK button captures the layout, writes it to external storage and shows an
 * interstitial ad before going on.
 */
package com.gartetia.dp.status.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.dp.status.MultiColorAdapter;
import com.gartetia.dp.status.R;
import com.gartetia.dp.status.stickers.ImageObject;
import com.gartetia.dp.status.stickers.OperateView;
import com.gartetia.dp.status.utils.OperateUtils;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AddWatermarkActivity extends Activity implements View.OnClickListener {
	/**
	 * Shared with MainActivity, not loaded here; it is both the background of resultLayout and the
	 * base image handed to OperateView, so it must be non-null before initView runs.
	 */
	Bitmap bitmap;
	private TextView btn_ok;
	private OperateView operateView;
	private TextView action_smiles, action_stickers;
	private AlertDialog dialog;
	/**
	 * optionspos is 1 for stickers and 2 for smileys and picks the dialog adapter; gridIds is the
	 * array the dialog's tap positions index into.
	 */
	private int optionspos, gridIds[];
	OperateUtils utils;
	/**
	 * Screen width in pixels, set in onCreate and passed to each grid adapter.
	 */
	int width;
	RelativeLayout adLayout, resultLayout;
	private StartAppAd startAppAd = new StartAppAd(this);
	private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
	private NativeAdDetails nativeAd = null;
	private ImageView imgFreeApp = null;
	private TextView txtFreeApp = null;
	private TextView txtFreeApp1 = null;

	/**
	 * Takes the first ad received; if the list is empty, nativeAd keeps any earlier ad. The views
	 * are filled only when dialogshow has already bound them, and always into the most recently
	 * opened dialog.
	 */
	private AdEventListener nativeAdListener = new AdEventListener() {
		@Override
		public void onReceiveAd(Ad ad) {
			ArrayList<NativeAdDetails> nativeAds = startAppNativeAd
					.getNativeAds(); // get NativeAds list
			if (nativeAds.size() > 0) {
				nativeAd = nativeAds.get(0);
			}
			if (nativeAd != null) {
				nativeAd.sendImpression(AddWatermarkActivity.this);

				if ((imgFreeApp != null) && (txtFreeApp != null)) {
					adLayout.setVisibility(View.VISIBLE);
					imgFreeApp.setEnabled(true);
					txtFreeApp.setEnabled(true);
					txtFreeApp1.setEnabled(true);
					imgFreeApp.setImageBitmap(nativeAd.getImageBitmap());
					txtFreeApp.setText(nativeAd.getTitle());
					txtFreeApp1.setText(nativeAd.getCategory());
				}
			}
		}

		@Override
		public void onFailedToReceiveAd(Ad ad) {
			// adLayout is assigned in dialogshow before any ad load starts, so it is set by the
			// time this callback runs.
			adLayout.setVisibility(View.GONE);
		}
	};

	int stickerIds[] = { R.drawable.sticker1, R.drawable.sticker2,
			R.drawable.sticker48, R.drawable.sticker49, R.drawable.sticker3,
			R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6,
			R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker50,
			R.drawable.sticker51, R.drawable.sticker9, R.drawable.sticker10,
			R.drawable.sticker11, R.drawable.sticker12, R.drawable.sticker13,
			R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker52,
			R.drawable.sticker53, R.drawable.sticker16, R.drawable.sticker17,
			R.drawable.sticker18, R.drawable.sticker19, R.drawable.sticker20,
			R.drawable.sticker21, R.drawable.sticker55, R.drawable.sticker56,
			R.drawable.sticker57, R.drawable.sticker22, R.drawable.sticker23,
			R.drawable.sticker24, R.drawable.sticker25, R.drawable.sticker26,
			R.drawable.sticker27, R.drawable.sticker28, R.drawable.sticker29,
			R.drawable.sticker30, R.drawable.sticker31, R.drawable.sticker32,
			R.drawable.sticker33, R.drawable.sticker34, R.drawable.sticker35,
			R.drawable.sticker36, R.drawable.sticker37, R.drawable.sticker38,
			R.drawable.sticker39, R.drawable.sticker40, R.drawable.sticker41,
			R.drawable.sticker42, R.drawable.sticker43, R.drawable.sticker44,
			R.drawable.sticker45, R.drawable.sticker46, R.drawable.sticker47 };
	int smileyIds[] = { R.drawable.smily1, R.drawable.smily2,
			R.drawable.smily3, R.drawable.smily4, R.drawable.smily5,
			R.drawable.smily6, R.drawable.smily7, R.drawable.smily8,
			R.drawable.smily9, R.drawable.smily10, R.drawable.smily11,
			R.drawable.smily12, R.drawable.smily13, R.drawable.smily14,
			R.drawable.smily15, R.drawable.smily16, R.drawable.smily17,
			R.drawable.smily18, R.drawable.smily19, R.drawable.smily20,
			R.drawable.smily21, R.drawable.smily22, R.drawable.smily23,
			R.drawable.smily24, R.drawable.smily25 };

	/**
	 * Decodes the drawable at full size and wraps it through OperateUtils with the fixed arguments
	 * 5, 150 and 100, then adds it on top of the base image.
	 */
	private void addpic(int resId) {

		Bitmap sticker = BitmapFactory.decodeResource(getResources(),
				resId);

		ImageObject imageObject = this.utils.getImageObject(sticker,
				this.operateView, 5, 150, 100);
		this.operateView.addItem(imageObject);
	}

	/**
	 * Inflates a new layout on every call and points the ad view fields at it, so ad results
	 * always land in the newest dialog. If optionspos is neither 1 nor 2, the grid gets no
	 * adapter.
	 */
	private void dialogshow() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.cololrslist,
				(ViewGroup) findViewById(R.id.layout_root));

		GridView filterGrid = (GridView) dialogLayout.findViewById(R.id.grid);
		imgFreeApp = (ImageView) dialogLayout.findViewById(R.id.imgFreeApp);
		txtFreeApp = (TextView) dialogLayout.findViewById(R.id.txtFreeApp);
		txtFreeApp1 = (TextView) dialogLayout.findViewById(R.id.txtFreeApp1);
		adLayout = (RelativeLayout) dialogLayout
				.findViewById(R.id.adViewnative);

		// Runs after the ad view fields are bound, so the loading text and the later ad content go
		// into this dialog's views.
		nativeadds();
		if (optionspos == 1) {
			filterGrid.setAdapter(new MultiColorAdapter(this, width, stickerIds));
		} else if (optionspos == 2) {
			filterGrid.setAdapter(new MultiColorAdapter(this, width, smileyIds));
		}

		filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes gridIds, which onClick sets to the same array the grid adapter
				// was built from. Both must change together or a tap adds the wrong drawable.
				addpic(gridIds[position]);

				// dialog holds the dialog created below. The listener reads it only when an item
				// is tapped, which is after it has been assigned and shown.
				dialog.dismiss();
			}
		});
		// Use the Builder class for convenient dialog construction
		builder.setView(dialogLayout);

		// Create the AlertDialog object
		dialog = builder.create();

		dialog.show();

	}

	/**
	 * Sized to the bitmap's own pixel dimensions, not to the layout. It is called only from the
	 * handler once the result layout has been measured.
	 */
	private void fillContent() {

		operateView = new OperateView(this, bitmap);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		operateView.setLayoutParams(params);
		resultLayout.addView(operateView);
		operateView.setMultiAdd(true);

	}

	private void initView() {
		resultLayout = (RelativeLayout) findViewById(R.id.result);
		// The bitmap as background makes the later capture of resultLayout include the base image
		// under the stickers.
		resultLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
				bitmap));
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		action_stickers = (TextView) findViewById(R.id.action_stickers);
		action_smiles = (TextView) findViewById(R.id.action_smiles);

		action_stickers.setOnClickListener(this);
		action_smiles.setOnClickListener(this);
	}

	/**
	 * Requests a single ad with images downloaded automatically. The result arrives asynchronously
	 * in nativeAdListener.
	 */
	private void nativeadds() {
		if (txtFreeApp != null) {
			txtFreeApp.setText("Loading Ad...");
		}

		startAppNativeAd
				.loadAd(
						new NativeAdPreferences()
								.setAdsNumber(1) // Load 1 Native Ad
								.setAutoBitmapDownload(true) // Retrieve Images
																// object
								.setPrimaryImageSize(2),
						nativeAdListener);
	}

	/**
	 * Writes a JPEG at quality 90 into a folder named after the app on external storage, creating
	 * the folder if needed. Errors are printed and the result is false.
	 */
	private boolean saveImage(Bitmap image) {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File dir = new File(path + "/"
				+ getResources().getString(R.string.app_name));

		if (dir.exists() == false)
			dir.mkdirs();

		// listFiles returns null when the folder could not be created or is not a directory; then
		// the fixed name Image-1.jpg is used instead of the time-based one.
		File[] filearr = dir.listFiles();
		String fileName;
		fileName = "Image-" + System.currentTimeMillis() + ".jpg";
		if (filearr == null) {
			fileName = "Image-1.jpg";
		}
		File file = new File(dir, fileName);
		FileOutputStream fOut = null;
		try {

			fOut = new FileOutputStream(file);
			// The return value reports whether compression succeeded. An exception while opening
			// or writing goes to the catch block instead and yields false.
			boolean saved = image.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
			fOut.flush();
			fOut.close();
			return saved;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing again does nothing; this releases the file when a step above threw.
			try {
				if (fOut != null)
					fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void freeAppClick(View v) {
		if (nativeAd != null) {
			nativeAd.sendClick(this);
		}
	}

	/**
	 * Draws the view at its current size into a new ARGB_8888 bitmap. createBitmap throws for a
	 * zero width or height, so this needs a view that has been laid out.
	 */
	public Bitmap getBitmapByView(View view) {
		Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(viewBitmap);
		view.draw(canvas);
		return viewBitmap;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			// Requests a redraw of the sticker layer before the layout is drawn into the capture
			// bitmap.
			this.operateView.invalidate();
			boolean saved = saveImage(getBitmapByView(resultLayout));
			resultLayout.setDrawingCacheEnabled(false);
			// A failed save shows a toast and stays on this screen, without the ad.
			if (!saved) {
				Toast.makeText(this, "Your Image Is Not Saved", Toast.LENGTH_SHORT).show();
				break;
			}
			// SavedActivity opens from both adHidden and adNotDisplayed, so the user moves on
			// whether or not the ad appears.
			startAppAd.showAd(new AdDisplayListener() {

				@Override
				public void adHidden(Ad ad) {
					Intent intent = new Intent(
							AddWatermarkActivity.this, SavedActivity.class);
					AddWatermarkActivity.this.startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}

				@Override
				public void adDisplayed(Ad ad) {

				}

				@Override
				public void adClicked(Ad ad) {

				}

				@Override
				public void adNotDisplayed(Ad ad) {
					Intent intent = new Intent(
							AddWatermarkActivity.this, SavedActivity.class);
					AddWatermarkActivity.this.startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			});

			break;
		case R.id.action_smiles:
			optionspos = 2;
			// gridIds must be the same array the adapter is built from for optionspos 2, or a tap
			// adds the wrong drawable.
			gridIds = smileyIds;
			dialogshow();
			break;
		case R.id.action_stickers:
			optionspos = 1;
			gridIds = stickerIds;
			dialogshow();
			break;

		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addwatermark);
		width = getResources().getDisplayMetrics().widthPixels;
		utils = new OperateUtils(this);
		// Read before initView, which uses bitmap for the background.
		bitmap = MainActivity.myBitmap;
		initView();
		// The first tick comes after 10 ms, then one every 1000 ms until the handler cancels the
		// timer.
		this.timer.schedule(this.timerTask, 10L, 1000L);
	}

	// polls until the result layout has been laid out, then adds the operate view
	final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// The timer is cancelled before fillContent, so the OperateView is added only once
			// even if another message is already queued.
			if (message.what == 1) {
				if (resultLayout.getWidth() != 0) {
					timer.cancel();
					fillContent();
				}
			}
		}
	};
	/**
	 * Started in onCreate and cancelled only by the handler, once the layout has a width.
	 */
	Timer timer = new Timer();
	TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			// The task runs on the Timer's own thread, so it only posts a message; the handler was
			// created on the main thread during construction, so the layout checks and view
			// changes run there.
			Message message = new Message();
			message.what = 1;
			messageHandler.sendMessage(message);
		}
	};
}
