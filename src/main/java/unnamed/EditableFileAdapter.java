package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.documentkeeper.activities.filemanager_Entery;

import java.io.File;
import java.util.ArrayList;

/**
 * The file editor's list: a FileListAdapter whose header cell asks for a file name and then picks
 * the file, and whose thumbnails open nothing (opening a file belongs to filemanager_Entery_view).
 */
public class EditableFileAdapter extends FileListAdapter {
    /**
     * Kept as the concrete editor type so the header click can call showFileNameDialog without a
     * cast.
     */
    private final filemanager_Entery editor;

    public EditableFileAdapter(filemanager_Entery editor, ArrayList<File> files, ArrayList<String> titles) {
        super(editor, files, titles);
        this.editor = editor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The header listener is set once, at creation, and replaces any listener the base class
        // set. It needs no rebinding.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.showFileNameDialog();
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first so that clearing the listener afterwards wins.
        super.onBindViewHolder(holder, position);
        if (holder instanceof FileViewHolder) {
            // Replaces FileListAdapter's listener, which casts the context to the viewer.
            ((FileViewHolder) holder).thumbnail.setOnClickListener(null);
        }
    }
}
