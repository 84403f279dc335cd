/*
 * Filter that hands all cursor work to a FilterCallbacks object. performFiltering runs the query
 * for the constraint and packs the cursor and its row count into the results. publishResults swaps
 * that cursor in, and result values turn into text through the callback.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {

  public interface FilterCallbacks {
    Cursor runQuery(CharSequence constraint);
    Cursor getCursor();
    void changeCursor(Cursor cursor);
    CharSequence convertToString(Cursor cursor);
  }

  public FilterCallbacks callback;

  public CursorFilter(FilterCallbacks callback) {
    this.callback = callback;
  }

  @Override
  public CharSequence convertResultToString(Object resultValue) {
    return callback.convertToString((Cursor) resultValue);
  }

  @Override
  public FilterResults performFiltering(CharSequence constraint) {
    Cursor cursor = callback.runQuery(constraint);
    FilterResults results = new FilterResults();

    // A null cursor yields zero results with null values, which publishResults ignores, so the
    // current cursor stays in place.
    if (cursor != null) {
      results.count = cursor.getCount();
      results.values = cursor;
    } else {
      results.count = 0;
      results.values = null;
    }

    return results;
  }

  @Override
  public void publishResults(CharSequence constraint, FilterResults results) {
    Cursor oldCursor = callback.getCursor();
    // Skips the swap when the query returned the cursor that is already in use.
    if (results.values != null && results.values != oldCursor) {
      callback.changeCursor((Cursor) results.values);
    }
  }
}
