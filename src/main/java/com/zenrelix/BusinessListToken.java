package com.zenrelix;

import com.zenrelix.client.entity.Business;

import java.util.ArrayList;

final class BusinessListToken extends com.google.a.c.a_2<ArrayList<Business>> {

    final BusinessFragment.BusinessLoader owner;

    BusinessListToken(BusinessFragment.BusinessLoader owner) {
        this.owner = owner;
    }
}
