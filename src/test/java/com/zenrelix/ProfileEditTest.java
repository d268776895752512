/*
 * Exercises the profile editor: basic info with its spinners and the avatar, then educations, jobs
 * and contacts, each added, edited and deleted on its own screen and checked against a newly
 * opened ProfileEditActivity. Screens are opened from the content URI in PROFILE, and each child
 * screen is taken from the activity that started it. Helpers chain the common steps: suggest()
 * fills a field from the suggestion screen and hands its result back by hand, dialog() taps a
 * button in the latest dialog, entry() reopens the profile and waits for a row count, and saved()
 * and delete() finish an editor. Native graphics mode lets the avatar's pixels be read.
 */
package com.zenrelix;

import static com.zenrelix.AppUsers.*;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import com.zenrelix.client.api.ContactApi;

import java.io.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** Issue 10: basic info and avatar; educations and jobs with suggestions and year pickers. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {
    /**
     * Content URI that opens the profile editor, and every check of saved state opens it afresh.
     */
    static final String PROFILE = "content:///profileEdit";

    /**
     * Reads the pixel at the middle of the view's bitmap, so a 40×40 image gives pixel (20, 20).
     * Anything other than a BitmapDrawable gives 0, which never equals Color.RED, so waitFor keeps
     * polling.
     */
    static int centre(ImageView view) {
        Bitmap b = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void basicInfoAndAvatarShowAfterRestart() throws Exception {
        signUp("张三");
        ProfileEditActivity profile = open(ProfileEditActivity.class, PROFILE);
        profile.findViewById(R.id.layout_base).performClick();
        BaseInfoActivity base = next(profile, BaseInfoActivity.class);
        Spinner industry = (Spinner) base.findViewById(R.id.sp_industry);
        Spinner city = (Spinner) base.findViewById(R.id.sp_city);
        // The spinners fill from background work, and the first industry is selected by default.
        waitFor(() -> industry.getCount() > 0);
        assertEquals("互联网", industry.getSelectedItem().toString());
        ((EditText) base.findViewById(R.id.et_name)).setText("王五");
        // Position 1 is the industry that the reopened screen shows as 金融.
        industry.setSelection(1);
        // The city is chosen by its label through the adapter, not by a fixed position.
        city.setSelection(((ArrayAdapter<String>) city.getAdapter()).getPosition("上海"));
        base.findViewById(R.id.tv_save).performClick();
        // Saving finishes the screen only after the request returns, so the test waits for
        // isFinishing.
        waitFor(base::isFinishing);

        // A 40×40 solid red PNG in the cache directory serves as the picked image.
        File png = new File(app().getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.iv_avatar).performClick();
        // The avatar tap starts a picker activity, and the test answers it with RESULT_OK and the
        // file's URI.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> centre((ImageView) profile.findViewById(R.id.iv_avatar)) == Color.RED);

        BaseApplication.setCurrentUser(null); // a restart: the screen shows what the server keeps
        ProfileEditActivity again = open(ProfileEditActivity.class, PROFILE);
        // The name, industry and city come back from the server, which shows that the save above
        // reached it.
        waitFor(() -> text(again, R.id.tv_name).equals("王五"));
        assertEquals("金融 上海", text(again, R.id.tv_industry) + " " + text(again, R.id.tv_city));
        waitFor(() -> centre((ImageView) again.findViewById(R.id.iv_avatar)) == Color.RED);
    }

    /** Opens the suggestion screen from the trigger, types the key and takes the only match. */
    static void suggest(Activity from, View trigger, String key, String expected) {
        // The request is peeked before the next screen is taken, so that receiveResult can route
        // the answer back to this activity.
        trigger.performClick();
        Intent request = shadowOf(from).peekNextStartedActivity();
        GetSuggestActivity screen = next(from, GetSuggestActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lv_suggest);
        // Typing starts the lookup, and the wait needs exactly one row that equals expected.
        screen.searchField.setText(key);
        waitFor(() -> list.getCount() == 1 && expected.equals(list.getItemAtPosition(0)));
        list.performItemClick(null, 0, 0);
        // The suggestion screen's result is delivered to the caller by hand, which runs its
        // onActivityResult.
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    static void dialog(int id) {
        // Taps a view by id in the most recently shown dialog. An id that is not there throws.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static View row(ListView list, int id) {
        // Builds a new view for row 0 from the adapter on each call, so text read from it reflects
        // the adapter's current data.
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    /** The only entry of the list of a new profile screen (none: null). */
    static TextView entry(int list, int count) {
        // Opens a new profile screen on each call, so the list reflects the state saved on the
        // server.
        LinearLayout rows = (LinearLayout) open(ProfileEditActivity.class, PROFILE).findViewById(list);
        waitFor(() -> rows.getChildCount() == count);
        // getChildAt returns null when the list has no children, and delete() relies on that to
        // check the removal.
        return (TextView) rows.getChildAt(0);
    }

    static void saved(Activity editor) {
        editor.findViewById(R.id.tv_save).performClick();
        waitFor(editor::isFinishing);
    }

    static void delete(Activity editor, int list) {
        editor.findViewById(R.id.tv_delete).performClick();
        dialog(R.id.confirm);
        waitFor(editor::isFinishing);
        // A newly opened profile must show no rows for this list.
        assertNull(entry(list, 0));
    }

    @Test
    public void educationAddEditDelete() {
        signUp("李四");
        ProfileEditActivity profile = open(ProfileEditActivity.class, PROFILE);
        profile.findViewById(R.id.tv_add_edu).performClick();
        AddEduActivity add = next(profile, AddEduActivity.class);
        ListView list = (ListView) add.findViewById(R.id.lv_items);
        suggest(add, row(list, R.id.layout_school), "复旦", "复旦大学");
        tapAt(new org.joda.time.DateTime(2026, 6, 10, 12, 0), row(list, R.id.layout_year)); // mid-June: 2000-09
        Dialog picker = ShadowDialog.getLatestDialog();
        wheel(picker, R.id.year_picker, 2026); // this year: September is clamped to June
        assertEquals(6, ((NumberPicker) picker.findViewById(R.id.month_picker)).getValue());
        assertEquals(10, ((NumberPicker) picker.findViewById(R.id.day_picker)).getMaxValue()); // no day after today
        picker.dismiss();
        row(list, R.id.layout_year).performClick();
        dialog(R.id.confirm); // start: 2000-09
        // Till-now leaves the end open.
        dialog(R.id.ll_till_now);
        dialog(R.id.confirm); // end: till now
        // The row shows the start, then 至, then 今 for an open end.
        assertEquals("2000-09 至 今", ((TextView) row(list, R.id.tv_year)).getText().toString());
        saved(add);

        TextView entry = entry(R.id.ll_edu, 1);
        entry.performClick();
        EduInfoActivity edit = next((Activity) entry.getContext(), EduInfoActivity.class);
        // An open end is shown as 至今 in the editor.
        assertEquals("至今", text(edit, R.id.tv_end));
        edit.findViewById(R.id.layout_end).performClick();
        // Tapping till-now again and confirming replaces the open end with the current month.
        dialog(R.id.ll_till_now);
        dialog(R.id.confirm);
        // Computed from the real clock, the same way the end month was set.
        String thisMonth = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        assertEquals(thisMonth, text(edit, R.id.tv_end));
        saved(edit);

        entry = entry(R.id.ll_edu, 1);
        // The entry text is the school, a newline, then the start, 至 and the end.
        assertEquals("复旦大学\n2000-09 至 " + thisMonth, entry.getText().toString());
        entry.performClick();
        delete(next((Activity) entry.getContext(), EduInfoActivity.class), R.id.ll_edu);
    }

    @Test
    public void jobAddEditDelete() {
        signUp("赵六");
        ProfileEditActivity profile = open(ProfileEditActivity.class, PROFILE);
        profile.findViewById(R.id.tv_add_work).performClick();
        AddWorkActivity add = next(profile, AddWorkActivity.class);
        ListView list = (ListView) add.findViewById(R.id.lv_items);
        suggest(add, row(list, R.id.layout_title), "投资", "投资经理");
        add.findViewById(R.id.tv_save).performClick(); // a title without a company
        // Saving without a company is refused with a toast, and the screen stays open.
        assertEquals("请填写公司", ShadowToast.getTextOfLatestToast());
        suggest(add, row(list, R.id.layout_company), "远航", "远航资本");
        row(list, R.id.layout_year).performClick();
        dialog(R.id.confirm); // start: 2005-01
        dialog(R.id.confirm); // end: a year later
        saved(add);

        TextView entry = entry(R.id.ll_work, 1);
        entry.performClick();
        JobInfoActivity edit = next((Activity) entry.getContext(), JobInfoActivity.class);
        // The default end is one year after the start, so 2005-01 gives 2006-01.
        assertEquals("2006-01", text(edit, R.id.tv_end));
        // layout_first is changed to 北辰律所, and the entry then shows it before the title.
        suggest(edit, edit.findViewById(R.id.layout_first), "北辰", "北辰律所");
        saved(edit);

        entry = entry(R.id.ll_work, 1);
        // The entry text is company · title, a newline, then the years.
        assertEquals("北辰律所 · 投资经理\n2005-01 至 2006-01", entry.getText().toString());
        entry.performClick();
        delete(next((Activity) entry.getContext(), JobInfoActivity.class), R.id.ll_work);
    }

    @Test
    public void introSavedFromBasicInfo() {
        signUp("周八");
        ProfileEditActivity profile = open(ProfileEditActivity.class, PROFILE);
        profile.findViewById(R.id.layout_base).performClick();
        BaseInfoActivity base = next(profile, BaseInfoActivity.class);
        ((EditText) base.findViewById(R.id.et_name)).setText(" ");
        ((EditText) base.findViewById(R.id.et_intro)).setText("专注投资十年");
        base.findViewById(R.id.tv_save).performClick();
        // A name of only a space counts as empty, and the save is refused with a toast.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) base.findViewById(R.id.et_name)).setText("周八");
        saved(base);

        BaseApplication.setCurrentUser(null); // a restart: the screen shows what the server keeps
        ProfileEditActivity again = open(ProfileEditActivity.class, PROFILE);
        // Waits until the reopened screen has loaded the current user again before basic info is
        // opened.
        waitFor(() -> BaseApplication.getCurrentUser() != null);
        again.findViewById(R.id.layout_base).performClick();
        assertEquals("专注投资十年", text(next(again, BaseInfoActivity.class), R.id.et_intro));
    }

    @Test
    public void contactInfoAddEditDelete() {
        signUp("孙九");
        ProfileEditActivity profile = open(ProfileEditActivity.class, PROFILE);
        profile.findViewById(R.id.tv_add_contact).performClick();
        ContactInfoActivity add = next(profile, ContactInfoActivity.class);
        add.findViewById(R.id.tv_save).performClick();
        // Saving with no value is refused.
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.sp_type)).setSelection(2);
        ((EditText) add.findViewById(R.id.et_value)).setText("sun@example.com");
        saved(add);

        TextView entry = entry(R.id.ll_contact, 1);
        // Type position 2 is labelled 邮箱 in front of the value.
        assertEquals("邮箱：sun@example.com", entry.getText().toString());
        entry.performClick();
        ContactInfoActivity edit = next((Activity) entry.getContext(), ContactInfoActivity.class);
        // The editor opens with the saved type already selected.
        assertEquals(2, ((Spinner) edit.findViewById(R.id.sp_type)).getSelectedItemPosition());
        ((EditText) edit.findViewById(R.id.et_title)).setText("工作邮箱");
        saved(edit);

        entry = entry(R.id.ll_contact, 1);
        // A title, once set, takes the place of the type's label in the entry.
        assertEquals("工作邮箱：sun@example.com", entry.getText().toString());
        entry.performClick();
        delete(next((Activity) entry.getContext(), ContactInfoActivity.class), R.id.ll_contact);
        // Reads the server's contact list through the API directly, and it must be empty after the
        // delete.
        assertEquals("[]", ContactApi.fetchContacts(app()).getData().toString());
    }
}
