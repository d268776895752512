/*
 * Shows a set of emojicons as swipeable pages of grids with a dot indicator. The emojicons and the
 * system-default flag travel in the fragment's arguments through newInstance and are read back in
 * onViewCreated, falling back to DefaultEmojicons when there are no arguments. Each page holds up
 * to 23 icons plus a trailing delete key, and this fragment is set as each grid's item-click
 * listener. The page last selected is kept in the static currentPage, which is shared by all
 * instances and restored whenever a view is built.
 */
package com.zenrelix.emojicon;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenrelix.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zenrelix.emojicon.emoji.DefaultEmojicons;
import com.zenrelix.emojicon.emoji.Emojicon;

public final class EmojiconsFragment  extends BaseEmojiconFragment {
    private List<Emojicon> emojiconList;
    /**
     * Written by PageChangeListener; because it is static, it outlasts any one fragment instance.
     */
    static int currentPage = 0;

    public EmojiconsFragment() {
    }

    /**
     * Creates a fragment that shows the given emojicons.
     *
     * @param emojicons
     *      The Emojicon list displays by this fragment.
     */
    public static EmojiconsFragment newInstance(final Emojicon[] emojicons) {
        return newInstance(emojicons, null, false);
    }

    public static EmojiconsFragment newInstance(final Emojicon[] emojicons, final OnEmojiconClickListener listener, final boolean useSystemDefaults) {
        final EmojiconsFragment instance = new EmojiconsFragment();
        final Bundle args = new Bundle();
        args.putSerializable("emojicons", emojicons);
        args.putBoolean("useSystemDefaults", useSystemDefaults);
        instance.setArguments(args);
        // The listener is set on the instance itself rather than stored in the arguments.
        instance.setOnEmojiconClickListener(listener);
        return instance;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emojicon_pager, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            emojicons = DefaultEmojicons.emojicons;
            useSystemDefaults = false;
        } else {
            final Object[] stored = (Object[]) getArguments().getSerializable("emojicons");
            emojicons = Arrays.asList(stored).toArray(new Emojicon[stored.length]);
            useSystemDefaults = arguments.getBoolean("useSystemDefaults");
        }
        emojiconList = Arrays.asList(emojicons);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        final List<View> views = new ArrayList<View>();
        // 23 icons per page
        for (int i = 0, length = (emojicons.length - 1) / 23; i <= length; i++) {
            final View gridView = View.inflate(getActivity(), R.layout.emojicon_grid, null);
            final EmojiconAdapter adapter = new EmojiconAdapter(getActivity(), buildEmojicons(emojiconList, i));
            final GridView grid = (GridView) gridView.findViewById(R.id.Emoji_GridView);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(this);
            views.add(gridView);
        }

        pager.setAdapter(new EmojiconPagerAdapter(views));
        final CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setRadius(4 * getResources().getDisplayMetrics().density);
        indicator.setViewPager(pager);
        indicator.setSnap(true);
        indicator.setOnPageChangeListener(new PageChangeListener(this));
        // Reopens at the page last selected in any instance.
        pager.setCurrentItem(currentPage);
    }

    // Icons of one page, followed by the delete key
    private List<Emojicon> buildEmojicons(final List<Emojicon> data, final int page) {
        final List<Emojicon> result = new ArrayList<Emojicon>();
        // Caps the slice at the end of the list; for example, with 50 icons page 2 takes
        // subList(46, 50).
        final int maxPos = Math.min(data.size(), (page + 1) * 23);
        result.addAll(data.subList(page * 23, maxPos));

        result.add(Emojicon.DELETE);

        return result;
    }
}
