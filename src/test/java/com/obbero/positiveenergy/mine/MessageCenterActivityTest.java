/*
 * Logs a fresh account in, opens the message center and checks that its list shows three notices
 * in order, newest first. It reads the first row's text and time and the last row's text.
 */
package com.obbero.positiveenergy.mine;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.junit.Test;

/** The notices, newest first. */
public class MessageCenterActivityTest extends AppTestSupport {

    @Test
    public void showsTheNoticesNewestFirst() throws Exception {
        logIn(newAccount(newPhone(), "123456"));
        MessageCenterActivity a = start(MessageCenterActivity.class, null);
        final ListView list = a.findViewById(R.id.lv_msg);
        // Rows are filled after the list loads, so the test waits until exactly three children are
        // laid out before reading any of them.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("投稿功能试运行中，发表的文章需经审核后才能展示。", text(list, 0, R.id.tv_message_content));
        assertEquals("2016-03-10 08:00", text(list, 0, R.id.tv_message_time));
        assertEquals("欢迎使用正能量，发现身边的感动。", text(list, 2, R.id.tv_message_content));
    }

    private static String text(ListView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }
}
