/*
 * Runs after a location fix to fetch pickup points near the stored coordinates for the order's
 * products. The result replaces the activity's list and turns the pickup option on or off. When
 * any point exists, one is chosen, shown and saved in the session as the remembered point. While
 * pickup is the mode it also becomes addressId. Empty pickup name and phone fields are prefilled
 * from the app's saved receiver.
 */
package com.privatia.mall.modules.address.activity;

import android.text.TextUtils;

import com.privatia.mall.app.AppContext;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.address.MentionAddress;

import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 读取附近的自提点。有自提点时显示选中的一个（自提时的 addressId，否则上次选的，否则最近的），
 * 并填上上次的自提人；没有时不能选到店自提。
 */
class MentionAddressTask extends AsyncWorker<List<MentionAddress>> {

    private final AddressOrderActivity activity;

    MentionAddressTask(AddressOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<MentionAddress> execute() {
        return activity.addressService.loadMentionAddresses(activity.userId, activity.token, activity.latitude,
                activity.longitude, activity.products);
    }

    @Override
    public void callback(List<MentionAddress> result) {
        activity.mentionAddresses.clear();
        activity.mentionAddresses.addAll(result);
        activity.deliveryModeSelector.setItemEnabled(1, !result.isEmpty());
        if (result.isEmpty())
            return;
        UserSession session = UserSession.getInstance();
        // In pickup mode the current addressId is wanted, otherwise the session's remembered
        // point; when nothing matches, the first, nearest, result is used.
        String wanted = activity.deliveryMode == 1 ? activity.addressId
                : session.hasMentionAddress() ? session.getMentionAddress().id : null;
        MentionAddress point = result.get(0);
        for (MentionAddress item : result) {
            // The last matching item wins; a null wanted matches nothing.
            if (item.id.equals(wanted))
                point = item;
        }
        activity.sqztNameText.setText(point.name);
        activity.sqztAddressText.setText(point.address);
        session.setMentionAddressId(point.id);
        session.setMentionAddressName(point.name);
        session.setMentionAddressValue(point.address);
        if (activity.deliveryMode == 1)
            activity.addressId = point.id;
        if (TextUtils.isEmpty(activity.sqztNameInput.getText()))
            activity.sqztNameInput.setText(AppContext.getInstance().getRecvName());
        if (TextUtils.isEmpty(activity.sqztMobileInput.getText()))
            activity.sqztMobileInput.setText(AppContext.getInstance().getRecvMobile());
    }
}
