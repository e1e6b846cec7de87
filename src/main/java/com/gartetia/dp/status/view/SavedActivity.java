/*
 * Shows the images stored in a folder on external storage named after the app's name string, with
 * one large preview above a horizontal gallery of thumbnails, and lets the user share or delete
 * the previewed file. onCreate lists the folder once into the files array, and the activity and
 * its inner adapter both read that array and the selecpos index. Tapping a thumbnail moves
 * selecpos and redraws the gallery so the highlight follows it. Deleting relists the folder,
 * resets the selection to the first file and tells the adapter that its data changed.
 */
package com.gartetia.dp.status.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gartetia.dp.status.R;

import java.io.File;

public class SavedActivity extends Activity {
    /**
     * Screen width in pixels; the gallery spacing, the thumbnail sizes and the padding are all
     * fractions of it.
     */
    private int width;
    private GalleryImageAdapter galleryImageAdapter;
    ImageView selectedImage;
    /**
     * Folder listing shared with the adapter; its order is whatever File.listFiles returns, which
     * is not guaranteed to be sorted.
     */
    private File[] files;
    /**
     * Index into files of the previewed image; the adapter compares each position with it to pick
     * the frame colour.
     */
    private int selecpos;
    SharedPreferences.Editor permissionEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_saved);
        permissionEditor = getSharedPreferences("permissionStatus", MODE_PRIVATE).edit();
        width = getResources().getDisplayMetrics().widthPixels;
        selectedImage = (ImageView) findViewById(R.id.selectedimage);
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File root = new File(rootPath + "/" + getResources().getString(R.string.app_name));
        // listFiles returns null when the path is not a readable directory, and the outer else
        // below handles that the same way as an empty folder.
        files = root.listFiles();
        if (files != null) {
            if (files.length != 0) {
                findViewById(R.id.nofiletext).setVisibility(View.INVISIBLE);
                findViewById(R.id.shareimage).setVisibility(View.VISIBLE);
                findViewById(R.id.deleteimage).setVisibility(View.VISIBLE);
                selectedImage.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(files[files.length - 1]).into(selectedImage);


                // The last entry of the listing is previewed first, so with 5 files selecpos
                // starts at 4.
                selecpos = files.length - 1;

                Gallery g = (Gallery) findViewById(R.id.galleryview);
                // On a 1080-pixel-wide screen this puts thumbnails 54 pixels apart.
                g.setSpacing(width / 20);
                galleryImageAdapter = new GalleryImageAdapter(this);
                g.setAdapter(galleryImageAdapter);
                g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Glide.with(getApplicationContext()).load(files[position]).into(selectedImage);
                        selecpos = position;
                        // The data is unchanged, but a redraw is needed so the white frame moves
                        // from the old selection to the tapped item.
                        galleryImageAdapter.refresh();
                    }
                });


            } else {
                findViewById(R.id.nofiletext).setVisibility(View.VISIBLE);
                findViewById(R.id.shareimage).setVisibility(View.INVISIBLE);
                findViewById(R.id.deleteimage).setVisibility(View.INVISIBLE);
                selectedImage.setVisibility(View.INVISIBLE);

            }
        } else {
            findViewById(R.id.nofiletext).setVisibility(View.VISIBLE);
            findViewById(R.id.shareimage).setVisibility(View.INVISIBLE);
            findViewById(R.id.deleteimage).setVisibility(View.INVISIBLE);
            selectedImage.setVisibility(View.INVISIBLE);
        }
    }

    public void deleteimage(View view) {

        // delete returns false instead of throwing when the file cannot be removed; the listing
        // and the selection are then left as they were.
        if (!files[selecpos].delete()) {
            Toast.makeText(SavedActivity.this, "Your Image Is Not Deleted", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(SavedActivity.this, "Your Image Saved Is Deleted", Toast.LENGTH_SHORT).show();


        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File root = new File(rootPath + "/" + getResources().getString(R.string.app_name));

        // Relisting the folder, rather than dropping one array element, keeps files in step with
        // what is actually on disk.
        files = root.listFiles();

        if (files.length != 0) {
            findViewById(R.id.nofiletext).setVisibility(View.INVISIBLE);
            findViewById(R.id.shareimage).setVisibility(View.VISIBLE);
            findViewById(R.id.deleteimage).setVisibility(View.VISIBLE);
            selectedImage.setVisibility(View.VISIBLE);
            // Unlike onCreate, after a delete the first file of the new listing is previewed.
            Glide.with(getApplicationContext()).load(files[0]).into(selectedImage);

            selecpos = 0;
        } else {
            findViewById(R.id.nofiletext).setVisibility(View.VISIBLE);
            findViewById(R.id.shareimage).setVisibility(View.INVISIBLE);
            findViewById(R.id.deleteimage).setVisibility(View.INVISIBLE);
            selectedImage.setVisibility(View.INVISIBLE);
        }

        // getCount reads files.length, so this makes the gallery match the new listing.
        galleryImageAdapter.notifyDataSetChanged();


    }

    public void shareimage(View view) {
        // Builds a file-scheme URI from the selected file's absolute path and offers it through
        // the system chooser with an image MIME type.
        Uri uri = Uri.parse("file://" + files[selecpos].getAbsolutePath());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share image File"));
    }

    private class GalleryImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        GalleryImageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return files.length;
        }

        @Override
        public Object getItem(int position) {

            // Items are identified only by position; getView reads the File itself from files.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New views are inflated, sized and given a holder in their tag once; recycled views
            // just fetch that holder back.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.gdrid_layout, null);

                convertView.setLayoutParams(new Gallery.LayoutParams(width / 5, width / 5));

                holder = new ViewHolder();
                holder.backgroundView = (ImageView) convertView
                        .findViewById(R.id.imagesview);

                holder.frontView = (ImageView) convertView
                        .findViewById(R.id.imageviewforfront);


                // The background is width/4 while the cell and the front image are width/5, for
                // example 270 against 216 pixels on a 1080-pixel screen.
                holder.backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(width / 4, width / 4));
                holder.backgroundView.setVisibility(View.VISIBLE);

                holder.frontView.setLayoutParams(new RelativeLayout.LayoutParams(width / 5, width / 5));
                holder.frontView.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // Padding of width/35 (30 pixels on a 1080-pixel screen) leaves the background colour
            // showing around the thumbnail as a frame.
            holder.frontView.setPadding(width / 35, width / 35, width / 35, width / 35);
            Glide.with(getApplicationContext()).load(files[position]).into(holder.frontView);


            // the selected item gets a white frame
            if (position == selecpos) {

                holder.backgroundView.setBackgroundResource(R.color.white);
            } else {
                // Every item other than the selected one gets the gradient_end colour, so only one
                // white frame is visible at a time.
                holder.backgroundView.setBackgroundResource(R.color.gradient_end);
            }


            return convertView;
        }


        class ViewHolder {
            ImageView backgroundView;
            ImageView frontView;
        }

    }


}
