/*
 * A horizontal row of page-indicator dots in which the selected index uses the current-dot
 * drawable and all others the normal one. setDots either rebuilds every dot, tagging each
 * ImageView with its index, or, without a rebuild, finds the existing dots by those tags and only
 * swaps their backgrounds.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privatia.mall.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSmallDotView extends LinearLayout {
     /**
      * Each dot created by setDots is added here as well as to the layout.
      */
     List<ImageView> dotViews=new ArrayList<ImageView>();

    private Context context;
    /**
     * Index 0 is the normal dot and index 1 the current dot.
     */
    private Integer[] dotDrawables = new Integer[] { R.drawable.point_selected, R.drawable.point_cur };

    public CommonSmallDotView(Context context) {
        super(context);
        
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
    }

    public CommonSmallDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
    }
    
    /**
     * 设置Dots个数
     * @param numImages dots总数
     * @param currentSelectIndex 当前选中项索引
     * @param reInitViews 是否重新初始化dots
     */
    public void setDots(int numImages, int currentSelectIndex, Boolean reInitViews) {
        
        if (reInitViews) {
            this.removeAllViews();

            // Decoded only for sizing: every dot's layout size equals this drawable's pixel size.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), dotDrawables[0]);
            
            for (int i = 0; i < numImages; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setTag(i);

                // An index outside 0 to numImages - 1, such as -1, leaves every dot normal.
                if(currentSelectIndex == i){
                    imageView.setBackgroundResource(dotDrawables[1]);

                }else{
                    imageView.setBackgroundResource(dotDrawables[0]);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
                // Margins are raw pixels, not dp.
                params.setMargins(4, 2, 4, 1);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setTag(i);

                dotViews.add(imageView);
                this.addView(imageView);
            }
        } else {
            for(int i = 0; i < numImages; i++) {
                // Tags are boxed Integers and findViewWithTag compares with equals, so the boxed i
                // matches; indices with no dot return null and are skipped.
                final ImageView imageView = (ImageView) this.findViewWithTag(i);
                if(null != imageView){
                    if(i == currentSelectIndex){
                        imageView.setBackgroundResource(dotDrawables[1]);

                    }else{
                        imageView.setBackgroundResource(dotDrawables[0]);
                    }
                }
            }
        }
    }
}
