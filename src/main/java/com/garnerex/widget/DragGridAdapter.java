/*
 * Backs a drag-reorderable grid of DragGridItem entries, giving each cell a name, an image and a
 * delete icon that starts hidden. A drag view drives it through setHoldPosition, setShowDropItem,
 * setReset, exchange and the remove methods. The first three only set flags, which getView reads
 * on the next redraw to choose which cell shows its delete icon or a blank label. exchange and the
 * remove methods change the list and redraw. The list given to the constructor is stored as is, so
 * edits here change the caller's list too.
 */
package com.garnerex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatia.mall.R;

import java.util.List;

/**
 * @Description DragGrid的适配器
 */
@SuppressWarnings("ALL")
public class DragGridAdapter extends BaseAdapter {
    private static final String TAG = DragGridAdapter.class.getName();
    /**
     * Static, so it is shared by every adapter; the constructor resets it to -1, and getView sets
     * it to the cell currently showing its delete icon.
     */
    public static int sSelectedPos = -1;

    private boolean mIsItemShow = false;

    private ImageView mImageView;

    private TextView mItemText;

    private List<DragGridItem> mGridItemList;

    private Context mContext;

    /**
     * Index of the cell being held or dragged; -1 means none.
     */
    private int mHoldPosition = -1;

    /**
     * Set by exchange and consumed by the next redraw of the held cell.
     */
    private boolean mIsChanged = false;

    boolean mIsVisible = true;
    private int mRemovePosition = -1;
    private boolean mIsIconVisible = false;
    private boolean mIsReset = false;

    public DragGridAdapter(Context context, List<DragGridItem> gridItemList) {
        mContext = context;
        mGridItemList = gridItemList;
        sSelectedPos = -1;
    }

    @Override
    public int getCount() {
        return (mGridItemList == null) ? 0 : mGridItemList.size();
    }

    @Override
    public DragGridItem getItem(int position) {
        // Returns null on an empty list; an out-of-range position on a non-empty list makes
        // List.get throw.
        return ((mGridItemList == null) || (mGridItemList.size() == 0)) ? null : mGridItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell view is inflated on every call, replacing the convertView passed in.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_content, null);
        mItemText = ((TextView)convertView.findViewById(R.id.tv_home_content_item));
        mImageView = ((ImageView)convertView.findViewById(R.id.iv_home_content_item));
        DragGridItem item = getItem(position);
        mItemText.setText(item.getName());
        mImageView.setBackgroundResource(item.getImage());

        final ImageView item_icon = ((ImageView)convertView.findViewById(R.id.iv_home_content_delete));
        item_icon.setVisibility(View.GONE);

        // The delete icon appears only on the held cell while drop items are shown; the reset flag
        // overrides this and also clears the selection and the hold position.
        if ((position == mHoldPosition) && (mIsItemShow)) {
            item_icon.setVisibility(View.VISIBLE);
            sSelectedPos = position;
            if (mIsReset) {
                item_icon.setVisibility(View.GONE);
                sSelectedPos = -1;
                mHoldPosition = -1;
            }
        }
        // After an exchange the held cell's label is blanked once while drop items are hidden, and
        // clearing the flag keeps later redraws from blanking it again.
        if ((mIsChanged) && (position == mHoldPosition) && (!mIsItemShow)) {
            mItemText.setText("");
            mItemText.setSelected(true);
            mItemText.setEnabled(true);
            mIsChanged = false;
        }

        // A cell marked by setRemove shows an empty label until remove() takes it out.
        if (this.mRemovePosition == position) {
            mItemText.setText("");
        }
        return convertView;
    }

    /** 添加频道 */
    public void addItem(DragGridItem channel) {
        mGridItemList.add(channel);
        notifyDataSetChanged();
    }

    public int getHoldPosition() {
        return mHoldPosition;
    }

    public void setHoldPosition(int holdPosition) {
        mHoldPosition = holdPosition;
    }

    /** 拖动变更频道排序 */
    public void exchange(int dragPosition, int dropPosition) {
        // Moves the item rather than swapping two items. With [A,B,C,D], drag 1 to 3 inserts B at
        // 4, giving [A,B,C,D,B], then removes index 1 to give [A,C,D,B]. Drag 3 to 1 inserts D at
        // 1, giving [A,D,B,C,D], then removes index 4 to give [A,D,B,C].
        DragGridItem dragItem = getItem(dragPosition);

        mHoldPosition = dropPosition;
        if (dragPosition < dropPosition) {
            mGridItemList.add(dropPosition + 1, dragItem);
            mGridItemList.remove(dragPosition);
        } else {
            mGridItemList.add(dropPosition, dragItem);
            mGridItemList.remove(dragPosition + 1);
        }
        mIsChanged = true;
        notifyDataSetChanged();
    }

    public List<DragGridItem> getGridItemList() {
        return mGridItemList;
    }

    public void setGridItemList(List<DragGridItem> list) {
        mGridItemList = list;
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        mRemovePosition = position;
        notifyDataSetChanged();
    }

    /** 删除已设置删除position的频道 */
    public void remove() {
        // setRemove must first have stored a valid index; -1 makes List.remove throw.
        mGridItemList.remove(mRemovePosition);
        mRemovePosition = -1;
        notifyDataSetChanged();
    }

    /** 删除频道 */
    public void remove(int deletePosition) {
        mGridItemList.remove(deletePosition);
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setVisible(boolean visible) {
        mIsVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        mIsItemShow = show;
    }

    public boolean isReset() {
        return mIsReset;
    }

    public void setReset(boolean isReset) {
        mIsReset = isReset;
    }
}
