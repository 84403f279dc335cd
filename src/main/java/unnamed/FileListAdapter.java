/*
 * RecyclerView adapter that lists files with their titles, with an optional header row first. Rows
 * map by position onto the parallel files and titles lists, shifted by one when hasHeader is set.
 * Binding picks a stock icon from the file extension and wires the thumbnail to open the file
 * through the hosting activity. The cancel button removes the entry from both lists. Header rows
 * use their own layout and get no data.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.activities.ZiaApp;
import com.obsania.documentkeeper.activities.filemanager_Entery_view;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter {
    /**
     * Controls both the extra row at position 0 and the one-position shift used wherever files and
     * titles are indexed; changed through setHasHeader.
     */
    public boolean hasHeader = true;
    public Context context;
    /**
     * files and titles are parallel: titles.get(i) labels files.get(i), so both lists must be the
     * same size and be edited together.
     */
    public ArrayList<File> files;
    public ArrayList<String> titles;
    public LayoutInflater inflater;

    public FileListAdapter(Context context, ArrayList<File> files, ArrayList<String> titles) {
        this.context = context;
        this.files = files;
        this.titles = titles;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // Example: three files with a header give four rows, with positions 1 to 3 showing files 0
        // to 2. An empty list with a header still yields one row.
        if (hasHeader) return files.size() + 1;
        else return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns only 1 (the header at position 0 when hasHeader is set) or 2 (a file row), the
        // two types onCreateViewHolder builds.
        return hasHeader && files.size() >= 0 && position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header holders skip this block, so position 0 never indexes the lists and the lookups
        // below never see index -1.
        if (holder instanceof FileViewHolder) {
            final File file;
            if (hasHeader) file = files.get(position - 1);
            else file = files.get(position);
            // With no header the cancel button is hidden, so its position-minus-one removal can't
            // be triggered.
            if (hasHeader) {
                ((FileViewHolder) holder).cancelButton.setVisibility(View.VISIBLE);
                ((FileViewHolder) holder).titleView.setText(titles.get(position - 1));
            } else {
                ((FileViewHolder) holder).cancelButton.setVisibility(View.GONE);
                ((FileViewHolder) holder).titleView.setText(titles.get(position));
            }
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
            String path = file.getAbsolutePath();
            // The extension is the text after the last dot. A path with no dot makes lastIndexOf
            // return -1, so the whole path is used and the file gets the default image icon.
            // Matching ignores case, so report.PDF gets the PDF icon.
            String extension = path.substring(path.lastIndexOf(".") + 1);
            if (extension.equalsIgnoreCase("pdf")) {
                ImageLoader.getInstance()
                   .displayImage(
                        "drawable://" + R.drawable.ic_pdf_icon_icon,
                        ((FileViewHolder) holder).thumbnail,
                        ZiaApp.imageOptions
                   );
            } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                ImageLoader.getInstance()
                   .displayImage(
                        "drawable://" + R.drawable.ic_word_doc_icon_icon,
                        ((FileViewHolder) holder).thumbnail,
                        ZiaApp.imageOptions
                   );
            } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                ImageLoader.getInstance()
                   .displayImage(
                        "drawable://" + R.drawable.ic_excel_file_icon_icon,
                        ((FileViewHolder) holder).thumbnail,
                        ZiaApp.imageOptions
                   );
            } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                ImageLoader.getInstance()
                   .displayImage(
                        "drawable://" + R.drawable.ic_ppt_file_icon_icon,
                        ((FileViewHolder) holder).thumbnail,
                        ZiaApp.imageOptions
                   );
            } else if (extension.equalsIgnoreCase("TXT")) {
                ImageLoader.getInstance()
                   .displayImage(
                        "drawable://" + R.drawable.ic_text_file_icon_icon,
                        ((FileViewHolder) holder).thumbnail,
                        ZiaApp.imageOptions
                   );
            } else {
                ImageLoader.getInstance()
                   .displayImage(
                        "drawable://" + R.drawable.ic_images_icon_icon,
                        ((FileViewHolder) holder).thumbnail,
                        ZiaApp.imageOptions
                   );
            }
            ((FileViewHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try {
                        // The cast needs the adapter's context to be a filemanager_Entery_view. If
                        // the file has been deleted since listing, a toast shows its path instead.
                        if (file.exists()) {
                            ((filemanager_Entery_view)context).openFile(file.getAbsolutePath());
                        } else {
                            Toast.makeText(
                                    context,
                                    "File does not exists." + file.getAbsolutePath(),
                                    Toast.LENGTH_SHORT
                                 )
                                 .show();

                        }
                    } catch (IOException | ActivityNotFoundException e) {
                        // If opening fails with an IO error or no activity can handle the file,
                        // the error is logged and the user sees a toast.
                        e.printStackTrace();
                        Toast.makeText(context, "File can not be opened.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, cancelButton;
        public TextView titleView;

        public FileViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
            cancelButton = (ImageView) itemView.findViewById(R.id.img_cancel);
            titleView = (TextView) itemView.findViewById(R.id.tvFileTitle);
            // Bind sets this visibility again, because hasHeader can change after a holder is
            // built.
            if (hasHeader) cancelButton.setVisibility(View.VISIBLE);
            else cancelButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // positions are offset by one because of the header row
                    files.remove(getAdapterPosition() - 1);
                    // Both lists drop the same index so they stay aligned. notifyDataSetChanged
                    // then rebinds every row, so later entries show at their shifted positions.
                    titles.remove(getAdapterPosition() - 1);
                    notifyDataSetChanged();
                }
            });
            // Each bind replaces this empty listener with one that opens the file.
            thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 1 or 2, so the final null is not reached. Cells are
        // inflated without attaching, since RecyclerView attaches them itself.
        if (viewType == 2) return new FileViewHolder(
                inflater.inflate(
                        R.layout.file_entry_cell,
                        parent,
                        false
                )
        ); else if (viewType == 1) return new HeaderViewHolder(
                inflater.inflate(
                        R.layout.document_entry_headercell,
                        parent,
                        false
                )
        ); else return null;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
            // The header thumbnail does nothing when tapped, and onBindViewHolder sets no data on
            // header holders.
            thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    public void setHasHeader(boolean hasHeader) {
        // Does not notify the RecyclerView, so rows already laid out keep their old count and
        // offsets until the adapter is refreshed.
        this.hasHeader = hasHeader;
    }
}
