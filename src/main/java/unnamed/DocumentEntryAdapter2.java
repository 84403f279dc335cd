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

/**
 * When headerVisible is true, position 0 holds the add-image header and every other position is
 * one ahead of its index in files.
 */
public class DocumentEntryAdapter2 extends RecyclerView.Adapter {
    public Context context;
    public AppCompatActivity activity;
    public ArrayList<File> files;
    public LayoutInflater inflater;
    /**
     * This flag is read when an image holder is created, so changing it later does not alter the
     * cancel buttons of existing holders.
     */
    public boolean headerVisible = true;
    public ZiaApp app;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public HeaderViewHolder(View view) {
            super(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            this.image = imageView;
            imageView.setImageResource(R.drawable.ic_addimages);
            this.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((document_Entery) DocumentEntryAdapter2.this.context).openImagePicker();
                }
            });
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView cancelButton;
        public ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.imageView);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_cancel);
            this.cancelButton = imageView;
            if (DocumentEntryAdapter2.this.headerVisible) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One is subtracted to skip the header cell at position 0 before indexing
                    // files.
                    DocumentEntryAdapter2.this.files.remove(ImageViewHolder.this.getAdapterPosition() - 1);
                    // A removal shifts every later position, so the whole list is rebound.
                    DocumentEntryAdapter2.this.notifyDataSetChanged();
                }
            });
            this.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer receives every file path plus the tapped position, not just the
                    // tapped image.
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < DocumentEntryAdapter2.this.files.size(); i++) {
                        arrayList.add(DocumentEntryAdapter2.this.files.get(i).getAbsolutePath());
                    }
                    Intent intent = new Intent(DocumentEntryAdapter2.this.context, ViewPagerExampleActivity.class);
                    intent.putExtra("images", arrayList);
                    intent.putExtra("imgpos", ImageViewHolder.this.getAdapterPosition() - (DocumentEntryAdapter2.this.headerVisible ? 1 : 0));
                    intent.putExtra("title", "");
                    try {
                        // Only the exact string "true" shows an ad first; any other value opens
                        // the viewer directly.
                        if (DocumentEntryAdapter2.this.app.getAdFlag().equals("true")) {
                            if (DocumentEntryAdapter2.this.app.firstInterstitialAd != null) {
                                DocumentEntryAdapter2.this.app.firstInterstitialAd.show(DocumentEntryAdapter2.this.activity);
                                DocumentEntryAdapter2.this.app.firstInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // The flag is cleared and its reset scheduled before the
                                        // viewer opens, so the next tap skips the ad.
                                        DocumentEntryAdapter2.this.app.setAdFlag("false");
                                        DocumentEntryAdapter2.this.app.resetAdFlagDelayed();
                                        DocumentEntryAdapter2.this.context.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Dropping the reference makes later taps fail the null
                                        // check and open the viewer directly.
                                        DocumentEntryAdapter2.this.app.firstInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // The viewer still opens when the ad cannot be shown.
                                        DocumentEntryAdapter2.this.context.startActivity(intent);
                                    }
                                });
                                // Returning here leaves opening the viewer to the callback above,
                                // so it does not start twice.
                                return;
                            }
                            DocumentEntryAdapter2.this.context.startActivity(intent);
                            return;
                        }
                        DocumentEntryAdapter2.this.context.startActivity(intent);
                    } catch (Exception e) {
                        // Any failure, including from startActivity, is only logged, and the tap
                        // then has no visible effect.
                        Log.e("Error", String.valueOf(e));
                    }
                }
            });
        }
    }

    public DocumentEntryAdapter2(AppCompatActivity appCompatActivity, Context context2, ArrayList<File> arrayList) {
        this.context = context2;
        this.activity = appCompatActivity;
        this.files = arrayList;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context2.getSystemService("layout_inflater");
        this.app = ZiaApp.getInstance();
    }

    @Override
    public int getItemCount() {
        // For example, three files with the header shown give four cells.
        return this.headerVisible ? this.files.size() + 1 : this.files.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 is the header and appears only at position 0 while it is visible. Every other
        // cell is type 2.
        return (!this.headerVisible || this.files.size() < 0 || i != 0) ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ImageViewHolder) {
            // With the header, position 1 maps to files index 0.
            File file = this.headerVisible ? this.files.get(i - 1) : this.files.get(i);
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
            ImageLoader.getInstance().displayImage("file:///" + file.getAbsolutePath(), ((ImageViewHolder) viewHolder).image, ZiaApp.imageOptions);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 2) {
            return new ImageViewHolder(this.inflater.inflate(R.layout.document_entry_cell, viewGroup, false));
        }
        if (i != 1) {
            // getItemViewType only yields 1 or 2, so this branch is reached only for other types.
            return null;
        }
        return new HeaderViewHolder(this.inflater.inflate(R.layout.document_entry_headercell, viewGroup, false));
    }

    public File getFile(int i) {
        // Uses the same header offset as onBindViewHolder.
        return this.headerVisible ? this.files.get(i - 1) : this.files.get(i);
    }

    public void setHeaderVisible(boolean z) {
        // This does not notify the adapter. The caller must refresh the list so the count and view
        // types match the new setting.
        this.headerVisible = z;
    }
}
