/*
 * Bottom comment composer with a text field, two emoji pages, an attached image with preview, a
 * row of suggested images, an @-mention picker, a location picker and a sync checkbox. The send
 * button is enabled only while there is trimmed text or an image path. The pickers are started for
 * result by the host Activity, or by its comment fragment when the host is MsgCommentActivity,
 * using request codes 504 and 505. insertText, setImagePath and setLocationText are the public
 * ways to put picked values into the panel. The launching flag records that a picker was just
 * opened, so the next emoji-button tap does not show the keyboard.
 */
package com.hw.ov.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.core.LatLonPoint;
import com.hw.ov.R;
import com.hw.ov.activity.MsgCommentActivity;
import com.hw.ov.activity.PoiActivity;
import com.hw.ov.activity.RelationFollowActivity;
import com.hw.ov.adapter.EmojiPagerAdapter;
import com.hw.ov.adapter.ImageGridAdapter;
import com.hw.ov.adapter.LabelImageAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.base.BaseAppCompatActivity;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.view.view.ResizeLayout;

import java.util.ArrayList;
import java.util.List;

/**********************************************************
 * @文件名称：CommentDialog.java
 * @文件描述：评论弹出框
 **********************************************************/
public class CommentDialog extends Dialog implements View.OnClickListener
{
    private Context context;
    private ResizeLayout resizeLayout;
    private RecyclerView suggestList;
    private EditText inputField;
    private ImageView imagePreview;
    private ImageView imageDeleteButton;
    private ImageView photoButton;
    private ImageView mentionButton;
    private ImageView suggestToggleButton;
    private ImageView emojiButton;
    private CheckBox syncCheckBox;
    private LinearLayout locationLayout;
    private TextView locationText;
    private TextView sendButton;
    private RelativeLayout emojiPanel;

    /**
     * Path or URL of the attached image; null or empty means no image.
     */
    private String imagePath;
    /**
     * Trimmed input text, refreshed on every text change and used only to decide whether sending
     * is enabled.
     */
    private String commentText;
    /**
     * Set when the mention button opened the picker; insertText then skips deleting a typed '@',
     * because none was typed.
     */
    private boolean mentionPending;
    private LabelImageAdapter suggestAdapter;
    /**
     * True after a picker activity is launched; setImagePath, setLaunching or the next
     * emoji-button tap clears it, and that tap then skips showing the keyboard.
     */
    private boolean launching;

    private ViewPager emojiPager;
    private List<View> pageViews = null;
    private EmojiPagerAdapter emojiPagerAdapter;
    private ImageView pageIndicatorLeft;
    private ImageView pageIndicatorRight;

