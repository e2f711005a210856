/*
 * Edits one block of text for a long post. It opens prefilled with the "content" extra, and the
 * done button returns the edited text under the same key with RESULT_OK. The back button finishes
 * without setting a result, which LongActivity treats as a cancelled edit.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.utils.StringUtil;

/**
 * 长帖-文字编辑
 */
public class LongEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit;

    private String content;

    public static Intent newIntent(Context context, String content) {
        Intent intent = new Intent(context, LongEditActivity.class);
        intent.putExtra("content", content);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_long_edit);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_title_left) {
            finish();
        } else if (id == com.aliyun.demo.R.id.tv_right) {
            // The text is returned as typed, untrimmed, and may be empty.
            String editContent = contentEdit.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("content", editContent);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        content = getIntent().getStringExtra("content");
    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        titleText.setText("编辑文字");
        rightText.setText("完成");
        contentEdit = findViewById(R.id.et_long_content);
        // Null or empty content means a new block, so the editor starts blank; otherwise the
        // cursor is placed at the end of the text.
        if (!StringUtil.isEmpty(content)) {
            contentEdit.setText(content);
            contentEdit.setSelection(contentEdit.length());
        }
    }

}
