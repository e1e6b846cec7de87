/*
 * Loads a single native ad through StartAppNativeAd and fills caller-supplied views with its
 * image, title and category. Clicks on the container and on a button are forwarded to the ad.
 * StartNativeadd also swaps a placeholder image with the container depending on whether the ad
 * arrives, while StartNativeaddDilog works without a placeholder. Each start call replaces
 * startAppNativeAd and the stored views, and the listeners read those fields when the callback
 * runs, so they act on the most recent call. Startadd must run before passingIntent, which shows
 * an interstitial.
 */
package com.gartetia.dp.status;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class NetworkAds {
	Context context;
	LinearLayout adcont;
	private StartAppAd startAppAd;
	private StartAppNativeAd startAppNativeAd;
	 /**
	  * First ad of the latest successful load, or null until one arrives. A load that returns an
	  * empty list keeps the previous ad.
	  */
	 private NativeAdDetails nativeAd = null;

		private ImageView  imgFreeApp = null;
		private TextView   txtFreeApp = null;
		private TextView txtFreeApp1;
	  ImageView imvcont;
	  
	  
	  
	  /**
	   * Loading is asynchronous, so the click handlers set below only act once nativeAdListener
	   * has stored an ad.
	   */
	  public void StartNativeadd(Context context, ImageView img,
				LinearLayout linearLayout, ImageView img1, TextView textView,
				TextView textView1,Button button)
		{ startAppNativeAd = new StartAppNativeAd(context);
			this.context=context;
			this.imvcont=img;
			this.adcont=linearLayout;
			this.imgFreeApp=img1;
			this.txtFreeApp=textView;
			this.txtFreeApp1=textView1;
			
			// The title view may be null here. In that case the listener later skips filling all
			// three views.
			if(txtFreeApp!=null)
	      	   txtFreeApp.setText("Loading Ad...");
			
			
			  // Asks for exactly one ad, and has its bitmap downloaded automatically so
			  // getImageBitmap has data when onReceiveAd runs.
			  startAppNativeAd.loadAd (new NativeAdPreferences()
			.setAdsNumber(1)
			.setAutoBitmapDownload(true)
			.setPrimaryImageSize(2), nativeAdListener);
			 // The container and the button send the same click, so tapping either reports one
			 // click for the current ad.
			 adcont.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(nativeAd!=null){
						nativeAd.sendClick(NetworkAds.this.context);}
				}
			});
			 button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(nativeAd!=null){
							nativeAd.sendClick(NetworkAds.this.context);}
					}
				});
			  

		} 
	  
	  /**
       * Start App Native Ads listeners
       */
      private AdEventListener nativeAdListener_dailog = new AdEventListener() {
      	
          @Override
          public void onReceiveAd(Ad ad) {
              // Reads the field rather than the Ad argument, so it sees the instance created by
              // the latest start call.
              ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds(); // get NativeAds list
              if(ads.size() > 0){
            	  nativeAd = ads.get(0);
              }
              
              if(nativeAd != null){
            	
         			adcont.setVisibility(View.VISIBLE);
         		
         			// An impression is reported on every received callback, before the views are
         			// filled.
         			nativeAd.sendImpression(context);
        			
        			// The category view is filled in the same branch, so it must be supplied
        			// whenever the image and title views are.
        			if(imgFreeApp != null && txtFreeApp != null){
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
          	// GONE removes the container from the layout, so no empty ad space is left in the
          	// dialog.
          	adcont.setVisibility(View.GONE);
            
          }
      };
      
      /**
       * Start App Native Ads listeners
       */
      private AdEventListener nativeAdListener = new AdEventListener() {
      	
          @Override
          public void onReceiveAd(Ad ad) {
              ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds(); // get NativeAds list
              if(ads.size() > 0){
            	  nativeAd = ads.get(0);
              }
              
              // The ad may also be one kept from an earlier load, if this load returned an empty
              // list.
              if(nativeAd != null){
            	
         			adcont.setVisibility(View.VISIBLE);
         			// INVISIBLE hides the placeholder but keeps its space, so the layout does not
         			// shift when the ad appears.
         			imvcont.setVisibility(View.INVISIBLE);
         			nativeAd.sendImpression(context);
        			
        			if(imgFreeApp != null && txtFreeApp != null){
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
          	adcont.setVisibility(View.GONE);
             // On failure the placeholder is restored in place of the hidden container.
             imvcont.setVisibility(View.VISIBLE);
          }
      };
      
      /*Dailog*/
      public void StartNativeaddDilog(Context context, LinearLayout linearLayout, 
    		  ImageView img1, TextView textView,
			TextView textView1,Button button)
      { startAppNativeAd = new StartAppNativeAd(context);
		this.context=context;
		this.adcont=linearLayout;
		this.imgFreeApp=img1;
		this.txtFreeApp=textView;
		this.txtFreeApp1=textView1;
		
		if(txtFreeApp!=null)
     	   txtFreeApp.setText("Loading Ad...");
		
		
		  // Uses the dialog listener, which never touches imvcont, so this variant needs no
		  // placeholder view.
		  startAppNativeAd.loadAd (new NativeAdPreferences()
		.setAdsNumber(1)
		.setAutoBitmapDownload(true)
		.setPrimaryImageSize(2), nativeAdListener_dailog);
		 adcont.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(nativeAd!=null){
					nativeAd.sendClick(NetworkAds.this.context);}
			}
		});
		 button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(nativeAd!=null){
						nativeAd.sendClick(NetworkAds.this.context);}
				}
			});
		  

	}
	  
	  
	  //StartAppIntestial
	  public void Startadd(Context context)
	  {
			// Only creates the interstitial object; passingIntent throws a NullPointerException if
			// it runs before this.
			startAppAd = new StartAppAd(context);
	  }
	  public void passingIntent()
		{
		
			startAppAd.showAd();
		}

	

}
