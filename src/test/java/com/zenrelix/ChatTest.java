/*
 * Drives the chat screens end to end against the test backend. The Members fixture signs users up,
 * befriends them, switches the device's session, calls the server as any member and turns the push
 * connection on and off. The tests read ChatActivity's message list, adapter and input fields
 * directly, and use waitFor to poll for work done off the main thread. The device always belongs
 * to the first member; every other member acts only through server calls. The push connection is
 * shut after each test, so no test inherits another's connection.
 */
package com.zenrelix;

import static com.zenrelix.Members.open;
import static com.zenrelix.Members.text;
import static com.zenrelix.Members.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.MessageStatus;
import com.zenrelix.emojicon.emoji.DefaultEmojicons;
import com.zenrelix.meetuplist.RecentMessageFragment;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.RecentMessageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: private and group chats, the push channel, pictures, locations, history, system notices. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ChatTest {
    /**
     * Both are the createTime values the screen leaves on a message once done: one below
     * MessageStatus.RECEIVED for sent and one below MessageStatus.FAILED for failed. The tests
     * compare createTime against these.
     */
    private static final int SENT = MessageStatus.RECEIVED - 1, FAILED = MessageStatus.FAILED - 1;

    @After
    public void stopPush() {
        // Runs even when a test fails, so a live push connection never reaches the next test.
        Members.offline();
    }

    /** a and b are friends; the device is a's. */
    private static Members[] friends(String... names) {
        Members[] m = new Members[names.length];
        // Members are signed up last to first, so the first name signs up last; friends("A", "B",
        // "C") signs up C, B, then A.
        for (int i = names.length - 1; i >= 0; i--) {
            m[i] = Members.signUp(names[i]);
        }
        for (int i = 1; i < m.length; i++) {
            // Only the first member befriends the others; later members are not made friends with
            // each other.
            m[0].befriend(m[i]);
        }
        // The device ends on the first member's session whatever the last sign-up left active.
        m[0].use();
        return m;
    }

    private static List<ChatMessage> stored(Members with) {
        // Read from the local message store, not from the screen, so it shows what was persisted.
        return ChatEventManager.getMessagesWithUser(with.uid());
    }

    private static ChatMessage last(ChatActivity chat) {
        return chat.messages.get(chat.messages.size() - 1);
    }

    private static View row(ChatActivity chat, ChatMessage m) {
        // A null convertView binds a fresh row for the message's current index, so it reflects the
        // message's latest state.
        return chat.adapter.getView(chat.messages.indexOf(m), null, chat.messageList);
    }

    private static void send(ChatActivity chat, String text) {
        chat.input.setText(text);
        chat.sendButton.performClick();
        // Finishes once the last message carries the text and has left the sending state, so a
        // failed send also ends the wait.
        waitFor(() -> last(chat).attr.equals(text) && last(chat).createTime != MessageStatus.SENDING - 1);
    }

    private static File picture(String name, int color) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Each call writes a 64 × 48 PNG in a single colour, so two pictures made with different
        // colours are different files.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks every photo of the device in the chat's picker and sends them. */
    private static void sendPictures(ChatActivity chat, int count) {
        chat.findViewById(R.id.iv_more).performClick();
        chat.findViewById(R.id.tv_picture).performClick();
        // The picker is started for a result; the same intent is needed later to deliver that
        // result back.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).setup().get();
        // Photos load off the main thread, so the test waits until the picker lists all the
        // device's photos.
        waitFor(() -> selector.photos.size() == count);
        for (int i = 0; i < count; i++) {
            ((GridView) selector.findViewById(R.id.gv_photos)).performItemClick(null, i, i);
        }
        // The done label shows the number chosen, e.g. "发送(2)" for two pictures.
        assertEquals("发送(" + count + ")", text(selector, R.id.tv_done));
        selector.findViewById(R.id.tv_preview).performClick();
        Intent preview = shadowOf(selector).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is only built from its intent; the test continues in the picker.
        Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup();
        selector.findViewById(R.id.tv_done).performClick();
        // The picker's result is handed to the chat by hand with the original request intent, as
        // the system would return it.
        shadowOf(chat).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // Finishes only once exactly count image messages are marked sent.
        waitFor(() -> chat.messages.stream().filter(m -> m.createTime == SENT
                && "image".equals(com.zenrelix.util.ChatMessageUtils.getMediaInfo(m))).count() == count);
    }

    @Test
    public void textAndEmojiAreSentStoredShownAndReachTheOtherUser() {
        Members[] ab = friends("张三", "李四");
        ChatActivity chat = open("content:///chat/" + ab[1].uid());
        // The send button starts disabled with nothing typed.
        assertFalse(chat.sendButton.isEnabled());
        chat.input.setText(" \n ");
        // Text of spaces and a newline must be ignored, leaving the store empty.
        chat.sendButton.performClick();
        assertTrue(stored(ab[1]).isEmpty());

        chat.input.setText("你好");
        chat.input.setSelection(2); // the cursor after the typed text
        chat.findViewById(R.id.iv_emoji).performClick();
        // Runs the main looper's pending work, so the emoji panel is ready before its grid is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) chat.findViewById(R.id.Emoji_GridView)).performItemClick(null, 0, 0);
        // The first emoji is inserted at the cursor, after the typed text.
        String text = "你好" + DefaultEmojicons.emojicons[0].emoji;
        assertEquals(text, chat.input.getText().toString());
        chat.sendButton.performClick();
        // The message must be both stored and marked sent, not only shown.
        waitFor(() -> stored(ab[1]).size() == 1 && stored(ab[1]).get(0).createTime == SENT);
        assertEquals(text, text(row(chat, last(chat)), R.id.tv_content));
        JsonObject inbox = ab[1].call("GET", "/msg/list?seqStart=0", null);
        // The other user's inbox on the server must show the device's user as both source and
        // sender, and carry the text with its emoji unchanged.
        assertTrue(inbox.get("data").toString().contains("\"sourceId\":" + ab[0].uid() + ",\"fromUid\":" + ab[0].uid()));
        assertTrue(inbox.get("data").toString().contains("\"body\":\"" + text + "\""));
    }

    @Test
    public void pushedMessageIsStoredShownCountedAndNotifiedWhenItsChatIsNotOpen() {
        Members[] ab = friends("张三", "李四");
        // The push connection is on, so the replies arrive without the screen fetching them.
        Members.online();
        Context app = RuntimeEnvironment.getApplication();
        // Built directly from an intent, so the controller is kept and the screen can be paused
        // later.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("uid", ab[1].uid())).setup();
        ChatActivity chat = screen.get();
        ab[1].call("POST", "/msg/send", "receiverId=" + ab[0].uid() + "&body=在吗");
        waitFor(() -> chat.messages.size() == 1);
        assertEquals("在吗", text(row(chat, last(chat)), R.id.tv_content));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notice is posted while the message's own chat is open and resumed.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // Once paused, the chat is no longer in front, so the next message must notify.
        screen.pause();
        ab[1].call("POST", "/msg/send", "receiverId=" + ab[0].uid() + "&body=明天见");
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("李四", shadowOf(n).getContentTitle().toString());
        assertEquals("明天见", shadowOf(n).getContentText().toString());
        // Both messages are stored, including the one that arrived while the chat was paused.
        assertEquals(2, stored(ab[1]).size());

        MainActivity main = open("content:///messages");
        // The recent list sits inside a pull-to-refresh wrapper; its inner ListView holds the
        // rows.
        ListView recent = ((com.handmark.pulltorefresh.library.PullToRefreshListView) main.findViewById(R.id.lv_recent))
                .getRefreshableView();
        waitFor(() -> recent.getAdapter().getCount() > recent.getHeaderViewsCount());
        View r = null;
        // Rows start after the header views; the sender's row is picked out by its displayed name.
        for (int i = recent.getHeaderViewsCount(); i < recent.getAdapter().getCount(); i++) {
            View v = recent.getAdapter().getView(i, null, recent);
            r = text(v, R.id.recent_list_item_name).equals("李四") ? v : r;
        }
        assertEquals("明天见", text(r, R.id.recent_list_item_msg));
        // Only the second message, which arrived while the chat was paused, counts as unread.
        assertEquals("1", text(r, R.id.recent_list_item_unreadmsg));
    }

    @Test
    public void pictureAndLocationAreSentAndAFailedMessageCanBeCopiedAndResent() throws IOException {
        Members[] ab = friends("张三", "李四");
        File pic = picture("pic.png", 0xFF3366CC);
        // One media-store row with the picture's file path, so the picker lists exactly that
        // photo.
        Members.Device.install(MediaStore.AUTHORITY, new String[] { MediaStore.Images.Media.DATA }, new Object[] { pic.getPath() });
        ChatActivity chat = open("content:///chat/" + ab[1].uid());
        sendPictures(chat, 1);
        // An image message holds the local path in attr; the server copy is checked against it
        // below.
        String path = last(chat).attr;
        // The location sent is the app's current address, which the wait below expects in attr.
        String place = BaseApplication.getLocation().getAddrStr();
        chat.findViewById(R.id.tv_send_location).performClick();
        waitFor(() -> last(chat).createTime == SENT && last(chat).attr.equals(place));
        String inbox = ab[1].call("GET", "/msg/list?seqStart=0", null).get("data").toString();
        // The server's inbox for the other user holds the picture's path with image media and the
        // place with location media.
        assertTrue(inbox.contains("\"body\":\"" + path + "\",\"attr\":{\"media\":\"image\""));
        assertTrue(inbox.contains("\"media\":\"location\",\"name\":\"" + place + "\""));

        // The other user blocks the device's user, so the next text is refused by the server.
        ab[1].call("POST", "/relation/block", "targetId=" + ab[0].uid());
        send(chat, "还在吗");
        ChatMessage failed = last(chat);
        // The refused message ends in the failed state and a toast reports the refusal.
        assertEquals(FAILED, (int) failed.createTime);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("does not accept"));
        View row = row(chat, failed);
        // A failed row shows its resend button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_resend).getVisibility());
        row.findViewById(R.id.tv_content).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, menu.getListView().getAdapter().getCount()); // 复制, 重发
        // Item 0 is copy; it must put the failed text on the clipboard.
        shadowOf(menu).clickOnItem(0);
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("还在吗", clip.getPrimaryClip().getItemAt(0).getText().toString());

        ab[1].call("POST", "/relation/apply", "targetId=" + ab[0].uid()); // no longer blocked
        // Resend asks for confirmation first; only the confirm button sends it again.
        row.findViewById(R.id.iv_resend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The same ChatMessage object is updated in place, so the test waits on the one it already
        // holds.
        waitFor(() -> failed.createTime == SENT);
        assertTrue(ab[1].call("GET", "/msg/list?seqStart=0", null).get("data").toString().contains("还在吗"));
    }

    @Test
    public void olderHistoryLoadsWhenPulledDown() {
        Members[] ab = friends("张三", "李四");
        // 25 private and, below, 45 group messages, so both histories are longer than one screen's
        // first load.
        for (int i = 1; i <= 25; i++) {
            ab[1].call("POST", "/msg/send", "receiverId=" + ab[0].uid() + "&body=p" + i);
        }
        long gid = ab[1].call("POST", "/group", "name=老友&uids=" + ab[0].uid()).getAsJsonObject("data").get("id").getAsLong();
        for (int i = 1; i <= 45; i++) {
            ab[1].call("POST", "/group/" + gid + "/message", "body=g" + i);
        }
        Members.online(); // signing in pulls the inbox and each group's last message
        // Waits until all 25 private messages are stored and the group has a recent entry.
        waitFor(() -> stored(ab[1]).size() == 25 && RecentMessageUtils.findRecentByGroup(gid) != null);

        ChatActivity chat = open("content:///chat/" + ab[1].uid());
        // The chat opens on the latest 20 of 25, so the oldest shown is p6.
        assertEquals(20, chat.messages.size());
        assertEquals("p6", chat.messages.get(0).attr);
        chat.pullToRefresh.setRefreshing();
        // A single pull loads the remaining five, p1 to p5, and is checked at once with no wait.
        assertEquals("p1", chat.messages.get(0).attr);

        ChatActivity group = open("content:///group/" + gid);
        waitFor(() -> !group.messages.isEmpty() && last(group).attr.equals("g45"));
        // The group history comes in pages, and type is read as the first message's position. At
        // most five pulls are made, stopping once the first message has type 1.
        for (int pull = 0; pull < 5 && group.messages.get(0).type > 1; pull++) {
            int first = group.messages.get(0).type;
            group.pullToRefresh.setRefreshing();
            // Each pull must move the first message to an earlier one and finish refreshing before
            // the next.
            waitFor(() -> group.messages.get(0).type < first && !group.pullToRefresh.isRefreshing());
        }
        assertEquals("g1", group.messages.get(0).attr);
        // All 45 group messages are loaded, with g1 first.
        assertEquals(45, group.messages.size());
    }

    @Test
    public void groupFromContactsIsRenamedShowsMembersCarriesMessagesBothWaysAndCanBeLeft() {
        Members[] abc = friends("张三", "李四", "王五");
        Members.online();
        ChatActivity chat = open("content:///chat/" + abc[1].uid());
        // Opens the chat's settings from the menu; the next helper checks the started screen and
        // builds it.
        shadowOf(chat).clickMenuItem(R.id.menu_chat_manage);
        ChatManageActivity settings = Members.next(chat, ChatManageActivity.class);
        settings.findViewById(R.id.tv_add_member).performClick();
        OtherChatMemberActivity pick = Members.next(settings, OtherChatMemberActivity.class);
        // The picker only lists contacts not yet in the chat, so exactly one is shown.
        waitFor(() -> pick.contacts.size() == 1); // 王五; 李四 is in the chat already
        ListView list = pick.findViewById(R.id.lv_members);
        // Adding that contact to a private chat creates a group; the picker then finishes and
        // opens the group chat.
        pick.adapter.getView(0, null, list).findViewById(R.id.tv_action).performClick();
        waitFor(pick::isFinishing);
        ChatActivity group = Members.next(pick, ChatActivity.class);
        long gid = group.chatId;
        // The server reports three members: the two chat partners and the added contact.
        assertEquals(3, abc[1].call("GET", "/group/" + gid + "/members", null).getAsJsonArray("data").size());

        // Sending waits until the group's message loader exists.
        waitFor(() -> group.messageLoader != null);
        send(group, "大家好");
        assertEquals(SENT, (int) last(group).createTime);
        assertTrue(abc[1].call("GET", "/group/" + gid + "/messages", null).toString().contains("大家好"));
        // A message from the third member, sent straight to the server, must reach the open group
        // through the push connection.
        abc[2].call("POST", "/group/" + gid + "/message", "body=你们好");
        waitFor(() -> last(group).attr.equals("你们好"));
        // An incoming group row shows its sender's name.
        assertEquals("王五", text(row(group, last(group)), R.id.tv_name));

        shadowOf(group).clickMenuItem(R.id.menu_chat_manage);
        ChatManageActivity manage = Members.next(group, ChatManageActivity.class);
        // Three members plus the creator's remove tile make four entries.
        waitFor(() -> manage.members.size() == 4); // three members and the creator's "-" tile
        manage.findViewById(R.id.tv_group_name).performClick();
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) rename.findViewById(R.id.et_content)).setText("周末爬山");
        // Confirming the new name must update both the settings screen and the server.
        rename.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> text(manage, R.id.tv_group_name).equals("周末爬山"));
        assertEquals("周末爬山", abc[1].call("GET", "/group/" + gid, null).getAsJsonObject("data").get("name").getAsString());

        manage.findViewById(R.id.btn_exit).performClick();
        // Leaving is confirmed in a dialog before it happens.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(manage::isFinishing);
        // The settings screen closes with RESULT_FIRST_USER after the user leaves.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(manage).getResultCode());
        // The device's user is no longer among the group's members on the server.
        assertFalse(abc[1].call("GET", "/group/" + gid + "/members", null).toString().contains("\"uid\":" + abc[0].uid()));
    }

    @Test
    public void systemMessagesListMeetupNoticesButNotFriendRequests() {
        Members[] ab = friends("张三", "李四");
        // A meet time one day ahead, in seconds: now / 1000 + 86,400.
        long time = System.currentTimeMillis() / 1000 + 86400;
        long mid = ab[0].call("POST", "/meetup/create", "title=周末咖啡&capacity=3&meetTime=" + time)
                .getAsJsonObject("data").get("id").getAsLong();
        // Two notices reach the first member: a meetup application and a friend request from a
        // stranger.
        ab[1].call("POST", "/meetup/apply", "id=" + mid + "&note=我想参加");
        Members stranger = Members.signUp("王五");
        stranger.call("POST", "/relation/apply", "targetId=" + ab[0].uid());
        // The stranger's sign-up switched the device, so it is switched back to the first member.
        ab[0].use();
        SystemMessageActivity sys = open("content:///notification");
        // Only the meetup application is listed; the friend request is not.
        waitFor(() -> sys.items.size() == 1);
        ListView list = sys.findViewById(R.id.lv_sys_msg);
        View row = sys.adapter.getView(0, null, list);
        assertTrue(text(row, R.id.sys_msg_item_msg).contains("李四"));
        // Tapping the notice opens the meetup's management screen with its id.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(sys).getNextStartedActivity();
        assertEquals(MeetupManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mid, next.getLongExtra("meetupid", 0));
    }

    @Test
    public void systemMessagesFetchTheNoticesTheInboxPullMissed() {
        Members[] ab = friends("张三", "李四");
        long mid = ab[0].call("POST", "/meetup/create", "title=读书会&capacity=3&meetTime=" + (System.currentTimeMillis() / 1000 + 86400))
                .getAsJsonObject("data").get("id").getAsLong();
        ab[1].call("POST", "/meetup/apply", "id=" + mid + "&note=我想参加");
        // Raising the stored sequence mark to 1,000,000 makes the inbox pull start past the
        // notice, so the screen has to fetch it itself.
        com.zenrelix.db.CommonInfo mark = com.zenrelix.util.CommonInfoHelper.getOrCreateCommonInfo("MaxMessageSeq");
        mark.value = "1000000"; // the inbox was pulled past the notice before it was stored
        BaseApplication.getDaoSession().commonInfoDao.update(mark);
        SystemMessageActivity sys = open("content:///notification");
        waitFor(() -> sys.items.size() == 1);
        assertTrue(text(sys.adapter.getView(0, null, sys.findViewById(R.id.lv_sys_msg)), R.id.sys_msg_item_msg).contains("李四"));
    }

    @Test
    public void theNewMessagesHintLoadsBackToTheFirstUnread() {
        Members[] ab = friends("张三", "李四");
        long gid = ab[1].call("POST", "/group", "name=老友&uids=" + ab[0].uid()).getAsJsonObject("data").get("id").getAsLong();
        for (int i = 1; i <= 60; i++) {
            // 60 group messages, all unread when the group is opened.
            ab[1].call("POST", "/group/" + gid + "/message", "body=g" + i);
        }
        Members.online();
        waitFor(() -> RecentMessageUtils.findRecentByGroup(gid) != null);
        ChatActivity group = open("content:///group/" + gid);
        waitFor(() -> !group.messages.isEmpty() && last(group).attr.equals("g60"));
        // The hint counts all 60 unread, but the first load shows only the newest, so g1 is
        // missing.
        assertEquals("60条新消息", text(group, R.id.tv_new_msg_hint));
        assertFalse(group.messages.stream().anyMatch(m -> m.attr.equals("g1")));
        // Tapping the hint loads back to the first unread, leaving all 60 loaded with g1 first.
        group.findViewById(R.id.tv_new_msg_hint).performClick();
        waitFor(() -> group.messages.get(0).attr.equals("g1"));
        assertEquals(60, group.messages.size());
    }

    @Test
    public void chatPicturesOpenInTheGalleryAndFullScreenAndSave() throws IOException {
        Members[] ab = friends("张三", "李四");
        // Two pictures in different colours, so their files differ.
        File first = picture("first.png", 0xFFCC3333), second = picture("second.png", 0xFF33CC33);
        Members.Device.install(MediaStore.AUTHORITY, new String[] { MediaStore.Images.Media.DATA },
                new Object[] { first.getPath() }, new Object[] { second.getPath() });
        ChatActivity chat = open("content:///chat/" + ab[1].uid());
        sendPictures(chat, 2);
        send(chat, "看图");
        // With the local second picture deleted, its display must come from the server.
        assertTrue(second.delete()); // the device's copy is gone: the server's original is shown
        // Index 1 is the second picture; index 0 is the first.
        ChatMessage picture = chat.messages.get(1);
        View image = row(chat, picture).findViewById(R.id.iv_picture);
        // The click listener is only attached once the picture has loaded, so the test waits for
        // it.
        waitFor(image::hasOnClickListeners);
        image.performClick();
        PhotoGalleryActivity gallery = Members.next(chat, PhotoGalleryActivity.class);
        // The gallery holds both chat pictures and opens on the tapped one, the second of two.
        assertEquals(2, gallery.images.size());
        assertEquals("2/2", text(gallery, R.id.tv_index));
        android.support.v4.view.ViewPager pager = gallery.findViewById(R.id.vp_photos);
        // The page tagged 1 is the second picture.
        pager.findViewWithTag(1).performClick();
        ImageDetailActivity detail = Members.next(gallery, ImageDetailActivity.class);
        waitFor(() -> detail.progressText.getVisibility() == View.GONE);
        // After loading finishes, one more second of main-looper time lets delayed work run before
        // the long click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        detail.photoView.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Saving fails while no external storage is mounted.
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast()); // no storage mounted
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        detail.photoView.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // With storage mounted the save succeeds, and the local file is not empty.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
        assertTrue(detail.localFile.length() > 0);
        // An image URL with a suffix unknown to the server must end in the load-failed text.
        ImageDetailActivity gone = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent().putExtra("url", detail.imageUrl + "-gone")).setup().get(); // an original the server lacks
        waitFor(() -> "图片加载失败".contentEquals(gone.progressText.getText()));

        Members.online(); // a picture whose name has a space: not found, nor on the backup server
        // The body is form-encoded, so the plus becomes a space, as the next line expects; attr
        // marks the message as an image.
        ab[1].call("POST", "/msg/send", "receiverId=" + ab[0].uid() + "&body=old+pic.jpg&attr=%7B%22media%22%3A%22image%22%7D");
        waitFor(() -> last(chat).attr.equals("old pic.jpg"));
        android.widget.ImageView old = row(chat, last(chat)).findViewById(R.id.iv_picture);
        // The row must end up showing the app's shared load-failed bitmap, the same object and not
        // a copy.
        waitFor(() -> old.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) old.getDrawable()).getBitmap() == BaseApplication.loadFailedBitmap);
    }
}
