/*
 * RecyclerView adapter showing a list of image files, optionally preceded by one header cell. With
 * the header on, position 0 is the header and position p maps to documents index p-1; without it,
 * positions map directly. Document cells load their file through Universal Image Loader and show a
 * remove button only when the header is on. Tapping a document opens a full-screen pager, showing
 * the app's interstitial ad first when the ad flag is "true". The header cell opens the hosting
 * activity's image picker.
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
import com.obsania.documentkeeper.activities.SecretNotes_Entery;
import com.obsania.documentkeeper.activities.ViewPagerExampleActivity;
import com.obsania.documentkeeper.activities.ZiaApp;

import java.io.File;
import java.util.ArrayList;

public class DocumentAdapter extends RecyclerView.Adapter {
  public ArrayList<File> documents;
  public LayoutInflater inflater;
  public Context context;
  public AppCompatActivity activity;
  public ZiaApp app;
  /**
   * Drives both the extra header row and whether document cells show their remove button. Button
   * visibility is read only when a holder is created.
   */
  public boolean showHeader = true;

  public DocumentAdapter(
          AppCompatActivity activity, Context context, ArrayList<File> documents) {
    this.context = context;
    this.activity = activity;
    this.documents = documents;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    app = ZiaApp.getInstance();
  }

  @Override
  public int getItemCount() {
    // The header adds one row, so an empty list still yields one item: the header.
    if (showHeader) {
      return documents.size() + 1;
    }
    return documents.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 marks the header row at position 0 when it is shown, and every other row is type 2,
    // matching the codes onCreateViewHolder inflates.
    if (showHeader && (documents.size() >= 0) && (position == 0)) {
      return 1;
    }
    return 2;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Header holders need no binding, because their image and click action are fixed in their
    // constructor.
    if (holder instanceof DocumentViewHolder) {
      File file;
      // Example: with the header on, position 3 shows documents.get(2).
      if (showHeader) {
        file = documents.get(position - 1);
      } else {
        file = documents.get(position);
      }
      ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
      ImageLoader.getInstance()
              .displayImage(
                      ("file:///" + file.getAbsolutePath()),
                      ((DocumentViewHolder) holder).imageView,
                      ZiaApp.imageOptions);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 2) {
      return new DocumentViewHolder(
              inflater.inflate(R.layout.document_entry_cell, parent, false));
    } else if (viewType == 1) {
      return new HeaderViewHolder(
              inflater.inflate(R.layout.document_entry_headercell, parent, false));
    }
    // Any view type other than 1 or 2 yields null.
    return null;
  }

  /**
   * Uses the same header offset as onBindViewHolder. With the header on, position 0 maps to index
   * -1 and the list throws IndexOutOfBoundsException.
   */
  public File getDocument(int position) {
    if (showHeader) {
      return documents.get(position - 1);
    }
    return documents.get(position);
  }

  /**
   * Only stores the flag; item count and the position mapping change with it, so the caller must
   * refresh the adapter.
   */
  public void setShowHeader(boolean showHeader) {
    this.showHeader = showHeader;
  }

  public class DocumentViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageView cancelView;

    public DocumentViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.imageView);
      cancelView = itemView.findViewById(R.id.img_cancel);
      // Visibility is fixed from the showHeader value current when this holder is created.
      if (showHeader) {
        cancelView.setVisibility(View.VISIBLE);
      } else {
        cancelView.setVisibility(View.GONE);
      }
      cancelView.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Subtracts one for the header row, since the button is visible only when the
                  // header is on. notifyDataSetChanged then rebinds every row, because the
                  // positions after the removed file shift.
                  DocumentAdapter.this.documents.remove(getAdapterPosition() - 1);
                  notifyDataSetChanged();
                }
              });
      imageView.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  final ArrayList<String> images = new ArrayList<String>();
                  // The pager receives a one-element list holding the tapped file, plus the
                  // adapter position as imgpos and an empty title.
                  images.add(outer().getDocument(getAdapterPosition()).getAbsolutePath());
                  final Intent intent =
                          new Intent(DocumentAdapter.this.context, ViewPagerExampleActivity.class);
                  intent.putExtra("images", images);
                  intent.putExtra("imgpos", getAdapterPosition());
                  intent.putExtra("title", "");
                  try {
                    // With the flag "true" and an ad loaded, the ad is shown and the pager opens
                    // from the callback: on dismissal, after the flag becomes "false" and
                    // resetAdFlagDelayed runs, or when the ad fails to show. Otherwise the pager
                    // opens at once. Any exception, such as a null flag, is logged and the pager
                    // does not open.
                    if (app.getAdFlag().equals("true")) {
                      if (app.firstInterstitialAd != null) {
                        app.firstInterstitialAd.show((activity));
                        app.firstInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                  @Override
                                  public void onAdShowedFullScreenContent() {
                                    // Clears the shared ad once it is displayed, so later taps
                                    // skip the ad branch while the field stays null.
                                    app.firstInterstitialAd = null;
                                  }

                                  @Override
                                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    context.startActivity(intent);
                                  }

                                  @Override
                                  public void onAdDismissedFullScreenContent() {
                                    app.setAdFlag("false");
                                    app.resetAdFlagDelayed();
                                    context.startActivity(intent);
                                  }
                                });
                      } else {
                        context.startActivity(intent);
                      }
                    } else {
                      context.startActivity(intent);
                    }
                  } catch (Exception e) {
                    Log.e("Error", String.valueOf(e));
                  }
                }
              });
    }

    private DocumentAdapter outer() {
      return DocumentAdapter.this;
    }
  }

  public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.imageView);
      // The header always shows the add-image drawable. Its tap casts context to
      // SecretNotes_Entery, so the adapter must be built with that activity's context when the
      // header is on.
      imageView.setImageResource(R.drawable.ic_addimagesn);
      imageView.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  ((SecretNotes_Entery) context).openImagePicker();
                }
              });
    }
  }
}
