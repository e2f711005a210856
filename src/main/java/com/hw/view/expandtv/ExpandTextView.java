/*
 * Shows text either collapsed to a line limit, ending in "..." and a clickable expand label, or in
 * full with a clickable close label, and styles it on the way. setCloseText measures the text with
 * StaticLayout at initWidth and trims it until the ellipsis and label fit. Both set methods then
 * apply the optional click span, keyword color, @mention spans and [/n] face images before setting
 * the text. The two label spans call each other's method with the stored sourceText and switch the
 * limit between collapsedMaxLines and unlimited through super.setMaxLines.
 */
package com.hw.view.expandtv;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.hw.view.R;
import com.hw.ov.utils.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpandTextView extends TextViewFixTouchConsume{
    private String sourceText;

    /**
     * Width in pixels used for measuring; createLayout subtracts padding from it. init sets it to
     * screen width minus 24dp, and setInitWidth can replace it.
     */
    private int initWidth = 0;
    /**
     * Line limit used when collapsed; the close label restores it, and the setMaxLines override
     * keeps it current.
     */
    private int collapsedMaxLines = 5;
    private SpannableString expandSpannable;
    private SpannableString closeSpannable;

    private String expandText = "全文" ;
    private String closeText = "收起";

    private ClickableSpan clickSpan;
    /**
     * Character range that clickSpan covers in the displayed text; setClickSpan sets it together
     * with the span.
     */
    private int clickStart, clickEnd;

    /**
     * Text whose first occurrence is colored red; clearClickSpan resets it along with clickSpan.
     */
    private String keyword;

    public ExpandTextView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Measures text off-screen with the view's paint and line spacing, so its line counts match
     * the view only while initWidth equals the view's real width.
     */
    private Layout createLayout(String str){
        return  new StaticLayout(str,getPaint(), initWidth - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL,getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }

    private void init(Context context){
        // Applies the default collapsed limit of 5 lines directly on TextView.
        initWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24.0F);
        super.setMaxLines(collapsedMaxLines);
    }

    private void buildExpandSpan(){
        String expandString = expandText;
        expandSpannable = new SpannableString(expandString);
        ClickListenerSpan expandCLickSpan = new ClickListenerSpan(getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling super keeps collapsedMaxLines at the collapsed value so the close label
                // can restore it; the override would store Integer.MAX_VALUE there instead.
                ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                ExpandTextView.this.setExpandText(sourceText);
            }
        }, R.color.expand_text);
        expandSpannable.setSpan(expandCLickSpan, 0, expandString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void buildCloseSpan(){
        String closeString = closeText;
        closeSpannable = new SpannableString(closeString);
        ClickListenerSpan closeClickSpan = new ClickListenerSpan(getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the collapsed limit first, so getMaxLines inside setCloseText sees it
                // and trims again.
                ExpandTextView.super.setMaxLines(collapsedMaxLines);
                ExpandTextView.this.setCloseText(sourceText);
            }
        }, R.color.expand_text);
        closeSpannable.setSpan(closeClickSpan, 0, closeString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void clearClickSpan(){
        clickSpan = null;
        keyword = null;
    }

    /**
     * start and end index the shown text; setCloseText skips the span unless clickEnd is below the
     * shown length.
     */
    public void setClickSpan(int start, int end,ClickableSpan span){
        this.clickStart = start;
        this.clickEnd = end;
        this.clickSpan = span;
    }

    /**
     * 设置需要显示的文本 进行收缩或展开
     */
    public void setCloseText(CharSequence text){
        // The expand label is built once and reused, since its text is needed for measuring.
        if(null == expandSpannable){
            buildExpandSpan();
        }
        sourceText = text.toString();
        // getMaxLines returns -1 when the limit is not set in lines; the text is then shown
        // untrimmed.
        int maxLines = getMaxLines();
        String realTxtToShow = sourceText;
        boolean needCollapsed = false;
        if(maxLines != -1){
            Layout layout = createLayout(realTxtToShow);
            int lineCount = layout.getLineCount();
            if(lineCount > maxLines){
                needCollapsed = true;
                // getLineEnd(maxLines-1) is the offset just past the last allowed line, so temp is
                // the part that fits before any suffix.
                String temp = realTxtToShow.substring(0, layout.getLineEnd(maxLines-1)).trim();
                // 逐字缩短文本，直到加上"..."和展开按钮后不超过最大行数
                Layout tempLayout = createLayout(sourceText.substring(0, layout.getLineEnd(maxLines-1)).trim() + "..." + expandSpannable);
                while (tempLayout.getLineCount()>maxLines){
                    int end = temp.length() - 1;
                    if(end == -1){
                        break;
                    }
                    temp = temp.substring(0, end);
                    tempLayout = createLayout(temp + "..." + expandSpannable);
                }
                // The label is not part of this string; it is appended after setText so that it
                // keeps its click span.
                realTxtToShow = temp + "...";
            }
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(realTxtToShow);
        ForegroundColorSpan colorSpan;
        // The span is attached only when clickEnd lies strictly inside the shown text, so a range
        // cut off by trimming is skipped. LinkMovementMethod makes it tappable, and a transparent
        // highlight with the selector background replaces the default pressed color.
        if(clickSpan != null && clickEnd < realTxtToShow.length()) {
            ssb.setSpan(clickSpan, clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.spot_comment_reply_name));
            ssb.setSpan(colorSpan, clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setBackgroundResource(R.drawable.span_bg_selector);
            setHighlightColor(getResources().getColor(R.color.transparent));
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Only the first occurrence is colored, and only when it ends before the last character of
        // the shown text.
        if(!TextUtils.isEmpty(keyword)){
            int fromIndex = realTxtToShow.indexOf(keyword);
            int end = fromIndex + keyword.length();
            if(fromIndex != -1 && end < realTxtToShow.length()){
                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_light));
                ssb.setSpan(colorSpan, fromIndex, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        // Matches lazily from @ up to the first following space. The span covers both characters,
        // while the name passed on drops them. Example: "@Tom hi" gives the name "Tom" over "@Tom
        // ". A mention with no space after it is not matched.
        Pattern patternAt = Pattern.compile("@(.*?) ");
        Matcher matcherAt = patternAt.matcher(ssb);
        while (matcherAt.find()) {
            String mAtContent = matcherAt.group();
            mAtContent = mAtContent.substring(1,mAtContent.length()-1);
            ssb.setSpan(new UserProfileSpan(mAtContent), matcherAt.start(), matcherAt.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.spot_comment_reply_name));
            ssb.setSpan(colorSpan, matcherAt.start(), matcherAt.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setBackgroundResource(R.drawable.span_bg_selector);
            setHighlightColor(getResources().getColor(R.color.transparent));
            setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Face tags look like [/12], and substring(2, length-1) yields "12". Because \w also
        // matches letters and underscores, tags that are not numbers fail parseInt and are
        // skipped.
        Pattern pattern = Pattern.compile("\\[/\\w+\\]");
        Matcher matcher = pattern.matcher(ssb);
        while (matcher.find()) {
            int index;
            String mEmoteContent = matcher.group();
            try {
                index = Integer.parseInt(mEmoteContent.substring(2, mEmoteContent.length() - 1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            // The drawable name is built by formatting the face string resource with the number;
            // getIdentifier returns 0 when no such drawable exists.
            int facePicId = getContext().getResources().getIdentifier(String.format(getContext().getString(R.string.face), index), "drawable", getContext().getPackageName());
            if (facePicId == 0) continue;
            Drawable drawable = getContext().getResources().getDrawable(facePicId);

            // Scales the image to two-thirds of its intrinsic size, for example 48x48 to 32x32.
            // These bounds also give CenteredImageSpan its width and height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
            ssb.setSpan(new CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        setText(ssb);
        // Only trimmed text gets the expand label, plus the movement method that makes the label
        // respond to taps.
        if(needCollapsed){
            append(expandSpannable);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 强制展开
     */
    public void setExpandText(String text){
        if(null == closeSpannable){
            buildCloseSpan();
        }
        // If adding closeText makes the text take an extra line, a newline is appended to
        // sourceText so the label starts on its own line. The stored sourceText keeps that
        // newline, so a later collapse measures it too, and the text shown is sourceText, not the
        // argument.
        Layout layout = createLayout(text);
        Layout l2 = createLayout(text + closeText);
        int count = l2.getLineCount();
        if(count > layout.getLineCount()){
            sourceText = sourceText + "\n";
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(sourceText);
        ForegroundColorSpan colorSpan;
        // Here the click span is attached whenever one is set, without the clickEnd length check
        // used in setCloseText.
        if(clickSpan != null) {
            ssb.setSpan(clickSpan, clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.spot_comment_reply_name));
            ssb.setSpan(colorSpan, clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setBackgroundResource(R.drawable.span_bg_selector);
            setHighlightColor(getResources().getColor(R.color.transparent));
            setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Uses the same first-occurrence rule as setCloseText, checked against sourceText
        // including any added newline.
        if(!TextUtils.isEmpty(keyword)){
            int fromIndex = sourceText.indexOf(keyword);
            int end = fromIndex + keyword.length();
            if(fromIndex != -1 && end < sourceText.length()){
                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_light));
                ssb.setSpan(colorSpan, fromIndex, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        Pattern patternAt = Pattern.compile("@(.*?) ");
        Matcher matcherAt = patternAt.matcher(ssb);
        while (matcherAt.find()) {
            String mAtContent = matcherAt.group();
            mAtContent = mAtContent.substring(1,mAtContent.length()-1);
            ssb.setSpan(new UserProfileSpan(mAtContent), matcherAt.start(), matcherAt.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.spot_comment_reply_name));
            ssb.setSpan(colorSpan, matcherAt.start(), matcherAt.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setBackgroundResource(R.drawable.span_bg_selector);
            setHighlightColor(getResources().getColor(R.color.transparent));
            setMovementMethod(LinkMovementMethod.getInstance());
        }

        Pattern pattern = Pattern.compile("\\[/\\w+\\]");
        Matcher matcher = pattern.matcher(ssb);
        while (matcher.find()) {
            int index;
            String mEmoteContent = matcher.group();
            try {
                index = Integer.parseInt(mEmoteContent.substring(2, mEmoteContent.length() - 1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            int facePicId = getContext().getResources().getIdentifier(String.format(getContext().getString(R.string.face), index), "drawable", getContext().getPackageName());
            if (facePicId == 0) continue;
            Drawable drawable = getContext().getResources().getDrawable(facePicId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
            ssb.setSpan(new CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        setText(ssb);
        // The close label always follows the full text, whereas the expand label is added only
        // when trimming happened.
        append(closeSpannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces the measuring width; it affects only measurements made after the call.
     */
    public void setInitWidth(int initWidth) {
        this.initWidth = initWidth;
    }

    public void setKeywordSpan(String key){
        keyword = key;
    }

    /**
     * Records the value as the collapsed limit so that the close label returns to it.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.collapsedMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * Opens the user screen by class name and passes the mention text as the "name" extra.
     */
    class UserProfileSpan extends ClickableSpan {
        private String userName;

        private UserProfileSpan(String name) {
            userName = name;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.hw.ov.activity.UserActivity");
            intent.putExtra("name", userName);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps ClickableSpan's link coloring from super but turns off the underline.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

}
