/*
 * Text helpers for display: HTML entity decoding and tag stripping, number and duration
 * formatting, and label text written straight into a TextView.
 */
package com.hw.ov.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Removes script and style blocks together with their content before the general tag pattern
     * runs. If the order were reversed, only their tags would go and the code inside would stay.
     * All whitespace is then removed, including spaces between words.
     */
    private static String stripHtml(String content) {
        // 过滤script标签
        Pattern p_script = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(content);
        content = m_script.replaceAll("");
        //定义style的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(content);
        content = m_style.replaceAll("");
        //定义HTML标签的正则表达式
        String regEx_html = "<[^>]+>";
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(content);
        content = m_html.replaceAll("");
        //去除空白字符
        String regEx_space = "\\s*|\t|\r|\n";
        Pattern p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(content);
        content = m_space.replaceAll("");
        return content.trim();
    }

    /**
     * 将秒转化成时间格式
     */
    public static String formatMinutes(long second) {
        if (second == 0)
            return null;
        // The example 125 gives 2 minutes and a remainder of 5, which formats as "2:05". An input
        // of 0 gives null.
        int roundedSecond = Math.round(second);
        int minutes = roundedSecond / 60;
        roundedSecond = roundedSecond % 60;
        return String.format(String.format("%d:%02d", minutes, roundedSecond));
    }

    private static String stripHtmlAndNbsp(String content) {
        return stripHtml(content).replaceAll("\u00A0", "");
    }

    public static String unescapeHtml(String content) {
        // Null or empty input gives "" instead of null.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" becomes "&lt;" rather than "<".
        content = content.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
                .replace("&quot;", "\"").replace("&nbsp;", " ").
                        replace("&ldquo;", "\"").replace("&rdquo;", "\"");
        // Spaces decoded from &nbsp; are removed again by the whitespace pass of stripHtml, and
        // any U+00A0 left over is dropped.
        return stripHtmlAndNbsp(content);
    }

    public static boolean isEmpty(String content) {
        return TextUtils.isEmpty(content);
    }

    /**
     * @param number
     * @return 返回该整数的位数
     */
    public static int countDigits(int number) {
        // Zero or any negative number gives 0, and 123 gives 3.
        int digits = 0;
        while (number > 0) {
            number = number / 10;
            digits++;
        }
        return digits;
    }

    public static void setPkDuration(TextView textView, int day, int hour) {
        // A zero day count shows only hours, even when hours are also zero. Otherwise a zero hour
        // count is left out.
        if (day == 0) {
            textView.setText("PK时长" + hour + "小时");
        } else {
            if (hour == 0) {
                textView.setText("PK时长" + day + "天");
            } else {
                textView.setText("PK时长" + day + "天" + hour + "小时");
            }
        }
    }

    public static void setVoteDuration(TextView textView, int day, int hour) {
        // Uses the same day and hour rules as setPkDuration, with a different label.
        if (day == 0) {
            textView.setText("投票时长" + hour + "小时");
        } else {
            if (hour == 0) {
                textView.setText("投票时长" + day + "天");
            } else {
                textView.setText("投票时长" + day + "天" + hour + "小时");
            }
        }
    }

    public static String formatHasListened(String hasListenedCount) {
        return "已有" + hasListenedCount + "收听";
    }

    public static String formatDurationHms(long durationToSecond) {
        long seconds = durationToSecond;
        // For example, 3725 s gives 62 minutes, so hour = 1, minutes = 2 and seconds = 5, which
        // becomes "1:2:05". Only seconds get zero padding.
        long minutes = durationToSecond / 60;
        long hour = minutes / 60 % 60;
        minutes = minutes % 60;
        seconds = seconds % 60;
        // Exactly 3600 seconds uses the long form: "1:0:00".
        if (durationToSecond >= 60 * 60) {
            if (seconds < 10) {
                return hour + ":" + minutes + ":" + "0" + seconds;
            }
            return hour + ":" + minutes + ":" + seconds;
        } else {
            if (seconds < 10) {
                return minutes + ":" + "0" + seconds;
            }
            return minutes + ":" + seconds;
        }
    }

    public static String formatCount(long count) {
        // 9999 stays "9999". 12345 gives "1.2万", and 150000000 gives "1.5亿", each with one decimal
        // place.
        if (count < 10000l) {
            return count + "";
        } else if (count < 100000000l) {
            return String.format("%.1f",count / 10000.0) + "万";
        } else {
            return String.format("%.1f", count / 100000000.0) + "亿";
        }
    }
}
