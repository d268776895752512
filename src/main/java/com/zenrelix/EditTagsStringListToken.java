/*
 * Gson type token for ArrayList<String>, kept with the EditTagsActivity IndustryTagsLoader held in
 * owner.
 */
package com.zenrelix;

import java.util.ArrayList;

final class EditTagsStringListToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {

    final EditTagsActivity.IndustryTagsLoader owner;

    EditTagsStringListToken(EditTagsActivity.IndustryTagsLoader owner) {
        this.owner = owner;
    }
}
