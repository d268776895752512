// The images of a chat (extra chatMessageId: the tapped one, shown first) in a pager; a tap opens
// the image full screen.
package com.zenrelix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.db.ChatMessage;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.ChatMessageUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the chat's image messages, in chat order; pager positions and view tags index into this
     * list.
     */
    final List<ChatMessage> images = new ArrayList<ChatMessage>();
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_gallery);
        indexText = (TextView) findViewById(R.id.tv_index);
        long id = getIntent().getLongExtra("chatMessageId", 0);
        ChatMessage tapped = BaseApplication.getDaoSession().chatMessageDao.load(id);
        // An unknown or missing id, read as 0, closes the screen before anything is shown.
        if (tapped == null) {
            finish();
            return;
        }
        // A message with a positive fk1 loads its chat by that value through loadAfter with -1;
        // otherwise the messages with its contactIdRef are used.
        List<ChatMessage> chat = tapped.fk1 != null && tapped.fk1 > 0 ? ChatEventManager.loadAfter(tapped.fk1, -1)
                : ChatEventManager.getMessagesWithUser(tapped.contactIdRef);
        int current = 0;
        for (ChatMessage m : chat) {
            if ("image".equals(ChatMessageUtils.getMediaInfo(m))) {
                // current becomes the tapped image's position among images. For example, when it
                // is the third image it is 2. If the tapped message is not an image, current stays
                // 0.
                if (m.id.equals(tapped.id)) {
                    current = images.size();
                }
                images.add(m);
            }
        }
        final ViewPager pager = (ViewPager) findViewById(R.id.vp_photos);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoGalleryActivity.this);
                // The position is kept on the view so onClick can find the message again.
                image.setTag(position);
                image.setOnClickListener(PhotoGalleryActivity.this);
                BaseApplication.imageLoader.displayImage(url(images.get(position), true), image,
                        BaseApplication.displayOptions);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + images.size());
            }
        });
        // false jumps straight to the tapped image without an animation.
        pager.setCurrentItem(current, false);
        // Set directly because onPageSelected does not fire when the page does not change, as when
        // current is 0.
        indexText.setText((current + 1) + "/" + images.size());
    }

    /** A sent image's local copy, else the server's thumbnail or original. */
    static String url(ChatMessage m, boolean thumb) {
        // The "thumb/" prefix is passed only for thumbnails; the full image gets null.
        return ChatMessageUtils.resolveUri(ChatMessageUtils.getLocalPath(m), thumb ? "thumb/" : null);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in instantiateItem.
        ChatMessage m = images.get((Integer) v.getTag());
        startActivity(new Intent(this, ImageDetailActivity.class).putExtra("url", url(m, false))
                .putExtra("thumb", url(m, true)).putExtra("path", ChatMessageUtils.getMediaPath(m)));
    }
}
