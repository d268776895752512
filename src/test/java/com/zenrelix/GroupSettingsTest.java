/*
 * Robolectric tests of a group chat's settings screen: editing the group notice, turning off
 * notifications for the group, and lifting a member's mute. Groups are created directly on the
 * server with call(), and the settings screen is reached from the chat's menu. Each change is
 * checked on screen and then by fetching the group from the server. The push connection that
 * online() starts is stopped after every test.
 */
package com.zenrelix;

import static com.zenrelix.Members.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.zenrelix.client.entity.GroupInfo;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.DeepLinkRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Issue 18: a group chat's settings: its notice, do-not-disturb, recovering a muted member. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GroupSettingsTest {
    @After
    public void stopPush() {
        // Runs after every test, so a push connection opened by one test does not carry over into
        // the next.
        Members.offline();
    }

    /** creator makes a group with the other; the device is the user's. */
    private static long group(Members creator, Members other, Members user) {
        // The device switches to the user first, so screens opened later act as that user; the
        // group is made by the creator's own request with just the other member in uids, and its
        // id is read from data.id.
        user.use();
        return creator.call("POST", "/group", "name=读书会&uids=" + other.uid()).getAsJsonObject("data").get("id").getAsLong();
    }

    /** The settings screen, from the group chat's menu, with its members loaded. */
    private static ChatManageActivity settings(ChatActivity chat, int tiles) {
        shadowOf(chat).clickMenuItem(R.id.menu_chat_manage);
        ChatManageActivity manage = Members.next(chat, ChatManageActivity.class);
        // tiles counts member tiles plus any extra tile: for a two-member group the creator sees
        // 3, the third being the manage tile that the mute test clicks, while a plain member sees
        // 2.
        waitFor(() -> manage.members.size() == tiles);
        return manage;
    }

    private static JsonObject info(Members m, long gid) {
        return m.call("GET", "/group/" + gid, null).getAsJsonObject("data");
    }

    @Test
    public void theCreatorSetsTheNotice() {
        Members b = signUp("李四"), a = signUp("张三");
        long gid = group(a, b, a);
        ChatManageActivity manage = settings(open("content:///group/" + gid), 3);
        assertEquals("群公告：无", text(manage, R.id.tv_notice));
        manage.findViewById(R.id.tv_notice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("周六九点集合");
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> text(manage, R.id.tv_notice).equals("群公告：周六九点集合"));
        // Read back as the other member, which shows the notice was stored on the server and not
        // only displayed.
        assertEquals("周六九点集合", info(b, gid).get("notice").getAsString());
    }

    @Test
    public void aGroupOnDoNotDisturbPostsNoNotification() {
        Members b = signUp("李四"), a = signUp("张三");
        // Here the other member creates the group, so the device user is a plain member and sees
        // only two tiles.
        long gid = group(b, a, a);
        Members.online();
        Context app = RuntimeEnvironment.getApplication();
        // Built with a controller so the test can pause the chat and have it in the background
        // before the messages arrive.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                DeepLinkRouter.createIntentForUri(app, "content:///group/" + gid)).setup();
        ChatManageActivity manage = settings(screen.get(), 2);
        manage.findViewById(R.id.sw_notify).performClick();
        waitFor(() -> GroupInfo.getGroupInfo(gid).getNotify() == 0); // kept once the server took it
        assertEquals(0, info(a, gid).get("notify").getAsInt());
        screen.pause();
        b.call("POST", "/group/" + gid + "/message", "body=开会了");
        // One group message and one direct message; with the group on do-not-disturb, only the
        // direct one may post a notification.
        b.call("POST", "/msg/send", "receiverId=" + a.uid() + "&body=在吗");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait lasts until the group message is stored locally and at least one notification
        // exists, so the group message has had its chance to notify before the count.
        waitFor(() -> !ChatEventManager.loadAfter(gid, 0).isEmpty() && shadowOf(nm).getAllNotifications().size() > 0);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("在吗", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void theCreatorRecoversAMutedMember() {
        Members b = signUp("李四"), a = signUp("张三");
        long gid = group(a, b, a);
        // The mute is set on the server before the screen opens, so the grid loads with it already
        // shown.
        a.call("PUT", "/group/" + gid + "/member/" + b.uid() + "/forbid", null);
        ChatManageActivity manage = settings(open("content:///group/" + gid), 3);
        GridView grid = manage.findViewById(R.id.gv_members);
        // The muted member's tile position depends on server order, so it is resolved by uid.
        int at = manage.members.get(0).getUid() == b.uid() ? 0 : 1;
        assertEquals("李四(禁言)", text(manage.adapter.getView(at, null, grid), R.id.tv_name));
        grid.performItemClick(null, 2, 2); // the "-" tile: manage mode
        grid.performItemClick(null, at, at);
        // In manage mode, clicking the muted member's tile lifts the mute; an empty muted set
        // means the server accepted it.
        waitFor(() -> manage.adapter.muted.isEmpty());
        assertEquals("李四", text(manage.adapter.getView(at, null, grid), R.id.tv_name));
        // Checked against the raw group JSON as text, so no forbidden flag may remain set to true
        // anywhere in it.
        assertFalse(info(a, gid).toString().contains("\"forbidden\":true"));
    }
}
