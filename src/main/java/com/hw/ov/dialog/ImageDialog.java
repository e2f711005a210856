/*
 * Bottom sheet with camera, album and cancel actions; a chosen action closes the dialog and is
 * reported to the caller's Handler as an empty message. show hides the album row and its divider
 * on every display, so setOptionsVisible(true) only takes effect if it is called after show.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hw.ov.utils.DensityUtils;

public class ImageDialog extends Dialog implements View.OnClickListener {
	
	private Handler handler;
	
	private TextView tvCamera;
	private TextView tvAlbum;
	private TextView tvCancel;
	private View vLine;

	public ImageDialog(Context context, Handler handler) {
		super(context, 2131952398);
		this.handler = handler;
		
		setContentView(2131558807);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = DensityUtils.getScreenWidth(context);
		// Only the width is set, to the screen width; the height keeps its existing window value.
		getWindow().setAttributes(params);
		
		tvCamera = (TextView) findViewById(2131364068);
		tvAlbum = (TextView) findViewById(2131364069);
		vLine = (View) findViewById(2131364616);
		tvCancel = (TextView) findViewById(2131364324);
		
		bindEvents();
		
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(2131952397);
	}
	
	private void bindEvents() {
		tvCamera.setOnClickListener(this);
		tvAlbum.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}
	
	public void setOptionsVisible(boolean visible) {
		if(visible) {
			tvAlbum.setVisibility(View.VISIBLE);
			vLine.setVisibility(View.VISIBLE);
		} else {
			tvAlbum.setVisibility(View.GONE);
			vLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		super.show();
		tvAlbum.setVisibility(View.GONE);
		vLine.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// Each action dismisses before messaging: 815 for tvCamera and 816 for tvAlbum, while
		// cancel only dismisses.
		switch (v.getId()) {
		case 2131364068:
			dismiss();
			handler.sendEmptyMessage(815);
			break;
		case 2131364069:
            dismiss();
			handler.sendEmptyMessage(816);
			break;
		case 2131364324:
			dismiss();
			break;
		default:
			break;
		}
	}
}
