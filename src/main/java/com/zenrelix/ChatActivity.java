// The chat screen, private (extra uid) or group (extra gid): the stored messages with pull-to-load
// older ones, the input bar (text, emoji, picture, location), sending and resending over HTTP,
// read marks and drafts, and the chat observers that reload it when the push channel stores news.
package com.zenrelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelix.adapter.ChatMessageAdapter;
import com.zenrelix.client.api.GroupApi;
import com.zenrelix.client.api.MessageApi;
import com.zenrelix.client.entity.GroupInfo;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.Contact;
import com.zenrelix.db.GroupChat;
import com.zenrelix.db.MessageDirection;
import com.zenrelix.db.MessageStatus;
import com.zenrelix.db.RecentMessage;
import com.zenrelix.db.RelationStatus;
import com.zenrelix.emojicon.EmojiconEditText;
import com.zenrelix.emojicon.EmojiconsFragment;
import com.zenrelix.emojicon.OnEmojiconClickListener;
import com.zenrelix.emojicon.emoji.DefaultEmojicons;
import com.zenrelix.emojicon.emoji.Emojicon;
import com.zenrelix.service.XMPPBackgroundService;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.BackfillTask;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.ChatMessageUtils;
import com.zenrelix.util.ChatNotifier;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.GeoUtils;
import com.zenrelix.util.KeyboardUtils;
import com.zenrelix.util.MessageHistoryLoader;
import com.zenrelix.util.RecentMessageUtils;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Handles clicks, emoji picks and pull-to-refresh itself; the helper watchers, observers,
 * listeners and tasks are given this activity and call back into its package-visible fields and
 * methods.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, OnEmojiconClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /** What the message history loader reports; ChatAdapterListener handles all as one insertion. */
    public interface ChatMessageListener {
        /**
         * Both defaults route here, so an implementer that overrides only this method handles all
         * three reports in the same way.
         */
        void onMessageInserted(int position);

        default void onMessagesLoaded(int position) {
            onMessageInserted(position);
        }

        default void scrollTo(int position) {
            onMessageInserted(position);
        }
    }

    /**
     * The first window of a private chat (shown starts here) and the number of rows each pull-down
     * adds.
     */
    static final int PAGE = 20;
    static final int REQUEST_PHOTO = 1, REQUEST_MANAGE = 2;
    static XMPPBackgroundService chatService;
    /** "u<uid>" or "g<gid>" of the chat on screen, else null. */
    private static volatile String showing;

    /**
     * Shared with the adapter; timeFlags runs parallel to it, and refreshMessages rebuilds it
     * after every change to messages.
     */
    final ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
    final ArrayList<Boolean> timeFlags = new ArrayList<Boolean>();
    /**
     * Given to the content observers, so their onChange runs on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    ChatMessageAdapter adapter;
    ChatAdapterListener listener;
    /** Group id (> 0 in a group chat); conversationId is the same, 0 in a private chat. */
    long chatId, conversationId, uid;
    /**
     * loadMessages sets both to the same loader; both stay null in a private chat, and until then
     * in a group.
     */
    MessageHistoryLoader historyLoader, messageLoader;
    PullToRefreshListView pullToRefresh;
    ListView messageList;
    View hintView, replyBar, sendButton;
    private View emojiPanel, morePanel;
    EmojiconEditText input;
    /**
     * How many of the newest private messages are read; it grows by PAGE per pull and by one per
     * send, so the window keeps its oldest row.
     */
    int shown = PAGE;
    /**
     * The type value of the message that carries the new-messages line; 0 means none, and tapping
     * the hint scrolls to it.
     */
    private int highlightId;
    /**
     * Senders already checked in this activity, so the contact table is looked up once per sender.
     */
    private final java.util.HashSet<Long> knownSenders = new java.util.HashSet<Long>();
    private ChatServiceConnection serviceConnection;
    private ChatRefreshObserver refreshObserver;
    private ChatMessageObserver messageObserver;

    /**
     * A gid above 0 picks the group key and ignores uid; e.g. isShowing(7, 3) is true while "g3"
     * is showing. It is false for every chat when none is on screen.
     */
    public static boolean isShowing(long uid, long gid) {
        return TextUtils.equals(showing, gid > 0 ? "g" + gid : "u" + uid);
    }

    /** One line for a message in lists and notifications. */
    public static String preview(ChatMessage m) {
        String media = ChatMessageUtils.getMediaInfo(m);
        if ("image".equals(media)) {
            return "[图片]";
        } else if ("location".equals(media)) {
            return "[位置] " + m.attr;
        }
        // send stores text HTML-encoded with <br> for line breaks; fromHtml turns that back into
        // plain text, and a null attr gives "".
        return android.text.Html.fromHtml(m.attr == null ? "" : m.attr).toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        uid = getIntent().getLongExtra("uid", 0);
        // A missing gid gives 0 and so a private chat; chatId and conversationId start equal.
        chatId = conversationId = getIntent().getLongExtra("gid", 0);
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.lv_chat);
        pullToRefresh.setOnRefreshListener(this);
        messageList = pullToRefresh.getRefreshableView();
        hintView = findViewById(R.id.tv_new_msg_hint);
        replyBar = findViewById(R.id.ll_reply_bar);
        emojiPanel = findViewById(R.id.fl_emojicons);
        morePanel = findViewById(R.id.ll_more);
        input = (EmojiconEditText) findViewById(R.id.et_input);
        input.addTextChangedListener(new InputEnableWatcher(this));
        input.setOnClickListener(new ChatActivityClickListener(this));
        sendButton = findViewById(R.id.btn_send);
        // Disabled at first; onClick also ignores blank text, so sending does not depend on this
        // state alone.
        sendButton.setEnabled(false);
        for (int id : new int[] { R.id.btn_send, R.id.iv_emoji, R.id.iv_more, R.id.tv_picture, R.id.tv_send_location }) {
            findViewById(id).setOnClickListener(this);
        }
        hintView.setOnClickListener(this);
        // The emoji grid fills the emoji panel and reports picks to onEmojiconClicked.
        getFragmentManager().beginTransaction().replace(R.id.fl_emojicons,
                EmojiconsFragment.newInstance(DefaultEmojicons.emojicons, this, false)).commit();
        adapter = new ChatMessageAdapter(this, messages, timeFlags);
        messageList.setAdapter(adapter);
        listener = new ChatAdapterListener(this);
        ActionBarHelper.setupActionBar(this, "");
        RecentMessage recent = recent();
        // A sendStatus of 1 marks recent.summary as an unsent draft (written by onPause), which
        // goes back into the box.
        if (recent != null && recent.sendStatus != null && recent.sendStatus == 1) {
            input.setText(recent.summary);
        }
        // There is one global listener, which onDestroy clears.
        ChatEventManager.setListener(new ChatRefreshCallback(this));
        refreshObserver = new ChatRefreshObserver(this, handler);
        messageObserver = new ChatMessageObserver(this, handler);
        // Both observers watch the same URI and its descendants, and both are unregistered in
        // onDestroy.
        getContentResolver().registerContentObserver(ChatNotifier.CHATS_URI, true, refreshObserver);
        getContentResolver().registerContentObserver(ChatNotifier.CHATS_URI, true, messageObserver);
        Intent service = new Intent(this, XMPPBackgroundService.class);
        // Started before it is bound, so the service keeps running after unbindService in
        // onDestroy.
        startService(service);
        serviceConnection = new ChatServiceConnection(this);
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
        // For a group not stored yet, messages wait for LoadGroupTask, whose onPostExecute calls
        // loadMessages while historyLoader is null, so the loader gets the group's seq start.
        // Otherwise messages are read at once and a known group is refreshed in the background.
        if (chatId > 0 && GroupInfo.getGroupInfo(chatId) == null) {
            new LoadGroupTask().execute();
        } else {
            loadMessages();
            if (chatId > 0) {
                new LoadGroupTask().execute();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before refreshChat, which marks messages read only while a chat is showing.
        showing = chatId > 0 ? "g" + chatId : "u" + uid;
        refreshChat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = null;
        RecentMessage recent = recent();
        String draft = input.getText().toString();
        // The draft is written when there is text, or when an earlier draft must be cleared; e.g.
        // emptying a saved draft stores sendStatus 0. An untouched recent without a draft is not
        // written.
        if (recent != null && (!draft.trim().isEmpty() || (recent.sendStatus != null && recent.sendStatus == 1))) {
            recent.sendStatus = draft.trim().isEmpty() ? 0 : 1;
            recent.summary = draft;
            recent.update();
            ChatNotifier.notifyChatsChanged(this);
        }
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(refreshObserver);
        getContentResolver().unregisterContentObserver(messageObserver);
        ChatEventManager.setListener(null);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.menu_chat_manage, 0, chatId > 0 ? "群聊设置" : "聊天设置")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_chat_manage) {
            startActivityForResult(new Intent(this, ChatManageActivity.class).putExtra("gid", chatId)
                    .putExtra("uid", uid), REQUEST_MANAGE);
        }
        return true;
    }

    RecentMessage recent() {
        // A group chat is looked up by gid, a private chat by uid.
        return chatId > 0 ? RecentMessageUtils.findRecentByGroup(chatId) : RecentMessageUtils.findRecentByUser(uid);
    }

    /** (Re)reads the chat from the store: a group through its history loader, a private chat by pages. */
    void loadMessages() {
        if (chatId > 0) {
            GroupInfo info = GroupInfo.getGroupInfo(chatId);
            RecentMessage recent = recent();
            // recent.type holds the last read seq (markRead adds the unread count to it), so the
            // first unread is type + 1; e.g. type 40 with 5 unread puts the line on seq 41 and the
            // hint reads "5条新消息".
            if (recent != null && recent.unreadCount != null && recent.unreadCount > 0) {
                highlight(recent.type + 1, recent.unreadCount);
            }
            messages.clear();
            // The list is cleared first; the new loader fills it and starts from seq 0 when the
            // group's info is unknown.
            historyLoader = messageLoader = new MessageHistoryLoader(this, messages, chatId,
                    info == null ? 0 : info.getSeqStart(), listener);
        } else {
            readPrivate(true);
        }
    }

    /** The last `shown` messages of the private chat; scroll: go to the bottom when there are new ones. */
    private void readPrivate(boolean scroll) {
        int before = messages.size();
        List<ChatMessage> all = ChatEventManager.getMessagesWithUser(uid);
        messages.clear();
        // The window is the newest shown rows; e.g. 35 stored with shown 20 gives subList(15, 35),
        // and fewer than shown starts at 0.
        messages.addAll(all.subList(Math.max(0, all.size() - shown), all.size()));
        RecentMessage recent = recent();
        int unread = recent == null || recent.unreadCount == null ? 0 : recent.unreadCount;
        // The line is placed only when every unread row lies inside the window.
        if (unread > 0 && unread <= messages.size()) {
            // seqs of the two inboxes can meet: mark the line only where the seq is unique
            int type = messages.get(messages.size() - unread).type, same = 0;
            for (ChatMessage m : messages) {
                same += m.type != null && m.type == type ? 1 : 0;
            }
            highlight(same == 1 ? type : 0, unread);
        }
        // The time flags must match the list before the adapter redraws.
        refreshMessages();
        adapter.notifyDataSetChanged();
        // Only a growing or shrinking list scrolls, and a pull-down passes false so the view stays
        // where it is.
        if (scroll && messages.size() != before) {
            messageList.post(new ScrollToBottomTask(this));
        }
    }

    /** Marks the first unread message with the "new messages" line and shows the hint. */
    private void highlight(int type, int unread) {
        // The hint tap in onClick also reads highlightId.
        highlightId = type;
        adapter.setHighlightId(type);
        ((TextView) hintView).setText(unread + "条新消息");
        hintView.setVisibility(View.VISIBLE);
    }

    /** A sender not stored yet is kept as a contact, so the rows can show it. */
    public static void ensureContact(long uid, String name, String avatar) {
        // Only an absent sender is inserted, so a stored contact's name and avatar are never
        // overwritten.
        if (BaseApplication.getDaoSession().contactDao.load(uid) == null) {
            Contact c = new Contact(uid);
            c.setName(name);
            c.setAvatar(avatar);
            c.setGender(2);
            c.setRelationStatus(RelationStatus.MIN - 1);
            BaseApplication.getDaoSession().contactDao.insertOrReplace(c);
        }
    }

    /** The time line above a message shows when it is the first or 5 minutes after the one before. */
    void refreshMessages() {
        timeFlags.clear();
        for (int i = 0; i < messages.size(); i++) {
            // Only incoming messages count (outgoing ones carry the outgoing marker in seq). add
            // returns false for a repeat, so each sender reaches ensureContact once.
            Long sender = messages.get(i).contactIdRef;
            if (sender != null && sender != 0 && messages.get(i).seq != MessageDirection.OUTGOING - 1
                    && knownSenders.add(sender)) {
                ensureContact(sender, null, null);
            }
            Integer t = messages.get(i).extraStatus, prev = i > 0 ? messages.get(i - 1).extraStatus : null;
            // extraStatus holds seconds; e.g. 1000 then 1301 shows a line, 1300 does not. A null
            // time always shows one.
            timeFlags.add(prev == null || t == null || t - prev > 300);
        }
    }

    /** A stored change: a private chat is read again; the title and the read mark follow. */
    void refreshChat() {
        // A private chat is read again in full; a group's rows come through its loader.
        if (chatId == 0) {
            loadMessages();
        }
        String title;
        if (chatId > 0) {
            GroupInfo info = GroupInfo.getGroupInfo(chatId);
            title = info == null ? "群聊" : info.getName() + "(" + info.getMemberCount() + "人)";
            // A role of -100 disables and hides the input; an unknown group keeps it.
            boolean member = info == null || info.getRole() != -100;
            input.setEnabled(member);
            findViewById(R.id.ll_input).setVisibility(member ? View.VISIBLE : View.GONE);
        } else {
            Contact c = BaseApplication.getDaoSession().contactDao.load(uid);
            title = c == null || TextUtils.isEmpty(c.getName()) ? "聊天" : c.getName();
        }
        ActionBarHelper.setTitle(this, title);
        // Nothing is marked read while the chat is off screen, so unread counts stay.
        if (showing != null) {
            markRead();
        }
    }

    /** The group's newest stored messages join the list. */
    void reloadLatest() {
        // Null in a private chat and before a group's loader exists.
        if (messageLoader == null) {
            return;
        }
        int before = messages.size();
        messageLoader.loadMore();
        refreshMessages();
        adapter.notifyDataSetChanged();
        if (messages.size() != before) {
            messageList.post(new ScrollToBottomRunnable(this));
        }
    }

    private void markRead() {
        final RecentMessage recent = recent();
        // Nothing unread means no update and no server call.
        if (recent == null || recent.unreadCount == null || recent.unreadCount == 0) {
            return;
        }
        if (chatId > 0) {
            // The group's read seq moves past the unread rows; e.g. type 40 with 5 unread sends 45
            // as maxSeq. A private chat sends 0 and uses only uid.
            recent.type += recent.unreadCount;
        }
        final int maxSeq = chatId > 0 ? recent.type : 0;
        // The local mark is stored and announced first; the server call runs on the pool, and its
        // result is not checked.
        recent.unreadCount = 0;
        recent.update();
        ChatNotifier.notifyChatsChanged(this);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            if (chatId > 0) {
                GroupApi.markRead(this, chatId, maxSeq);
            } else {
                MessageApi.markRead(this, uid);
            }
        });
    }

    /** The "new messages" line is on screen: its hint above the list goes. */
    public void onNewMessageSeparatorShown() {
        if (hintView.getVisibility() == View.VISIBLE) {
            // Hides the hint one second after the line appears.
            hintView.postDelayed(new HideViewRunnable(this), 1000);
        }
    }

    /** Pull-down: older messages (a group asks the server for missing ranges). */
    @Override
    public void reloadFromServer() {
        if (chatId > 0) {
            if (historyLoader != null) {
                historyLoader.loadPrevious();
            } else {
                // Without a loader the pull ends at once, so the refresh indicator does not stay.
                pullToRefresh.onRefreshComplete();
            }
        } else {
            int before = messages.size();
            // The window grows from at least the current size; e.g. 20 rows make shown 40.
            shown = Math.max(shown, messages.size()) + PAGE;
            readPrivate(false);
            // Reports how many rows were added above the old first one.
            listener.onMessageInserted(messages.size() - before);
        }
    }

    void hideInputPanel() {
        if (replyBar.getVisibility() != View.VISIBLE) {
            return;
        }
        // Slides the bar down by its own height over 200 ms.
        TranslateAnimation hide = new TranslateAnimation(0, 0, 0, replyBar.getHeight());
        hide.setDuration(200);
        hide.setAnimationListener(new HideAnimationListener(this));
        replyBar.startAnimation(hide);
    }

    private void showPanel(View panel) {
        // Tapping the button of the panel already open closes the bar, so each button toggles.
        boolean open = replyBar.getVisibility() == View.VISIBLE && panel.getVisibility() == View.VISIBLE;
        if (open) {
            hideInputPanel();
            return;
        }
        // The keyboard goes first, and only one panel is visible at a time.
        KeyboardUtils.hideKeyboard(this);
        emojiPanel.setVisibility(panel == emojiPanel ? View.VISIBLE : View.GONE);
        morePanel.setVisibility(panel == morePanel ? View.VISIBLE : View.GONE);
        replyBar.setVisibility(View.VISIBLE);
        // Posted, so the scroll happens after the bar takes its space.
        messageList.post(new ScrollToBottomTask(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            String text = input.getText().toString();
            if (text.trim().isEmpty()) {
                return;
            }
            input.setText("");
            // The text is HTML-encoded with <br> for line breaks; e.g. "a<b", newline, "c" becomes
            // "a&lt;b<br>c".
            send(TextUtils.htmlEncode(text).replace("\n", "<br>"), new JsonObject(), null);
        } else if (id == R.id.iv_emoji) {
            showPanel(emojiPanel);
        } else if (id == R.id.iv_more) {
            showPanel(morePanel);
        } else if (id == R.id.tv_picture) {
            startActivityForResult(new Intent(this, PhotoSelectorActivity.class), REQUEST_PHOTO);
        } else if (id == R.id.tv_send_location) {
            sendLocation();
        } else if (id == R.id.tv_new_msg_hint) {
            boolean loaded = false;
            // There is no break, so the last matching row is selected, offset by the list's header
            // views.
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).type != null && messages.get(i).type == highlightId) {
                    messageList.setSelection(i + messageList.getHeaderViewsCount());
                    loaded = true;
                }
            }
            // Only a group with a loader can fetch the highlighted message when it is not loaded.
            if (!loaded && highlightId > 0 && historyLoader != null) {
                // older than what is loaded: the history is loaded back to it, then shown from the top
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new BackfillTask(historyLoader, highlightId));
            }
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        Editable text = input.getText();
        // A missing selection (-1) is clamped to 0.
        int start = Math.max(input.getSelectionStart(), 0), end = Math.max(input.getSelectionEnd(), 0);
        if (emojicon.isDelete()) {
            if (start != end) {
                // The selection may run backwards, so min and max give the range.
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                // Steps back one code point, so a surrogate-pair emoji is deleted whole.
                text.delete(Character.offsetByCodePoints(text, start, -1), start);
            }
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), emojicon.emoji);
        }
    }

    private void sendLocation() {
        BDLocation loc = BaseApplication.getLocation();
        // Both a stored fix and a valid location are needed.
        if (loc == null || !GeoUtils.hasValidLocation()) {
            ToastUtils.showShort(this, "无法获取当前位置");
            return;
        }
        String name = TextUtils.isEmpty(loc.getAddrStr()) ? "我的位置" : loc.getAddrStr();
        JsonObject attr = new JsonObject();
        attr.addProperty("media", "location");
        attr.addProperty("name", name);
        // The name is also used as the address, and the coordinates are stored as strings.
        attr.addProperty("address", name);
        attr.addProperty("latitude", String.valueOf(loc.getLatitude()));
        attr.addProperty("longitude", String.valueOf(loc.getLongitude()));
        send(name, attr, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FIRST_USER from the settings screen closes the chat.
        if (requestCode == REQUEST_MANAGE && resultCode == RESULT_FIRST_USER) {
            finish();
        } else if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            // Each picked path becomes its own image message with an empty body.
            for (String path : data.getStringArrayListExtra(PhotoSelectorActivity.EXTRA_PATHS)) {
                JsonObject attr = new JsonObject();
                attr.addProperty("media", "image");
                send("", attr, path);
            }
        }
    }

    /** Stores the new message as sending, shows it and posts it. */
    private void send(String body, JsonObject attr, String imagePath) {
        ChatMessage m = new ChatMessage();
        // In a group the row is tied to the current user; in a private chat it is tied to the
        // peer.
        m.contactIdRef = chatId > 0 ? BaseApplication.getCurrentUid() : uid;
        m.fk1 = chatId > 0 ? chatId : null;
        m.msg = UUID.randomUUID().toString();
        m.attr = body;
        // The JSON attributes go to remark; the direction, status and time are set below, with the
        // constants minus one as every read in this file compares them.
        m.remark = attr.toString();
        m.seq = MessageDirection.OUTGOING - 1;
        m.createTime = MessageStatus.SENDING - 1;
        // extraStatus holds seconds, which the five-minute rule in refreshMessages uses.
        m.extraStatus = DateUtils.currentTimeSeconds();
        // A provisional seq from the loader, or 0 in a private chat; a successful send replaces it
        // with the server's seq.
        m.type = messageLoader != null ? messageLoader.lastIndex() : 0;
        if (imagePath != null) {
            ChatMessageUtils.setMediaPath(m, imagePath);
        }
        // Stored before it is shown, so a failed post leaves a row that resendMessage can load.
        BaseApplication.getDaoSession().chatMessageDao.insert(m);
        messages.add(m);
        // A message of one's own clears the new-messages line and its hint.
        highlightId = 0;
        adapter.setHighlightId(0);
        hintView.setVisibility(View.GONE);
        if (chatId == 0) {
            // Keeps the window's oldest row when readPrivate runs next.
            shown++;
        }
        refreshMessages();
        adapter.notifyDataSetChanged();
        messageList.post(new ScrollToBottomTask(this));
        new SendMessageTask(m).execute();
    }

    /** Sends a failed message again. */
    public void resendMessage(long messageId) {
        ChatMessage m = BaseApplication.getDaoSession().chatMessageDao.load(messageId);
        // A message that is gone from the store is ignored.
        if (m == null) {
            return;
        }
        // Back to sending with a fresh time; its msg UUID stays the same.
        m.createTime = MessageStatus.SENDING - 1;
        m.extraStatus = DateUtils.currentTimeSeconds();
        m.update();
        adapter.notifyDataSetChanged();
        new SendMessageTask(m).execute();
    }

    /** POSTs one message; the server's seq, time and body (an image's stored path) are kept. */
    final class SendMessageTask extends AsyncTask<Void, Void, Response> {
        final ChatMessage message;

        SendMessageTask(ChatMessage message) {
            this.message = message;
        }

        @Override
        protected Response doInBackground(Void... params) {
            return chatId > 0 ? GroupApi.sendMessage(ChatActivity.this, message, 0)
                    : MessageApi.sendMessage(ChatActivity.this, message);
        }

        @Override
        protected void onPostExecute(Response r) {
            ChatMessage m = message;
            // Success needs status 0 and an object in data; anything else marks the message failed
            // and shows a toast.
            if (r.getStatus() == 0 && r.getData() != null && r.getData().isJsonObject()) {
                JsonObject d = r.getData().getAsJsonObject();
                // The server's seq replaces the provisional type, and its createTime replaces the
                // local time.
                m.type = d.get("seq").getAsInt();
                m.extraStatus = d.get("createTime").getAsInt();
                // body is optional; when present it replaces the local body (e.g. an image's
                // stored path).
                if (d.has("body") && !d.get("body").isJsonNull()) {
                    m.attr = d.get("body").getAsString();
                }
                m.createTime = MessageStatus.RECEIVED - 1;
            } else {
                m.createTime = MessageStatus.FAILED - 1;
                ResponseHelper.showResponseToast(ChatActivity.this, "消息发送失败", r);
            }
            m.update();
            String content = preview(m);
            if (chatId > 0 && m.createTime == MessageStatus.RECEIVED - 1) {
                GroupChat g = BaseApplication.getDaoSession().groupChatDao.load(chatId);
                // pinned only rises to the sent seq, never falls.
                if (g != null && (g.pinned == null || g.pinned < m.type)) {
                    g.pinned = m.type;
                    g.update();
                }
            }
            // A group passes the message's seq; a private chat passes -1.
            RecentMessage recent = RecentMessageUtils.updateRecentMessage(m.contactIdRef, chatId > 0 ? chatId : 0,
                    content, m.extraStatus, chatId > 0 ? m.type : -1);
            if (recent != null) {
                // One's own message clears the unread count and the draft mark; createTime takes
                // the message id.
                recent.unreadCount = 0;
                recent.createTime = m.id;
                recent.sendStatus = 0;
                recent.update();
            }
            // Only in a group: the row added by send is dropped and loadMore brings in the group's
            // newest stored messages. In a private chat the null loader skips the remove.
            if (messageLoader != null && messages.remove(m)) {
                messageLoader.loadMore();
            }
            refreshMessages();
            adapter.notifyDataSetChanged();
            ChatNotifier.notifyChatsChanged(ChatActivity.this);
        }
    }

    /** Fetches the group and its members (stored as contacts so the rows can show senders). */
    final class LoadGroupTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // True when loadGroup returned a group.
            return ChatManageActivity.loadGroup(ChatActivity.this, chatId) != null;
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            if (isFinishing()) {
                return;
            }
            // Runs the load deferred by onCreate even when the fetch failed.
            if (historyLoader == null) {
                loadMessages();
            }
            refreshChat();
            if (!loaded) {
                ToastUtils.showShort(ChatActivity.this, "群聊信息获取失败");
            }
        }
    }
}
