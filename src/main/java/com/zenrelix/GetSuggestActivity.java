// Picks a school, major, title, company or tag (extra "type" 1..5) for a row ("index"), starting
// from the text "suggest"; the server suggests matches of what is typed ("extra": the school for
// a major, the industry for a company or tag). The choice returns as "suggest" with "type" and
// "index".
package com.zenrelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrelix.client.api.CommonApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

public class GetSuggestActivity extends ProfileScreen implements TextWatcher {
    /**
     * Index 0 is a blank entry so that types 1 to 5 index their own title; any other type falls
     * back to the blank one in onCreate and choose().
     */
    private static final String[] TITLES = { "", "学校", "专业", "职位", "公司", "标签" };

    EditText searchField;
    private ArrayAdapter<String> adapter;
    private SuggestLoader loader;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        setup(R.layout.activity_get_suggest, type > 0 && type < TITLES.length ? TITLES[type] : "");
        searchField = (EditText) findViewById(R.id.et_search);
        bind(R.id.tv_confirm);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.lv_suggest);
        list.setAdapter(adapter);
        // A tapped suggestion is returned as it stands, through the same trimming and empty check
        // as typed text.
        list.setOnItemClickListener((parent, view, position, id) -> choose(adapter.getItem(position)));
        String suggest = getIntent().getStringExtra("suggest");
        // The starting text is set before the watcher is added, so filling it does not start a
        // load; the explicit load() below fetches the first suggestions instead.
        searchField.setText(suggest);
        // The cursor goes to the end, so typing continues the given text.
        searchField.setSelection(searchField.length());
        searchField.addTextChangedListener(this);
        load();
        searchField.postDelayed(new ShowKeyboardTask(loader), 300L);
    }

    /**
     * Every edit comes here; cancel(false) lets an older request finish, but AsyncTask then skips
     * its onPostExecute, and the loader == this check there also drops any older result that
     * arrives late.
     */
    private void load() {
        if (loader != null) {
            loader.cancel(false);
        }
        loader = new SuggestLoader();
        loader.execute(searchField.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        // The confirm button accepts whatever was typed, even if no suggestion matches it.
        choose(searchField.getText().toString());
    }

    private void choose(String text) {
        text = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort(this, "请输入" + TITLES[type < TITLES.length ? type : 0]);
            return;
        }
        Intent data = new Intent();
        data.putExtra("type", type);
        // The row index is echoed back unchanged (0 when the caller gave none), so the caller
        // knows which entry the text belongs to.
        data.putExtra("index", getIntent().getIntExtra("index", 0));
        data.putExtra("suggest", text);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        load();
    }

    /** Suggestions for the typed text; only the latest loader fills the list. */
    final class SuggestLoader extends AsyncTask<String, Void, ArrayList<String>> {
        final GetSuggestActivity activity = GetSuggestActivity.this;

        @Override
        protected ArrayList<String> doInBackground(String... keys) {
            // extra is read from the launching intent on each request and may be null, as
            // JobInfoActivity gives for titles.
            Response response = CommonApi.loadSuggestions(activity, type, keys[0], getIntent().getStringExtra("extra"));
            // Any nonzero negative status yields null, which onPostExecute treats as nothing to
            // show, leaving the old suggestions in place.
            if (response.getNegativeStatus() != 0) {
                return null;
            }
            return parse(response.getData(), new GetSuggestStringListToken(this));
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            if (result != null && loader == this) {
                // clear then addAll replaces the list instead of appending to it.
                adapter.clear();
                adapter.addAll(result);
            }
        }
    }
}
