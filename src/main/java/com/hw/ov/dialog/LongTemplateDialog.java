/*
 * Bottom sheet that shows template strips in a horizontal RecyclerView through PhotoStripAdapter.
 * The caller's selected value is one-based, while the adapter works with zero-based positions.
 * Tapping a strip dismisses the dialog, marks that position as selected, and sends what 101 with
 * the zero-based position in arg1.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.adapter.PhotoStripAdapter;
import com.hw.ov.utils.DensityUtils;

import java.util.List;

public class LongTemplateDialog extends Dialog {

    private RecyclerView recyclerView;
    private PhotoStripAdapter templateAdapter;

	public LongTemplateDialog(Context context, List<Integer> strips, final int selected, final Handler handler) {
		super(context, 2131952398);
		
		setContentView(2131558816);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = DensityUtils.getScreenWidth(context);
		getWindow().setAttributes(params);

        recyclerView = (RecyclerView) findViewById(2131363675);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        templateAdapter = new PhotoStripAdapter(context, strips);
        recyclerView.setAdapter(templateAdapter);

        // Converts one-based to zero-based: selected 1 marks position 0, and selected 0 would pass
        // -1.
        templateAdapter.setSelected(selected - 1);
        templateAdapter.setOnItemClickListener(new PhotoStripAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dismiss();
                LongTemplateDialog.this.templateAdapter.setSelected(position);
                // notifyDataSetChanged rebinds every item, so the adapter can redraw the list with
                // the new selection.
                LongTemplateDialog.this.templateAdapter.notifyDataSetChanged();

                Message message = new Message();
                message.what = 101;
                // arg1 is zero-based, unlike the constructor's selected argument: tapping the
                // first strip sends 0, although that strip would be passed in as 1.
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });

        TextView tvFinish = (TextView) findViewById(2131364129);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(2131952397);
	}

	public void refresh() {
	    templateAdapter.notifyDataSetChanged();
    }
}
