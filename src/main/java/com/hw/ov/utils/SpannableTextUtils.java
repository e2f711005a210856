/*
 * Builds styled text for comment, reply, topic, spot, mention and profile views by filling a
 * SpannableStringBuilder, attaching color, click and image spans, and handing the result to a
 * TextView or EditText. Most render methods run in the same order. They first assemble the plain
 * string and place spans at offsets computed from the pieces they appended. They then scan the
 * finished text with two regexes, one for "@name " mentions and one for "[/N]" emoji tokens, and
 * call setText only at the end. Taps reach the nested ClickableSpan subclasses, which start user,
 * image, topic or profile-edit screens from the Context they hold, but only on views given
 * LinkMovementMethod. The two EditText helpers rebuild spans from the field's plain text and then
 * put the cursor back.
 */
package com.hw.ov.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.EditUserActivity;
import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentReplyData;
import com.hw.ov.bean.SpotData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stateless holder of static render helpers; every method builds a fresh builder per call, so
 * nothing is shared between calls except the Context and view passed in.
 */
public class SpannableTextUtils {

    /**
     * 回复内容高亮，带回复图片
     */
    public static void renderReply(Context context, TextView tvReason, CommentReplyData reason) {
        // An empty reply name is replaced with "" on the data object itself, so the length() calls
        // below see a string; this writes back into the caller's object.
        if (StringUtil.isEmpty(reason.getReplyUsername())) {
            reason.setReplyUsername("");
        }
        // The text starts as "name : ", so the name fills offsets 0 to name length and the reply
        // body begins at name length + 3.
        SpannableStringBuilder ssb = new SpannableStringBuilder(reason.getReplyUsername() + " : ");

        if (!StringUtil.isEmpty(reason.getReplyContent())) {
            ssb.append(reason.getReplyContent());
        }
        // The click span and the color cover only the name, not the " : " separator; a name "amy"
        // gives the range 0..3.
        ssb.setSpan(new UserLinkSpan(context, reason.getReplyUid()), 0, reason.getReplyUsername().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)), 0,
                reason.getReplyUsername().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes touches on to ClickableSpans; without it the user and
        // image links would be drawn but never fire. The highlight color tints a link while it is
        // pressed.
        tvReason.setBackgroundResource(R.drawable.text_selected);
        tvReason.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
        tvReason.setMovementMethod(LinkMovementMethod.getInstance());

