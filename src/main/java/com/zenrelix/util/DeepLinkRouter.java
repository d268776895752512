package com.zenrelix.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrelix.ApplyPassActivity;
import com.zenrelix.BaseApplication;
import com.zenrelix.ChatActivity;
import com.zenrelix.DiscoverContactActivity;
import com.zenrelix.EditTagsActivity;
import com.zenrelix.InviteWeixinFriendActivity;
import com.zenrelix.LightMeetupListActivity;
import com.zenrelix.LightMeetupManageActivity;
import com.zenrelix.MainActivity;
import com.zenrelix.MeetSendActivity;
import com.zenrelix.MeetupDetailActivity;
import com.zenrelix.MeetupManageActivity;
import com.zenrelix.MeetupReviewActivity;
import com.zenrelix.MeetupReviewRecvActivity;
import com.zenrelix.MobileContactActivity;
import com.zenrelix.PersonInfoActivity;
import com.zenrelix.ProfileEditActivity;
import com.zenrelix.ShareActivity;
import com.zenrelix.SystemMessageActivity;
import com.zenrelix.TagConfirmActivity;
import com.zenrelix.TagDetailActivity;
import com.zenrelix.WebViewActivity;
import com.zenrelix.YinDaoActivity;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.util.digest.ContactKeys;
import com.zenrelix.util.digest.Md5Hasher;

import java.util.HashMap;
import java.util.Map;

/**
 * 集中管理所有的DeepLink，方便集中修改
 */
public final class DeepLinkRouter {

	/**
	 * With NO_MATCH (-1) as the root code, any unregistered path reaches the default branch of
	 * createIntentForUri and yields null.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Match codes returned by uriMatcher; only their distinctness matters, not their order, so
	 * GROUP_CHAT can be 6 while MEETUP_ADMIN is 3.
	 */
	public static final int MEETUP = 1;
	public static final int MESSAGE_CHAT = 2;
	public static final int GROUP_CHAT = 6;
	public static final int MEETUP_ADMIN = 3;
	public static final int NOTIFICATION = 4;
	public static final int PROFILE = 5;

	public static final int TAB_MEETUP = 10;
	public static final int TAB_MESSAGE = 11;
	public static final int TAB_CONTACT = 12;
	public static final int TAB_MYSELF = 13;

	public static final int CONTACT_LOCAL = 14;
	public static final int CONTACT_DISCOVER = 15;

	public static final int APP_ENTRY = 16;
	public static final int INVITE_CODE = 17;
	public static final int PROFILE_EDIT = 18;
	public static final int CREATE_MEETUP = 19;

	public static final int SHARE_MEETUP = 20;

	public static final int INVITE_WEIXIN_FRIENDS = 21;

	public static final int MEETUP_REVIEW = 22;
	public static final int REVIEW_RECEIVED = 23;

	public static final int TAG_RECOMMENDED = 24;

	public static final int TAG_APPROVED = 25;

	public static final int LIGHT_MEETUP_ADMIN = 26;

	public static final int LIGHT_MEETUP_LIST = 27;

	public static final int WEIXIN_STUFF = 28;

	public static final int EDIT_TAGS = 29;

	static {
		uriMatcher.addURI("", "meetup/#", MEETUP);//见面安排
		uriMatcher.addURI("", "chat/#", MESSAGE_CHAT);//私聊
		uriMatcher.addURI("", "meetupAdmin/#", MEETUP_ADMIN);//见面细节管理
		uriMatcher.addURI("", "notification", NOTIFICATION);//系统消息
		uriMatcher.addURI("", "profile/#", PROFILE);//个人资料
		uriMatcher.addURI("", "group/#", GROUP_CHAT);//群聊

		uriMatcher.addURI("", "meetups", TAB_MEETUP);//邀约Tab
		uriMatcher.addURI("", "messages", TAB_MESSAGE);//消息Tab
		uriMatcher.addURI("", "contacts", TAB_CONTACT);//关系Tab
		uriMatcher.addURI("", "profile", TAB_MYSELF);//我的Tab

		uriMatcher.addURI("", "addressBook", CONTACT_LOCAL);//本地联系人
		uriMatcher.addURI("", "newRelation", CONTACT_DISCOVER);//新的关系

		uriMatcher.addURI("", "entry", APP_ENTRY);//App入口，刚装完后显示的页面
		// "*" accepts any text segment; the code itself is read later with getLastPathSegment.
		uriMatcher.addURI("", "inviteCode/*", INVITE_CODE);//邀请码
		uriMatcher.addURI("", "profileEdit", PROFILE_EDIT);//编辑资料
		uriMatcher.addURI("", "createMeetup", CREATE_MEETUP);//发邀约

		uriMatcher.addURI("", "shareMeetup/#", SHARE_MEETUP);//分享见面安排

		uriMatcher.addURI("", "inviteWeixinFriend", INVITE_WEIXIN_FRIENDS);//邀请微信好友

		uriMatcher.addURI("", "meetupReview/#", MEETUP_REVIEW);//评价
		uriMatcher.addURI("", "meetupReviewRecv/#", REVIEW_RECEIVED);//收到的评价

		uriMatcher.addURI("", "tagRecommended", TAG_RECOMMENDED);
		uriMatcher.addURI("", "tagApproved", TAG_APPROVED);

		uriMatcher.addURI("", "lightMeetupAdmin", LIGHT_MEETUP_ADMIN);//轻邀约管理
		uriMatcher.addURI("", "lightMeetupList", LIGHT_MEETUP_LIST);//轻邀约列表

		uriMatcher.addURI("", "weixin/*", WEIXIN_STUFF);//跳转微信

		uriMatcher.addURI("", "editTags", EDIT_TAGS);//编辑我的职业标签或特殊经历
	}

