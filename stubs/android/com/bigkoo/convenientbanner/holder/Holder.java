package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner, not served by Maven
 * Central): makes the view of one banner page and fills it with that page's data.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
