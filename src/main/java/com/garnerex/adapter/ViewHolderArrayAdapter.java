package com.garnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter whose rows keep their looked-up views in a ViewHolder: initViewHolder finds
 * them once per inflated row, fillViewHolder puts the item of a position into them.
 */
public abstract class ViewHolderArrayAdapter<VH extends ViewHolderArrayAdapter.ViewHolder, T> extends ArrayAdapter<T> {

    private final int mResource;

    public ViewHolderArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        mResource = resource;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VH holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            holder = initViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VH) view.getTag();
        }
        fillViewHolder(holder, position);
        return view;
    }

    protected abstract VH initViewHolder(View view);

    protected abstract void fillViewHolder(VH holder, int position);

    public static class ViewHolder {
    }
}
