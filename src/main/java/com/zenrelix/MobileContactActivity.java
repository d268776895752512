// The phone book: reads the device's contacts, uploads them for the match (ContactSyncUtils), and
// lists the members found (friend request) before the others (an invite), with an A-Z side bar.
// A successful match also turns on the periodic contact sync.
package com.zenrelix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.adapter.FriendRequestPanel;
import com.zenrelix.customviews.SideBar;
import com.zenrelix.db.SortableEntity;
import com.zenrelix.syncadapter.accounts.GenericAccountService;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ContactSyncUtils;
import com.zenrelix.util.LogUtils;

import java.util.ArrayList;

public class MobileContactActivity extends BaseActivity {
    FriendRequestPanel adapter;
    ListView listView;
    private SideBar sideBar;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_list);
        ActionBarHelper.setupActionBar(this, "手机通讯录");
        listView = (ListView) findViewById(R.id.lv_contacts);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(new MobileContactSideBarListener(this));
        emptyView = (TextView) findViewById(R.id.tv_empty);
        // The empty view doubles as a status line: it says the contacts are being read, that the
        // match failed, or that there are no contacts.
        emptyView.setText("正在读取通讯录…");
        emptyView.setVisibility(View.VISIBLE);
        new PhoneBookTask().execute();
    }

    /** Reads and uploads the phone book; null when that failed. */
    final class PhoneBookTask extends AsyncTask<Void, Void, ArrayList<SortableEntity>> {
        @Override
        protected ArrayList<SortableEntity> doInBackground(Void... params) {
            // The contacts are read and uploaded on a worker thread. Any exception is logged and
            // turned into null, which onPostExecute shows as the failure message.
            try {
                ArrayList<SortableEntity> list = ContactSyncUtils.syncContacts(MobileContactActivity.this);
                // The list is sorted before the adapter is built, so the adapter's letter index
                // and the side bar follow this order.
                SortableEntity.sortContactList(list);
                return list;
            } catch (Exception e) {
                LogUtils.logError("MobileContactActivity", "phone book not matched", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<SortableEntity> list) {
            if (list == null) {
                emptyView.setText("通讯录匹配失败，请稍后再试");
                return;
            }
            // The periodic sync is switched on only after a successful match, never when the task
            // returned null.
            GenericAccountService.enableSync(MobileContactActivity.this);
            adapter = new FriendRequestPanel(MobileContactActivity.this, list);
            listView.setAdapter(adapter);
            // The side bar letters come from the adapter, so the adapter must be built before they
            // are set.
            sideBar.setLetters(adapter.letters());
            emptyView.setText("通讯录中没有联系人");
            // The text is set first and then shown only for an empty list; a non-empty list hides
            // it.
            emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
