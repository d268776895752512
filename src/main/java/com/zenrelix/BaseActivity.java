// Common base of the app's screens: reports each screen's resume and pause to analytics, and the
// action bar's home (back) item closes the screen.
package com.zenrelix;

import android.app.Activity;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

    /**
     * Subclasses that override onResume or onPause must call super, or analytics loses the resume
     * and pause pairing for that screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is consumed here. Any other item goes on to the framework, so
        // subclass menus still get their taps.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
