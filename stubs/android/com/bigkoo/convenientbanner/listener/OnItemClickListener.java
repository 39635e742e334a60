package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo.convenientbanner, not served
 * by Maven Central): a tap on a banner page, by its position in the data list.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
