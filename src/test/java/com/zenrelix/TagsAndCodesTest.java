package com.zenrelix;

import static com.zenrelix.AppUsers.*;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.api.RelationApi;
import com.zenrelix.client.entity.MySession;
import com.zenrelix.customviews.tagview.CustomTagView;
import com.zenrelix.customviews.tagview.TagListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: tags (edit, confirm, detail, agree) and QR codes (mine, scanned from a picked image). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagsAndCodesTest {

    static String tagNames(TagListView view) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof CustomTagView) {
                names.append(((CustomTagView) view.getChildAt(i)).tag.getName()).append(' ');
            }
        }
        return names.toString().trim();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void editConfirmDetailAndAgreeTags() {
        MySession other = signUp("吴八");
        long otherUid = other.getUid();
        assertEquals(0, ProfileApi.updateTagsRaw(app(), "投资").getStatus());
        MySession me = signUp("周七");
        long myUid = me.getUid();
        RelationApi.applyRelation(app(), otherUid, "");
        use(other);
        RelationApi.applyRelation(app(), myUid, "");
        assertEquals(0, ProfileApi.addUserTag(app(), myUid, "靠谱").getStatus());
        use(me);

        EditTagsActivity edit = open(EditTagsActivity.class, "content:///editTags");
        TagListView mine = (TagListView) edit.findViewById(R.id.tlv_my_tags);
        TagListView offered = (TagListView) edit.findViewById(R.id.tlv_suggest);
        waitFor(() -> tagNames(offered).startsWith("产品经理 移动开发"));
        offered.getChildAt(0).performClick();
        ((EditText) mine.getAddTagView()).append("人工智能\n");
        assertEquals("产品经理 人工智能", tagNames(mine));
        mine.getChildAt(0).performClick();
        assertEquals("人工智能", tagNames(mine));
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(edit::isFinishing);

        TagConfirmActivity confirm = open(TagConfirmActivity.class, "content:///tagRecommended");
        ListView offers = (ListView) confirm.findViewById(R.id.lv_tags);
        waitFor(() -> offers.getAdapter().getCount() == 1);
        assertEquals("吴八", rowText(offers, 0, R.id.contact_item_name));
        assertEquals("靠谱", rowText(offers, 0, R.id.tv_tag_name));
        row(offers, 0).findViewById(R.id.tv_add).performClick();
        waitFor(() -> offers.getAdapter().getCount() == 0);

        TagDetailActivity detail = open(TagDetailActivity.class, "content:///tagApproved");
        ListView tags = (ListView) detail.findViewById(R.id.lv_tags);
        waitFor(() -> tags.getAdapter().getCount() == 2);
        assertEquals("靠谱 人工智能", rowText(tags, 0, R.id.tv_tag_name) + " " + rowText(tags, 1, R.id.tv_tag_name));
        ViewGroup agreed = (ViewGroup) row(tags, 0).findViewById(R.id.ll_user_list);
        assertEquals("吴八", ((TextView) agreed.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("周七", ((TextView) agreed.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(2人赞同)", rowText(tags, 0, R.id.tv_tag_count));

        TagDetailActivity theirs = open(TagDetailActivity.class, "content:///tagApproved?uid=" + otherUid);
        theirs.findViewById(R.id.tv_agree).performClick();
        TagAgreeActivity agree = next(theirs, TagAgreeActivity.class);
        ListView list = (ListView) agree.findViewById(R.id.lv_tags);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("投资 赞同", rowText(list, 0, R.id.tv_tag_name) + " " + rowText(list, 0, R.id.tv_operation));
        row(list, 0).findViewById(R.id.tv_operation).performClick();
        waitFor(() -> rowText(list, 0, R.id.tv_operation).equals("取消"));
        assertEquals("(2人赞同)", rowText(list, 0, R.id.tv_tag_count));
    }

    /** The media store of the picked image: its file path in the "_data" column. */
    public static class PickedImages extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Scans a QR code of the text from a picked image; the screen it opened, or null. */
    static Intent scan(String text) throws Exception {
        File file = new File(app().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            com.google.zxing.f.a_2.a(text).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PickedImages.path = file.getPath();
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        shadowOf(scan).clickMenuItem(ScanCodeActivity.IMAGE_CODE);
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ShadowToast.reset();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.images/1")));
        waitFor(() -> scan.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(scan).getNextStartedActivity();
    }

    @Test
    public void showMyCodeAndScanPickedCodes() throws Exception {
        signUp("郑九");
        ProfileEditActivity profile = open(ProfileEditActivity.class, "content:///profileEdit");
        profile.findViewById(R.id.tv_my_code).performClick();
        MyCodeActivity mine = next(profile, MyCodeActivity.class);
        assertFalse(mine.isFinishing());
        assertEquals("郑九", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((ImageView) mine.findViewById(R.id.iv_code)).getDrawable() instanceof BitmapDrawable);

        Robolectric.setupContentProvider(PickedImages.class, "picked.images");
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Intent opened = scan("content:///meetup/5");
        assertEquals(MeetupDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(scan("hello world"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法识别"));
    }
}
