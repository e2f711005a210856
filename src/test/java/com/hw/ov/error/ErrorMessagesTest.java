package com.hw.ov.error;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorMessagesTest {
    @Test
    public void serverMessageWinsThenTableThenGenericText() {
        // A non-empty server message comes first, then the code's table entry; an empty message
        // counts as missing.
        assertEquals("服务器的话", ErrorMessages.resolveMessage("E00115", "服务器的话"));
        assertEquals("用户信息过期", ErrorMessages.resolveMessage("E00115", ""));
        assertEquals("未知错误", ErrorMessages.resolveMessage("Z99999", null));
        assertEquals("未知错误", ErrorMessages.resolveMessage(null, null));
    }
}
