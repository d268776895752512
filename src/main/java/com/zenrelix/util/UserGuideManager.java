/*
 * Inserts guide cards (UserGuide items) into a meetup feed list and remembers, per guide type,
 * whether a guide was hidden or should show a close button. Types 1 to 7 index three parallel
 * arrays of text, icon and link, and also the ShowConfig array. That array is loaded lazily from
 * the "user_guide_config" CommonInfo JSON and rewritten whole on every change. addUserGuides
 * places its cards in a fixed order, and each later placement runs computeGuideSlots on the list
 * as already changed, so earlier cards push later ones away. onGuideClicked and hideGuide update
 * the saved flags that the next addUserGuides call reads.
 */
package com.zenrelix.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.client.entity.LightMeetups;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupGuides;
import com.zenrelix.client.entity.OtherCityMeetups;
import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.client.entity.User;
import com.zenrelix.client.entity.UserGuide;
import com.zenrelix.db.CommonInfo;
import com.zenrelix.db.ContactDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 用户指引相关逻辑处理类
 *
 */
public class UserGuideManager {
	/**
	 * Indexed by guide type; entry 0 is unused, and type 1 builds its own text in addUserGuides
	 * from which profile fields are missing.
	 */
	private static final String[] guideTexts = new String[] {
			"",
			"",
			"上传真实头像，证明我们是认真在约",
			"没有合适的邀约？自己创建一个吧",
			"发送「邀请码」给朋友，让朋友帮你扩大社交圈",
			"朋友就要互帮互助，帮转没的说",
			"想找「行家」试试付费咨询",
			"添加职业标签，告诉别人这个方向我很行！"
			};
	private static final int[] guideIcons = new int[] {
			0,
			R.drawable.meetup_user_guide_1,
			R.drawable.meetup_user_guide_2,
			R.drawable.meetup_user_guide_3,
			R.drawable.meetup_user_guide_4,
			R.drawable.meetup_user_guide_5,
			R.drawable.zaih,
			R.drawable.meetup_user_guide_7
			};
	/**
	 * Type 5 gets a per-meetup share link and type 6 the server URL when they are inserted, so
	 * those slots here are not read.
	 */
	private static final String[] guideUris = new String[] {
			"",
			DeepLinkRouter.profileUri(),
			DeepLinkRouter.profileEditUri(),
			DeepLinkRouter.createMeetupUri(),
			DeepLinkRouter.inviteWeixinFriendUri(),
			"",
			"",
			DeepLinkRouter.editTagsUri()
			};

	private static ShowConfig[] showConfigs = null;

	public static synchronized void resetShowConfigs() {
		showConfigs = null;
		showConfigs = new ShowConfig[guideTexts.length];
		for (int i = 0; i < guideTexts.length; i++)
			showConfigs[i] = new ShowConfig();
	}

	/**
	 * guideType must lie between 0 and 7, or the array access throws.
	 */
	private static ShowConfig getShowConfig(int guideType) {
		if (showConfigs == null) {
			loadShowConfigs();
		}
		return showConfigs[guideType];
	}