        if (!StringUtil.isEmpty(reason.getReplyImage())) {
            // The marker "<img>查看图片" is 9 characters, 5 for "<img>" and 4 for the label, which is
            // why the offsets below count back from the end by 9 and by 4.
            ssb.append("<img>查看图片");
            // Example: if ssb is 20 characters after the append, the link and color cover 11..20
            // while the icon span covers 11..16, so the icon is drawn over "<img>" and the
            // 4-character label stays visible as link text.
            ssb.setSpan(new ImageLinkSpan(context, reason.getReplyImage()), ssb.length() - 9, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    ssb.length() - 9, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The reply icon keeps its intrinsic size, unlike the emoji icons further down, which
            // are scaled.
            Drawable drawable = context.getResources().getDrawable(R.drawable.reply_default);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(drawable, 1);
            ssb.setSpan(span, ssb.length() - 9, ssb.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tvReason.setBackgroundResource(R.drawable.text_selected);
        tvReason.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
        tvReason.setMovementMethod(LinkMovementMethod.getInstance());

        // 1.匹配正文中的人名
        // 2.匹配正文中的表情
        String regex = "@(.*?) ";
        Pattern pattern = Pattern.compile(regex);
        // The matcher reads ssb directly; setSpan changes only spans, not characters, so matching
        // can go on while spans are added.
        Matcher matcher = pattern.matcher(ssb);
        while (matcher.find()) {
            String username = matcher.group();
            // Strips the leading "@" and the trailing space, so the span looks up "amy" while the
            // colored, clickable range still includes both.
            username = username.substring(1, username.length() - 1);
            ssb.setSpan(new UserLinkSpan(context, username), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReason.setBackgroundResource(R.drawable.text_selected);
            tvReason.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
            tvReason.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 匹配正文中的表情
        String emojiRegex = "\\[/\\w+\\]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        Matcher emojiMatcher = emojiPattern.matcher(ssb);
        while (emojiMatcher.find()) {
            String key = emojiMatcher.group();
            int emojiIndex = -1;
            try {
                // The characters between "[/" and "]" must parse as a number from 1 to 30; "[/07]"
                // gives 7, while "[/ab]" or "[/31]" are skipped and stay as plain text.
                emojiIndex = Integer.parseInt(key.substring(2, key.length() - 1));
                // 表情范围1~30
                if (emojiIndex < 1 || emojiIndex > 30) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            // The drawable name is made by formatting the emoji_prefix string resource with the
            // index and looking it up among this package's drawables at run time.
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.emoji_prefix),
                    emojiIndex), "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(resId);
            // In this method and renderComment emoji are drawn at half their intrinsic size, so 64
            // px becomes 32; the other methods use two thirds.
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d, 1);
            // The icon span covers the whole token, so "[/07]" is drawn as one image while its
            // five characters remain in the text.
            ssb.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The view receives the text only after every pass has added its spans.
        tvReason.setText(ssb);
    }


    /**
     * 带回复的评论高亮
     */
    public static void renderCommentWithReply(Context context, TextView tv, CommentData commentData) {
        // Null or empty content becomes "", so the reply offsets below start from 0.
        String text = commentData.getContent();
        if (StringUtil.isEmpty(text)) {
            text = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The reply part is appended only when a reply comment is attached; otherwise the content
        // goes straight to the mention and emoji passes.
        if (commentData.getReplyComment() != null) {
            String replyText = commentData.getReplyComment().getReplyContent();
            String replyUserName = commentData.getReplyComment().getReplyUsername();
            if (StringUtil.isEmpty(replyUserName)) {
                replyUserName = "";
            }
            // Offsets are taken before the append: " //@name: " puts "@" at content length + 3,
            // and the end adds name length + 1 so the range covers "@name". Content "hi" with name
            // "bob" gives 5..9, exactly "@bob".
            int startIndex = text.length() + 3;
            int endIndex = text.length() + 3 + replyUserName.length() + 1;

            ssb.append(" //@" + replyUserName + ": ");
            if (!StringUtil.isEmpty(replyText)) {
                ssb.append(replyText);
            }
            ssb.setSpan(new UserLinkSpan(context, commentData.getReplyComment().getReplyUid()), startIndex,
                    endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 回复中的图片
            if (!StringUtil.isEmpty(commentData.getReplyComment().getReplyImage())) {
                ssb.append("<img>查看图片");
                ssb.setSpan(new ImageLinkSpan(context, commentData.getReplyComment().getReplyImage()),
                        ssb.length() - 9, ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                        ssb.length() - 9, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.reply_default);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticalCenterImageSpan span = new VerticalCenterImageSpan(drawable, 1);
                ssb.setSpan(span, ssb.length() - 9, ssb.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Here the movement method is set only when a reply exists; mention matches below set
            // it as well.
            tv.setBackgroundResource(R.drawable.text_selected);
            tv.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 1.匹配正文中的人名
        // 2.匹配正文中的表情
        String regex = "@(.*?) ";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ssb);
        // Mentions are searched across the whole text, the comment body and the appended reply
        // alike.
        while (matcher.find()) {
            String username = matcher.group();
            username = username.substring(1, username.length() - 1);
            ssb.setSpan(new UserLinkSpan(context, username), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setBackgroundResource(R.drawable.text_selected);
            tv.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 匹配正文中的表情
        String emojiRegex = "\\[/\\w+\\]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        Matcher emojiMatcher = emojiPattern.matcher(ssb);
        while (emojiMatcher.find()) {
            String key = emojiMatcher.group();
            int emojiIndex = -1;
            try {
                emojiIndex = Integer.parseInt(key.substring(2, key.length() - 1));
                // 表情范围1~30
                if (emojiIndex < 1 || emojiIndex > 30) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.emoji_prefix),
                    emojiIndex), "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(resId);
            // Two-thirds scaling: a 60 px icon is drawn at 40 px, with the integer division
            // rounding down.
            d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d, 1);
            ssb.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tv.setText(ssb);
    }

    /**
     * Prefixes the title with "#topic#" and colors that prefix, then colors mentions and replaces
     * emoji tokens. No click spans are added and no movement method is set, so nothing here reacts
     * to taps. The title is not defaulted, so it must not be null.
     */
    public static void renderTopicText(Context context, TextView txt, String title, String topic) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);

        if (!StringUtil.isEmpty(topic)) {
            // Inserting at offset 0 shifts the whole title; topic "cats" becomes "#cats#", 6
            // characters or topic length + 2, which is the colored range.
            ssb.insert(0, "#" + topic + "#");
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    0, topic.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setBackgroundResource(R.drawable.text_selected);
            txt.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
        }

        // 1.匹配正文中的人名
        String regex = "@(.*?) ";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ssb);
        // Mentions are colored only; no UserLinkSpan is added in this method.
        while (matcher.find()) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setBackgroundResource(R.drawable.text_selected);
            txt.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
        }

        // 2.匹配正文的表情
        String emojiRegex = "\\[/\\w+\\]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        Matcher emojiMatcher = emojiPattern.matcher(ssb);
        // Emoji tokens inside the "#topic#" prefix are matched too, since the scan runs over the
        // whole text.
        while (emojiMatcher.find()) {
            String key = emojiMatcher.group();
            int emojiIndex = -1;
            try {
                emojiIndex = Integer.parseInt(key.substring(2, key.length() - 1));
                // 表情范围1~30
                if (emojiIndex < 1 || emojiIndex > 30) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.emoji_prefix),
                    emojiIndex), "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d, 1);
            ssb.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        txt.setText(ssb);
    }

    /**
     * 字符串的表情渲染
     */
    public static void renderEmoji(Context context, TextView txt, String title) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        String emojiRegex = "\\[/\\w+\\]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        Matcher emojiMatcher = emojiPattern.matcher(ssb);
        // Unmatched or out-of-range tokens are left as literal text.
        while (emojiMatcher.find()) {
            String key = emojiMatcher.group();
            int emojiIndex = -1;
            try {
                emojiIndex = Integer.parseInt(key.substring(2, key.length() - 1));
                // 表情范围1~30
                if (emojiIndex < 1 || emojiIndex > 30) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.emoji_prefix),
                    emojiIndex), "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d, 1);
            ssb.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        txt.setText(ssb);
    }

    /**
     * 以@用户开头的文本高亮
     */
    public static void renderMention(Context context, TextView txt, long textUid, String textUsername, String title) {
        // Both pieces default to "" so the builder and the offset below can be computed even with
        // missing data.
        if (StringUtil.isEmpty(textUsername)) {
            textUsername = "";
        }
        if (StringUtil.isEmpty(title)) {
            title = "";
        }
        // The prefix "@name " is name length + 2 characters, so "@amy " gives 5, the range of the
        // uid-based link and color below.
        SpannableStringBuilder ssb = new SpannableStringBuilder("@" + textUsername + " " + title);

        ssb.setSpan(new UserLinkSpan(context, textUid), 0, textUsername.length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)), 0,
                textUsername.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setBackgroundResource(R.drawable.text_selected);
        txt.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
        txt.setMovementMethod(LinkMovementMethod.getInstance());

        // 1.匹配正文中的人名
        // 2.匹配正文中的表情
        String regex = "@(.*?) ";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ssb);
        // When the name has no space, the regex also matches the leading "@name " prefix, so that
        // range gets a name-based UserLinkSpan on top of the uid-based one.
        while (matcher.find()) {
            String username = matcher.group();
            username = username.substring(1, username.length() - 1);
            ssb.setSpan(new UserLinkSpan(context, username), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setBackgroundResource(R.drawable.text_selected);
            txt.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
            txt.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 匹配正文中的表情
        String emojiRegex = "\\[/\\w+\\]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        Matcher emojiMatcher = emojiPattern.matcher(ssb);
        // Emoji in the name or the title are both replaced, at two thirds of intrinsic size.
        while (emojiMatcher.find()) {
            String key = emojiMatcher.group();
            int emojiIndex = -1;
            try {
                emojiIndex = Integer.parseInt(key.substring(2, key.length() - 1));
                // 表情范围1~30
                if (emojiIndex < 1 || emojiIndex > 30) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.emoji_prefix),
                    emojiIndex), "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d, 1);
            ssb.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        txt.setText(ssb);
    }

    /**
     * EditText高亮@
     */
    public static void highlightEditText(Context context, EditText mETCommentContent) {
        // Works from the plain string, so any spans already in the field are dropped and rebuilt
        // from scratch on every call.
        String content = mETCommentContent.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // 1.匹配正文中的人名
        // 2.匹配正文中的表情
        String regex = "@(.*?) ";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ssb);
        // In the editor mentions are only colored; no click spans and no movement method are
        // added.
        while (matcher.find()) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 匹配正文中的表情
        String emojiRegex = "\\[/\\w+\\]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        Matcher emojiMatcher = emojiPattern.matcher(ssb);
        while (emojiMatcher.find()) {
            String key = emojiMatcher.group();
            int emojiIndex = -1;
            try {
                emojiIndex = Integer.parseInt(key.substring(2, key.length() - 1));
                // 表情范围1~30
                if (emojiIndex < 1 || emojiIndex > 30) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.emoji_prefix),
                    emojiIndex), "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d, 1);
            ssb.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // getSelectionStart returns -1 when there is no selection, so it is clamped to 0. setText
        // resets the cursor, so it is saved first and restored after.
        int cursorPos = Math.max(0, mETCommentContent.getSelectionStart());
        mETCommentContent.setText(ssb);
        mETCommentContent.setSelection(cursorPos);
    }


    /**
     * 评论的高亮
     *
     * @param hasUser     是否显示用户信息
     */
    public static void renderComment(Context context, TextView txt, CommentData commentData, boolean hasUser) {
        // A true hasUser requires commentData.getUser() to be non-null, since its name and uid are
        // read without a check.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (hasUser) {
            // Two spaces separate the name from the content; only the name itself, 0..name length,
            // gets the link and color below.
            String userName = commentData.getUser().getName() + "  ";
            ssb.append(userName);
        }

        if (!StringUtil.isEmpty(commentData.getContent())) {
            String content = commentData.getContent();
            ssb.append(content);
        }

        if (hasUser) {
            ssb.setSpan(new UserLinkSpan(context, commentData.getUser().getUid()), 0,
                    commentData.getUser().getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    0, commentData.getUser().getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            txt.setBackgroundResource(R.drawable.text_selected);
            txt.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
            txt.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The image marker is added only when the imgs object exists and its url is non-empty.
        if (commentData.getImgs() != null && !StringUtil.isEmpty(commentData.getImgs().getUrl())) {
            ssb.append("<img>查看图片");
            ssb.setSpan(new ImageLinkSpan(context, commentData.getImgs().getUrl()), ssb.length() - 9,
                    ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    ssb.length() - 9, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.reply_default);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(drawable, 1);
            ssb.setSpan(span, ssb.length() - 9, ssb.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Set whether or not the user is shown, so the image link and mention links can be tapped
        // in every case.
        txt.setBackgroundResource(R.drawable.text_selected);
        txt.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
        txt.setMovementMethod(LinkMovementMethod.getInstance());

        // 1.匹配正文中的人名
        // 2.匹配正文中的表情
        String regex = "@(.*?) ";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ssb);
        // This also matches an "@name " inside the comment body; the author name added above has
        // no "@", so it is not rescanned.
        while (matcher.find()) {
            String username = matcher.group();
            username = username.substring(1, username.length() - 1);
            ssb.setSpan(new UserLinkSpan(context, username), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setBackgroundResource(R.drawable.text_selected);
            txt.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
            txt.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 匹配正文中的表情
        String emojiRegex = "\\[/\\w+\\]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        Matcher emojiMatcher = emojiPattern.matcher(ssb);
        while (emojiMatcher.find()) {
            String key = emojiMatcher.group();
            int emojiIndex = -1;
            try {
                emojiIndex = Integer.parseInt(key.substring(2, key.length() - 1));
                // 表情范围1~30
                if (emojiIndex < 1 || emojiIndex > 30) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.emoji_prefix),
                    emojiIndex), "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(resId);
            // Half-size emoji here, the same as renderReply.
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d, 1);
            ssb.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        txt.setText(ssb);
    }

    /**
     * 光标处插入内容
     */
    public static void insertMentionOrEmoji(Context context, EditText mETCommentContent, int index, String username) {
        // Inserts "@username " or an emoji token at the cursor, rebuilds highlighting as
        // highlightEditText does, and places the cursor after the inserted text. A non-empty
        // username wins over index; an empty username with index -1 inserts nothing.
        int cursorPos = mETCommentContent.getSelectionStart();
        String content = "";
        // At 1000 characters or more nothing is inserted and the text is rehighlighted as it is,
        // with the cursor then sent to the end.
        if (mETCommentContent.length() < 1000) {
            if (!StringUtil.isEmpty(username)) {
                // Editable.insert changes the field's text in place and returns it, so content is
                // already the new full text.
                content = mETCommentContent.getText().insert(cursorPos, "@" + username + " ").toString();
            } else {
                if (index != -1) {
                    // Indices below 10 are zero padded, so 7 becomes "[/07]" and 12 becomes
                    // "[/12]", both 5 characters.
                    content = mETCommentContent.getText().insert(cursorPos, "[/" + (index < 10 ? "0" + index : index) +
                            "]").toString();
                } else {
                    content = mETCommentContent.getText().toString();
                }
            }
        } else {
            content = mETCommentContent.getText().toString();
        }

        // A fresh builder from the plain string drops the old spans, so highlighting is rebuilt
        // for the whole field, not just the inserted part.
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // 1.匹配正文中的人名
        // 2.匹配正文中的表情
        String regex = "@(.*?) ";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ssb);
        while (matcher.find()) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 匹配正文中的表情
        String emojiRegex = "\\[/\\w+\\]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        Matcher emojiMatcher = emojiPattern.matcher(ssb);
        while (emojiMatcher.find()) {
            String key = emojiMatcher.group();
            int emojiIndex = -1;
            try {
                emojiIndex = Integer.parseInt(key.substring(2, key.length() - 1));
                // 表情范围1~30
                if (emojiIndex < 1 || emojiIndex > 30) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.emoji_prefix),
                    emojiIndex), "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d, 1);
            ssb.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // setText replaces the edited text with the rebuilt spans and resets the cursor, which is
        // why the selection is set afterwards.
        mETCommentContent.setText(ssb);
        if (mETCommentContent.length() < 1000) {
            if (!StringUtil.isEmpty(username)) {
                // The inserted "@name " is name length + 2 long: cursor 3 with username "amy"
                // moves to 3 + 3 + 2 = 8.
                mETCommentContent.setSelection(cursorPos + username.length() + 2);
            } else {
                if (index != -1) {
                    // An emoji token is 5 characters, so a cursor at 4 moves to 9, right after the
                    // token.
                    mETCommentContent.setSelection(cursorPos + 5);
                } else {
                    // With nothing inserted, the cursor goes to the end of the text rather than
                    // back to where it was.
                    mETCommentContent.setSelection(content.length());
                }
            }
        } else {
            mETCommentContent.setSelection(content.length());
        }
    }

    /**
     * 随手拍的高亮
     */
    public static void renderSpot(Context context, TextView txt, SpotData spotData) {
        // Empty or null content becomes "", so a spot with only a topic still renders "#topic#".
        String title = spotData.getContent();
        if (StringUtil.isEmpty(title)) {
            title = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);

        // The topic is shown only when the topic object, its id and its title are all present; the
        // id is what TopicSpan opens.
        if (spotData.getTopic() != null && !StringUtil.isEmpty(spotData.getTopic().getTopicId()) &&
                !StringUtil.isEmpty(spotData.getTopic().getTitle())) {
            String topic = spotData.getTopic().getTitle();
            // The "#title#" prefix shifts the content right by title length + 2; the same length
            // bounds the topic link and color.
            ssb.insert(0, "#" + topic + "#");
            ssb.setSpan(new TopicSpan(context, spotData.getTopic().getTopicId()), 0, topic.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    0, topic.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            txt.setBackgroundResource(R.drawable.text_selected);
            txt.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
            txt.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 1.匹配正文中的人名
        String regex = "@(.*?) ";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ssb);
        // Mentions are matched after the prefix is inserted, so their offsets already account for
        // it.
        while (matcher.find()) {
            String username = matcher.group();
            username = username.substring(1, username.length() - 1);
            ssb.setSpan(new UserLinkSpan(context, username), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setBackgroundResource(R.drawable.text_selected);
            txt.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
            txt.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 2.匹配正文的表情
        String emojiRegex = "\\[/\\w+\\]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        Matcher emojiMatcher = emojiPattern.matcher(ssb);
        while (emojiMatcher.find()) {
            String key = emojiMatcher.group();
            int emojiIndex = -1;
            try {
                emojiIndex = Integer.parseInt(key.substring(2, key.length() - 1));
                // 表情范围1~30
                if (emojiIndex < 1 || emojiIndex > 30) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.emoji_prefix),
                    emojiIndex), "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d, 1);
            ssb.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        txt.setText(ssb);
    }

    /**
     * 设置个人资料编辑
     *
     * @param isSelf   是否是自己
     */
    public static void renderEditable(Context context, TextView textView, String content, boolean isSelf) {
        // Null or empty content becomes "", so a profile owner still sees the edit label alone.
        if (StringUtil.isEmpty(content)) {
            content = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        if (isSelf) {
            // The 2-character label sets start to length - 2: content "hello" makes the text 7
            // characters long and the span 5..7.
            String last = "编辑";
            ssb.append(last);
            int start = ssb.length() - 2;
            int end = ssb.length();
            // EditUserSpan receives the content from before the label was appended, so the editor
            // opens with the field's own value.
            ssb.setSpan(new EditUserSpan(context, content), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorUserName)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setBackgroundResource(R.drawable.text_selected);
            textView.setHighlightColor(context.getResources().getColor(R.color.colorSelectedText));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 2.匹配正文的表情
        String emojiRegex = "\\[/\\w+\\]";
        Pattern emojiPattern = Pattern.compile(emojiRegex);
        Matcher emojiMatcher = emojiPattern.matcher(ssb);
        while (emojiMatcher.find()) {
            String key = emojiMatcher.group();
            int emojiIndex = -1;
            try {
                emojiIndex = Integer.parseInt(key.substring(2, key.length() - 1));
                // 表情范围1~30
                if (emojiIndex < 1 || emojiIndex > 30) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.emoji_prefix),
                    emojiIndex), "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d, 1);
            ssb.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ssb);
    }


    /**
     * Clickable "#topic#" prefix used by renderSpot; a tap opens the topic detail screen for the
     * stored id.
     */
    public static class TopicSpan extends ClickableSpan {
        private Context context;
        private String topicId;

        public TopicSpan(Context context, String topicId) {
            this.context = context;
            this.topicId = topicId;
        }

        @Override
        public void onClick(View widget) {
            context.startActivity(TopicDetailActivity.createIntent(context, topicId, false));
        }

        /**
         * super applies the paint's link color and underline; clearing the underline leaves the
         * link looking like colored text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Either constructor fills one key: the uid one leaves username null, the name one leaves uid
     * at 0. The constructors are private, but the outer class can still call them.
     */
    static class UserLinkSpan extends ClickableSpan {
        private Context context;
        private long uid;
        private String username;

        private UserLinkSpan(Context context, long uid) {
            this.context = context;
            this.uid = uid;
        }

        private UserLinkSpan(Context context, String username) {
            this.context = context;
            this.username = username;
        }

        @Override
        public void onClick(View widget) {
            // A non-empty username is looked up by name first, so the uid is used only for spans
            // built with the uid constructor.
            if (!StringUtil.isEmpty(username)) {
                context.startActivity(UserActivity.buildIntentByName(context, username));
            } else {
                context.startActivity(UserActivity.buildIntentByUid(context, uid));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Same drawing rule as TopicSpan: link color without an underline.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * The held context must be an Activity, because onClick casts it to apply the open animation.
     */
    static class ImageLinkSpan extends ClickableSpan {
        private Context context;
        private String imageUrl;

        private ImageLinkSpan(Context context, String imageUrl) {
            this.context = context;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onClick(View widget) {
            // After starting the image screen, the hold and zoomout animation resources replace
            // the default transition.
            context.startActivity(ImageActivity.createImageUrlIntent(context, imageUrl));
            ((Activity) context).overridePendingTransition(R.anim.hold, R.anim.zoomout);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link color without an underline, as with the other spans.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Opens profile editing for the text it was built with; the context must be an Activity, since
     * the click casts it to start for a result.
     */
    static class EditUserSpan extends ClickableSpan {
        private Context context;
        private String text;

        private EditUserSpan(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        /**
         * The result comes back to that Activity's onActivityResult under request code 1013.
         */
        @Override
        public void onClick(View widget) {
            ((Activity) context).startActivityForResult(EditUserActivity.newIntent(context, 2, text), 1013);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link color without an underline, matching the other link spans.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
