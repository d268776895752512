/*
 * Puts a custom title layout into an activity's action bar, shows a back icon, and later updates
 * the title text inside that layout. setTitle looks up the custom view, so setupActionBar must
 * already have run on the same activity.
 */
package com.zenrelix.util;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenrelix.R;

public final class ActionBarHelper {

	public static void setupActionBar(Activity activity, String title) {
		ActionBar actionBar = activity.getActionBar();
		// Showing the custom view and the home area together keeps the home icon, set below to the
		// back drawable, beside the custom title.
		int options = ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME;
		actionBar.setDisplayOptions(options);
		actionBar.setCustomView(R.layout.custom_actionbar);
		actionBar.setHomeButtonEnabled(true);
		// The title is found inside the inflated custom layout, not in the activity's content
		// view.
		TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.title);
		textView.setText(title);
		actionBar.setIcon(R.drawable.icon_back);
	}

	public static void setTitle(final Activity activity, String title) {
		 final View custom = activity.getActionBar().getCustomView();
		TextView titleText= (TextView) custom.findViewById(R.id.title);
		titleText.setText(title);
	}
}
