/*
 * Shows a list of image files in a RecyclerView, optionally preceded by a header cell at position
 * 0 that opens the hosting screen's image picker. While headerVisible is true, adapter positions
 * run one ahead of indexes in files, so the item count, binding, getFile and the click handlers
 * all apply that offset of one. Tapping an image opens a pager activity with every file path and
 * the tapped index, first showing the app's interstitial ad when the app's ad flag reads "true"
 * and an ad is loaded. A cancel tap removes the file from the shared list and refreshes the whole
 * list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.activities.ViewPagerExampleActivity;
import com.obsania.documentkeeper.activities.ZiaApp;
import com.obsania.documentkeeper.activities.document_Entery;

import java.io.File;
import java.util.ArrayList;

public class DocumentViewAdapter extends RecyclerView.Adapter {
    public Context context;
    public AppCompatActivity activity;
    public ArrayList<File> files;
    public LayoutInflater inflater;
    /**
     * Read both when counting and mapping positions and, once per holder, when deciding whether
     * its cancel button shows.
     */
    public boolean headerVisible = true;
    public ZiaApp app;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public HeaderViewHolder(View view) {
            super(view);
            // The click handler casts context to document_Entery, so the header only works when
            // the adapter was built with that activity as its context.
            this.image = view.findViewById(R.id.imageView);
            this.image.setImageResource(R.drawable.ic_addimages);
            this.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((document_Entery) context).openImagePicker();
                }
            });
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView cancelButton;
        public ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.imageView);
            this.cancelButton = view.findViewById(R.id.img_cancel);
            // Visibility is decided once, from headerVisible at the moment this holder is created.
            if (headerVisible) {
                this.cancelButton.setVisibility(View.VISIBLE);
            } else {
                this.cancelButton.setVisibility(View.GONE);
            }
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subtracting one assumes the header sits at position 0, which holds whenever
                    // this button can be tapped, since it is shown only while headerVisible was
                    // true.
                    files.remove(getAdapterPosition() - 1);
                    notifyDataSetChanged();
                }
            });
            this.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        images.add(files.get(i).getAbsolutePath());
                    }
                    Intent intent = new Intent(context, ViewPagerExampleActivity.class);
                    intent.putExtra("images", images);
                    // Converts the adapter position to an index in images, e.g. position 2 with
                    // the header shown gives index 1.
                    intent.putExtra("imgpos", getAdapterPosition() - (headerVisible ? 1 : 0));
                    intent.putExtra("title", "");
                    try {
                        if (app.getAdFlag().equals("true")) {
                            if (app.firstInterstitialAd != null) {
                                app.firstInterstitialAd.show(activity);
                                // When the ad closes, the flag is cleared and a delayed reset is
                                // scheduled before the viewer opens; a failed ad still opens the
                                // viewer; showing the ad drops the app's reference so it is not
                                // shown twice.
                                app.firstInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        app.setAdFlag("false");
                                        app.resetAdFlagDelayed();
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        app.firstInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        context.startActivity(intent);
                                    }
                                });
                                // Returning here leaves opening the viewer to the ad callbacks
                                // above.
                                return;
                            }
                            // The flag is "true" but no ad is loaded, so the viewer opens
                            // directly.
                            context.startActivity(intent);
                            return;
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // Any exception, including a null ad flag, is only logged and the viewer
                        // is not opened.
                        Log.e("Error", String.valueOf(e));
                    }
                }
            });
        }
    }

    public DocumentViewAdapter(AppCompatActivity activity, Context context, ArrayList<File> files) {
        this.context = context;
        this.activity = activity;
        this.files = files;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.app = ZiaApp.getInstance();
    }

    @Override
    public int getItemCount() {
        // With the header shown and 3 files, the count is 4 and positions 1 to 3 map to files 0 to
        // 2.
        return this.headerVisible ? this.files.size() + 1 : this.files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 (header) is returned only for position 0 while the header is visible; every other
        // position is type 2 (image).
        return (!this.headerVisible || this.files.size() < 0 || position != 0) ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ImageViewHolder) {
            File file = this.headerVisible ? this.files.get(position - 1) : this.files.get(position);
            // The shared ImageLoader is initialized with a default configuration before each
            // display call.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
            ImageLoader.getInstance().displayImage("file:///" + file.getAbsolutePath(), ((ImageViewHolder) viewHolder).image, ZiaApp.imageOptions);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            return new ImageViewHolder(this.inflater.inflate(R.layout.document_entry_cell, viewGroup, false));
        }
        if (viewType != 1) {
            // Any view type other than 1 or 2 yields no holder.
            return null;
        }
        return new HeaderViewHolder(this.inflater.inflate(R.layout.document_entry_headercell, viewGroup, false));
    }

    public File getFile(int position) {
        return this.headerVisible ? this.files.get(position - 1) : this.files.get(position);
    }

    public void setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
    }
}
