/*
 * A modal dialog that fills a radio group from a string-array resource and records the tapped
 * option as the key of a KeyValueItem. The constructor builds the buttons and listeners. show()
 * re-checks the button whose text matches selectedText. Callers read the outcome through
 * getSelection() or selectionOf().
 */
package account.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ids.ColorIds;
import ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.ResourceIds;
import app.ids.ThemeIds;
import model.KeyValueItem;
import device.DeviceUtils;

public class ChoiceDialog extends Dialog {

    /**
     * Holds the dynamically added RadioButtons and the 1dp divider views between them.
     */
    public RadioGroup radioGroup;
    /**
     * Stays null until a button is checked. The reset button sets it back to null, and cancel
     * leaves it unchanged.
     */
    public KeyValueItem selectedItem;
    /**
     * Text matched against button labels in show(). It must be set before show() to take effect.
     */
    public String selectedText;

    public ChoiceDialog(@NonNull Context context) {
        this(context, ThemeIds.dialogTheme);
    }

    public ChoiceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        setContentView(LayoutIds.choiceDialog);
        // Only the cancel and reset buttons or a back press close the dialog.
        setCanceledOnTouchOutside(false);
        radioGroup = findViewById(ResourceIds.radioGroup);

        TextView textView = findViewById(ResourceIds.cancelButton);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View resetView = findViewById(ResourceIds.resetButton);
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection before closing, so a caller reading getSelection()
                // afterwards sees null, unlike after cancel.
                setSelection(ChoiceDialog.this, null);
                dismiss();
            }
        });

        String[] chooseItems = context.getResources().getStringArray(ColorIds.choiceItems);
        for (int i = 0; i < chooseItems.length; i++) {
            String item = chooseItems[i];
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(LayoutIds.choiceItem, null);

            // This is the radio group's own LayoutParams object, not a new one. Every button
            // receives the same instance, and the group's width and height are set along with it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioGroup.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            radioButton.setText(item);
            // Gives each button its index shifted left 16 bits: 0, 65536, 131072 and so on.
            radioButton.setId(i << 16);
            radioButton.setLayoutParams(params);
            View line = new View(context);
            line.setPadding(DeviceUtils.dpToPx(context, 10.0F), 0, DeviceUtils.dpToPx(context, 10.0F), 0);
            line.setBackgroundResource(DrawableIds.divider);
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 1.0F)));
            // Adds a divider only between buttons. Three items produce button, line, button, line,
            // button. The line built for index 0 is never attached.
            if (i != 0) {
                radioGroup.addView(line);
                radioGroup.addView(radioButton);
            } else {
                radioGroup.addView(radioButton);
            }
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(radioButtonId);
                // The KeyValueItem is created lazily on the first check, so later checks only
                // overwrite its key.
                if (null == getSelection()) {
                    setSelection(ChoiceDialog.this, new KeyValueItem());
                }
                // Only the key is set, to the checked button's label. The value field is never
                // assigned here.
                getSelection().key = radioButton.getText().toString();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        int count = radioGroup.getChildCount();
        for (int i=0;i<count;i++){
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton){
                RadioButton radioButton = (RadioButton) child;
                // TextUtils.equals tolerates a null selectedText, and then no button matches.
                // Checking a button fires the change listener, so a match also sets the
                // selection's key.
                if (TextUtils.equals(selectedText,radioButton.getText().toString())){
                    radioButton.setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * A static setter that returns the item it stored. It is used with null by the reset button.
     */
    public static KeyValueItem setSelection(ChoiceDialog dialog, KeyValueItem keyValue) {
        dialog.selectedItem = keyValue;
        return keyValue;
    }

    public static KeyValueItem selectionOf(ChoiceDialog dialog) {
        return dialog.selectedItem;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public KeyValueItem getSelection() {
        return selectedItem;
    }
}
