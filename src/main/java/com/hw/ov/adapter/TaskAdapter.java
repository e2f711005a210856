/*
 * Shows a list of reward tasks, each with an icon, a progress bar, gold earned against the
 * maximum, and an action button. Tapping the action sends a message to the Handler passed in, with
 * what set to 101 and the task id in arg1. The Handler's owner decides what follows. Rows are
 * reused through a TaskHolder stored as the view tag.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.TaskData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.UserSession;

import java.util.List;

public class TaskAdapter extends BaseAdapter {

    private Context context;
    private List<TaskData> tasks;

    /**
     * Supplied by the caller. Messages sent to it are handled on the Handler's own looper, not
     * inside this adapter.
     */
    private Handler handler;

    public TaskAdapter(Context context, List<TaskData> tasks, Handler handler) {
        this.context = context;
        this.tasks = tasks;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        if (tasks == null) {
            return 0;
        }
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task, null);
            holder = new TaskHolder();
            holder.layout = convertView.findViewById(R.id.layout);
            holder.thumb = convertView.findViewById(R.id.thumb);
            holder.name = convertView.findViewById(R.id.name);
            holder.progress = convertView.findViewById(R.id.progress);
            holder.currentGoldText = convertView.findViewById(R.id.currentGoldText);
            holder.maxGoldText = convertView.findViewById(R.id.maxGoldText);
            holder.actionText = convertView.findViewById(R.id.actionText);

            convertView.setTag(holder);
        } else {
            holder = (TaskHolder) convertView.getTag();
        }

        final TaskData task = tasks.get(position);
        ImageLoader.loadImage(task.getTaskIcon(), holder.thumb);
        holder.name.setText(task.getTaskName());
        // Max is set before progress so the value is checked against this task's maximum, not a
        // maximum left over from a recycled row.
        holder.progress.setMax(task.getMaxCount());
        holder.progress.setProgress(task.getCurrentCount());

        // Gold is count times the per-task gold: with 3 of 5 done at 10 gold each, the texts read
        // 30 and /50.
        holder.currentGoldText.setText(task.getCurrentCount() * task.getTaskGold() + "");
        holder.maxGoldText.setText("/" + task.getMaxCount() * task.getTaskGold());

        // Task 8 shows no action button at all.
        if (task.getTaskId() == 8) {
            holder.actionText.setVisibility(View.GONE);
        } else {
            holder.actionText.setVisibility(View.VISIBLE);
            // Task 1 is enabled only while the session's sign flag is 0. Every other task stays
            // enabled until its current count equals its maximum.
            if (task.getTaskId() == 1) {
                if (UserSession.getUserData().getIsSign() == 0) {
                    holder.actionText.setEnabled(true);
                } else {
                    holder.actionText.setEnabled(false);
                }
            } else {
                if (task.getCurrentCount() == task.getMaxCount()) {
                    holder.actionText.setEnabled(false);
                } else {
                    holder.actionText.setEnabled(true);
                }
            }
            holder.actionText.setText(task.getTaskAction());

            // The listener captures the task from this bind and is replaced on each rebind, so a
            // recycled row reports the task it now shows.
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = 101;
                    message.arg1 = task.getTaskId();
                    handler.sendMessage(message);
                }
            });
        }

        // The last row gets the bottom card background and all others the center one. This is set
        // on every bind because rows are recycled.
        if (position == getCount() - 1) {
            holder.layout.setBackgroundResource(R.drawable.bg_item_card_bottom);
        } else {
            holder.layout.setBackgroundResource(R.drawable.bg_item_card_center);
        }
        return convertView;
    }

    class TaskHolder {
        RelativeLayout layout;
        ImageView thumb;
        TextView name;
        ProgressBar progress;
        TextView currentGoldText;
        TextView maxGoldText;
        TextView actionText;
    }
}
