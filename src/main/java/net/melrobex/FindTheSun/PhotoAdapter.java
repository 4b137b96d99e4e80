/*
 * Base list adapter whose rows are prebuilt SunRowView objects held in getItems(). getView returns
 * the stored view as-is and ignores convertView, while select moves the highlight between rows.
 * Subclasses supply the row list and the paging calls reset, previous, next and first, each of
 * which reports a Side.
 */
package net.melrobex.FindTheSun;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class PhotoAdapter extends BaseAdapter {

    public final SunRowView select(int position) {
        if (index >= 0) {
            ((SunRowView) getItems().get(index)).highlight(false);
        }

        index = position;
        SunRowView returnValue;
        // A negative position leaves no row highlighted and returns null.
        if (position < 0) {
            returnValue = null;
        } else {
            returnValue = ((SunRowView) getItems().get(index));
            returnValue.highlight(true);
        }
        return returnValue;
    }

    public int getCount() {
        return getItems().size();
    }

    public Object getItem(int position) {
        throw new Error("Non implémenté");
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return (View) getItems().get(position);
    }

    abstract ArrayList getItems();

    public abstract Side reset();

    public abstract Side previous();

    public abstract Side next();

    public abstract Side first();

    /**
     * Any negative value means no row is highlighted, so the first select call has nothing to
     * unhighlight.
     */
    private int index = -46;
}
