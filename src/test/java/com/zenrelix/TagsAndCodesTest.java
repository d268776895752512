/*
 * Robolectric tests that drive the tag screens and the QR code screens against the backend. The
 * first test sets up two users who befriend each other, and one recommends a tag to the other. The
 * second user then edits their own tags, accepts the recommendation, and views the approved tags
 * with the users who agree with each one. Finally they agree with a tag on the other user's page.
 * The second test renders the user's own code and feeds it, a non-link code and a non-image file
 * through the scan screen's pick-an-image path. PickedImages answers that pick with whatever file
 * scan() last pointed it at.
 */
package com.zenrelix;

import static com.zenrelix.AppUsers.*;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.*;

import com.google.zxing.encoding.EncodingHandler;
import com.zenrelix.client.api.*;
import com.zenrelix.client.entity.MySession;
import com.zenrelix.customviews.tagview.*;

import java.io.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: tags (edit, confirm, detail, agree) and QR codes (mine, scanned from a picked image). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagsAndCodesTest {

    /**
     * Collects the names of the CustomTagView children in child order, skipping any other child
     * such as the add-tag input. It joins them with spaces; the trim drops the trailing space, and
     * a view with no tags gives "".
     */
    static String tags(TagListView view) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof CustomTagView) {
                names.append(((CustomTagView) view.getChildAt(i)).tag.getName()).append(' ');
            }
        }
        return names.toString().trim();
    }

    /**
     * Binds a fresh row 0 through the adapter (null convertView) and clicks one of its views, so
     * it only ever reaches the first row and whatever listener getView attached.
     */
    static void click(ListView list, int id) {
        list.getAdapter().getView(0, null, list).findViewById(id).performClick();
    }

    @Test
    public void editConfirmDetailAndAgreeTags() {
        // The other user sets this tag on themselves before the second sign-up; it is the one the
        // agree screen lists at the end.
        MySession other = signUp("吴八");
        assertEquals(0, ProfileApi.updateTagsRaw(app(), "投资").getStatus());
        MySession me = signUp("周七");
        RelationApi.applyRelation(app(), other.getUid(), "");
        use(other); // befriends, and recommends a tag to me
        RelationApi.applyRelation(app(), me.getUid(), "");
        assertEquals(0, ProfileApi.addUserTag(app(), me.getUid(), "靠谱").getStatus());
        use(me);

        EditTagsActivity edit = open(EditTagsActivity.class, "content:///editTags");
        TagListView mine = (TagListView) edit.findViewById(R.id.tlv_my_tags);
        TagListView offered = (TagListView) edit.findViewById(R.id.tlv_suggest);
        // The suggestions load asynchronously; startsWith because more suggestions may follow the
        // first two.
        waitFor(() -> tags(offered).startsWith("产品经理 移动开发"));
        // Clicking a suggestion copies it into my tags, and the typed text ending in a newline
        // adds a second tag, so the picked one comes first.
        offered.getChildAt(0).performClick();
        ((EditText) mine.getAddTagView()).append("人工智能\n");
        assertEquals("产品经理 人工智能", tags(mine));
        // Clicking a tag inside my own list removes it, leaving only the typed tag to be saved.
        mine.getChildAt(0).performClick();
        assertEquals("人工智能", tags(mine));
        edit.findViewById(R.id.tv_save).performClick();
        // The editor finishes itself once the save has gone through, so later screens read the
        // saved tags.
        waitFor(edit::isFinishing);

        ListView offers = (ListView) open(TagConfirmActivity.class, "content:///tagRecommended").findViewById(R.id.lv_tags);
        waitFor(() -> offers.getAdapter().getCount() == 1);
        assertEquals("吴八 靠谱", text(offers, 0, R.id.contact_item_name) + " " + text(offers, 0, R.id.tv_tag_name));
        // Row 0 is bound once, then rebound into the same recycled view after the recommender's
        // contact is deleted. The row must clear the old name and drop the avatar's click listener
        // rather than keep the previous binding.
        android.view.View shown = offers.getAdapter().getView(0, null, offers);
        BaseApplication.getDaoSession().contactDao.deleteByKey(other.getUid()); // the offer's contact is gone here
        android.view.View again = offers.getAdapter().getView(0, shown, offers);
        assertEquals("", ((TextView) again.findViewById(R.id.contact_item_name)).getText().toString());
        assertFalse(again.findViewById(R.id.contact_item_avatar).hasOnClickListeners());
        // Accepting the only offer removes it from the list, so the count falls from 1 to 0.
        click(offers, R.id.tv_add);
        waitFor(() -> offers.getAdapter().getCount() == 0);

        ListView detail = (ListView) open(TagDetailActivity.class, "content:///tagApproved").findViewById(R.id.lv_tags);
        waitFor(() -> detail.getAdapter().getCount() == 2);
        // The accepted tag is listed before the typed one, and it counts two agreeing users: the
        // recommender and me.
        assertEquals("靠谱 人工智能 (2人赞同)", text(detail, 0, R.id.tv_tag_name) + " " + text(detail, 1, R.id.tv_tag_name)
                + " " + text(detail, 0, R.id.tv_tag_count));
        // The agreeing users appear in the order recommender, then me.
        ViewGroup agreed = (ViewGroup) detail.getAdapter().getView(0, null, detail).findViewById(R.id.ll_user_list);
        assertEquals("吴八", ((TextView) agreed.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("周七", ((TextView) agreed.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // A uid in the query opens another user's approved tags; its agree button leads to the
        // agree screen for that user.
        TagDetailActivity theirs = open(TagDetailActivity.class, "content:///tagApproved?uid=" + other.getUid());
        theirs.findViewById(R.id.tv_agree).performClick();
        ListView list = (ListView) next(theirs, TagAgreeActivity.class).findViewById(R.id.lv_tags);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("投资 赞同", text(list, 0, R.id.tv_tag_name) + " " + text(list, 0, R.id.tv_operation));
        click(list, R.id.tv_operation);
        // After agreeing, the row's action turns into cancel, and the count includes my agreement
        // alongside the owner's.
        waitFor(() -> text(list, 0, R.id.tv_operation).equals("取消"));
        assertEquals("(2人赞同)", text(list, 0, R.id.tv_tag_count));
    }

    /** The media store of the picked image: its file path in the "_data" column. */
    public static class PickedImages extends ContentProvider {
        /**
         * Static, so scan() can set it without holding the provider instance; every query returns
         * the last value set.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
            cursor.addRow(new Object[] { path });
            return cursor;
        }
    }

    /** Scans the code from a picked image; the screen it opened, or null. */
    static Intent scan(Bitmap code) throws Exception {
        File file = new File(app().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return scan(file);
    }

    /**
     * Sets the path before the pick so the provider resolves the returned content uri to this
     * file. It checks that the image menu item starts a pick, then hands back a picked uri under
     * the provider's authority.
     */
    static Intent scan(File file) {
        PickedImages.path = file.getPath();
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        shadowOf(scan).clickMenuItem(ScanCodeActivity.IMAGE_CODE);
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Toasts are cleared first so the wait and the caller's check see only this scan's notice.
        ShadowToast.reset();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.images/1")));
        waitFor(() -> scan.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // Returns null when the scan ended with a notice and no screen was started.
        return shadowOf(scan).getNextStartedActivity();
    }

    @Test
    public void showMyCodeAndScanPickedCodes() throws Exception {
        signUp("郑九");
        ProfileEditActivity profile = open(ProfileEditActivity.class, "content:///profileEdit");
        profile.findViewById(R.id.tv_my_code).performClick();
        MyCodeActivity mine = next(profile, MyCodeActivity.class);
        assertEquals("郑九", text(mine, R.id.tv_name));
        Bitmap myCode = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_code)).getDrawable()).getBitmap();

        // Registers the provider under the authority that scan() puts in the picked uri.
        Robolectric.setupContentProvider(PickedImages.class, "picked.images");
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Intent page = scan(myCode); // my profile page on the www host
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The url doubles as the failure message, so a mismatch shows the whole address.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("id=" + BaseApplication.getCurrentUser().getSn()));
        assertNull(scan(EncodingHandler.createQRCode("WIFI:S:Home;T:WPA;P:secret;;"))); // not a link
        // A code whose text is not a link opens nothing and shows a notice starting with this
        // text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法识别"));
        File broken = new File(app().getCacheDir(), "broken.png");
        java.nio.file.Files.write(broken.toPath(), "not an image".getBytes());
        assertNull(scan(broken)); // no picture in the file: the scan ends with the same notice
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法识别"));
    }
}
