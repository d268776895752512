/*
 * Feeds one horizontal pager of the meetup list. MeetupAdapter.pagerRow creates an instance per
 * row with that row's items, and the pager calls instantiateItem and destroyItem as pages come and
 * go. Each card is registered with MyViewPager under its position, which lets ApplyTask find a
 * meetup's card after the server answers, through items.indexOf and pageAt. Card taps go through
 * DeepLinkRouter using the URI stored in the card's tag.
 */
package com.zenrelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.GuidePage;
import com.zenrelix.client.entity.LightMeetup;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupApplyInfo;
import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.MeetupApplyDialog;
import com.zenrelix.customviews.MyViewPager;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.DeepLinkRouter;
import com.zenrelix.util.ToastUtils;

import java.util.List;

/**
 * Cards of a pager row of the meetup list: other cities' meetups (with an apply button), light
 * meetups and guide pages; a tap on a card opens its deep link. The page last shown of each of the
 * three pagers is kept in the static indexes, so a rebuilt row opens on it again.
 */
public final class MeetupPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Written by the page listeners and read, then clamped, by MeetupAdapter.pagerRow. Being
     * static, these indexes outlive any adapter or row and are never reset here.
     */
    public static int guidePageIndex;
    public static int lightMeetupPageIndex;
    public static int cityPageIndex;

    final Context context;
    private final List<?> items;
    /**
     * Set from the container on the first instantiateItem when the container is a MyViewPager, and
     * null otherwise. While it is null, card registration and the applied-state update are
     * skipped.
     */
    private MyViewPager pager;

    public MeetupPagerAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the card views themselves, since instantiateItem returns the card.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = items.get(position);
        View card = LayoutInflater.from(context).inflate(R.layout.meetup_card, container, false);
        TextView title = (TextView) card.findViewById(R.id.tv_title);
        TextView desc = (TextView) card.findViewById(R.id.tv_desc);
        String uri;
        // The item's class picks the card: a Meetup gets the apply button and its own detail link,
        // and a LightMeetup gets a shared list link. Anything else must be a GuidePage, or the
        // cast throws ClassCastException.
        if (item instanceof Meetup) {
            Meetup meetup = (Meetup) item;
            title.setText(meetup.getTitle());
            desc.setText(meetup.getCity() + " · " + DateUtils.formatWeekDateTime(meetup.getMeetTime()));
            View apply = card.findViewById(R.id.tv_apply);
            // The apply button is made visible only on meetup cards.
            apply.setVisibility(View.VISIBLE);
            apply.setOnClickListener(new ApplyListener(this, meetup));
            uri = DeepLinkRouter.meetupUri(meetup.getId());
        } else if (item instanceof LightMeetup) {
            LightMeetup light = (LightMeetup) item;
            // A light meetup's description stands in as the card title.
            title.setText(light.getDesc());
            desc.setText(light.getCity() + " · " + DateUtils.formatWeekDateTime(light.getMeetTime()));
            // Every light-meetup card opens the same list link rather than one per item.
            uri = DeepLinkRouter.lightMeetupListUri();
        } else {
            GuidePage page = (GuidePage) item;
            title.setText(page.getTitle());
            desc.setText(page.getText());
            uri = page.getUri();
        }
        // The tag carries the link to onClick, which reads it back as a String.
        card.setTag(uri);
        card.setOnClickListener(this);
        container.addView(card);
        if (container instanceof MyViewPager) {
            pager = (MyViewPager) container;
            // Registers the card under its position so that pageAt can return it later.
            pager.addPageItem(card, position);
        }
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Unregisters the card by object, mirroring addPageItem in instantiateItem.
        if (pager != null) {
            pager.removePageItem(object);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = DeepLinkRouter.createIntentForUri(context, (String) v.getTag());
        // When DeepLinkRouter cannot turn the link into an Intent, the tap does nothing.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** The apply button of a meetup card: opens the apply dialog (needs a logged-in user). */
    static final class ApplyListener implements View.OnClickListener {
        final MeetupPagerAdapter outer;
        final Meetup meetup;

        ApplyListener(MeetupPagerAdapter outer, Meetup meetup) {
            this.outer = outer;
            this.meetup = meetup;
        }

        @Override
        public void onClick(View v) {
            // The login check runs only when the context is an Activity. If checkLogin returns
            // false, no dialog is built.
            if (outer.context instanceof Activity && !BaseApplication.checkLogin((Activity) outer.context)) {
                return;
            }
            // Starts from an empty MeetupApplyInfo. The dialog's confirm and cancel go through
            // their own listeners, which receive this listener and the dialog.
            MeetupApplyDialog dialog = new MeetupApplyDialog(outer.context, new MeetupApplyInfo());
            dialog.setConfirmListener(new ApplyClickListener(this, dialog));
            dialog.setCancelListener(new CancelDialogListener(this, dialog));
        }
    }

    /** Sends the application; on success closes the dialog and marks the card applied. */
    final class ApplyTask extends AsyncTask<Void, Void, Response> {
        final Meetup meetup;
        final MeetupApplyInfo info;
        final MeetupApplyDialog dialog;

        ApplyTask(Meetup meetup, MeetupApplyInfo info, MeetupApplyDialog dialog) {
            this.meetup = meetup;
            this.info = info;
            this.dialog = dialog;
        }

        @Override
        protected Response doInBackground(Void... params) {
            // Runs off the main thread; the result is then handled in onPostExecute on the main
            // thread.
            return MeetupApi.applyMeetup(context, meetup.getId(), info);
        }

        @Override
        protected void onPostExecute(Response response) {
            // Any status other than 0 counts as failure. The server's message is shown, or a
            // generic retry text when that message is empty, and the dialog stays open for another
            // try.
            if (response.getStatus() != 0) {
                String message = response.getMessage();
                ToastUtils.showShort(context, TextUtils.isEmpty(message) ? "申请失败，请稍后再试" : message);
                return;
            }
            dialog.dismiss();
            ToastUtils.showShort(context, "申请已发送");
            // Finds the card by the meetup's list position; for example, the third item is looked
            // up as pageAt(2). With no pager or no card found, only the toast is shown.
            View card = pager == null ? null : (View) pager.pageAt(items.indexOf(meetup));
            if (card != null) {
                TextView apply = (TextView) card.findViewById(R.id.tv_apply);
                apply.setText("已申请");
                apply.setEnabled(false);
            }
        }
    }
}
