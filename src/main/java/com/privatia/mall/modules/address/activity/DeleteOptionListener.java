/*
 * Maps the tapped sheet row to an address action and runs the edit screen's delete task with it.
 */
package com.privatia.mall.modules.address.activity;

import com.privatia.mall.modules.address.service.AddressService;
import com.privatia.mall.widgets.ActionSheetDialog;

/**
 * 地址操作单：0 设为默认，1 删除，2 取消默认。
 */
class DeleteOptionListener implements ActionSheetDialog.OnSheetItemClickListener {

    /**
     * which indexes this array directly, so row 1 sends ACTION_DELETE; a new sheet row needs an
     * entry at the same index.
     */
    private static final String[] ACTIONS = {AddressService.ACTION_DEFAULT, AddressService.ACTION_DELETE,
            AddressService.ACTION_CANCEL_DEFAULT};

    private final AddressUpdateActivity activity;

    DeleteOptionListener(AddressUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which) {
        ((DeleteAddressTask) activity.deleteTask).action = ACTIONS[which];
        activity.executeTask(activity.deleteTask);
    }
}
