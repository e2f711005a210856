/*
 * Lists the users who liked one comment, by placing a CommentUserFragment for that comment id in
 * the container. The like count from the intent appears only in the title. The back button closes
 * the screen.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.hw.ov.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.CommentUserFragment;

public class CommentDetailPraiseActivity extends BaseFragmentActivity implements View.OnClickListener {

  private String commentId;
  private long count;

  /**
   * These extra keys must match the ones read back in initFields.
   */
  public static Intent createIntent(Context context, String commentId, long count) {
    Intent intent = new Intent(context, CommentDetailPraiseActivity.class);
    intent.putExtra("commentId", commentId);
    intent.putExtra("count", count);
    return intent;
  }

  @Override
  public void loadData() {
    titleBar.setOnClickListener(this);
  }

  @Override
  public void initFields() {
    Intent intent = getIntent();
    if (intent != null) {
      commentId = intent.getStringExtra("commentId");
      count = intent.getLongExtra("count", 0);
    }
  }

  @Override
  public void parseIntent() {
    setContentView(R.layout.activity_comment_detail_praise);
  }

  @Override
  public void initView() {
    initTitleBar(0);
    titleText.setText(String.format(getString(R.string.m_comment_detail_praise_title), count));
    // The count in the title is whatever the caller passed and is not refreshed from the
    // fragment's data.
    getSupportFragmentManager().beginTransaction().replace(com.aliyun.demo.R.id.container, CommentUserFragment.newInstance(commentId), "CommentDetailPraiseFragment").commit();
  }

  @Override
  public void onMessage(Message msg) {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_layout:
        finish();
        break;
    }
  }
}
