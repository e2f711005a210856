/*
 * Turns a server error code and an optional server message into the text shown to the user. A
 * message that StringUtil.isEmpty does not report as empty always wins. Otherwise a fixed Chinese
 * text is picked by exact code match, with a generic unknown-error text as the fallback.
 */
package com.hw.ov.error;

import com.hw.ov.utils.StringUtil;

public class ErrorMessages {
    /**
     * Codes are compared as literal.equals(error), so a null code matches nothing and reaches the
     * fallback instead of throwing. For example, ("E00005", null) yields the account-or-password
     * text, while ("E00005", "x") yields "x".
     */
    public static String resolveMessage(String error, String msg) {
        if (!StringUtil.isEmpty(msg)) {
            return msg;
        }
        if ("A00001".equals(error)) {
            return "未登录";
        } else if ("A00002".equals(error)) {
            return "没有该用户";
        } else if ("A00003".equals(error)) {
            return "已被禁言";
        } else if ("A00010".equals(error)) {
            return "重复关注";
        } else if ("A00011".equals(error)) {
            return "不能关注自己";
        } else if ("E00001".equals(error)) {
            return "系统错误";
        } else if ("E00002".equals(error)) {
            return "缺少请求参数";
        } else if ("E00003".equals(error)) {
            return "参数错误";
        } else if ("E00004".equals(error)) {
            return "格式错误";
        } else if ("E00005".equals(error)) {
            return "账号或密码错误";
        } else if ("E00100".equals(error)) {
            return "密码格式错误";
        } else if ("E00101".equals(error)) {
            return "手机号格式错误";
        } else if ("E00102".equals(error)) {
            return "验证请求来源错误";
        } else if ("E00103".equals(error)) {
            return "缺少手机验证码参数authCode";
        } else if ("E00104".equals(error)) {
            return "手机号已被注册";
        } else if ("E00105".equals(error)) {
            return "验证码格式错误";
        } else if ("E00106".equals(error)) {
            return "验证码不匹配";
        } else if ("E00107".equals(error)) {
            return "验证码无效";
        } else if ("E00108".equals(error)) {
            return "验证码已使用";
        } else if ("E00109".equals(error)) {
            return "验证码已过期";
        } else if ("E00110".equals(error)) {
            return "该昵称已注册";
        } else if ("E00115".equals(error)) {
            return "用户信息过期";
        }
        // Reached for any code not listed above, a null code included, whenever msg was judged
        // empty.
        return "未知错误";
    }
}
