/*
 * Robolectric tests that drive the meetup screens end to end against the server in AppTestRunner.
 * Each test signs up its users through MeetupFixture and prepares data through the client API. It
 * then clicks through activities and dialogs and checks toasts, list contents and, afterwards, the
 * server's state. Every API call and screen acts as the user who signed in last, so the order of
 * signUp and signIn calls decides who owns, applies or reviews. Screens load asynchronously, so
 * each assertion on loaded data follows a waitUntil that polls the main looper. The helpers
 * detail, text and applicantStatus wrap the most common wait and reads.
 */
package com.zenrelix;

import static com.zenrelix.MeetupFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zenrelix.client.api.CommentApi;
import com.zenrelix.client.api.LightMeetupApi;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.Comment;
import com.zenrelix.client.entity.LightMeetup;
import com.zenrelix.client.entity.LocationInfo;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.customviews.tagview.TagView;
import com.zenrelix.service.XMPPBackgroundService;
import com.zenrelix.util.DeepLinkRouter;
import com.zenrelix.util.WeixinShare;
import com.zenrelix.wxapi.WXEntryActivity;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 7: the meetup screens (detail, comments, apply, report, send, modify, manage, reviews, share, light-meetup invite). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MeetupScreensTest {

    static MeetupDetailActivity detail(long id) {
        // Returns only once both the meetup and its owners have arrived, so callers can read the
        // header at once.
        MeetupDetailActivity d = start(MeetupDetailActivity.class, new Intent().putExtra("meetupid", id));
        waitUntil(() -> d.meetup != null && d.meetup.getOwners() != null);
        return d;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The applicant's status (-1 cancelled, 0 waiting, 1 accepted), as the owner reads it. */
    static int applicantStatus(long id, long uid) {
        // The request runs as the signed-in user, who must be the organiser to get the applicant
        // list.
        for (JsonElement a : MeetupApi.getApplicants(app(), id).getData().getAsJsonArray()) {
            if (a.getAsJsonObject().get("uid").getAsLong() == uid) {
                return a.getAsJsonObject().get("status").getAsInt();
            }
        }
        // -9 lies outside the statuses listed above, so a uid missing from the applicants fails
        // any equality check instead of matching one.
        return -9;
    }

    @Test
    public void openFromTheListSeeDetailAndCommentsAddAndDeleteOwn() {
        signUp("详情发起人");
        String title = unique("详情邀约");
        // Meeting in an hour, in the owner's own city, so it is still upcoming when the second
        // user's list loads.
        long id = createMeetup(title, 3600, null);
        // This comment by the owner is the one the viewer later replies to.
        assertEquals(0, CommentApi.publishComment(app(), new Comment(id, "欢迎大家", 0)).getStatus());
        signUp("看详情的人");
        MainActivity main = start(MainActivity.class, new Intent());
        ListView meetups = list(main, R.id.lv_meetup);
        // The meetup only appears once the list has loaded a page, so its title is polled instead
        // of waiting a fixed time.
        waitUntil(() -> titles(meetups).contains(title));
        // Rows are clicked by adapter position, which counts every row, so the index comes from
        // the adapter and not from titles(), which drops rows.
        for (int i = 0; i < meetups.getAdapter().getCount(); i++) {
            Object row = meetups.getAdapter().getItem(i);
            if (row instanceof Meetup && title.equals(((Meetup) row).getTitle())) {
                meetups.performItemClick(null, i, 0);
            }
        }
        MeetupDetailActivity d = next(main, MeetupDetailActivity.class);
        // Both the detail (its title) and the comments (the owner's one) must have loaded before
        // the header is checked.
        waitUntil(() -> d.comments.size() == 1 && text(d.header, R.id.tv_title).equals(title));
        assertTrue(text(d.header, R.id.tv_owner).startsWith("详情发起人"));
        assertTrue(text(d.header, R.id.tv_members), text(d.header, R.id.tv_members).endsWith("已报名 0 人，已确认 0 人"));
        d.header.findViewById(R.id.tv_members).performClick(); // the meetup's members: its organiser
        // The members screen must show exactly one row, since no one has applied yet.
        ListView members = (ListView) next(d, OtherChatMemberActivity.class).findViewById(R.id.lv_members);
        waitUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
        // Building row 0 with a null convertView gives a fresh view, whose name field must hold
        // the organiser's name.
        assertEquals("详情发起人", ((TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.contact_item_name)).getText().toString());

        d.findViewById(R.id.btn_send).performClick();
        // Sending with an empty box only shows a toast; the comment count stays at one.
        assertEquals("请输入评论内容", toast());
        ListView comments = (ListView) d.findViewById(R.id.lv_comments);
        // List position 1 maps to d.comments.get(0), the newest, which here is the owner's
        // comment.
        comments.performItemClick(null, 1, 0); // another's comment: a reply to its author
        assertEquals("回复 详情发起人", d.commentInput.getHint().toString());
        d.commentInput.setText("我也想去");
        d.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> d.comments.size() == 2);
        // The newest comment comes first in d.comments.
        assertEquals("我也想去", d.comments.get(0).getBody());
        View row = d.adapter.getView(0, null, comments); // my comment, then one whose author the owners lack
        assertTrue(row.findViewById(R.id.iv_head).hasOnClickListeners());
        // Owners are keyed by the owner id as a string; removing this key makes the comment's
        // author unknown to the adapter.
        d.owners.remove(String.valueOf(d.comments.get(1).getOwnerId()));
        // Passing row as convertView checks that a recycled view drops the click listener and tag
        // it had for the previous comment.
        View head = d.adapter.getView(1, row, comments).findViewById(R.id.iv_head);
        assertFalse(head.hasOnClickListeners());
        assertNull(head.getTag());
        // After sending, the hint goes back to the default instead of the reply text.
        assertEquals("写评论…", d.commentInput.getHint().toString());

        comments.performItemClick(null, 1, 0); // my own, the newest: delete it
        // Item 0 of the dialog for one's own comment is the delete action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> d.comments.size() == 1);
        // The server's total shows that the delete reached the backend, not just the local list.
        assertEquals(1, CommentApi.loadComments(app(), id).getResult().get("total").getAsInt());
    }

    @Test
    public void applyTellsTheOrganiserWhoSeesTheApplicantThenCancel() {
        long owner = signUp("收报名的人");
        long id = createMeetup(unique("报名邀约"), 3600, null);
        // Started while the organiser is still the session and before the applicant signs up, so
        // the push link that receives the application is the organiser's; startCommand(0, 1)
        // passes no flags and start id 1.
        ServiceController<XMPPBackgroundService> push = Robolectric.buildService(XMPPBackgroundService.class).create().startCommand(0, 1);
        waitUntil(() -> push.get().isOnline()); // the organiser's push link
        long joiner = signUp("报名的人");
        MeetupDetailActivity d = detail(id);
        // For a user who hasn't applied, the button reads 报名; after applying it switches to the
        // cancel text.
        Button apply = (Button) d.header.findViewById(R.id.btn_apply);
        assertEquals("报名", apply.getText().toString());
        apply.performClick();
        // The latest dialog is the application form that the click opened.
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.content)).setText("想聊聊");
        form.findViewById(R.id.confirm).performClick();
        // The first confirm has a note but no mobile number, so the form stays open and a toast
        // explains why.
        assertEquals("请填写手机号", toast());
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13912345678");
        form.findViewById(R.id.confirm).performClick();
        // The button switching to the cancel label is the sign that the application went through.
        waitUntil(() -> apply.getText().toString().equals("已报名，取消报名"));
        assertFalse(form.isShowing());

        NotificationManager notifications = (NotificationManager) app().getSystemService(NotificationManager.class);
        // The push link's notification is polled for; the first one posted is taken as the
        // application's.
        waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification told = shadowOf(notifications).getAllNotifications().get(0);
        Intent tap = shadowOf(told.contentIntent).getSavedIntent();
        // The notification's tap intent carries this meetup's admin route as its uri extra.
        assertEquals(DeepLinkRouter.meetupAdminUri(id), tap.getStringExtra("uri"));
        // The push link is destroyed before the session switches to the organiser.
        push.destroy();
        signIn(owner);
        // RedirectActivity is built with the notification's own intent, as a tap would deliver it.
        RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, tap).setup().get();
        // Of the first two activities the redirect starts, the one whose component is
        // MeetupManageActivity is built.
        Intent a = shadowOf(redirect).getNextStartedActivity(), b = shadowOf(redirect).getNextStartedActivity();
        MeetupManageActivity manage = start(MeetupManageActivity.class,
                MeetupManageActivity.class.getName().equals(a.getComponent().getClassName()) ? a : b);
        waitUntil(() -> manage.applicants.size() == 1 && "想聊聊".equals(manage.applicants.get(0).getNote()));

        // Back as the applicant, on the detail screen that is still open, where the button now
        // cancels the application.
        signIn(joiner);
        apply.performClick();
        // The latest dialog is the cancel confirmation.
        dialog().findViewById(R.id.confirm).performClick();
        waitUntil(() -> apply.getText().toString().equals("报名"));
        signIn(owner);
        // -1 is the cancelled status, as the organiser reads it.
        assertEquals(-1, applicantStatus(id, joiner));
    }

    @Test
    public void reportAMeetupThroughTheComplainDialog() {
        signUp("被举报的人");
        long id = createMeetup(unique("举报邀约"), 3600, null);
        signUp("举报的人");
        MeetupDetailActivity d = detail(id);
        d.header.findViewById(R.id.btn_report).performClick();
        Dialog complain = dialog();
        // The complain dialog validates in order: first a reason, then an explanation. Each
        // missing one keeps the dialog open and shows its own toast.
        complain.findViewById(R.id.btn_positive).performClick();
        assertEquals("请选择举报理由", toast());
        ((Spinner) complain.findViewById(R.id.sp_type)).setSelection(1);
        complain.findViewById(R.id.btn_positive).performClick();
        assertEquals("请补充说明具体情况", toast());
        ((EditText) complain.findViewById(R.id.et_input)).setText("时间地点不实");
        complain.findViewById(R.id.btn_positive).performClick();
        assertFalse(complain.isShowing());
        // The success toast only comes after the request answers, so it is polled; toast() idles
        // the looper on each call.
        waitUntil(() -> "举报成功，我们会尽快处理".equals(toast()));
        // The server log line shows that the complaint reached the backend and got status 0.
        assertTrue(AppTestRunner.server.log().contains("POST /meetup/complain -> 0"));
    }

    @Test
    public void sendANewMeetupThatAppearsInTheList() {
        signUp("发邀约的人");
        // The profile says 上海; the list on screen is the located city's (北京), where the meetup must land.
        assertEquals(0, ProfileApi.registerUser(app(), "发邀约的人", "上海", "互联网", "", 1, null).getStatus());
        String earlier = unique("先有的邀约");
        // A meetup in the list's city gives the main list a page before the new one is sent.
        createMeetup(earlier, 3600, "北京");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil(() -> titles(list(main, R.id.lv_meetup)).contains(earlier)); // the list holds a page
        main.findViewById(R.id.btn_send_meetup).performClick();
        MeetSendActivity send = next(main, MeetSendActivity.class);
        // The main screen is paused and stopped, as when the send screen covers it;
        // restart().resume() below brings it back, and the new meetup must then show in its list.
        controller.pause().stop();
        waitUntil(() -> send.dropDown.getAdapter() != null && send.dropDown.getAdapter().getCount() > 0); // suggested subjects

        send.findViewById(R.id.btn_send).performClick();
        // Each send attempt checks one missing field, in order: type, then time, then description
        // length.
        assertEquals("请选择邀约类型", toast());
        ((Spinner) send.findViewById(R.id.sp_type)).setSelection(2);
        String title = unique("聊聊移动开发");
        send.dropDown.setText(title);
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择邀约时间", toast());
        AppUsers.tapAt(new org.joda.time.DateTime(2026, 6, 10, 10, 25), send.findViewById(R.id.tv_time));
        AlertDialog times = ShadowAlertDialog.getLatestAlertDialog();
        // The order of the wheel moves matters: the date leaves today first, the hour changes on
        // that later day, and only then does the date return to today. This makes the minute range
        // be recomputed for today at a later hour.
        AppUsers.wheel(times, R.id.date_picker, 2);
        AppUsers.wheel(times, R.id.hour_picker, 14);
        AppUsers.wheel(times, R.id.date_picker, 0); // back to today, at a later hour: every minute
        // A minimum of 0 shows that no minutes are cut off once the chosen hour lies past the
        // current one.
        assertEquals(0, ((NumberPicker) times.findViewById(R.id.minute_picker)).getMinValue());
        // The edited dialog is dismissed without saving; a fresh picker is then confirmed with its
        // defaults so a time is set.
        times.dismiss();
        send.findViewById(R.id.tv_time).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(((TextView) send.findViewById(R.id.tv_time)).getText().toString().isEmpty());
        ((EditText) send.findViewById(R.id.et_place)).setText("三里屯咖啡馆");
        EditText desc = (EditText) send.findViewById(R.id.et_desc);
        // 1001 copies of one character, one over the 1000 limit, so the counter shows 1000 − 1001
        // = −1.
        desc.setText(new String(new char[1001]).replace('\0', '字'));
        assertEquals("-1", send.charCountView.getText().toString());
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("邀约说明不能超过1000字", toast());
        desc.setText("一起聊聊");
        // The new text has four characters: 1000 − 4 = 996.
        assertEquals("996", send.charCountView.getText().toString());
        send.findViewById(R.id.btn_send).performClick();
        // An emptied subject field shows that the send succeeded and the form was reset.
        waitUntil(() -> send.dropDown.length() == 0);
        assertEquals("发布成功", text(dialog().getWindow().getDecorView(), R.id.title));

        // Brings the main screen back to the foreground; the new title must then appear in its
        // list.
        controller.restart().resume();
        waitUntil(() -> titles(list(main, R.id.lv_meetup)).contains(title));

        // Leaving with unsent text asks to discard it instead of finishing at once.
        send.dropDown.setText("没写完的");
        send.onBackPressed();
        assertEquals("放弃发布", text(dialog().getWindow().getDecorView(), R.id.title));
        assertFalse(send.isFinishing());
        // Confirming the discard dialog finishes the send screen.
        dialog().findViewById(R.id.confirm).performClick();
        assertTrue(send.isFinishing());
    }

    @Test
    public void ownerModifiesTheMeetupAndManagesItsApplicants() {
        long first = signUp("申请人甲");
        long second = signUp("申请人乙");
        // The owner signs up last, so the meetup below is created as the owner.
        long owner = signUp("管理的人");
        long id = createMeetup(unique("管理邀约"), 3600, null);
        signIn(first);
        MeetupFixture.apply(id, "甲的申请");
        signIn(second);
        MeetupFixture.apply(id, "乙的申请");
        signIn(owner);
        MeetupDetailActivity d = detail(id);
        // As owner, the same button reads 管理报名 and opens the manage screen.
        assertEquals("管理报名", ((Button) d.header.findViewById(R.id.btn_apply)).getText().toString());
        d.header.findViewById(R.id.btn_apply).performClick();
        MeetupManageActivity manage = next(d, MeetupManageActivity.class);
        waitUntil(() -> manage.applicants.size() == 2);
        // The server's order of applicants isn't assumed; the first applicant's row is found by
        // uid.
        int firstRow = manage.applicants.get(0).getUid() == first ? 0 : 1;
        // The row's action accepts the applicant once the confirm dialog is confirmed.
        manage.adapter.getView(firstRow, null, null).findViewById(R.id.tv_action).performClick();
        dialog().findViewById(R.id.confirm).performClick();
        // Status 1 is accepted, matching the codes that applicantStatus returns.
        waitUntil(() -> manage.applicants.get(firstRow).getStatus() == 1);
        assertEquals(1, applicantStatus(id, first));

        manage.findViewById(R.id.btn_change).performClick();
        ModifyApplicantActivity change = next(manage, ModifyApplicantActivity.class);
        waitUntil(() -> change.waiting.size() == 1); // the accepted one is not offered again
        change.findViewById(R.id.btn_submit).performClick();
        // Submitting with nothing checked only shows a toast.
        assertEquals("请选择参与者", toast());
        // Row 0 is the only waiting applicant, the second one.
        change.list.setItemChecked(0, true);
        change.findViewById(R.id.btn_submit).performClick();
        dialog().findViewById(R.id.confirm).performClick();
        waitUntil(change::isFinishing);
        // The second applicant ends up accepted as well, here through the change screen.
        assertEquals(1, applicantStatus(id, second));

        manage.findViewById(R.id.btn_modify).performClick();
        MeetupModifyActivity modify = next(manage, MeetupModifyActivity.class);
        waitUntil(() -> modify.meetup != null);
        EditText desc = (EditText) modify.findViewById(R.id.tv_desc);
        assertEquals("说明", desc.getText().toString());
        desc.setText("改到下午三点");
        // Going back with an edited description asks before leaving; cancel keeps the screen open.
        modify.onBackPressed();
        dialog().findViewById(R.id.cancel).performClick(); // keep editing
        assertFalse(modify.isFinishing());
        modify.findViewById(R.id.btn_save).performClick();
        waitUntil(modify::isFinishing);
        // Only the prefix up to the newline is checked; whatever follows it in the saved
        // description is left unchecked.
        assertTrue(MeetupApi.getDetail(app(), id).getData().getAsJsonObject().get("desc").getAsString().startsWith("改到下午三点\n"));
    }

    @Test
    public void reviewAFinishedMeetupAndSeeTheReviewsReceived() {
        long joiner = signUp("去评价的人");
        long owner = signUp("被评价的人");
        // Meeting two seconds from now, so it soon lies in the past; over adds a margin of one
        // more second.
        long id = createMeetup(unique("评价邀约"), 2, null);
        long over = System.currentTimeMillis() + 3000;
        signIn(joiner);
        MeetupFixture.apply(id, "我来");
        signIn(owner);
        // Accepting the joiner makes the review screen list exactly one person to review.
        assertEquals(0, MeetupApi.acceptApplicant(app(), id, joiner).getStatus());
        assertEquals(0, ProfileApi.updateTagsRaw(app(), "投资").getStatus());
        signIn(joiner);
        // Waits both for the end time to pass and for the impressions in the server config, which
        // the review page offers as choices.
        waitUntil(() -> System.currentTimeMillis() > over && !ServerConfig.getImpressions().isEmpty()); // the meetup is over

        MeetupDetailActivity d = detail(id);
        // The review row in the header becomes visible once the detail reports the meetup as over.
        waitUntil(() -> d.header.findViewById(R.id.ll_review).getVisibility() == View.VISIBLE);
        d.header.findViewById(R.id.btn_review).performClick();
        MeetupReviewActivity review = next(d, MeetupReviewActivity.class);
        waitUntil(() -> review.reviews.size() == 1);
        // Before submitting, the progress reads 0 of 1 reviewed.
        assertEquals("已评价 0/1 人", review.progressView.getText().toString());
        View page = review.pager.getChildAt(0);
        assertTrue(text(page, R.id.tv_name).startsWith("被评价的人"));
        page.findViewById(R.id.btn_submit).performClick();
        // Submitting with no impression and no text only shows a toast.
        assertEquals("请选择印象或写几句评价", toast());
        TagView tag = (TagView) ((LinearLayout) page.findViewById(R.id.ll_tags)).getChildAt(0);
        tag.performClick(); // not friends: canSetTag() is false, so the tag can't be changed
        assertTrue(tag.isChecked() && !tag.isEnabled());
        LinearLayout impressions = (LinearLayout) page.findViewById(R.id.ll_impressions);
        // The impression's text is kept so it can be found later in the owner's received
        // statistics.
        String impression = ((TextView) impressions.getChildAt(0)).getText().toString();
        impressions.getChildAt(0).performClick();
        ((EditText) page.findViewById(R.id.et_content)).setText("很专业");
        page.findViewById(R.id.btn_submit).performClick();
        waitUntil(review::isFinishing);
        // After the only review is submitted, the progress reaches 1/1 and the screen finishes.
        assertEquals("已评价 1/1 人", review.progressView.getText().toString());

        signIn(owner);
        MeetupReviewRecvActivity received = start(MeetupReviewRecvActivity.class,
                DeepLinkRouter.createIntentForUri(app(), DeepLinkRouter.meetupReviewRecvUri(id))); // an int extra
        waitUntil(() -> received.list.getAdapter() != null && received.list.getAdapter().getCount() == 1);
        // The stats view shows each impression as its text followed by ×count; one review gives
        // ×1.
        assertTrue(received.statsView.getText().toString().contains(impression + " ×1"));
    }

    @Test
    public void shareDownloadsThePosterAndSendsTheCardToWeixin() throws Exception {
        signUp("分享的人");
        String title = unique("分享邀约");
        long id = createMeetup(title, 3600, null);
        MeetupDetailActivity d = detail(id);
        d.header.findViewById(R.id.btn_share).performClick();
        ShareActivity share = next(d, ShareActivity.class);
        // IWXAPI.sent collects the requests the Weixin stub receives; clearing it makes get(0)
        // below this test's request.
        IWXAPI.sent.clear();
        share.findViewById(R.id.btn_share).performClick();
        waitUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        // The card is read before WXEntryActivity is built, because afterwards it must be recycled
        // and the cache empty.
        Bitmap card = WeixinShare.getCachedBitmap();
        assertTrue(next(share, WXEntryActivity.class).isFinishing());
        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.sent.get(0);
        assertEquals(title, req.message.title);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // The thumbnail decoded from the request must have the same height as the cached card.
        assertEquals(card.getHeight(), thumb.getHeight());
        assertTrue(card.isRecycled() && WeixinShare.getCachedBitmap() == null);
        byte[] poster = Files.readAllBytes(share.getFileStreamPath("poster.png").toPath());
        // A PNG file starts with one signature byte followed by the letters PNG, so bytes 1 to 3
        // are checked.
        assertEquals("PNG", new String(poster, 1, 3, "US-ASCII"));
        // The poster view must be visible once the poster is saved.
        assertEquals(View.VISIBLE, share.findViewById(R.id.iv_poster).getVisibility());
        assertEquals("已分享", toast());
    }

    @Test
    public void inviteTheOwnerOfALightMeetup() {
        long owner = signUp("轻邀约的人");
        LightMeetup mine = new LightMeetup();
        mine.setMeetTime((int) (System.currentTimeMillis() / 1000) + 3600);
        mine.setCity("北京");
        mine.setBusinessId(1);
        mine.setDesc("喝咖啡");
        assertEquals(0, LightMeetupApi.createLightMeetup(app(), mine, new LocationInfo(), false).getStatus());
        signUp("去约的人");
        LightMeetupListActivity lights = start(LightMeetupListActivity.class, new Intent());
        ListView list = (ListView) lights.findViewById(R.id.lv_light_meetup);
        // Waits until a row owned by the owner loads; every row is cast to LightMeetup.
        waitUntil(() -> items(list).stream().anyMatch(o -> ((LightMeetup) o).getOwnerId() == owner));
        // The position passed is that row's index within items(list).
        list.performItemClick(null, items(list).indexOf(items(list).stream().filter(o -> ((LightMeetup) o).getOwnerId() == owner).findFirst().get()), 0);
        Dialog invite = dialog();
        ((EditText) invite.findViewById(R.id.et_content)).setText("你好，一起喝咖啡");
        invite.findViewById(R.id.tv_confirm).performClick();
        // The toast comes only after the server answers, so it is polled.
        waitUntil(() -> "已发送约见申请".equals(toast()));
        // A sent invitation closes the dialog.
        assertFalse(invite.isShowing());
        signIn(owner);
        // Signed in as the owner, the applicants result must contain the invitation text.
        assertTrue(LightMeetupApi.getApplicants(app(), 1).getResult().toString().contains("你好，一起喝咖啡"));
    }
}
