// Invite Weixin friends: fetches the user's invite (code, title, link, text) from the server and
// shares the link to a Weixin chat or the moments through the Weixin SDK.
package com.zenrelix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ToastUtils;
import com.zenrelix.util.WeixinShare;

public class InviteWeixinFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is null until the invite loads; onPostExecute enables the share buttons only after
     * setting it, and text() reads it.
     */
    private JsonObject invite;
    private View sessionButton, timelineButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_weixin_friend);
        ActionBarHelper.setupActionBar(this, "邀请微信好友");
        sessionButton = findViewById(R.id.btn_session);
        timelineButton = findViewById(R.id.btn_timeline);
        sessionButton.setOnClickListener(this);
        timelineButton.setOnClickListener(this);
        // There is one load per screen opening; a failure only shows a toast and is not retried.
        new InviteLoadTask().execute();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the chat button shares to the moments.
        boolean session = v.getId() == R.id.btn_session;
        // The event is logged before the installed check, so attempts without Weixin are counted
        // too.
        EventTracker.onEvent(this, session ? "邀请微信好友" : "分享到朋友圈");
        IWXAPI api = WXAPIFactory.createWXAPI(this, WeixinShare.getAppId(), true);
        // The API is created and registered with the app id on every tap.
        api.registerApp(WeixinShare.getAppId());
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(this, "请先安装微信");
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        // Missing or JSON-null keys become empty strings through text().
        page.webpageUrl = text("url");
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = text("title");
        message.description = text("desc");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction name is unique to the millisecond of the tap.
        req.transaction = "invite" + System.currentTimeMillis();
        req.message = message;
        req.scene = session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // false means the request could not be sent to Weixin.
        if (!api.sendReq(req)) {
            ToastUtils.showShort(this, "分享失败，请稍后再试");
        }
    }

    private String text(String key) {
        JsonElement e = invite.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    final class InviteLoadTask extends AsyncTask<Void, Void, Response> {
        @Override
        protected Response doInBackground(Void... params) {
            return TokenApi.weixinInvite(InviteWeixinFriendActivity.this);
        }

        @Override
        protected void onPostExecute(Response response) {
            // A nonzero status, no data, or data that isn't a JSON object all count as failure;
            // the server's message is shown if it has one, otherwise a default.
            if (response.getStatus() != 0 || response.getData() == null || !response.getData().isJsonObject()) {
                String message = response.getMessage();
                ToastUtils.showShort(InviteWeixinFriendActivity.this, TextUtils.isEmpty(message) ? "获取邀请信息失败" : message);
                return;
            }
            // invite is stored first, since text() reads it for the labels below; desc serves both
            // as the on-screen text and as the shared message's description.
            invite = response.getData().getAsJsonObject();
            ((TextView) findViewById(R.id.tv_invite_code)).setText("邀请码：" + text("code"));
            ((TextView) findViewById(R.id.tv_invite_desc)).setText(text("desc"));
            sessionButton.setEnabled(true);
            timelineButton.setEnabled(true);
        }
    }
}
