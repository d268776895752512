/*
 * Shows a list of tags as CustomTagView children of the flow layout, plus an optional extra child
 * for adding a tag, which is either a text field or a clickable label. The add-tag child is
 * tracked through addTagShown, addTagEditable and addTagView; only updateAddTagView creates it,
 * and clearTags drops it. Acting as a TextWatcher on the editable field, this view cuts the input
 * at the first newline, shortens it to fit a fixed width, and reports the result to
 * AddTagFinishListener when Enter was typed. Tag clicks reach TagClickListener through this view's
 * own OnClickListener.
 */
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

public class TagListView extends FlowLayout implements TextWatcher, View.OnClickListener {

    private boolean tagClickable;
    private boolean addTagShown;
    private boolean addTagEditable;

    private String addTagText;
    private OnClickListener addTagClickListener;

    private View addTagView;
    private TagClickListener tagClickListener;
    private AddTagFinishListener addTagFinishListener;

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        // The default add-tag text is set after the superclass constructor has read the flow
        // attributes.
        super(context, attrs, defStyle);
		this.addTagText = "添加标签";
        resetState();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.addTagText = "添加标签";
        resetState();
    }

    public TagListView(Context context) {
        super(context);
		this.addTagText = "添加标签";
        resetState();
    }

    /**
     * Only tags added while tagClickable was true reach this listener; the add-tag label is given
     * addTagClickListener instead.
     */
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (view instanceof CustomTagView && tagClickListener != null) {
            tagClickListener.onTagClick(this, (CustomTagView) view);
        }
    }

    private void resetState() {
        tagClickable = false;
        addTagShown = false;
        addTagEditable = false;
    }

    public final void addTag(Tag tag) {
        addTagOfType(tag, CustomTagView.TagType.DEFAULT, false);
    }

    /**
     * The click listener is attached only if tagClickable is already true, so setTagClickable
     * affects only tags added afterwards. The tag is appended after all existing children,
     * including a shown add-tag view.
     */
    public final void addTagOfType(Tag tag, int type, boolean checked) {
        CustomTagView tagView = new CustomTagView(getContext());
        tagView.tag = tag;
        tagView.type = type;
        tagView.checked = checked;
        tagView.refresh();
        if (tagClickable) {
            tagView.setOnClickListener(this);
        }
        addView(tagView);
    }

    public final void setTags(List<Tag> tags, int type) {
        // The add-tag state is saved first because clearTags resets addTagShown. Example: with an
        // editable field shown, clearTags leaves addTagShown false and addTagEditable true, so
        // updateAddTagView(true, true) sees a change and inflates a new field after the new tags.
        boolean shown = addTagShown;
        boolean editable = addTagEditable;
        clearTags();
        for (int i = 0; i < tags.size(); i++) {
            addTagOfType(tags.get(i), type, false);
        }
        updateAddTagView(shown, editable);
    }

    public final void clearTags() {
        // addTagEditable is left as it is, and updateAddTagView compares against it.
        removeAllViews();
        addTagShown = false;
        addTagView = null;
    }

    public void setOnTagClickListener(TagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnAddTagFinishInputListener(AddTagFinishListener listener) {
        addTagFinishListener = listener;
    }

    public void setTagClickable(boolean clickable) {
        tagClickable = clickable;
    }

    /**
     * This text is read only when updateAddTagView creates a view; an add-tag view already shown
     * keeps its old text.
     */
    public void setAddTagString(String text) {
        addTagText = text;
    }

    /**
     * Like the text, this listener is read only when a label is created, so a label already shown
     * keeps its previous listener.
     */
    public void setAddTagOnClickListener(OnClickListener listener) {
        addTagClickListener = listener;
    }

    /**
     * Does nothing when both flags already match. Otherwise it removes any current add-tag view
     * and, if shown, inflates a new one: tag_editable is cast to TagViewEditable and given this as
     * its text watcher, while tag is cast to TextView; a layout root of another type makes the
     * cast throw.
     */
    public final void updateAddTagView(boolean shown, boolean editable) {
        if ((addTagShown != shown) || (addTagEditable != editable)) {
            if (addTagShown) {
                removeView(addTagView);
                addTagView = null;
            }
            addTagShown = shown;
            addTagEditable = editable;
            if (addTagShown) {
                if (addTagEditable) {
                    TagViewEditable editableView = (TagViewEditable) View.inflate(getContext(), R.layout.tag_editable, null);
                    editableView.setHint(addTagText);
                    editableView.addTextChangedListener(this);
                    addTagView = editableView;
                } else {
                    TextView labelView = (TextView) View.inflate(getContext(), R.layout.tag, null);
                    labelView.setText(addTagText);
                    labelView.setOnClickListener(addTagClickListener);
                    addTagView = labelView;
                }
                addView(addTagView);
            }
        }
    }

    public View getAddTagView() {
        return addTagView;
    }

    public final void focusAddTag() {
        // Without a shown add-tag view, this call does nothing.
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
        // Pressing Enter ends input, and everything from the first newline on is dropped.
        int enterIndex = s.toString().indexOf('\n');
        boolean entered = enterIndex >= 0;
        if (enterIndex >= 0) {
            s.delete(enterIndex, s.length());
        }

        // The cast holds because this watcher is attached only to the editable add-tag view.
        TagViewEditable field = (TagViewEditable)this.addTagView;
        String text = s.toString();
        // The maximum width is 190 dp, converted to pixels with the screen density.
        float maxWidth = 190.0F * field.getResources().getDisplayMetrics().density;
        Paint paint = field.getPaint();
        // Drops one character at a time from the end until the prefix measures within maxWidth or
        // nothing is left. For example, if "abcdef" is too wide but "abcd" fits, length ends at 4.
        int length = text.length();
        String subString = text;
        // Shorten the text until it fits into the maximum width
        while(length > 0) {
            float width = paint.measureText(subString);
            if(width <= maxWidth) {
                break;
            }
            length--;
            subString = text.substring(0, length);
        }

        // When the text already fits, length equals s.length() and nothing is removed.
        s.delete(length, s.length());
        // The listener fires only when a newline was typed and receives trimmed text, while the
        // field keeps the untrimmed text.
        if(entered && this.addTagFinishListener != null) {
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
