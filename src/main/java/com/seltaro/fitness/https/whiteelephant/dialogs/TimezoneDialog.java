package com.seltaro.fitness.https.whiteelephant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltaro.fitness.https.whiteelephant.listener.GetSelectionListener;

import strength.fitness.R;

/**
 * Single-choice picker between two time zone labels; the exact label string is what gets reported
 * back.
 */
public class TimezoneDialog extends Dialog {

    // The "english" row selects Eastern time, the "french" row Atlantic time.
    LinearLayout english, french;
    /**
     * Must be set before the user taps a row, because both click handlers call it unchecked.
     */
    GetSelectionListener getSelectionListener;
    ImageView selectedEnglish, selectedFrench;
    String timezone = "";

    public TimezoneDialog(Context context, String timezone) {
        super(context);
        this.timezone = timezone;
    }

    public void setGetSelectionListener(GetSelectionListener getSelectionListener) {
        this.getSelectionListener = getSelectionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timezone_dialog);
        english = (LinearLayout) findViewById(R.id.english);
        french = (LinearLayout) findViewById(R.id.french);
        selectedFrench = (ImageView) findViewById(R.id.french_selected);
        selectedEnglish = (ImageView) findViewById(R.id.english_selected);

        // Only an exact match to the Eastern label marks Eastern; any other text, including empty,
        // marks Atlantic. Timezone must not be null.
        if (timezone.equals("Eastern Standard Time | UTC-05")) {
            selectedEnglish.setVisibility(View.VISIBLE);
            selectedFrench.setVisibility(View.GONE);
        } else {
            selectedEnglish.setVisibility(View.GONE);
            selectedFrench.setVisibility(View.VISIBLE);
        }

        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEnglish.setVisibility(View.VISIBLE);
                selectedFrench.setVisibility(View.GONE);
                // This label must match the string compared in onCreate character for character,
                // or reopening the dialog will show Atlantic as selected.
                getSelectionListener.getValue("Eastern Standard Time | UTC-05");
                dismiss();
            }
        });

        french.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEnglish.setVisibility(View.GONE);
                selectedFrench.setVisibility(View.VISIBLE);
                getSelectionListener.getValue("Atlantic Standard Time | UTC-04");
                dismiss();
            }
        });

    }
}