	/** The state saved under user_guide_config, so a hidden guide stays hidden after a restart. */
	private static synchronized void loadShowConfigs() {
		try {
			ShowConfig[] saved = new com.google.gson.Gson().fromJson(
					CommonInfoHelper.getOrCreateCommonInfo("user_guide_config").value, ShowConfig[].class);
			// A saved array is kept only if it has exactly one entry per type and no null entries.
			// A mismatched value, or any RuntimeException while reading it, falls back to defaults
			// kept only in memory.
			if (saved != null && saved.length == guideTexts.length && !Arrays.asList(saved).contains(null)) {
				showConfigs = saved;
				return;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		resetShowConfigs();
	}

	private static void saveShowConfig(int guideType, ShowConfig showConfig) {
		if (showConfigs == null) {
			loadShowConfigs();
		}
		// The whole array is serialized back, so every type's flags are saved together.
		showConfigs[guideType] = showConfig;
		CommonInfo commonInfo = CommonInfoHelper
				.getOrCreateCommonInfo("user_guide_config");

		com.google.gson.Gson gson = new com.google.gson.Gson();
		commonInfo.value = gson.toJson(showConfigs);

		commonInfo.update();
	}

	public static void addUserGuides(ArrayList<Meetup> meetups) {
		// Nothing is added to a null or empty list, or when no user is logged in.
		if (meetups == null || meetups.size() == 0
				|| !BaseApplication.isLoggedIn()) {
			return;
		}
		int userGuideCount = 0;

		String zaihUrl = ServerConfig.getZaihUrl();
		if (!TextUtils.isEmpty(zaihUrl)) {
			// 添加行家
			UserGuide expertGuide = new UserGuide();
			expertGuide.setGuideType(6);
			expertGuide.setText(guideTexts[6]);
			expertGuide.setIconId(guideIcons[6]);
			expertGuide.setUri(zaihUrl);
			expertGuide.setShowCloseButton(false);
			// The expert card goes at index 3, or at the end of a shorter list (2 items gives
			// index 2). Because that index is at least 1, get(0) below still returns the original
			// first meetup.
			meetups.add(Math.min(meetups.size(), 3), expertGuide);
			userGuideCount++;
		}

		Meetup firstMeetup = meetups.get(0);
		long currentTimeMillis = System.currentTimeMillis();
		// getMeetTime is in seconds, hence the 1000L factor. The profile card goes first when the
		// first meetup has already passed.
		int profileGuideIndex = firstMeetup.getMeetTime() * 1000L < currentTimeMillis ? 0
				: 1;// 如果第一个是已过期的邀约，则UserGuide插在第一位，否则在第二位
		UserGuide userGuide = null;
		User currentUser = BaseApplication.getCurrentUser();
		if (currentUser == null) {
			LogUtils.logError(UserGuideManager.class, "currentUser == null");
		} else {
			// 1、完善教育经历工作经历引导
			boolean workEduEmpty = true;
			if (currentUser.getCareers() == null
					|| currentUser.getCareers().size() == 0) {
				workEduEmpty = true;
			} else {
				workEduEmpty = false;
			}
			boolean schoolEmpty = true;
			if (currentUser.getEducations() == null
					|| currentUser.getEducations().size() == 0) {
				schoolEmpty = true;
			} else {
				schoolEmpty = false;
			}

			// 2、引导头像
			boolean avatarEmpty = TextUtils.isEmpty(currentUser.getRawAvatar());

			boolean tagEmpty = !(currentUser.getTags() != null && !currentUser
					.getTags().isEmpty());

			// At most one profile card is chosen, in priority order: missing careers or educations
			// (type 1), then avatar (type 2), then tags (type 7). Each is skipped if its type was
			// hidden.
			if ((workEduEmpty || schoolEmpty)
					&& !getShowConfig(1).hidden) {
				// 完善基础资料优先级最高
				userGuide = new UserGuide();
				userGuide.setGuideType(1);
				if (workEduEmpty && schoolEmpty)
					userGuide.setText("填写工作经历、教育经历，将有机会看见更多优质邀约");
				else if (workEduEmpty)
					userGuide.setText("完善工作经历，将有机会看见更多优质邀约");
				else
					userGuide.setText("完善教育经历，将有机会看见更多优质邀约");
			} else if (avatarEmpty && !getShowConfig(2).hidden) {
				// 头像第二
				userGuide = new UserGuide();
				userGuide.setGuideType(2);
				userGuide.setText(guideTexts[2]);
			} else if (tagEmpty && !getShowConfig(7).hidden) {
				userGuide = new UserGuide();
				userGuide.setGuideType(7);
				userGuide.setText(guideTexts[7]);
			}
		}
		if (userGuide != null) {
			ShowConfig showConfig = getShowConfig(userGuide.getGuideType());
			userGuide.setIconId(guideIcons[userGuide.getGuideType()]);
			userGuide.setUri(guideUris[userGuide.getGuideType()]);
			userGuide.setShowCloseButton(showConfig.showCloseButton);
			// This card ignores computeGuideSlots and goes straight to index 0 or 1.
			meetups.add(profileGuideIndex, userGuide);
			userGuideCount++;
			LogUtils.logInfo(UserGuideManager.class, "add userGuide: "
					+ userGuide.toString());
		}

		// 3、引导创建邀约
		ShowConfig createMeetupConfig = getShowConfig(3);
		if (!createMeetupConfig.hidden) {
			boolean[] insertIndexes = computeGuideSlots(meetups);
			// Slot i means inserting before item i, and slot size() means appending. The search
			// runs downward from slot 19 or the list end, whichever is lower, so the card lands as
			// low as allowed within the first 20 positions. If every slot is blocked, no card is
			// added.
			int highestSlot = Math.min(meetups.size(), 19);
			int createMeetupIndex = -1;
			for (int i = highestSlot; i >= 0; i--) {
				if (insertIndexes[i]) {
					createMeetupIndex = i;
					break;
				}
			}
			// 如果所有位置都不能添加UserGuide，则不添加
			if (createMeetupIndex >= 0) {
				UserGuide createMeetupGuide = new UserGuide();
				createMeetupGuide.setGuideType(3);
				createMeetupGuide.setText(guideTexts[3]);
				createMeetupGuide.setIconId(guideIcons[3]);
				createMeetupGuide.setUri(guideUris[3]);
				createMeetupGuide.setShowCloseButton(createMeetupConfig.showCloseButton);
				meetups.add(createMeetupIndex, createMeetupGuide);
				userGuideCount++;
				LogUtils.logInfo(UserGuideManager.class, "add userGuide: "
						+ createMeetupGuide.toString());
			}
		}

		// 5、引导分享已加入见面安排
		ShowConfig shareConfig = getShowConfig(5);
		if (!shareConfig.hidden) {
			// Slots are computed once before the loop. The card goes right after the first real
			// meetup with friendStatus 1 whose following slot is free, and its link shares that
			// meetup.
			boolean[] insertSlots = computeGuideSlots(meetups);
			int shareIndex = -1;
			Meetup targetMeetup = null;
			for (int i = 0; i < meetups.size(); i++) {
				Meetup meetup = meetups.get(i);
				if (insertSlots[i + 1] && !(meetup instanceof UserGuide)
						&& !(meetup instanceof MeetupGuides)
						&& meetup.getFriendStatus() == 1) {
					shareIndex = i + 1;
					targetMeetup = meetup;
					break;
				}
			}
			// 如果找不到能添加的约，则不添加UserGuide
			if (shareIndex >= 0 && shareIndex <= meetups.size()) {
				UserGuide shareGuide = new UserGuide();
				shareGuide.setGuideType(5);
				shareGuide.setText(guideTexts[5]);
				shareGuide.setIconId(guideIcons[5]);
				shareGuide.setUri(DeepLinkRouter.shareMeetupUri(targetMeetup
						.getId()));
				shareGuide.setShowCloseButton(shareConfig.showCloseButton);
				shareGuide.setShowUpArrow(true);
				meetups.add(shareIndex, shareGuide);
				userGuideCount++;
				LogUtils.logInfo(UserGuideManager.class, "add userGuide: "
						+ shareGuide.toString());
			}
		}

		// 邀请好友已添加少于20人，则每次打开时，均显示
		ShowConfig inviteConfig = getShowConfig(4);
		// Runs only when fewer than three cards were added above and fewer than 20 contacts have a
		// relationStatus other than 1.
		if (userGuideCount < 3 && !inviteConfig.hidden) {
			if (BaseApplication.getDaoSession().contactDao.queryBuilder()
					.where(ContactDao.Properties.relationStatus.notEq(Integer.valueOf(1)))
					.buildCount().forCurrentThread().count() < 20L) {
				boolean[] inviteSlots = computeGuideSlots(meetups);
				int inviteIndex = 1;
				// Takes the lowest free slot from 1 upward, and falls back to slot 0 only when
				// none of those is free.
				while (inviteIndex <= meetups.size() && !inviteSlots[inviteIndex]) {
					inviteIndex++;
				}
				if (inviteIndex > meetups.size() && inviteSlots[0]) {
					inviteIndex = 0;
				}
				if (inviteIndex <= meetups.size()) {
					UserGuide inviteGuide = new UserGuide();
					inviteGuide.setGuideType(4);
					inviteGuide.setText(guideTexts[4]);
					inviteGuide.setIconId(guideIcons[4]);
					inviteGuide.setUri(guideUris[4]);
					inviteGuide.setShowCloseButton(inviteConfig.showCloseButton);
					meetups.add(inviteIndex, inviteGuide);
					userGuideCount++;
					LogUtils.logInfo(UserGuideManager.class, "add userGuide: "
							+ inviteGuide.toString());
				}
			}
		}
		LogUtils.logDebug("debug", "add userGuideCount: " + userGuideCount);
	}

	/**
	 * 对给定的邀约列表，计算各位置是否可以插入UserGuide
	 */
	private static boolean[] computeGuideSlots(ArrayList<Meetup> meetups) {
		boolean[] insertIndexes = new boolean[meetups.size() + 1];
		Arrays.fill(insertIndexes, true);
		long currentTimeMillis = System.currentTimeMillis();
		boolean isFirstExpired = true;
		for (int i = 0; i < meetups.size(); i++) {
			Meetup meetup = meetups.get(i);
			if (meetup instanceof UserGuide) {
				// An existing guide blocks slots from three before it to four after it, clamped to
				// the list; a guide at index 5 blocks slots 2 through 9.
				insertIndexes[i] = false;
				insertIndexes[Math.min(meetups.size(), i + 1)] = false;
				insertIndexes[Math.min(meetups.size(), i + 2)] = false;
				insertIndexes[Math.min(meetups.size(), i + 3)] = false;
				insertIndexes[Math.min(meetups.size(), i + 4)] = false;
				insertIndexes[Math.max(0, i - 1)] = false;
				insertIndexes[Math.max(0, i - 2)] = false;
				insertIndexes[Math.max(0, i - 3)] = false;
			} else if (meetup instanceof MeetupGuides) {
				// A MeetupGuides item blocks the slot after it, and also the slot before it once a
				// past meetup has been seen.
				insertIndexes[Math.min(meetups.size(), i + 1)] = false;
				if (!isFirstExpired) {
					insertIndexes[i] = false;
				}
			} else if (meetup instanceof LightMeetups
					|| meetup instanceof OtherCityMeetups) {
				// 可以放在上面也可以放在底下
			} else if (meetup.getMeetTime() * 1000L < currentTimeMillis) {
				// 第一个已过期的邀约前可以插入，之后的已过期邀约前不可以
				if (!isFirstExpired) {
					insertIndexes[i] = false;
				}
				isFirstExpired = false;
			}
		}
		// Once any past meetup exists, nothing may be appended at the end.
		if (!isFirstExpired)
			insertIndexes[meetups.size()] = false;
		return insertIndexes;
	}

	public static void onGuideClicked(Context context, UserGuide userGuide) {
		int guideType = userGuide.getGuideType();
		ShowConfig showConfig = getShowConfig(guideType);
		// The flag is saved, so after a first click this guide type shows a close button on later
		// lists.
		showConfig.showCloseButton = true;
		saveShowConfig(guideType, showConfig);

		// The expert card (type 6) never gets the close button on the current item, though its
		// saved flag still changes. The Umeng event name follows the type, so type 3 logs
		// "user_guide3_click".
		if (guideType != 6)// 行家入口不显示关闭按钮
			userGuide.setShowCloseButton(true);

		// 友盟事件统计
		MobclickAgent.onEvent(context, "user_guide" + String.valueOf(guideType)
				+ "_click");
	}

	public static void hideGuide(int guideType) {
		ShowConfig showConfig = getShowConfig(guideType);
		// From then on addUserGuides skips this type, even after a restart, because the flag is
		// saved.
		showConfig.hidden = true;
		saveShowConfig(guideType, showConfig);
	}

	static final class ShowConfig {
		/**
		 * Gson stores these by field name, so renaming a field would make previously saved flags
		 * read back as false.
		 */
		boolean showCloseButton = false;
		boolean hidden = false;

		@Override
		public final String toString() {
			return "ShowConfig [showCloseButton=" + showCloseButton + ", isHide="
					+ hidden + "]";
		}
	}
}
