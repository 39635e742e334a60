/*
 * Lays children out in rows by measuring each one as it is added and fixing its top-left position
 * through FrameLayout margins, so positions are decided at add time rather than in a layout pass.
 * The cursor fields lastX and lastY and the running totalHeight carry over between calls to
 * addView(View), and removeAllViews resets all of them. The row width is taken from the view's own
 * bounds once it has been laid out, otherwise from the display width. A separate single-selection
 * helper toggles the selected state of children by index.
 */
package lib.kaka.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Old TileLayout API.
 * 
 * Children are placed left to right with margins and wrapped to a new line
 * when the tiling width is exceeded.
 */
@Deprecated
public class TileLayout extends FrameLayout {
    private boolean hasWidth;
    private int tilingWidth; // falls back to the display width

    /**
     * -1 means no child is selected; any other value is the index of the selected child.
     */
    private int singleSelectedChild = -1;

    private int totalHeight;
    private int lastX = 0;
    private int lastY = 0;

    public TileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TileLayout(Context context) {
        super(context);
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public void setTilingWidth(int tilingWidth) {
        this.tilingWidth = tilingWidth;
    }

    public boolean isTilingCompleted() {
        return totalHeight > 0;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        totalHeight = 0;
        lastX = 0;
        lastY = 0;
        singleSelectedChild = -1;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void addView(View child) {
        super.addView(child);
        // The width is read once, and only after the view has real bounds; later size changes are
        // not picked up.
        if (!hasWidth) {
            if (getLeft() >= 0 && getRight() > 0) {
                tilingWidth = getRight() - getLeft();
                hasWidth = true;
            }
        }

        // If neither a set width nor bounds are available, the display width is used instead.
        if (tilingWidth == 0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            tilingWidth = wm.getDefaultDisplay().getWidth();
        }

        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        // A fixed size is measured exactly; match-parent and wrap-content measure to the content,
        // at most the tiling width across.
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(tilingWidth,
                MeasureSpec.AT_MOST), 0, lp.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), 0, lp.height);
        child.measure(widthSpec, heightSpec);
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();

        // The first child starts the height at its own height, so isTilingCompleted becomes true
        // after one add.
        if (totalHeight == 0) {
            totalHeight = height;
        }
        // Full, arrange new line
        if (lastX + width > tilingWidth) {
            lastX = 0;
            lastY += height;
            totalHeight += height;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
        params.setMargins(lastX, lastY, 0, 0);
        child.setLayoutParams(params);
        lastX += width;
    }

    /**
     * Choosing the selected index again clears it, choosing another index moves the selection, and
     * negative values are ignored; the index must refer to an existing child.
     */
    public void setSingleSelect(int selected) {
        if (selected >= 0) {
            if (singleSelectedChild == -1) { // No one selected
                getChildAt(selected).setSelected(true);
                singleSelectedChild = selected;
            } else if (singleSelectedChild == selected) { // If selected one clicked (Again)
                getChildAt(selected).setSelected(false);
                singleSelectedChild = -1;
            } else { // Re-select another
                getChildAt(singleSelectedChild).setSelected(false);
                getChildAt(selected).setSelected(true);
                singleSelectedChild = selected;
            }
        }
    }

    public int getSingleSelection() {
        return singleSelectedChild;
    }
}