	public static String meetupUri(long meetupId) {
		return "content:///meetup/" + meetupId;
	}

	public static String meetupReviewUri(long meetupId) {
		return "content:///meetupReview/" + meetupId;
	}
	public static String meetupReviewRecvUri(long meetupId) {
		return "content:///meetupReviewRecv/" + meetupId;
	}

	/**
	 * 1对1私聊时，chatId参数用于打开聊天界面
	 * 群聊时，groupId参数用于打开聊天界面
	 */
	public static String chatOrGroupUri(long chatId, long groupId) {
		String uri;
		if (groupId > 0) {
			uri = "content:///group/" + groupId;
		} else {
			uri = "content:///chat/" + chatId;
		}
		return uri;
	}

	public static String meetupAdminUri(long meetupId) {
		return "content:///meetupAdmin/" + meetupId;
	}

	public static String profileUriById(String idString) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", idString);
		// Plain web URL whose only query parameter is the id; HttpHelper.buildQuery turns the map
		// into the query string.
		return ServerHosts.wwwUrl + "/profile?" + HttpHelper.buildQuery(params);
	}

	public static String profileUriWithKey(long uid, String idString) {
		// Signs the link with the time from DateUtils.currentTimeSeconds. The MD5 input is the uid
		// followed directly by ts, so uid 42 with ts 1000 hashes "421000". The digest bytes are
		// encoded by ContactKeys.encode into the key parameter, which is sent together with ts.
		long ts = DateUtils.currentTimeSeconds();
		Md5Hasher md5Hasher = Md5Hasher.get();
		md5Hasher.update(String.valueOf(uid) + ts);
		String key = ContactKeys.encode(md5Hasher.finish().asBytes());

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", idString);
		params.put("ts", String.valueOf(ts));
		params.put("key", key);
		return ServerHosts.wwwUrl + "/profile?" + HttpHelper.buildQuery(params);
	}

	public static String profileUri() {
		return "content:///profile";
	}

	public static String entryUri() {
		return "content:///entry";
	}

	public static String profileEditUri() {
		return "content:///profileEdit";
	}

	public static String createMeetupUri() {
		return "content:///createMeetup";
	}

	public static String shareMeetupUri(long meetupId) {
		return "content:///shareMeetup/" + meetupId;
	}

	public static String inviteWeixinFriendUri() {
		return "content:///inviteWeixinFriend";
	}

	public static String tagRecommendedUri() {
		return "content:///tagRecommended";
	}

	public static String tagApprovedUri() {
		return "content:///tagApproved";
	}
	public static String lightMeetupAdminUri() {
		return "content:///lightMeetupAdmin";
	}
	public static String lightMeetupListUri() {
		return "content:///lightMeetupList";
	}
	public static String editTagsUri() {
		return "content:///editTags";
	}

	public static Intent createIntentForUri(Context context, String urlString) {
		// Null or empty input yields no Intent.
		if (TextUtils.isEmpty(urlString)) {
			return null;
		}

		Uri uri = Uri.parse(urlString);
		// Only the exact scheme "http" opens WebViewActivity, with the whole original string as
		// the url extra; every other scheme goes through the matcher.
		if (TextUtils.equals(uri.getScheme(), "http")) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", urlString);
			return intent;
		} else if (urlString.startsWith("/")) {
			uri = Uri.parse("content://" + urlString);
		}

		Intent intent = null;
		// The match code picks the branch; any branch that leaves intent null makes the method
		// return null.
		int uriType = uriMatcher.match(uri);
		switch (uriType) {
		case GROUP_CHAT: {
			long groupId = ContentUris.parseId(uri);
			if (groupId > 0) {
				intent = new Intent(context, ChatActivity.class);
				intent.putExtra("gid", groupId);
			}
		}
			break;
		case MESSAGE_CHAT: {
			long chatId = ContentUris.parseId(uri);
			if (chatId > 0) {
				intent = new Intent(context, ChatActivity.class);
				intent.putExtra("uid", chatId);
			}
		}
			break;
		case MEETUP: {
			long meetupId = ContentUris.parseId(uri);
			if (meetupId > 0) {
				intent = new Intent(context, MeetupDetailActivity.class);
				intent.putExtra("meetupid", meetupId);
			}
		}
			break;
		case MEETUP_ADMIN: {
			long meetupId = ContentUris.parseId(uri);
			if (meetupId > 0) {
				intent = new Intent(context, MeetupManageActivity.class);
				intent.putExtra("meetupid", meetupId);
			}
		}
			break;
		case PROFILE: {
			long uid = ContentUris.parseId(uri);
			if (uid > 0) {
				intent = new Intent(context, PersonInfoActivity.class);
				intent.putExtra("uid", uid);
			}
		}
			break;
		case NOTIFICATION:
			intent = new Intent(context, SystemMessageActivity.class);
			break;
		case TAB_MEETUP:
			intent = new Intent(context, MainActivity.class);
			// fragment picks the main-screen tab: 0 meetups, 1 messages, 2 contacts, 3 profile.
			// CLEAR_TOP brings an existing MainActivity forward and removes the activities above
			// it.
			intent.putExtra("fragment", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case TAB_MESSAGE:
			intent = new Intent(context, MainActivity.class);
			intent.putExtra("fragment", 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case TAB_CONTACT:
			intent = new Intent(context, MainActivity.class);
			intent.putExtra("fragment", 2);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case TAB_MYSELF:
			intent = new Intent(context, MainActivity.class);
			intent.putExtra("fragment", 3);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case CONTACT_LOCAL:
			intent = new Intent(context, MobileContactActivity.class);
			break;
		case CONTACT_DISCOVER:
			intent = new Intent(context, DiscoverContactActivity.class);
			break;
		case APP_ENTRY: {
			// A launcher-style Intent, like the one a home-screen tap builds, aimed explicitly at
			// YinDaoActivity; NEW_TASK lets it start from a non-Activity context.
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(new ComponentName(context,
					YinDaoActivity.class));
		}
			break;
		case INVITE_CODE: {
			// A logged-in user just enters the app. Otherwise the code from the last path segment
			// is stored in preferences under "invite_code", and ApplyPassActivity is opened.
			if (BaseApplication.isLoggedIn()) {
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.setComponent(new ComponentName(context,
						YinDaoActivity.class));
			} else {
				intent = new Intent(context, ApplyPassActivity.class);
				PrefUtil.putString(context, "invite_code",
						uri.getLastPathSegment());
			}
		}
			break;
		case PROFILE_EDIT:
			intent = new Intent(context, ProfileEditActivity.class);
			break;
		case CREATE_MEETUP:
			// Starts the screen itself through MeetSendActivity.start and leaves intent null, so
			// callers get null here even when the screen opened; with a non-Activity context
			// nothing happens at all.
			if (context instanceof Activity) {
				MeetSendActivity.start((Activity) context);
			}
			break;
		case SHARE_MEETUP: {
			long meetupId = ContentUris.parseId(uri);
			if (meetupId > 0) {
				intent = new Intent(context, ShareActivity.class);
				intent.putExtra("meetupId", meetupId);
				intent.putExtra("shareType", 100);
			}
		}
			break;
		case INVITE_WEIXIN_FRIENDS:
			intent = new Intent(context, InviteWeixinFriendActivity.class);
			break;
		case MEETUP_REVIEW: {
			long meetupId = ContentUris.parseId(uri);
			if (meetupId > 0) {
				intent = new Intent(context, MeetupReviewActivity.class);
				// The id is narrowed to int for both review screens, so ids above
				// Integer.MAX_VALUE would wrap.
				intent.putExtra("meetupId",
						(int) meetupId);
			}
		}
			break;
		case REVIEW_RECEIVED: {
			long meetupId = ContentUris.parseId(uri);
			if (meetupId > 0) {
				intent = new Intent(context, MeetupReviewRecvActivity.class);
				intent.putExtra("meetupId",
						(int) meetupId);
			}
		}
			break;
		case TAG_RECOMMENDED:
			intent = new Intent(context, TagConfirmActivity.class);
			break;
		case TAG_APPROVED:
			intent = new Intent(context, TagDetailActivity.class);
			break;
		case LIGHT_MEETUP_ADMIN:
			intent = new Intent(context, LightMeetupManageActivity.class);
			break;
		case LIGHT_MEETUP_LIST:
			intent = new Intent(context, LightMeetupListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case WEIXIN_STUFF:
			String weixinId = uri.getLastPathSegment();
			// Only these two account names produce an Intent; any other weixin/<name> returns
			// null.
			if (TextUtils.equals(weixinId, "demo-team")
					|| TextUtils.equals(weixinId, "demo-news")) {
				// The single-argument Intent constructor takes wxEntryClass as the action string;
				// jumpToBiz and username carry the account to open.
				intent = new Intent(WeixinShare.wxEntryClass);
				intent.putExtra("jumpToBiz", true);
				intent.putExtra("username", weixinId);
			}
			break;
		case EDIT_TAGS:
			intent = new Intent(context, EditTagsActivity.class);
			break;
		default:
			break;
		}

		//处理URL参数传递到Intent参数
		if (intent != null) {
			for (String paramName : uri.getQueryParameterNames()) {
				if (intent.hasExtra(paramName)) {
					continue;
				}
				intent.putExtra(paramName, uri.getQueryParameter(paramName));
			}
		}

		return intent;
	}
}
