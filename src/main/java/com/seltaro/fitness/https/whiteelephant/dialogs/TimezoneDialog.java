/*
 * Works like the language picker but for two time zones. The row matching the constructor's
 * timezone string is checked, and a tap passes that zone's full label to the listener and closes
 * the dialog. The caller must set the listener before the dialog is shown and tapped.
 */
package com.seltaro.fitness.https.whiteelephant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltaro.fitness.https.whiteelephant.listener.GetSelectionListener;

import strength.fitness.R;

public class TimezoneDialog extends Dialog {

    // The rows use the language dialog's ids: "english" is the Eastern row, "french" the Atlantic one.
    LinearLayout eastern, atlantic;
    GetSelectionListener selectionListener;
    ImageView selectedEastern, selectedAtlantic;
    String timezone = "";

    /**
     * timezone must be non-null because onCreate calls equals on it; it is compared against the
     * full display label, not a zone id.
     */
    public TimezoneDialog(Context context, String timezone) {
        super(context);
        this.timezone = timezone;
    }

    public void setGetSelectionListener(GetSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timezone_dialog);
        eastern = (LinearLayout) findViewById(R.id.english);
        atlantic = (LinearLayout) findViewById(R.id.french);
        selectedAtlantic = (ImageView) findViewById(R.id.french_selected);
        selectedEastern = (ImageView) findViewById(R.id.english_selected);

        // Any value other than the exact Eastern label, such as "" or "Atlantic Standard Time |
        // UTC-04", checks the Atlantic row.
        if (timezone.equals("Eastern Standard Time | UTC-05")) {
            selectedEastern.setVisibility(View.VISIBLE);
            selectedAtlantic.setVisibility(View.GONE);
        } else {
            selectedEastern.setVisibility(View.GONE);
            selectedAtlantic.setVisibility(View.VISIBLE);
        }

        eastern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEastern.setVisibility(View.VISIBLE);
                selectedAtlantic.setVisibility(View.GONE);
                // This label is the same string the constructor check compares against, so passing
                // a reported value back in reopens the dialog with the same row checked.
                selectionListener.getValue("Eastern Standard Time | UTC-05");
                dismiss();
            }
        });

        atlantic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEastern.setVisibility(View.GONE);
                selectedAtlantic.setVisibility(View.VISIBLE);
                selectionListener.getValue("Atlantic Standard Time | UTC-04");
                dismiss();
            }
        });

    }
}
