/*
 * Turns each address call into one request to the server through BeanRpcService. Lists of saved
 * addresses, regions and mention addresses go out as GETs, and each row is mapped onto a bean;
 * save and update go out as POSTs whose answer carries only a status. Four of the six calls start
 * from auth(userId, token), a fresh ordered map, and then add their own fields, so no two requests
 * share a map. A failed request surfaces as a SystemException from the base class.
 */
package com.privatia.mall.modules.address.service;

import com.google.gson.Gson;
import com.privatia.mall.modules.address.Address;
import com.privatia.mall.modules.address.MentionAddress;
import com.privatia.mall.modules.address.Region;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.service.CartService;
import com.privatia.mall.modules.common.service.BeanRpcService;

import java.util.List;
import java.util.Map;

/**
 * AddressService over the server's address calls: reads are GETs, changes POSTs.
 */
public class AddressServiceImpl extends BeanRpcService implements AddressService {

    static final String LIST = "/kaka/address/list";
    static final String LIST_BY_MEMBER = "/kaka/address/listByMember";
    static final String SAVE = "/kaka/address/save";
    static final String UPDATE = "/kaka/address/update";
    static final String REGIONS = "/kaka/address/regions";
    static final String MENTIONS = "/kaka/address/mentions";

    private static final Gson GSON = new Gson();

    @Override
    public List<Address> loadAddresses(String userId, String token) {
        return list(LIST, auth(userId, token), Address.class).getDataList();
    }

    @Override
    public CartService.Response<List<Address>> loadAddressByMemberId(String loginName, String loginToken) {
        // Unlike loadAddresses, this call is keyed by loginName and token instead of userId, and
        // the list is wrapped in the result of a new Response.
        CartService.Response<List<Address>> response = new CartService.Response<List<Address>>();
        response.result = list(LIST_BY_MEMBER, params("loginName", loginName, "token", loginToken), Address.class)
                .getDataList();
        return response;
    }

    @Override
    public void saveAddress(String userId, String token, Address address, boolean isDefault) {
        Map<String, String> params = auth(userId, token);
        // The id is sent only when the address already has one, so an address without an id
        // reaches the server with no id field at all.
        if (address.id != null)
            params.put("id", address.id);
        params.put("name", address.name);
        params.put("mobile", address.mobile);
        params.put("regionId", address.regionId);
        params.put("detail", address.detail);
        // The flag travels as the text "true" or "false".
        params.put("isDefault", String.valueOf(isDefault));
        post(SAVE, params, null);
    }

    @Override
    public void updateAddress(String userId, String token, String addressId, String action) {
        Map<String, String> params = auth(userId, token);
        params.put("id", addressId);
        params.put("action", action);
        post(UPDATE, params, null);
    }

    @Override
    public List<Region> loadRegions(String parentId) {
        // A null parentId is sent as an empty value instead of null, so the request always carries
        // the parentId field.
        return list(REGIONS, params("parentId", parentId == null ? "" : parentId), Region.class).getDataList();
    }

    @Override
    public List<MentionAddress> loadMentionAddresses(String userId, String token, String latitude,
            String longitude, List<CartItem> products) {
        Map<String, String> params = auth(userId, token);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // The cart items go as one JSON text field, and only when a list is given.
        if (products != null)
            params.put("products", GSON.toJson(products));
        return list(MENTIONS, params, MentionAddress.class).getDataList();
    }
}
