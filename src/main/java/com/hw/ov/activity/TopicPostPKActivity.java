/*
 * Lets the user compose a two-option PK vote with a duration and hands it back to the calling
 * screen as a SpotPostVoteData result. When the screen is started with existing vote data, the
 * option texts and the duration are prefilled from it. Text watchers keep optionOne and optionTwo
 * in step with the inputs and enable submit only when both are filled. The duration is chosen on a
 * lazily built two-wheel picker, and its selected indices become durationDay and durationHour
 * directly. initData must set the layout before setListeners looks up views, and initViews must
 * read the extra before setListeners prefills from it.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

public class TopicPostPKActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Vote passed in by the caller under the "spotPostVoteData" extra; it is null for a new vote,
     * in which case nothing is prefilled.
     */
    private SpotPostVoteData voteData;

    private LinearLayout durationLayout;
    private TextView durationText;
    private TextView submitButton;

    private EditText optionOneInput;
    private EditText optionTwoInput;

    /**
     * Latest texts of the two inputs, mirrored by the text watchers and read on submit.
     */
    private String optionOne, optionTwo;

    /**
     * Built on the first tap of the duration row and reused afterwards, so its wheels keep their
     * last positions between openings.
     */
    private OptionsPickerView timePicker;
    private List<String> dayOptions;
    private List<String> hourOptions;

    /**
     * Wheel indices, used as the counts themselves; day index 1 and hour index 0 are what gets
     * submitted if the vote is not prefilled and the picker is never confirmed.
     */
    private int durationDay = 1;
    private int durationHour;

    /**
     * Submit is enabled only while both texts are non-empty according to StringUtil.isEmpty; for
     * example, "A" and "" keep it disabled.
     */
    private void updateSubmitState() {
        if (isFilled(optionOne) && isFilled(optionTwo)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * The extra key must match the one read in initViews and the one written on submit.
     */
    public static Intent createIntent(Context context, SpotPostVoteData voteData) {
        Intent intent = new Intent(context, TopicPostPKActivity.class);
        intent.putExtra("spotPostVoteData", voteData);
        return intent;
    }

    private boolean isFilled(String value) {
        return !StringUtil.isEmpty(value);
    }

    /**
     * On first use this loads the day and hour string arrays, builds the picker and selects the
     * current duration; later calls only show the existing picker.
     */
    private void showDurationPicker() {

        if (timePicker == null) {

            dayOptions = Arrays.asList(getResources().getStringArray(R.array.pk_duration_day_arrays));
            hourOptions = Arrays.asList(getResources().getStringArray(R.array.pk_duration_hour_arrays));

            OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {

                    // Rejects day index 0 together with hour index 0 and keeps the previous
                    // duration; indices 0 and 3, for example, are accepted as 0 days and 3 hours.
                    if (options1 == 0 && options2 == 0) {
                        showToastText("时间不能为0");
                        return;
                    }

                    // Indices are stored as they are, so a position in each string array stands
                    // for that count.
                    durationDay = options1;
                    durationHour = options2;

                    StringUtil.setPkDuration(durationText, durationDay, durationHour);
                }
            });

            pickerBuilder.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                @Override
                public void customLayout(View v) {

                    final TextView tvCancel = (TextView) v.findViewById(com.aliyun.demo.R.id.tv_cancel);
                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                    tvCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Cancel dismisses without returnData, so the select listener does not
                            // run and the duration stays unchanged.
                            timePicker.dismiss();
                        }
                    });

                    tvSubmit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // returnData passes the current wheel positions to the select listener
                            // above, where the zero check and the update happen, before the picker
                            // closes.
                            timePicker.returnData();
                            timePicker.dismiss();
                        }
                    });
                }
            });

            pickerBuilder.setContentTextSize(18);
            pickerBuilder.setItemVisibleCount(7);
            pickerBuilder.setLineSpacingMultiplier(2.5f);

            timePicker = pickerBuilder.build();
            // The wheels are unlinked: the hour list is the same whichever day is chosen, and the
            // third wheel is unused.
            timePicker.setNPicker(dayOptions, hourOptions, null);
            // Starts on the current durationDay and durationHour, so the first view shows the
            // prefilled or default duration.
            timePicker.setSelectOptions(durationDay, durationHour, 0);
        }

        timePicker.show();
    }

    @Override
    public void initData() {

        setContentView(R.layout.activity_post_pk);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_left_icon:
                finish();
                break;

            case R.id.ll_duration:
                hideSoftKeyboard();
                showDurationPicker();
                break;

            // Builds the result from the current texts, with items numbered 1 and 2, and from the
            // current duration. It is returned under the same extra key as the input, so the
            // caller can reopen this screen with it.
            case R.id.tv_submit:
                List<SpotPostVoteItem> spotPostVoteItems = new ArrayList<>();
                spotPostVoteItems.add(new SpotPostVoteItem(1, optionOne));
                spotPostVoteItems.add(new SpotPostVoteItem(2, optionTwo));
                SpotPostVoteData spotPostVoteData = new SpotPostVoteData(1, spotPostVoteItems, durationDay, durationHour);
                Intent intent = new Intent();
                intent.putExtra("spotPostVoteData", spotPostVoteData);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void initState() {

        titleBar.setOnClickListener(this);
        durationLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        optionOneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Storing the text after each change and then refreshing keeps submit enabled
                // exactly while both inputs have content.
                optionOne = s.toString();
                updateSubmitState();
            }
        });

        optionTwoInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                optionTwo = s.toString();
                updateSubmitState();
            }
        });
    }

    @Override
    public void initViews() {

        // Reads the extra written by createIntent; the value is null when the extra is absent.
        voteData = (SpotPostVoteData) getIntent().getSerializableExtra("spotPostVoteData");
    }

    @Override
    public void setListeners() {

        initTitleBar(0);
        titleText.setText("发起PK");
        
        optionOneInput = (EditText) findViewById(R.id.et_option_one);
        optionTwoInput = (EditText) findViewById(R.id.et_option_two);

        durationLayout = (LinearLayout) findViewById(R.id.ll_duration);
        durationText = (TextView) findViewById(R.id.tv_duration);

        submitButton = (TextView) findViewById(R.id.tv_submit);

        // Prefilling assumes at least two vote items, because get(1) throws on a shorter list. The
        // fields are set and the button refreshed directly, so the submit state does not depend on
        // the watchers firing from setText.
        if (voteData != null) {
            optionOne = voteData.getSpotPostVoteItems().get(0).getItemTitle();
            optionTwo = voteData.getSpotPostVoteItems().get(1).getItemTitle();
            updateSubmitState();
            optionOneInput.setText(voteData.getSpotPostVoteItems().get(0).getItemTitle());
            optionTwoInput.setText(voteData.getSpotPostVoteItems().get(1).getItemTitle());
            // Copying the duration here makes it the picker's starting selection and the value
            // submitted if it is left unchanged.
            durationDay = voteData.getDurationDay();
            durationHour = voteData.getDurationHour();
            StringUtil.setPkDuration(durationText, voteData.getDurationDay(), voteData.getDurationHour());
        }
    }
}
