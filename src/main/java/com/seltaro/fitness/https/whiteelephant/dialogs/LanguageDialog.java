/*
 * Shows a two-row English/French picker as a dialog and checks the row that matches the language
 * given to the constructor. A tap reports the chosen name through the listener and closes the
 * dialog. The caller creates it with the current language, sets the listener, then shows it;
 * onCreate runs on first show, so both must be in place by then.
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

public class LanguageDialog extends Dialog {

    LinearLayout english, french;
    GetSelectionListener selectionListener;
    ImageView selectedEnglish, selectedFrench;
    String language = "";

    /**
     * language must be non-null, since onCreate calls equals on it.
     */
    public LanguageDialog(Context context, String language) {
        super(context);
        this.language = language;
    }
    public void setSelectionListener(GetSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_dialog);
        english = (LinearLayout) findViewById(R.id.english);
        french = (LinearLayout) findViewById(R.id.french);
        selectedFrench = (ImageView) findViewById(R.id.french_selected);
        selectedEnglish = (ImageView) findViewById(R.id.english_selected);

        // Only the exact string "English" checks the English row; any other value, including "",
        // checks French.
        if(language.equals("English")){
            selectedEnglish.setVisibility(View.VISIBLE);
            selectedFrench.setVisibility(View.GONE);
        }else{
            selectedEnglish.setVisibility(View.GONE);
            selectedFrench.setVisibility(View.VISIBLE);
        }

        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEnglish.setVisibility(View.VISIBLE);
                selectedFrench.setVisibility(View.GONE);
                // The listener must be set before a tap, since it is called without a null check;
                // it receives the literal "English" or "French".
                selectionListener.getValue("English");
                dismiss();
            }
        });

        french.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEnglish.setVisibility(View.GONE);
                selectedFrench.setVisibility(View.VISIBLE);
                selectionListener.getValue("French");
                dismiss();
            }
        });

    }
}
