package lib.kaka.android.widgets;

import android.view.ViewGroup;

public class TileLayout2$LayoutParams extends ViewGroup.LayoutParams {

    public final int horizontal_spacing;
    public final int vertical_spacing;
    /**
     * @param horizontal_spacing
     *            Pixels between items, horizontally 每个组件之间的间隔
     * @param vertical_spacing
     *            Pixels between items, vertically 每个组件之间的间隔
     */
    public TileLayout2$LayoutParams(int horizontal_spacing, int vertical_spacing) {
        // TileLayout2 never reads the width and height here, because it measures children against
        // its own available width.
        super(0, 0);
        this.horizontal_spacing = horizontal_spacing;
        this.vertical_spacing = vertical_spacing;
    }

}
