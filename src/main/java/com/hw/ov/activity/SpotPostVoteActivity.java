/*
 * Builds a vote (an optional title, two to four option rows and a duration in days and hours) and
 * returns it to the caller in the "spotPostVoteData" result extra. The "from" extra sets the mode:
 * mode 1 hides the title and needs only the first two options to enable submit, while other modes
 * also need a title. An incoming SpotPostVoteData, if present, prefills the fields. Option rows
 * are inflated into optionsLayout, and every add or remove reruns refreshRemoveButtons and
 * updateSubmitState, so button visibility and the submit state follow the row count and text.
 */
package com.hw.ov.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.SpotPostVoteData;
import com.hw.ov.bean.SpotPostVoteItem;
import com.hw.ov.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpotPostVoteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "from" extra, defaulting to 0.
     */
    private int mode;
    /**
     * Vote used to prefill the form; may be null.
     */
    private SpotPostVoteData voteData;
    /**
     * Updated by the title watcher and, in mode 0, seeded from the prefill data; in mode 1 it
     * stays null unless text is typed.
     */
    private String title;
    private EditText titleInput;
    private LinearLayout optionsLayout;
    private LinearLayout addOptionLayout;
    private LinearLayout durationLayout;
    private TextView durationText;
    private TextView submitButton;
    private OptionsPickerView durationPicker;
    private List<String> dayOptions;
    private List<String> hourOptions;
    /**
     * The default duration is one day and zero hours; confirming the picker replaces both with its
     * selected indices.
     */
    private int durationDay = 1;
    private int durationHour;

    /**
     * Its text watcher rechecks the submit state and its remove button deletes the row.
     * addOptionLayout must be assigned before the first call, because refreshRemoveButtons uses
     * it.
     */
    private void addOptionView() {
        final View view = LayoutInflater.from(this).inflate(2131559034, null);
        EditText optionInput = view.findViewById(R.id.edt_option);
        ImageView removeButton = view.findViewById(R.id.btn_remove_option);
        optionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsLayout.removeView(view);
                refreshRemoveButtons();
                updateSubmitState();
            }
        });
        optionsLayout.addView(view);
        refreshRemoveButtons();
    }

    /**
     * Remove buttons appear only when there are more than two rows, so the count never drops below
     * two; the add button hides at exactly four rows. With three rows, for example, all three show
     * remove buttons and add stays visible.
     */
    private void refreshRemoveButtons() {
        if (optionsLayout.getChildCount() > 2) {
            for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                View optionView = optionsLayout.getChildAt(i);
                ImageView removeButton = optionView.findViewById(R.id.btn_remove_option);
                removeButton.setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                View optionView = optionsLayout.getChildAt(i);
                ImageView removeButton = optionView.findViewById(R.id.btn_remove_option);
                removeButton.setVisibility(View.GONE);
            }
        }
        if (optionsLayout.getChildCount() == 4) {
            addOptionLayout.setVisibility(View.GONE);
        } else {
            addOptionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only rows 0 and 1; a third or fourth row may stay empty, since submit skips empty
     * rows. At least two rows must exist.
     */
    private void updateSubmitState() {
        String optionA = getOptionEditText(0).getText().toString();
        String optionB = getOptionEditText(1).getText().toString();
        if (mode == 1) {
            if (hasText(optionA) && hasText(optionB)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            if (hasText(title) && hasText(optionA) && hasText(optionB)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    public static Intent createIntent(Context context, int mode, SpotPostVoteData voteData) {
        Intent intent = new Intent(context, SpotPostVoteActivity.class);
        intent.putExtra("from", mode);
        intent.putExtra("spotPostVoteData", voteData);
        return intent;
    }

    /**
     * The index must be below the current row count, because getChildAt returns null beyond it.
     */
    private EditText getOptionEditText(int index) {
        return (EditText) optionsLayout.getChildAt(index).findViewById(R.id.edt_option);
    }

    private boolean hasText(String str) {
        return !StringUtil.isEmpty(str);
    }

    /**
     * The picker is built on first use and reused afterwards, so the initial selection is applied
     * only once.
     */
    private void showDurationPicker() {
        if (durationPicker == null) {
            dayOptions = Arrays.asList(getResources().getStringArray(2130903050));
            hourOptions = Arrays.asList(getResources().getStringArray(2130903051));
            OptionsPickerBuilder durationBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Index 0 for both day and hour is refused with a toast and the previous
                    // duration is kept; otherwise the selected indices are stored directly.
                    if (options1 == 0 && options2 == 0) {
                        showToastText("时间不能为0");
                        return;
                    }
                    durationDay = options1;
                    durationHour = options2;
                    StringUtil.setVoteDuration(durationText, durationDay, durationHour);
                }
            });
            durationBuilder.setLayoutRes(2131559033, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    final TextView cancelButton = v.findViewById(com.aliyun.demo.R.id.tv_cancel);
                    final TextView confirmButton = v.findViewById(R.id.tv_confirm);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            durationPicker.dismiss();
                        }
                    });
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData fires the select listener above with the current wheel
                            // positions; cancel only dismisses.
                            durationPicker.returnData();
                            durationPicker.dismiss();
                        }
                    });
                }
            });
            durationBuilder.setContentTextSize(18);
            durationBuilder.setItemVisibleCount(7);
            durationBuilder.setLineSpacingMultiplier(2.5F);
            durationPicker = durationBuilder.build();
            durationPicker.setNPicker(dayOptions, hourOptions, null);
            // The selection starts on the current durationDay and durationHour, the prefilled or
            // default duration.
            durationPicker.setSelectOptions(durationDay, durationHour, 0);
        }
        durationPicker.show();
    }

    @Override
    public void initData() {
        setContentView(2131558506);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_add_option:
                addOptionView();
                // The new row is the last child, so focus moves into it.
                getOptionEditText(optionsLayout.getChildCount() - 1).requestFocus();
                break;
            case R.id.layout_duration:
                hideSoftKeyboard();
                showDurationPicker();
                break;
            case R.id.tv_submit:
                // Keeps only non-empty rows, numbered by row position, so gaps remain: rows "A",
                // "" and "C" give items 1 "A" and 3 "C".
                List<SpotPostVoteItem> items = new ArrayList<>();
                for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                    String optionTitle = getOptionEditText(i).getText().toString();
                    if (!StringUtil.isEmpty(optionTitle)) {
                        items.add(new SpotPostVoteItem(i + 1, optionTitle));
                    }
                }
                // The duration comes from the last confirmed picker choice or the prefill,
                // otherwise the one-day default.
                SpotPostVoteData voteData = new SpotPostVoteData(2, title, items, durationDay, durationHour);
                Intent intent = new Intent();
                intent.putExtra("spotPostVoteData", voteData);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        addOptionLayout.setOnClickListener(this);
        durationLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // After prefill, this watcher is the only place that updates title.
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                title = editable.toString();
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }

    @Override
    public void initViews() {
        // setListeners relies on mode and voteData, so they must be read before it runs.
        mode = getIntent().getIntExtra("from", 0);
        voteData = (SpotPostVoteData) getIntent().getSerializableExtra("spotPostVoteData");
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("发起投票");
        titleInput = findViewById(R.id.edt_title);
        optionsLayout = findViewById(R.id.layout_options);
        addOptionLayout = findViewById(R.id.layout_add_option);
        // Two empty rows always exist before any prefill, which satisfies the two-row assumption
        // in updateSubmitState.
        addOptionView();
        addOptionView();
        durationLayout = findViewById(R.id.layout_duration);
        durationText = findViewById(R.id.tv_duration);
        submitButton = findViewById(R.id.tv_submit);
        if (mode == 1) {
            titleInput.setVisibility(View.GONE);
        }
        // Prefill assumes at least two items. Setting a row's text fires its watcher, which calls
        // updateSubmitState; that is why submitButton is looked up above.
        if (voteData != null) {
            if (mode == 0) {
                title = voteData.getTitle();
            }
            titleInput.setText(voteData.getTitle());
            getOptionEditText(0).setText(voteData.getSpotPostVoteItems().get(0).getItemTitle());
            getOptionEditText(1).setText(voteData.getSpotPostVoteItems().get(1).getItemTitle());
            updateSubmitState();
            // Adds rows only for a third or fourth item; item lists of any other size stay at two
            // rows.
            if (voteData.getSpotPostVoteItems().size() == 3) {
                addOptionView();
                getOptionEditText(2).setText(voteData.getSpotPostVoteItems().get(2).getItemTitle());
            } else if (voteData.getSpotPostVoteItems().size() == 4) {
                addOptionView();
                getOptionEditText(2).setText(voteData.getSpotPostVoteItems().get(2).getItemTitle());
                addOptionView();
                getOptionEditText(3).setText(voteData.getSpotPostVoteItems().get(3).getItemTitle());
            }
            if (voteData.getSpotPostVoteItems().size() == 4) {
                addOptionLayout.setVisibility(View.GONE);
            } else {
                addOptionLayout.setVisibility(View.VISIBLE);
            }
            // These overwrite the one-day default before the picker is first built, so the picker
            // opens on the prefilled duration.
            durationDay = voteData.getDurationDay();
            durationHour = voteData.getDurationHour();
            StringUtil.setVoteDuration(durationText, durationDay, durationHour);
        }
    }
}
