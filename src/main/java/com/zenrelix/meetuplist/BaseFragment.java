// Common base of the tab fragments: reports each fragment as an analytics page.
package com.zenrelix.meetuplist;

import android.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime subclass's simple name, so each tab is reported separately.
        // Starting in onResume and ending in onPause keeps every start paired with an end.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
