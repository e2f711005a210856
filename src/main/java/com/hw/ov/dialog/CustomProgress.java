/*
 * Cancelable progress dialog with a message line; setMessage looks up the text view on each call
 * and sets its text.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.hw.ov.R;

/**********************************************************
 * @文件名称：CustomProgress.java
 * @文件描述：自定义进度条
 **********************************************************/
public class CustomProgress extends Dialog
{
    public CustomProgress(Context context)
    {
        super(context, R.style.dialog_progress);
        setContentView(R.layout.dialog_progress);
        // The back key can close it.
        setCancelable(true);
    }

    public void setMessage(String message)
    {
        TextView msgText = (TextView) findViewById(R.id.msg_text);
        msgText.setText(message);
    }
}
