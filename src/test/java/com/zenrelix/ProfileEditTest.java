package com.zenrelix;

import static com.zenrelix.AppUsers.*;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: basic info and avatar; educations and jobs with suggestions and year pickers. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int centre(ImageView view) {
        Bitmap b = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void basicInfoAndAvatarShowAfterRestart() throws Exception {
        signUp("张三");
        ProfileEditActivity profile = open(ProfileEditActivity.class, "content:///profileEdit");
        profile.findViewById(R.id.layout_base).performClick();
        BaseInfoActivity base = next(profile, BaseInfoActivity.class);
        Spinner industry = (Spinner) base.findViewById(R.id.sp_industry);
        Spinner city = (Spinner) base.findViewById(R.id.sp_city);
        waitFor(() -> industry.getCount() > 0);
        assertEquals("互联网", industry.getSelectedItem().toString());
        ((EditText) base.findViewById(R.id.et_name)).setText("王五");
        industry.setSelection(1);
        for (int i = 0; i < city.getCount(); i++) {
            if ("上海".equals(city.getItemAtPosition(i))) {
                city.setSelection(i);
            }
        }
        base.findViewById(R.id.tv_save).performClick();
        waitFor(base::isFinishing);

        File png = new File(app().getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.iv_avatar).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> centre((ImageView) profile.findViewById(R.id.iv_avatar)) == Color.RED);

        // a restart: nothing cached, the screen shows what the server keeps
        BaseApplication.setCurrentUser(null);
        ProfileEditActivity again = open(ProfileEditActivity.class, "content:///profileEdit");
        waitFor(() -> text(again, R.id.tv_name).equals("王五"));
        assertEquals("金融", text(again, R.id.tv_industry));
        assertEquals("上海", text(again, R.id.tv_city));
        waitFor(() -> centre((ImageView) again.findViewById(R.id.iv_avatar)) == Color.RED);
    }

    /** Opens the suggestion screen from the trigger, types the key and takes the only match. */
    static void suggest(Activity from, View trigger, String key, String expected) {
        trigger.performClick();
        Intent request = shadowOf(from).peekNextStartedActivity();
        GetSuggestActivity screen = next(from, GetSuggestActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lv_suggest);
        screen.searchField.setText(key);
        waitFor(() -> list.getCount() == 1 && expected.equals(list.getItemAtPosition(0)));
        list.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    static LinearLayout rows(ProfileEditActivity profile, int id, int count) {
        LinearLayout rows = (LinearLayout) profile.findViewById(id);
        waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    static String row(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_year)).getText().toString();
    }

    @Test
    public void educationAddEditDelete() {
        signUp("李四");
        ProfileEditActivity profile = open(ProfileEditActivity.class, "content:///profileEdit");
        profile.findViewById(R.id.tv_add_edu).performClick();
        AddEduActivity add = next(profile, AddEduActivity.class);
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写学校", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) add.findViewById(R.id.lv_items);
        suggest(add, list.getAdapter().getView(0, null, list).findViewById(R.id.layout_school), "复旦", "复旦大学");
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_year).performClick();
        confirm(); // start: 2000-09
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_till_now).performClick();
        confirm(); // end: till now
        assertEquals("2000-09 至 今", row(list));
        add.findViewById(R.id.tv_save).performClick();
        waitFor(add::isFinishing);

        profile = open(ProfileEditActivity.class, "content:///profileEdit");
        rows(profile, R.id.ll_edu, 1).getChildAt(0).performClick();
        EduInfoActivity edit = next(profile, EduInfoActivity.class);
        assertEquals("至今", text(edit, R.id.tv_end));
        edit.findViewById(R.id.layout_end).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_till_now).performClick();
        confirm();
        String thisMonth = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(System.currentTimeMillis()));
        assertEquals(thisMonth, text(edit, R.id.tv_end));
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(edit::isFinishing);

        profile = open(ProfileEditActivity.class, "content:///profileEdit");
        TextView saved = (TextView) rows(profile, R.id.ll_edu, 1).getChildAt(0);
        assertEquals("复旦大学\n2000-09 至 " + thisMonth, saved.getText().toString());
        saved.performClick();
        EduInfoActivity delete = next(profile, EduInfoActivity.class);
        delete.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(delete::isFinishing);
        rows(open(ProfileEditActivity.class, "content:///profileEdit"), R.id.ll_edu, 0);
    }

    @Test
    public void jobAddEditDelete() {
        signUp("赵六");
        ProfileEditActivity profile = open(ProfileEditActivity.class, "content:///profileEdit");
        profile.findViewById(R.id.tv_add_work).performClick();
        AddWorkActivity add = next(profile, AddWorkActivity.class);
        ListView list = (ListView) add.findViewById(R.id.lv_items);
        suggest(add, list.getAdapter().getView(0, null, list).findViewById(R.id.layout_title), "投资", "投资经理");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写公司", ShadowToast.getTextOfLatestToast());
        suggest(add, list.getAdapter().getView(0, null, list).findViewById(R.id.layout_company), "远航", "远航资本");
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_year).performClick();
        confirm(); // start: 2005-01
        confirm(); // end: a year later
        add.findViewById(R.id.tv_save).performClick();
        waitFor(add::isFinishing);

        profile = open(ProfileEditActivity.class, "content:///profileEdit");
        rows(profile, R.id.ll_work, 1).getChildAt(0).performClick();
        JobInfoActivity edit = next(profile, JobInfoActivity.class);
        assertEquals("2006-01", text(edit, R.id.tv_end));
        suggest(edit, edit.findViewById(R.id.layout_first), "北辰", "北辰律所");
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(edit::isFinishing);

        profile = open(ProfileEditActivity.class, "content:///profileEdit");
        TextView saved = (TextView) rows(profile, R.id.ll_work, 1).getChildAt(0);
        assertEquals("北辰律所 · 投资经理\n2005-01 至 2006-01", saved.getText().toString());
        saved.performClick();
        JobInfoActivity delete = next(profile, JobInfoActivity.class);
        delete.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(delete::isFinishing);
        rows(open(ProfileEditActivity.class, "content:///profileEdit"), R.id.ll_work, 0);
    }
}
