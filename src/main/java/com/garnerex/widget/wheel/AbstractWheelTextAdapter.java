/*
 * Builds wheel rows from layout resources and fills their text from getItemText, which subclasses
 * provide. The resource ids default to 0, and 0 means a plain TextView for a row or a blank View
 * for the empty row. setCurrentItem picks which index gets the current-item layout. Registered
 * observers are kept in a list.
 */
package com.garnerex.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter of text rows: each row is the item layout with getItemText in its text view;
 * the wheel's current row uses the current-item layout when one is set.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    private int itemResourceId;
    private int itemTextResourceId;
    private int emptyItemResourceId;
    private int currentItemResourceId;
    private int currentItemTextResourceId;
    /**
     * -1 matches no index, so until this is set no row uses the current-item layout.
     */
    private int currentItem = -1;

    private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    public void setCurrentItemResource(int currentItemResourceId) {
        this.currentItemResourceId = currentItemResourceId;
    }

    public void setCurrentItemTextResource(int currentItemTextResourceId) {
        this.currentItemTextResourceId = currentItemTextResourceId;
    }

    @Override
    public void setCurrentItem(int index) {
        currentItem = index;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes out of range give null rather than a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Without a current-item layout, the current row uses the ordinary one.
        boolean current = index == currentItem && currentItemResourceId != 0;
        int layout = current ? currentItemResourceId : itemResourceId;
        int textId = current ? currentItemTextResourceId : itemTextResourceId;
        // A given convertView is reused as it is, whichever layout it came from.
        View view = convertView != null ? convertView : getView(layout, parent);
        // A text id of 0 on a TextView row uses the row itself as the text view.
        TextView textView = textId == 0 && view instanceof TextView ? (TextView) view
                : (TextView) view.findViewById(textId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as empty.
            textView.setText(text == null ? "" : text);
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView != null) {
            return convertView;
        }
        // With no empty-item layout set, a blank View stands in for the empty row.
        return emptyItemResourceId != 0 ? getView(emptyItemResourceId, parent) : new View(context);
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == 0) {
            return new TextView(context);
        }
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The same observer can be added twice; unregistering removes one entry.
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }
}
