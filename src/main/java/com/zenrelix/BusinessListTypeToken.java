package com.zenrelix;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.entity.Business;

import java.util.ArrayList;

/**
 * 用于解析商家列表的类型
 */
final class BusinessListTypeToken extends TypeToken<ArrayList<Business>> {
    /**
     * Subclassing keeps ArrayList<Business> available at runtime for Gson to parse into.
     */
    final BusinessListLoader.BusinessListCallback listener;

    BusinessListTypeToken(BusinessListLoader.BusinessListCallback listener) {
        this.listener = listener;
    }

}
