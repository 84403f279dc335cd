/*
 * Shows a list of image files in a RecyclerView, optionally preceded by a header cell whose button
 * asks the hosting activity to open an image picker. While the header is shown, adapter positions
 * run one ahead of indexes in the files list, and getItemCount, getItemViewType, getFile and
 * onBindViewHolder all apply that offset. Document cells load thumbnails through Universal Image
 * Loader, remove their file from the list when cancelled, and open a pager activity when tapped.
 * Set showHeader before cells are created, since each document holder reads it once in its
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.activities.ViewPagerExampleActivity;
import com.obsania.documentkeeper.activities.ZiaApp;
import com.obsania.documentkeeper.activities.document_Entery;

import java.io.File;
import java.util.ArrayList;

public class DocumentEntryAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Controls both the header cell and whether document cells show a cancel button.
     */
    public boolean showHeader = true;
    public ArrayList<File> files = new ArrayList<>();

    public DocumentEntryAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView addImageView;
        public HeaderViewHolder(View itemView){
            super(itemView);
            this.addImageView=itemView.findViewById(R.id.imageView);
            this.addImageView.setImageResource(R.drawable.ic_addimagesn);
            // The click casts context to document_Entery, so the adapter must be built with that
            // activity or the click throws ClassCastException.
            this.addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((document_Entery)context).openImagePicker();
                }
            });
        }
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail;
        public ImageView cancelButton;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView)itemView.findViewById(R.id.imageView);
            this.cancelButton = (ImageView)itemView.findViewById(R.id.img_cancel);
            // Visibility is fixed when the holder is built; toggling showHeader later leaves
            // existing holders unchanged until they are recreated.
            if(showHeader) cancelButton.setVisibility(View.VISIBLE);
            else cancelButton.setVisibility(View.GONE);
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subtracts one to turn the adapter position into a list index under the
                    // header offset, e.g. position 3 removes files[2]; notifyDataSetChanged then
                    // rebinds every row.
                    getOuterAdapter().files.remove(getAdapterPosition()-1);
                    notifyDataSetChanged();
                }
            });
            this.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imagepaths = new ArrayList<>();
                    // getFile applies the header offset, and the intent carries a list holding
                    // only this one path.
                    imagepaths.add(getOuterAdapter().getFile(getAdapterPosition()).getAbsolutePath());
                    Intent intent = new Intent(context, ViewPagerExampleActivity.class);
                    intent.putExtra("images", imagepaths);
                    intent.putExtra("imgpos", getAdapterPosition());
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                }
            });
        }

        final DocumentEntryAdapter getOuterAdapter(){
            return DocumentEntryAdapter.this;
        }
    }

    @Override
    public int getItemCount() {
        // With three files and the header shown, this returns 4.
        if(showHeader)
            return files.size() + 1;
        else return files.size();
    }

    // 1 = header cell, 2 = document cell
    @Override
    public int getItemViewType(int position){
        if(showHeader){
            // Only position 0 becomes the header; every other position is a document cell.
            if (files.size() >= 0 && position == 0) return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType == 2){
            return new DocumentViewHolder(inflater.inflate(R.layout.document_entry_cell, viewGroup, false));
        }else if(viewType == 1){
            return new HeaderViewHolder(inflater.inflate(R.layout.document_entry_headercell, viewGroup, false));
        }
        // Any view type other than 1 or 2 yields no holder.
        return null;
    }

    // Positions are shifted by one while the header cell is shown
    public File getFile(int position){
        if(showHeader)
            return files.get(position - 1);
        else return files.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof  DocumentViewHolder) {
            File file ;
            // Same offset rule as getFile: with the header, position 1 binds files[0].
            if(showHeader) file = files.get(position - 1);
            else file = files.get(position);
            // Initialises the shared loader with defaults before each display, so binding does not
            // depend on prior setup elsewhere.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
            ImageLoader.getInstance().displayImage("file:///" + file.getAbsolutePath(), ((DocumentViewHolder) viewHolder).thumbnail, ZiaApp.imageOptions);
        }
    }

    /**
     * Sends no change notification; callers must refresh the list themselves.
     */
    public void setShowHeader(boolean showHeader){
        this.showHeader = showHeader;
    }
}