    /**
     * Builds the whole panel: a window as wide as the screen at the bottom edge, a horizontal
     * suggestion row, two emoji pages and the input listeners. The text field takes focus at once.
     */
    public CommentDialog(final Context context)
    {
        super(context, R.style.dialog_panel);
        this.context = context;
        setContentView(R.layout.dialog_comment);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);
        resizeLayout = (ResizeLayout) findViewById(R.id.resize_layout);
        suggestList = (RecyclerView) findViewById(R.id.suggest_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        suggestList.setLayoutManager(mLayoutManager);
        suggestAdapter = new LabelImageAdapter(context);
        suggestList.setAdapter(suggestAdapter);
        inputField = (EditText) findViewById(R.id.input_field);
        imagePreview = (ImageView) findViewById(R.id.image_preview);
        imageDeleteButton = (ImageView) findViewById(R.id.image_delete_button);
        photoButton = (ImageView) findViewById(R.id.photo_button);
        mentionButton = (ImageView) findViewById(R.id.mention_button);
        suggestToggleButton = (ImageView) findViewById(R.id.suggest_toggle_button);
        emojiButton = (ImageView) findViewById(R.id.emoji_button);
        syncCheckBox = (CheckBox) findViewById(R.id.sync_checkbox);
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
        locationText = (TextView) findViewById(R.id.location_text);
        sendButton = (TextView) findViewById(R.id.send_button);
        emojiPanel = (RelativeLayout) findViewById(R.id.emoji_panel);
        emojiPager = (ViewPager) findViewById(R.id.emoji_pager);
        pageViews = new ArrayList<View>();
        pageViews.add(createEmojiGrid(1));
        pageViews.add(createEmojiGrid(2));
        emojiPagerAdapter = new EmojiPagerAdapter(pageViews);
        emojiPager.setAdapter(emojiPagerAdapter);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int pageIndex)
            {
                // There are only two pages, so page 0 lights the left indicator and any other page
                // lights the right one.
                if (pageIndex == 0)
                {
                    pageIndicatorLeft.setImageResource(R.drawable.emoji_page_indicator_active);
                    pageIndicatorRight
                            .setImageResource(R.drawable.emoji_page_indicator_normal);
                } else
                {
                    pageIndicatorLeft
                            .setImageResource(R.drawable.emoji_page_indicator_normal);
                    pageIndicatorRight
                            .setImageResource(R.drawable.emoji_page_indicator_active);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
        pageIndicatorLeft = (ImageView) findViewById(R.id.page_indicator_left);
        pageIndicatorRight = (ImageView) findViewById(R.id.page_indicator_right);
        suggestAdapter.setListener(new LabelImageAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(String path)
            {
                // A tapped suggestion goes to the host first, through the first of these types it
                // matches, checked in this order. It is then attached here and the row is hidden.
                if (context instanceof BaseActivity)
                    ((BaseActivity) context).setImageUrl(path);
                else if (context instanceof BaseAppCompatActivity)
                    ((BaseAppCompatActivity) context).setImagePath(path);
                else if (context instanceof MsgCommentActivity)
                    ((MsgCommentActivity) context).forwardToCommentFragment(path);
                setImagePath(path);
                suggestList.setVisibility(View.GONE);
            }
        });
        inputField.setFocusable(true);
        inputField.setFocusableInTouchMode(true);
        inputField.requestFocus();
        inputField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // 删除"]"时整体删除对应的"[...]"表情
                if (start < s.length() && s.charAt(start) == ']' && start >= 4
                        && s.charAt(start - 4) == '[' && count == 1)
                {
                    // Runs before the edit is applied. When exactly one character is removed, it
                    // is ']', and '[' sits four places earlier, the whole five-character tag is
                    // cut instead. For "ab[xyz]" with start 6, start - 4 is 2, so the text becomes
                    // "ab" and the cursor goes to 2.
                    inputField.setText(TextUtils.concat(s.subSequence(0, start - 4),
                            s.subSequence(start + 1, s.length())));
                    inputField.setSelection(start - 4);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // A single typed '@' opens the follow list as a mention picker with request code
                // 504; insertText later deletes that '@' before inserting the name.
                if (s.length() > 0 && start < s.length() && count == 1
                        && s.charAt(start) == '@')
                {
                    ((Activity) context)
                            .startActivityForResult(
                                    RelationFollowActivity
                                            .createIntent(context, 0L, 1),
                                    504);
                }
                // Trimmed, so text made only of spaces does not enable sending.
                commentText = s.toString().trim();
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        inputField.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touching the field closes the emoji panel; returning false leaves the touch to
                // the field's normal handling.
                hideEmojiPanel();
                return false;
            }
        });
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener()
        {
            @Override
            public void onResize(boolean show)
            {
                // When the layout reports true, the comment panel closes.
                if (show)
                    dismiss();
            }
        });
        mentionButton.setOnClickListener(this);
        suggestToggleButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_panel_animation);
    }

    /**
     * Builds one emoji page: a 7-column grid whose last cell acts as backspace. type picks the
     * insert index: on page 1 position p inserts index p + 1, on page 2 it inserts p + 21. So the
     * first cell of page 1 inserts 1 and the first cell of page 2 inserts 21.
     */
    private GridView createEmojiGrid(int type)
    {
        GridView gridView = new GridView(context);
        final ImageGridAdapter adapter = new ImageGridAdapter(context, type);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                // 最后一项为删除键
                if (position == adapter.getCount() - 1)
                {
                    // Backspace is sent as a key-down DEL to the field, so the deletion goes
                    // through the field's key handling and the text watcher above.
                    KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL);
                    inputField.dispatchKeyEvent(down);
                } else if (type == 1)
                {
                    SpannableTextUtils.insertMentionOrEmoji(context, inputField,
                            position + 1, null);
                } else
                {
                    SpannableTextUtils.insertMentionOrEmoji(context, inputField,
                            position + 21, null);
                }
            }
        });
        gridView.setNumColumns(7);
        gridView.setBackgroundColor(Color.TRANSPARENT);
        // Spacing and padding are given in dp and converted to pixels for this screen.
        int spacing = DensityUtils.dp2px(context, 10.0F);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);
        int padding = DensityUtils.dp2px(context, 15.0F);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return gridView;
    }

    private boolean hasCommentText()
    {
        return !StringUtil.isEmpty(commentText);
    }

    private boolean hasImage()
    {
        return !StringUtil.isEmpty(imagePath);
    }

    private void updateSendButton()
    {
        // Sending stays disabled only while both the trimmed text and the image path are empty.
        if (hasCommentText() || hasImage())
            sendButton.setEnabled(true);
        else
            sendButton.setEnabled(false);
    }

    private void showEmojiPanel()
    {
        emojiPanel.setVisibility(View.VISIBLE);
        emojiButton.setImageResource(R.drawable.comment_input_keyboard_normal);
    }

    /**
     * Resets everything the user can fill: text, image, sync box, and the location text, which
     * falls back to its prompt; setImagePath also clears launching.
     */
    public void clearInput()
    {
        inputField.setText(null);
        setImagePath(null);
        syncCheckBox.setChecked(false);
        setLocationText(null);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.mention_button:
                hideEmojiPanel();
                // From MsgCommentActivity the picker is started through its comment fragment, so
                // the result goes to that fragment; other hosts start it themselves.
                if (context instanceof MsgCommentActivity)
                {
                    ((MsgCommentActivity) context).getCommentFragment()
                            .startActivityForResult(RelationFollowActivity
                                    .createIntent(context, 0L, 1),
                                    504);
                } else
                {
                    ((Activity) context)
                            .startActivityForResult(
                                    RelationFollowActivity
                                            .createIntent(context, 0L, 1),
                                    504);
                }
                // mentionPending tells insertText there is no typed '@' to delete; launching makes
                // the next emoji-button tap skip the keyboard.
                mentionPending = true;
                launching = true;
                break;
            case R.id.suggest_toggle_button:
                if (suggestList.getVisibility() == View.GONE)
                    suggestList.setVisibility(View.VISIBLE);
                else
                    suggestList.setVisibility(View.GONE);
                break;
            case R.id.emoji_button:
                if (emojiPanel.getVisibility() == View.GONE)
                    showEmojiPanel();
                else
                    hideEmojiPanel();
                // Right after a picker was launched, this tap only clears the flag; otherwise the
                // host's soft keyboard is shown through whichever base type matches.
                if (launching)
                    launching = false;
                else if (context instanceof BaseActivity)
                    ((BaseActivity) context).showSoftKeyboard();
                else if (context instanceof BaseAppCompatActivity)
                    ((BaseAppCompatActivity) context).showKeyboard();
                else if (context instanceof MsgCommentActivity)
                    ((MsgCommentActivity) context).showKeyboard();
                break;
            case R.id.location_layout:
                double latitude = LocationUtils.getLatitude();
                double longitude = LocationUtils.getLongitude();
                // A position of exactly 0, 0 is treated as having no location: a short toast is
                // shown and no picker opens.
                if (latitude == 0 && longitude == 0)
                {
                    ToastHelper.makeText(context, R.string.location_disabled,
                            Toast.LENGTH_SHORT).show();
                } else
                {
                    // The place picker starts at the current coordinates with request code 505 and
                    // is routed the same way as the mention picker.
                    if (context instanceof MsgCommentActivity)
                    {
                        ((MsgCommentActivity) context)
                                .getCommentFragment()
                                .startActivityForResult(
                                        PoiActivity.createIntent(context,
                                                new LatLonPoint(latitude, longitude)),
                                        505);
                    } else
                    {
                        ((Activity) context).startActivityForResult(
                                PoiActivity.createIntent(context, new LatLonPoint(
                                        latitude, longitude)),
                                505);
                    }
                    launching = true;
                }
                break;
        }
    }

    public void setLaunching(boolean flag)
    {
        launching = flag;
    }

    /**
     * Replaces the image paths in the suggestion row and redraws it.
     */
    public void setSuggestions(List<String> paths)
    {
        suggestAdapter.setLabels(paths);
        suggestAdapter.notifyDataSetChanged();
    }

    public void setReplyHint(String who)
    {
        // An empty name restores the default hint; any other name shows a reply hint with that
        // name.
        if (StringUtil.isEmpty(who))
            inputField.setHint(context.getString(R.string.comment_hint));
        else
            inputField.setHint("回复：" + who);
    }

    public void setImagePath(String path)
    {
        imagePath = path;
        if (StringUtil.isEmpty(path))
        {
            imagePreview.setVisibility(View.GONE);
            imageDeleteButton.setVisibility(View.GONE);
        } else
        {
            imagePreview.setVisibility(View.VISIBLE);
            imageDeleteButton.setVisibility(View.VISIBLE);
            if (path.startsWith("http"))
                ImageLoader.loadImage(context, path, imagePreview);
            else
                ImageLoader.loadImage(context, "file://" + path, imagePreview);
        }
        updateSendButton();
        launching = false;
    }

    @Override
    public void show()
    {
        // Every show starts with the emoji panel closed.
        super.show();
        hideEmojiPanel();
    }

    /**
     * Also switches the button back to the emoji icon; showEmojiPanel sets the keyboard icon
     * instead.
     */
    public void hideEmojiPanel()
    {
        emojiPanel.setVisibility(View.GONE);
        emojiButton.setImageResource(R.drawable.comment_input_emoji_normal);
    }

    /**
     * Returned so callers can read or change whether the comment is synced.
     */
    public CheckBox getSyncCheckBox()
    {
        return syncCheckBox;
    }

    public void setLocationText(String address)
    {
        if (StringUtil.isEmpty(address))
            locationText.setText("点击获取位置");
        else
            locationText.setText(address);
    }

    public void setPhotoListener(View.OnClickListener listener)
    {
        photoButton.setOnClickListener(listener);
    }

    public void setImageDeleteListener(View.OnClickListener listener)
    {
        imageDeleteButton.setOnClickListener(listener);
    }

    public void setSendListener(View.OnClickListener listener)
    {
        sendButton.setOnClickListener(listener);
    }

    public EditText getInputField()
    {
        return inputField;
    }

    /**
     * Inserts a mention for atName at the cursor. If the picker was opened by typing '@', that
     * character sits just before the cursor and is deleted first, so "hi @" becomes "hi " and then
     * gets the mention; this check needs the cursor past position 0. After the mention button,
     * only mentionPending is cleared and nothing is deleted.
     */
    public void insertText(String atName)
    {
        if (mentionPending)
        {
            mentionPending = false;
        } else
        {
            // 删除触发选择联系人时输入的"@"
            int index = inputField.getSelectionStart();
            Editable editable = inputField.getText();
            if (editable.charAt(index - 1) == '@')
                inputField.getText().delete(index - 1, index);
        }
        SpannableTextUtils.insertMentionOrEmoji(context, inputField, -1, atName);
    }
}
