/*
 * Builds a system-message row from its user names and message text. It first drops null and empty
 * names. It then joins at most three of the rest with "、" and adds a count when there are more.
 * The names are coloured with the view's default link colour, and the message follows after a
 * space.
 */
package com.zenrelix.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zenrelix.client.entity.SystemMessageCollectionItem;

import java.util.ArrayList;

/**
 * Text of a system-message row: the names of the users involved, in the view's link colour,
 * followed by the message, e.g. "Ann、Bob、Cy等5人 报名了你的邀约".
 */
public final class JsonUtils {
    private static final int MAX_NAMES = 3;

    public static CharSequence formatMessage(TextView view, SystemMessageCollectionItem item) {
        // A null message is shown as empty text.
        String message = item.getMessage() == null ? "" : item.getMessage();
        ArrayList<String> names = new ArrayList<String>();
        if (item.getUserNameList() != null) {
            for (String name : item.getUserNameList()) {
                if (name != null && name.length() > 0) {
                    names.add(name);
                }
            }
        }
        if (names.isEmpty()) {
            // With no usable names, the message is returned as plain text with no span.
            return message;
        }
        StringBuilder who = new StringBuilder();
        for (int i = 0; i < names.size() && i < MAX_NAMES; i++) {
            who.append(i > 0 ? "、" : "").append(names.get(i));
        }
        if (names.size() > MAX_NAMES) {
            // The count is the total number of names, not the number left over: five names give
            // "A、B、C等5人". Exactly three names get no suffix.
            who.append("等").append(names.size()).append("人");
        }
        SpannableStringBuilder text = new SpannableStringBuilder(who);
        // The colour covers the names only, since the span ends at who.length(), before the space
        // and the message.
        text.setSpan(new ForegroundColorSpan(view.getLinkTextColors().getDefaultColor()), 0,
                who.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text.append(' ').append(message);
    }
}
