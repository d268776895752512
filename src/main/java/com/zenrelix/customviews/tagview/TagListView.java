package com.zenrelix.customviews.tagview;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenrelix.R;
import com.zenrelix.client.entity.Tag;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * A FlowLayout of CustomTagView tags, optionally followed by an "add tag" view. That view is
 * either an editable field or a clickable label.
 */
public class TagListView extends FlowLayout implements TextWatcher, View.OnClickListener {

    private boolean tagClickable;
    private boolean addTagShown;
    private boolean addTagEditable;

    private String addTagText;
    private OnClickListener addTagClickListener;

    private View addTagView;
    private TagClickListener tagClickListener;
    private AddTagFinishListener addTagFinishListener;

    public TagListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
		// Default label or hint for the add-tag view. setAddTagString can replace it.
		this.addTagText = "添加标签";
        resetState();
    }

    public TagListView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
		this.addTagText = "添加标签";
        resetState();
    }

    public TagListView(Context paramContext) {
        super(paramContext);
		this.addTagText = "添加标签";
        resetState();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Only tag views are forwarded here. The add-tag view uses its own listener.
        if (view instanceof CustomTagView && tagClickListener != null) {
            tagClickListener.onTagClick(this, (CustomTagView) view);
        }
    }

    private void resetState() {
        tagClickable = false;
        addTagShown = false;
        addTagEditable = false;
    }

    public final void addTag(Tag paramTag) {
        addTagOfType(paramTag, CustomTagView.TagType.DEFAULT, false);
    }

    /**
     * tagClickable is read only when the tag is created, so changing it later does not affect
     * existing tags.
     */
    public final void addTagOfType(Tag paramTag, int paramInt, boolean paramBoolean) {
        CustomTagView localCustomTagView = new CustomTagView(getContext());
        localCustomTagView.tag = paramTag;
        localCustomTagView.type = paramInt;
        localCustomTagView.checked = paramBoolean;
        localCustomTagView.refresh();
        if (tagClickable) {
            localCustomTagView.setOnClickListener(this);
        }
        addView(localCustomTagView);
    }

    public final void setTags(List<Tag> paramList, int paramInt) {
        // Saved because clearTags resets addTagShown. Calling updateAddTagView afterwards re-adds
        // the add-tag view after the new tags, keeping it last.
        boolean bool1 = addTagShown;
        boolean bool2 = addTagEditable;
        clearTags();
        for (int i = 0; i < paramList.size(); i++) {
            addTagOfType(paramList.get(i), paramInt, false);
        }
        updateAddTagView(bool1, bool2);
    }

    /**
     * addTagEditable is kept. Only addTagShown is cleared, so a later updateAddTagView(true, ...)
     * sees a change and rebuilds the view.
     */
    public final void clearTags() {
        removeAllViews();
        addTagShown = false;
        addTagView = null;
    }

    public void setOnTagClickListener(TagClickListener paramTagClickListener) {
        tagClickListener = paramTagClickListener;
    }

    public void setOnAddTagFinishInputListener(AddTagFinishListener paramAddTagFinishListener) {
        addTagFinishListener = paramAddTagFinishListener;
    }

    public void setTagClickable(boolean paramBoolean) {
        tagClickable = paramBoolean;
    }

    public void setAddTagString(String paramString) {
        addTagText = paramString;
    }

    public void setAddTagOnClickListener(OnClickListener paramOnClickListener) {
        addTagClickListener = paramOnClickListener;
    }

    /**
     * The view is rebuilt only when the shown or editable state changes. A new text or listener
     * set while the state is unchanged reaches only the next view built. A new view is always
     * appended at the end.
     */
    public final void updateAddTagView(boolean paramBoolean1, boolean paramBoolean2) {
        if ((addTagShown != paramBoolean1) || (addTagEditable != paramBoolean2)) {
            if (addTagShown) {
                removeView(addTagView);
                addTagView = null;
            }
            addTagShown = paramBoolean1;
            addTagEditable = paramBoolean2;
            if (addTagShown) {
                if (addTagEditable) {
                    TagViewEditable localTagViewEditable = (TagViewEditable) View.inflate(getContext(), R.layout.tag_editable, null);
                    localTagViewEditable.setHint(addTagText);
                    localTagViewEditable.addTextChangedListener(this);
                    addTagView = localTagViewEditable;
                } else {
                    TextView localTextView = (TextView) View.inflate(getContext(), R.layout.tag, null);
                    localTextView.setText(addTagText);
                    localTextView.setOnClickListener(addTagClickListener);
                    addTagView = localTextView;
                }
                addView(addTagView);
            }
        }
    }

    public View getAddTagView() {
        return addTagView;
    }

    public final void focusAddTag() {
        if (addTagView != null) {
            addTagView.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 10 is '\n'. Pressing Enter ends input, and everything from the first newline on is
        // dropped.
        int enterIndex = s.toString().indexOf(10);
        boolean bool = enterIndex >= 0;
        if (enterIndex >= 0) {
            s.delete(enterIndex, s.length());
        }

        // This watcher is registered only on the editable add-tag view.
        TagViewEditable tag = (TagViewEditable)this.addTagView;
        String str = s.toString();
        // The limit is 190dp, which is 380px at density 2.
        float maxWidth = 190.0F * tag.getResources().getDisplayMetrics().density;
        Paint paint = tag.getPaint();
        int i = str.length();
        String subString = str;
        // Shorten the text until it fits into the maximum width
        while(i > 0) {
            float len = paint.measureText(subString);
            if(len <= maxWidth) {
                break;
            }
            i--;
            subString = str.substring(0, i);
        }

        // Editing s here calls afterTextChanged again. That second pass finds no newline and text
        // that fits, so the listener fires only once.
        s.delete(i, s.length());
        if(bool && this.addTagFinishListener != null) {
            // The listener receives trimmed text, which can be empty.
            this.addTagFinishListener.onAddTagFinish(s.toString().trim());
        }
    }

    public interface AddTagFinishListener {
        public abstract void onAddTagFinish(String s);
    }

    public interface TagClickListener {
        public abstract void onTagClick(TagListView tagListView, CustomTagView customTagView);
    }
}
