/*
 * Declares the address backend used by the address screens. It covers loading, saving and updating
 * a member's addresses, and walking the region tree one level at a time from the top. It also
 * lists pickup points near given coordinates.
 */
package com.privatia.mall.modules.address.service;

import com.privatia.mall.modules.address.Address;
import com.privatia.mall.modules.address.MentionAddress;
import com.privatia.mall.modules.address.Region;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.service.CartService;

import java.util.List;

/**
 * 收货地址（与主版本同一份）、地区与自提点。服务器拒绝时抛出 RpcException。
 */
public interface AddressService {

    /** 设为默认、删除、取消默认（updateAddress 的 action）。 */
    String ACTION_DEFAULT = "default";
    /**
     * These strings are sent as updateAddress's action; DeleteOptionListener indexes them in sheet
     * order.
     */
    String ACTION_DELETE = "delete";
    String ACTION_CANCEL_DEFAULT = "cancelDefault";

    /** 会员的收货地址，默认地址在前。 */
    List<Address> loadAddresses(String userId, String token);

    /** 同上，以登录名认会员；result 为地址列表。 */
    CartService.Response<List<Address>> loadAddressByMemberId(String loginName, String loginToken);

    /** 新增（address.id 为空时）或修改一个地址。 */
    void saveAddress(String userId, String token, Address address, boolean isDefault);

    /** 对一个地址设为默认、删除或取消默认（ACTION_*）。 */
    void updateAddress(String userId, String token, String addressId, String action);

    /** parentId 下一级的地区；parentId 为空时为省一级，最末一级之下为空列表。 */
    List<Region> loadRegions(String parentId);

    /** 离坐标由近及远的自提点；有商品不能自提时为空列表。products 可为 null。 */
    List<MentionAddress> loadMentionAddresses(String userId, String token, String latitude, String longitude,
            List<CartItem> products);
}
