/*
 * Shows one row per JSON record in the given array, binding only its "title". The row, edit and
 * delete controls each call back into list_document with the tapped record and this adapter's
 * EntryType, so the screen does the opening and deleting.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.activities.list_document;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per stored record of a type, showing its title. A tap on the row opens the viewer, the
 * edit button the editor in EDIT mode, and the delete button list_document's confirmation.
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.RecordViewHolder> {
    /**
     * Read on every count and bind rather than copied, so a change to this array shows only after
     * the adapter is notified.
     */
    private final JSONArray records;
    private final list_document screen;
    private final EntryType type;

    public RecordListAdapter(JSONArray records, list_document screen, EntryType type) {
        this.records = records;
        this.screen = screen;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return records.length();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.record_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // optString gives an empty string when a record has no "title"; an entry that is not an
        // object makes optJSONObject return null and this line throw.
        holder.titleView.setText(records.optJSONObject(position).optString("title"));
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View editButton;
        public View deleteButton;

        public RecordViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            editButton = itemView.findViewById(R.id.btnEdit);
            deleteButton = itemView.findViewById(R.id.btnDelete);
            // Listeners are set once per holder and look up the record at click time, so a
            // recycled holder acts on the row it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row tap always opens VIEW mode and the edit button EDIT; NEW is never sent
                    // from a row.
                    screen.openEntryViewer(record(), type, EditMode.VIEW);
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    screen.openEntryEditor(record(), type, EditMode.EDIT);
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    screen.confirmDelete(record(), type);
                }
            });
        }

        /**
         * getAdapterPosition is -1 (NO_POSITION) while a row is being removed or before layout;
         * optJSONObject(-1) then returns null, and the screen receives that null.
         */
        private JSONObject record() {
            return records.optJSONObject(getAdapterPosition());
        }
    }
}
