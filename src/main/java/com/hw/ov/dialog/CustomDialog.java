/*
 * General two-button dialog with a title. Each button gets text, a click listener, an optional
 * left icon and visibility only through its setter. The divider between the buttons appears once
 * both have been set, in either order. askLocation builds one to answer a web page's geolocation
 * request.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.widget.TextView;

import com.hw.ov.R;

@SuppressWarnings("deprecation")
public class CustomDialog extends Dialog
{
    /**
     * Used to load the button icons.
     */
    protected Context context;
    private View buttonDivider;
    private TextView firstButton;
    private TextView secondButton;
    private TextView titleView;

    public CustomDialog(final Context context)
    {
        super(context, R.style.dialog_common);
        this.context = context;
        setContentView(R.layout.dialog_custom);
        titleView = (TextView) findViewById(R.id.title);
        firstButton = (TextView) findViewById(R.id.first_button);
        secondButton = (TextView) findViewById(R.id.second_button);
        buttonDivider = findViewById(R.id.button_divider);
    }

    public void setTitleText(String title)
    {
        titleView.setText(title);
    }

    /**
     * Shows the button with the given text and listener; a non-null iconId is drawn to the left of
     * the text. The divider is shown only if the second button is already visible, and
     * setSecondButton makes the mirror check, so either call order leaves the divider visible
     * after both calls.
     */
    public void setFirstButton(String title, Integer iconId,
            View.OnClickListener listener)
    {
        firstButton.setText(title);
        firstButton.setOnClickListener(listener);
        firstButton.setVisibility(View.VISIBLE);
        if (iconId != null)
        {
            firstButton.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(iconId), null, null, null);
        }
        if (secondButton.getVisibility() == View.VISIBLE)
            buttonDivider.setVisibility(View.VISIBLE);
    }

    public void setSecondButton(String title, Integer iconId,
            View.OnClickListener listener)
    {
        secondButton.setText(title);
        secondButton.setOnClickListener(listener);
        secondButton.setVisibility(View.VISIBLE);
        if (iconId != null)
        {
            secondButton.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(iconId), null, null, null);
        }
        if (firstButton.getVisibility() == View.VISIBLE)
            buttonDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Asks whether a web page may use the current location; only "允许" grants it, and only that
     * answer is remembered. Both buttons close the dialog before answering the page.
     */
    public static void askLocation(Context context, final String origin,
            final GeolocationPermissions.Callback callback)
    {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitleText("允许" + origin + "访问你当前的地理位置信息？");
        dialog.setFirstButton("不允许", null, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                callback.invoke(origin, false, false);
            }
        });
        dialog.setSecondButton("允许", null, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                callback.invoke(origin, true, true);
            }
        });
        dialog.show();
    }
}
