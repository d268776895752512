package com.zenrelix;

import static com.zenrelix.Members.open;
import static com.zenrelix.Members.text;
import static com.zenrelix.Members.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zenrelix.adapter.ContactRequestPanel;
import com.zenrelix.client.api.CareerApi;
import com.zenrelix.client.api.EducationApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.Career;
import com.zenrelix.client.entity.Education;
import com.zenrelix.db.Contact;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: profiles, friend requests, new relations, the phone book, reports, Weixin invites. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ContactsTest {

    /**
     * Returns only once the name view shows the member's name, so callers can read the rest of the
     * page without racing the load.
     */
    private static PersonInfoActivity profile(Members of) {
        PersonInfoActivity p = open("content:///profile/" + of.uid());
        waitFor(() -> text(p, R.id.tv_name).equals(of.name));
        return p;
    }

    @Test
    public void profileFromContactListShowsCareerEducationTagsAndStartsChat() {
        // The career, education and tags are saved right after the second member signs up, and the
        // assertions below find them on that member's profile; the viewer signs up only
        // afterwards.
        Members b = Members.signUp("李四");
        Career career = new Career();
        career.setCompany("招商银行");
        career.setTitle("客户经理");
        career.setStartYear("201503");
        // An empty end year is what the profile renders as the open-ended "至今" after the start
        // month, so "201503" becomes "2015-03 - 至今" in the career row.
        career.setEndYear("");
        // Status 0 is the success code that every API call in these tests is checked against.
        assertEquals(0, CareerApi.saveCareer(RuntimeEnvironment.getApplication(), career).getStatus());
        Education edu = new Education();
        edu.setSchool("北京大学");
        edu.setMajor("计算机科学");
        edu.setStartYear("200809");
        edu.setEndYear("201207");
        assertEquals(0, EducationApi.saveEducation(RuntimeEnvironment.getApplication(), edu).getStatus());
        assertEquals(0, ProfileApi.updateTagsRaw(RuntimeEnvironment.getApplication(), "产品经理").getStatus());
        Members a = Members.signUp("张三");
        a.befriend(b);
        a.use();

        MainActivity main = open("content:///contacts");
        ListView list = main.findViewById(R.id.lv_contact);
        waitFor(() -> list.getAdapter().getCount() == 2); // the "new relations" row and 李四
        // Position 1 is the only friend, because row 0 is the new-relations entry.
        list.performItemClick(null, 1, 1);
        PersonInfoActivity p = Members.next(main, PersonInfoActivity.class);
        waitFor(() -> text(p, R.id.tv_name).equals("李四"));
        // sectionText joins rows with '|', so this contains check matches a single row, including
        // that row's inner newline.
        assertTrue(sectionText(p, R.id.ll_careers).contains("招商银行 · 客户经理\n2015-03 - 至今"));
        assertTrue(sectionText(p, R.id.ll_educations).contains("北京大学 · 计算机科学"));
        assertTrue(sectionText(p, R.id.ll_tags).contains("产品经理"));
        assertEquals(View.GONE, p.findViewById(R.id.btn_friend).getVisibility()); // already friends

        p.findViewById(R.id.btn_chat).performClick();
        // getNextStartedActivity takes the intent that the chat button started; a missing uid
        // extra reads as 0 and fails the comparison.
        Intent chat = shadowOf(p).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.uid(), chat.getLongExtra("uid", 0));
    }

    @Test
    public void friendRequestWithMessageIsAcceptedOrIgnoredUnderNewRelations() {
        Members b = Members.signUp("李四");
        Members c = Members.signUp("王五");
        // A third member applies to the second member first, so the second member's new-relations
        // list later holds two requests in no fixed order.
        c.call("POST", "/relation/apply", "targetId=" + b.uid() + "&note=我是王五");
        Members a = Members.signUp("张三").use();
        PersonInfoActivity p = profile(b);
        assertEquals("加为好友", text(p, R.id.btn_friend));
        p.findViewById(R.id.btn_friend).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog is prefilled with a greeting built from the sender's name; it is replaced to
        // show that the edited text is what reaches the recipient.
        assertEquals("我是张三", ((EditText) d.findViewById(R.id.et_input)).getText().toString());
        ((EditText) d.findViewById(R.id.et_input)).setText("你好，交个朋友");
        d.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> text(p, R.id.btn_friend).equals("已申请"));
        // After the request succeeds, the button shows the applied label and is disabled.
        assertFalse(p.findViewById(R.id.btn_friend).isEnabled());

        b.use();
        DiscoverContactActivity news = open("content:///newRelation");
        // the screen's contact refresh (which lists no friends) is over before the accept
        waitFor(() -> news.contacts.size() == 2 && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        ListView list = news.findViewById(R.id.lv_contacts);
        // The two requests can come back in either order, so the sender's position is found by uid
        // and the other request sits at 1 - fromA.
        int fromA = news.contacts.get(0).getUid() == a.uid() ? 0 : 1;
        // A null convertView makes getView inflate a fresh row from the contact's current state,
        // so a new getView call is needed below to see the change after accepting.
        View row = list.getAdapter().getView(fromA, null, list);
        assertEquals("附言：你好，交个朋友", text(row, R.id.tv_note));
        assertEquals("接受", text(row, R.id.tv_action));
        row.findViewById(R.id.tv_action).performClick();
        Contact accepted = news.contacts.get(fromA);
        // The accept goes to the server in the background, so the test waits on the contact's
        // status as ContactRequestPanel reports it.
        waitFor(() -> ContactRequestPanel.status(accepted) == ContactRequestPanel.FRIEND);
        assertEquals("已是好友", text(list.getAdapter().getView(fromA, null, list), R.id.tv_action));

        Contact fromC = news.contacts.get(1 - fromA);
        // The long-click is driven through the listener with the other request's position; the
        // menu it opens has ignore as its second item.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1 - fromA, 1 - fromA);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(1); // 忽略
        // The ignored contact leaves the backing list once the request finishes.
        waitFor(() -> !news.contacts.contains(fromC));
        assertEquals("已忽略", ShadowToast.getTextOfLatestToast());

        a.use(); // both sides changed: A and B are friends, C's request is gone
        assertEquals(View.GONE, profile(b).findViewById(R.id.btn_friend).getVisibility());
        c.use();
        PersonInfoActivity again = profile(b);
        // Ignoring left no pending request for the third member, so that member's profile shows
        // the add button in its initial state, enabled.
        assertEquals("加为好友", text(again, R.id.btn_friend));
        assertTrue(again.findViewById(R.id.btn_friend).isEnabled());
    }

    @Test
    public void reportNeedsReasonAndDescription() {
        Members b = Members.signUp("李四");
        Members a = Members.signUp("张三").use();
        PersonInfoActivity p = profile(b);
        p.findViewById(R.id.tv_report).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Submitting with no reason chosen is refused with a toast.
        d.findViewById(R.id.btn_positive).performClick();
        assertEquals("请选择举报理由", ShadowToast.getTextOfLatestToast());
        ((Spinner) d.findViewById(R.id.sp_type)).setSelection(2);
        ((EditText) d.findViewById(R.id.et_input)).setText("   ");
        // A description of only spaces counts as empty: the toast asks for details and the dialog
        // stays open.
        d.findViewById(R.id.btn_positive).performClick();
        assertEquals("请补充说明具体情况", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_input)).setText("发广告");
        d.findViewById(R.id.btn_positive).performClick();
        // A valid submission closes the dialog at once; the success toast follows from the
        // background request, hence the wait.
        assertFalse(d.isShowing());
        waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        // The backend records target uid, reporter uid, the reason label at spinner position 2 and
        // the description, joined as shown.
        assertTrue(((List<?>) Members.backend("reports")).contains(
                "complain user " + b.uid() + " by " + a.uid() + ": 色情低俗 / 发广告"));
    }

    @Test
    public void phoneBookShowsMembersToAddAndInvitesTheOthersThroughTheServer() {
        Members z = Members.signUp("赵六");
        // Eight digits follow 170: the offset runs from 10000000 to 10000000 + 89999998 =
        // 99999998, which keeps the number at 11 digits and unlikely to belong to a member.
        String outsider = "170" + (10000000 + (int) (Math.random() * 89999999));
        // The member's number is written with a country code and a dash, yet the assertions below
        // expect it to match the member; the short number is one the server refuses to invite.
        Members.Device.phoneBook(new Object[] { "赵六", "+86 " + z.mobile.substring(0, 3) + "-" + z.mobile.substring(3), 1 },
                new Object[] { "钱七", outsider, 2 }, new Object[] { "门卫", "8001", 3 });
        Members.signUp("张三").use();
        MobileContactActivity m = open("content:///addressBook");
        waitFor(() -> m.adapter != null);
        // The member comes first with an add action; of the two non-members the short number is at
        // 1 and the outsider at 2, as the clicks below rely on.
        assertEquals(3, m.adapter.getCount());
        View member = m.adapter.getView(0, null, m.listView);
        assertEquals("赵六", text(member, R.id.tv_name));
        assertEquals("手机联系人：赵六", text(member, R.id.tv_note));
        assertEquals("加好友", text(member, R.id.tv_action));
        View other = m.adapter.getView(2, null, m.listView);
        assertEquals("钱七", text(other, R.id.tv_name));
        assertEquals("邀请", text(other, R.id.tv_action));

        other.findViewById(R.id.tv_action).performClick();
        waitFor(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(m).getNextStartedActivity()); // no SMS app: the server sent it
        // The server's invite check for the outsider's number names the inviter, which shows the
        // server recorded the invite.
        JsonObject invited = TokenApi.checkInvite(m, outsider).getData().getAsJsonObject();
        assertEquals("张三", invited.getAsJsonObject("friend").get("name").getAsString());
        m.adapter.getView(1, null, m.listView).findViewById(R.id.tv_action).performClick(); // 门卫: a number the server refuses
        // When the server refuses, the screen starts an SMS intent to that number instead, so the
        // test waits for a started activity.
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        assertEquals("smsto:8001", shadowOf(m).getNextStartedActivity().getDataString());

        member.findViewById(R.id.tv_action).performClick();
        // Adding a member goes through a confirmation dialog before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Contact zhao = (Contact) m.adapter.getItem(0);
        waitFor(() -> ContactRequestPanel.status(zhao) == ContactRequestPanel.APPLIED);
        assertEquals("已申请", text(m.adapter.getView(0, null, m.listView), R.id.tv_action));
        // The row's contact carries the uid that the number match found.
        assertEquals(z.uid(), (long) zhao.getUid());
        // All three phone-book entries are stored locally, whether or not they are members.
        assertEquals(3, BaseApplication.getDaoSession().phoneContactDao.loadAll().size());
    }

    @Test
    public void invitesWeixinFriendsWithTheUsersInviteLink() {
        Members.signUp("张三").use();
        // sent is static and collects every request handed to the Weixin API, so it is cleared
        // first; otherwise messages from earlier tests would be counted.
        IWXAPI.sent.clear();
        InviteWeixinFriendActivity w = open("content:///inviteWeixinFriend");
        // The test treats the share button becoming enabled as the invite data having loaded; the
        // code is then read from the label with its prefix stripped.
        waitFor(() -> w.findViewById(R.id.btn_session).isEnabled());
        String code = text(w, R.id.tv_invite_code).replace("邀请码：", "");
        w.findViewById(R.id.btn_session).performClick();
        w.findViewById(R.id.btn_timeline).performClick();
        assertEquals(2, IWXAPI.sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.sent.get(0);
        // Requests are recorded in click order: first the chat-session share, then the timeline
        // share.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) IWXAPI.sent.get(1)).scene);
        assertEquals("张三 invites you", req.message.title);
        assertTrue(req.message.description.contains(code));
        // The shared link points at the test server's HTTP base, so it is the link the server
        // issued for this user.
        assertTrue(req.message.mediaObject.webpageUrl.startsWith(AppTestRunner.server.httpBase()));
    }

    /** The rows under a profile section's title; empty when the section is hidden. */
    private static String sectionText(PersonInfoActivity p, int id) {
        ViewGroup section = p.findViewById(id);
        StringBuilder sb = new StringBuilder();
        // Child 0 is the section title and is skipped; the visibility test in the loop condition
        // gives an empty string for a hidden section, and two rows "A" and "B" give "A|B|".
        for (int i = 1; i < section.getChildCount() && section.getVisibility() == View.VISIBLE; i++) {
            sb.append(((TextView) section.getChildAt(i)).getText()).append('|');
        }
        return sb.toString();
    }
}
