/*
 * Gson type token for ArrayList<String>, created by GetSuggestActivity's SuggestLoader and kept in
 * owner.
 */
package com.zenrelix;

import java.util.ArrayList;

final class GetSuggestStringListToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {

    final GetSuggestActivity.SuggestLoader owner;

    GetSuggestStringListToken(GetSuggestActivity.SuggestLoader owner) {
        this.owner = owner;
    }
}
