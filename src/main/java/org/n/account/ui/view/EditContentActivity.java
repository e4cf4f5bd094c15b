/*
 * Lets the user edit text content and hands it back to the caller as an activity result.
 * readIntentExtras reads the caller's extras, applies an optional theme and picks one of three
 * layouts by mode. initViews then finds that layout's views and styles the fields, populateFields
 * fills them from the extras and asks for the keyboard, and bindListeners wires submit, close and
 * the text watchers that enable or disable submit. Mode, maxLength, the payload fields and valid
 * are shared instance state read by every step, so readIntentExtras has to run first.
 * saveAndFinish packs the edited values into an Intent by the same mode and finishes with
 * RESULT_OK.
 */
package org.n.account.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import res.ConnectionManager;
import res.DrawableRes;
import app.ids.IntegerIds;
import app.ids.LayoutIds;
import res.StringRes;
import app.ids.StyleableAttrs;

import strings.StringDecoder;

import zalvator.JsonBundle;
import model.KeyValueItem;

import base.BaseActivity;

import device.DeviceUtils;

/**
 * Edits one text, a list, a key/value pair or four fields depending on mode; which views and
 * payload fields are non-null depends on that same mode.
 */
public class EditContentActivity extends BaseActivity {

    /**
     * Field backgrounds built in code only below API 23; they stay null otherwise, and initViews
     * takes a null backgroundLayer as the signal to use the drawable resource instead.
     */
    public LayerDrawable backgroundLayer;
    public LayerDrawable secondBackground;
    public LayerDrawable thirdBackground;
    public LayerDrawable fourthBackground;
    /**
     * Single-field editor for every mode except 21 and 22; it stays null in those two modes.
     */
    public EditText mainEdit;
    /**
     * The four fields of mode 22, saved into JsonBundle second through fifth in this order.
     */
    public EditText firstEdit;
    public EditText secondEdit;
    public EditText thirdEdit;
    public EditText fourthEdit;
    public TextView hintView;
    public TextView titleView;
    /**
     * Negative means unlimited lines and no counter, 0 one line and no counter, and a positive
     * value shows a remaining-characters counter. It defaults to 0 when the extra is missing and
     * is not enforced as an input limit, only by disabling submit.
     */
    public int maxLength;
    public String initialText;
    public String titleText;
    public Button submitButton;
    public TextView counterText;
    public InputMethodManager inputMethodManager;
    public List<String> listItems;
    /**
     * Key and value fields of mode 21.
     */
    public EditText primaryEdit;
    public EditText secondaryEdit;
    public JsonBundle multiFieldData;
    public KeyValueItem textPayload;
    public ImageView closeButton;
    /**
     * Theme applied before the layout is inflated, and only when positive.
     */
    public int themeRes;
    // 16..20 use the single text field (19 edits a list), 21 a pair of fields, 22 four fields
    public int mode;
    /**
     * Result of the pattern check for modes 18 and 19: it is written in onTextChanged and read in
     * afterTextChanged, which Android calls afterwards for the same edit.
     */
    public boolean valid = true;
    /**
     * Line colour read from the theme; it stays 0 when no theme or attribute is found, so the
     * built backgrounds then draw a transparent line.
     */
    public int tintColor;

    /**
     * Needs the layout chosen in readIntentExtras, because every lookup goes through
     * AppUtils.findView on it.
     */
    @Override
    public void initViews() {


        closeButton = (ImageView) AppUtils.findView(this, ConnectionManager.closeIconId);
        submitButton = (Button) AppUtils.findView(this, ConnectionManager.submitButtonId);
        titleView = (TextView) AppUtils.findView(this, ConnectionManager.titleViewId);
        titleView.setText(titleText);
        submitButton.setText(StringRes.saveLabel);

        // tintColor is read here, before any createBackground call below, because each built
        // background paints its line with it.
        if (getTheme() != null) {
            TypedArray a = getTheme().obtainStyledAttributes(StyleableAttrs.editTheme);
            Drawable drawable = DrawableCompat.wrap(closeButton.getDrawable());

            tintColor = a.getColor(StyleableAttrs.editTheme_lineColor, 0);

            DrawableCompat.setTintList(drawable, a.getColorStateList(StyleableAttrs.editTheme_iconTint));
            closeButton.setImageDrawable(drawable);
            a.recycle();
        }

        // Below API 23 backgrounds are built in code with one LayerDrawable per field. On newer
        // versions backgroundLayer stays null and the branches below use
        // DrawableRes.editBackground instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            switch (mode) {
                case 22:
                    backgroundLayer = createBackground();
                    secondBackground = createBackground();
                    thirdBackground = createBackground();
                    fourthBackground = createBackground();
                    break;
                case 21:
                    backgroundLayer = createBackground();
                    secondBackground = createBackground();
                    break;
                default:
                    backgroundLayer = createBackground();
                    break;
            }
        }

        // Each branch looks up only the views of this mode's layout, so the views of the other
        // modes stay null.
        switch (mode) {
            case 22:
                firstEdit = (EditText) AppUtils.findView(this, ConnectionManager.firstEditId);
                secondEdit = (EditText) AppUtils.findView(this, ConnectionManager.secondEditId);
                thirdEdit = (EditText) AppUtils.findView(this, ConnectionManager.thirdEditId);
                fourthEdit = (EditText) AppUtils.findView(this, ConnectionManager.fourthEditId);
                if (backgroundLayer != null) {
                    firstEdit.setBackgroundDrawable(backgroundLayer);
                    secondEdit.setBackgroundDrawable(secondBackground);
                    thirdEdit.setBackgroundDrawable(thirdBackground);
                    fourthEdit.setBackgroundDrawable(fourthBackground);
                } else {
                    firstEdit.setBackgroundResource(DrawableRes.editBackground);
                    secondEdit.setBackgroundResource(DrawableRes.editBackground);
                    thirdEdit.setBackgroundResource(DrawableRes.editBackground);
                    fourthEdit.setBackgroundResource(DrawableRes.editBackground);
                }
                break;
            case 21:
                primaryEdit = (EditText) AppUtils.findView(this, ConnectionManager.primaryEditId);
                secondaryEdit = (EditText) AppUtils.findView(this, ConnectionManager.secondaryEditId);
                if (backgroundLayer != null) {
                    primaryEdit.setBackgroundDrawable(backgroundLayer);
                    secondaryEdit.setBackgroundDrawable(secondBackground);
                } else {
                    primaryEdit.setBackgroundResource(DrawableRes.editBackground);
                    secondaryEdit.setBackgroundResource(DrawableRes.editBackground);
                }
                break;
            default:
                mainEdit = (EditText) AppUtils.findView(this, ConnectionManager.mainEditId);
                hintView = (TextView) AppUtils.findView(this, ConnectionManager.hintViewId);
                counterText = (TextView) AppUtils.findView(this, ConnectionManager.counterViewId);

                // Example: maxLength 40 shows a counter starting at 40 with unlimited lines, while
                // 0 gives a single line with no counter.
                if (maxLength < 0) {
                    counterText.setVisibility(View.GONE);
                    mainEdit.setMaxLines(Integer.MAX_VALUE);
                } else if (maxLength == 0) {
                    mainEdit.setMaxLines(1);
                    counterText.setVisibility(View.GONE);
                } else {
                    counterText.setVisibility(View.VISIBLE);
                    counterText.setText(String.valueOf(maxLength));
                    mainEdit.setMaxLines(Integer.MAX_VALUE);
                }

                // The single-field layout styles its container rather than the EditText itself.
                if (backgroundLayer != null)
                    AppUtils.findView(this, ConnectionManager.editContainerId).setBackgroundDrawable(backgroundLayer);
                else
                    AppUtils.findView(this, ConnectionManager.editContainerId).setBackgroundResource(DrawableRes.editBackground);
                break;
        }
    }

    /**
     * Builds a field background of two stacked rectangles. The tint-coloured one is drawn first,
     * and the field-coloured one on top is inset 1 dp from the bottom, so a 1 dp line in tintColor
     * shows under the field.
     */
    public final LayerDrawable createBackground() {
        ShapeDrawable shape = new ShapeDrawable();
        shape.setShape(new RectShape());
        shape.getPaint().setStyle(Paint.Style.FILL);
        shape.getPaint().setColor(getResources().getColor(IntegerIds.fieldBackground));

        ShapeDrawable shape2 = new ShapeDrawable();
        shape2.setShape(new RectShape());
        shape2.getPaint().setStyle(Paint.Style.FILL);
        shape2.getPaint().setColor(tintColor);

        Drawable[] drawables = new Drawable[2];
        drawables[0] = shape2;
        drawables[1] = shape;
        LayerDrawable background = new LayerDrawable(drawables);
        background.setLayerInset(1, 0, 0, 0, DeviceUtils.dpToPx(this, 1.0F));
        return background;
    }

    /**
     * Each extra is looked up under a name returned by StringDecoder.decode. When an extra is
     * absent, mode defaults to 16 and maxLength and themeRes default to 0.
     */
    @Override
    public void readIntentExtras(Intent data) {

        initialText = data.getStringExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        maxLength = data.getIntExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), 0);
        titleText = data.getStringExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        themeRes = data.getIntExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), 0);
        mode = data.getIntExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), 16);

        // setTheme is called before setContentView so that the inflated views take the theme.
        if (themeRes > 0)
            setTheme(themeRes);

        // Mode picks the layout and which payload is read: 22 reads a JsonBundle, 21 a
        // KeyValueItem and 19 a string list. Other modes use the single-field layout with
        // initialText only.
        switch (mode) {
            case 22:
                multiFieldData = data.getParcelableExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                setContentView(LayoutIds.multiFieldLayout);
                break;
            case 21:
                textPayload = data.getParcelableExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                setContentView(LayoutIds.pairFieldLayout);
                break;
            case 19:
                listItems = data.getStringArrayListExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                setContentView(LayoutIds.singleFieldLayout);
                break;
            default:
                setContentView(LayoutIds.singleFieldLayout);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard manager is fetched here under a decoded service name and used later by
        // populateFields, bindListeners and saveAndFinish.
        inputMethodManager = (InputMethodManager) getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * Returns true when the decoded regular expression finds a match anywhere in input, not only
     * over the whole string; mode 19 uses it to mark the text invalid.
     */
    public final boolean matchesFirstPattern(String input) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        Matcher matcher = pattern.matcher(input);
        if (matcher.find())
            return true;
        return false;
    }

    /**
     * Hides the keyboard, copies the trimmed edited values into a result Intent by mode, and
     * finishes with RESULT_OK.
     */
    public final void saveAndFinish() {
        if (inputMethodManager != null && submitButton != null)
            inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);

        Intent intent = new Intent();

        switch (mode) {
            case 22:
                // A payload missing from the caller is replaced by a new JsonBundle, so the result
                // of mode 22 always carries one.
                if (multiFieldData == null) {
                    multiFieldData = new JsonBundle();
                }
                // The mapping matches populateFields: firstEdit to second, secondEdit to third,
                // thirdEdit to fourth and fourthEdit to fifth.
                multiFieldData.second = firstEdit.getText().toString().trim();
                multiFieldData.third = secondEdit.getText().toString().trim();
                multiFieldData.fourth = thirdEdit.getText().toString().trim();
                multiFieldData.fifth = fourthEdit.getText().toString().trim();

                intent.putExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}), multiFieldData);
                break;
            case 21:
                if (textPayload == null) {
                    textPayload = new KeyValueItem();
                }
                textPayload.value = secondaryEdit.getText().toString().trim();
                textPayload.key = primaryEdit.getText().toString().trim();
                intent.putExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}), textPayload);
                break;
            case 19:
                // The trimmed text is split into a list by DeviceUtils.splitToList. If that
                // returns null no list extra is added, yet the result is still RESULT_OK.
                ArrayList<String> items = DeviceUtils.splitToList(mainEdit.getText().toString().trim());
                if (items != null)
                    intent.putStringArrayListExtra(StringDecoder.decode(new byte[]{},
                            new byte[]{}), items);
                break;
            default:
                // initialText is overwritten with the saved value.
                initialText = mainEdit.getText().toString().trim();
                intent.putExtra(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}), initialText
                );
                break;
        }

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Works like matchesFirstPattern but with its own decoded expression; mode 18 uses it.
     */
    public final boolean matchesSecondPattern(String input) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        Matcher matcher = pattern.matcher(input);
        if (matcher.find())
            return true;
        return false;
    }

    /**
     * Needs the views found by initViews. Modes 16 to 20 set the hint text, with 17 clearing it;
     * modes 21 and 22 have no hint view and match no case.
     */
    @Override
    public void populateFields() {
        switch (mode) {
            case 16:
                hintView.setText(StringRes.defaultHint);
                break;
            case 17:
                hintView.setText("");
                break;
            case 18:
                hintView.setText(StringRes.validatedHint);
                break;
            case 19:
                hintView.setText(StringRes.listHint);
                break;
            case 20:
                hintView.setText(StringRes.extraHint);
                break;
        }
        // Chooses the field that receives the keyboard and fills the fields from the payload,
        // placing the cursor at the end of the first field's text.
        final EditText focusEdit;
        switch (mode) {
            case 21:
                focusEdit = primaryEdit;
                if (textPayload != null) {
                    // Empty or null values are skipped, so the field keeps its own text.
                    if (!TextUtils.isEmpty(textPayload.key)) {
                        primaryEdit.setText(textPayload.key);
                        primaryEdit.setSelection(textPayload.key.length());
                    }
                    if (!TextUtils.isEmpty(textPayload.value))
                        secondaryEdit.setText(textPayload.value);
                }
                break;
            case 22:
                focusEdit = firstEdit;
                if (multiFieldData != null) {
                    if (!TextUtils.isEmpty(multiFieldData.second)) {
                        firstEdit.setText(multiFieldData.second);
                        firstEdit.setSelection(multiFieldData.second.length());
                    }
                    if (!TextUtils.isEmpty(multiFieldData.fourth))
                        thirdEdit.setText(multiFieldData.fourth);
                    if (!TextUtils.isEmpty(multiFieldData.third))
                        secondEdit.setText(multiFieldData.third);
                    if (!TextUtils.isEmpty(multiFieldData.fifth))
                        fourthEdit.setText(multiFieldData.fifth);
                }
                break;
            case 19:
                focusEdit = mainEdit;
                if (listItems != null) {
                    // The list becomes one editable string through DeviceUtils.joinList, and
                    // saveAndFinish splits it back with DeviceUtils.splitToList.
                    String text = DeviceUtils.joinList(listItems);
                    mainEdit.setText(text);
                    mainEdit.setSelection(text.length());
                }
                break;
            default:
                focusEdit = mainEdit;
                if (!TextUtils.isEmpty(initialText)) {
                    mainEdit.setText(initialText);
                    mainEdit.setSelection(initialText.length());
                }
                break;
        }

        // The keyboard is requested 300 ms later through the field's message queue rather than at
        // once, using SHOW_FORCED.
        focusEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(focusEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    @Override
    public boolean isBackDisabled() {
        return false;
    }

    /**
     * Submit saves through saveAndFinish. Close hides the keyboard and finishes without setResult,
     * so the caller gets RESULT_CANCELED.
     */
    @Override
    public void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
                finish();
            }
        });
        // Modes 21 and 22 enable submit through RequiredFieldWatcher. Other modes use the watcher
        // below, which also drives the counter and the pattern checks.
        switch (mode) {
            case 21:
                primaryEdit.addTextChangedListener(new RequiredFieldWatcher(secondaryEdit));
                secondaryEdit.addTextChangedListener(new RequiredFieldWatcher(primaryEdit));
                break;
            case 22:
                firstEdit.addTextChangedListener(new RequiredFieldWatcher(secondEdit, thirdEdit, fourthEdit));
                secondEdit.addTextChangedListener(new RequiredFieldWatcher(firstEdit, thirdEdit, fourthEdit));
                thirdEdit.addTextChangedListener(new RequiredFieldWatcher(secondEdit, firstEdit, fourthEdit));
                fourthEdit.addTextChangedListener(new RequiredFieldWatcher(secondEdit, thirdEdit, firstEdit));
                break;
            default:
                mainEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Mode 18 marks the text invalid when matchesSecondPattern finds a match,
                        // and mode 19 when matchesFirstPattern does. The hint then shows the error
                        // and is disabled, and valid records the outcome.
                        if (mode == 18) {
                            String text = mainEdit.getText().toString();
                            if (matchesSecondPattern(text)) {
                                hintView.setText(StringRes.validatedErrorHint);
                                hintView.setEnabled(false);
                                valid = false;
                            } else {
                                hintView.setText(StringRes.validatedHint);
                                hintView.setEnabled(true);
                                valid = true;
                            }
                        } else if (mode == 19) {
                            String text = mainEdit.getText().toString();
                            if (matchesFirstPattern(text)) {
                                hintView.setText(StringRes.listErrorHint);
                                hintView.setEnabled(false);
                                valid = false;
                            } else {
                                hintView.setText(StringRes.listHint);
                                hintView.setEnabled(true);
                                valid = true;
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Worked example: with maxLength 10, 12 characters give remaining -2, so
                        // the counter shows -2 and submit is disabled. With 10 characters
                        // remaining is 0, and submit stays enabled as long as the text is valid.
                        int currentCount = s.length();

                        if (maxLength > 0) {
                            int remainingCount = maxLength - currentCount;
                            counterText.setText(String.valueOf(remainingCount));
                            // Empty text also disables submit. The valid flag counts only in modes
                            // 18 and 19.
                            if ((remainingCount < 0 || currentCount <= 0) || !valid && (mode == 19 || mode == 18)) {
                                counterText.setEnabled(false);
                                submitButton.setEnabled(false);
                            } else {
                                counterText.setEnabled(true);
                                submitButton.setEnabled(true);
                            }
                        } else {
                            // Without a counter the condition reduces to this: disable when the
                            // text is empty, or when mode is 18 or 19 and valid is false.
                            if ((currentCount <= 0) || !(valid || (mode != 19 && mode != 18))) {
                                submitButton.setEnabled(false);
                            } else {
                                submitButton.setEnabled(true);
                            }
                        }
                    }
                });

                // Done saves only when submit is enabled, so the keyboard action passes the same
                // checks as the button, and any exception from saveAndFinish is dropped. Returning
                // true in both branches consumes every editor action.
                mainEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, final KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
                            try {
                                saveAndFinish();
                            } catch (Exception ignore) {
                            }
                            return true;
                        }

                        return true;
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets submit from its own field's length only when every other field in the group is empty.
     * If any other field has text, it returns without touching the button.
     */
    public class RequiredFieldWatcher implements TextWatcher {
        public EditText[] fields;

        public RequiredFieldWatcher(EditText... fields) {
            this.fields = fields;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example in mode 21: when the value field holds text and the key is cleared, this
            // loop returns early and submit stays as it was.
            for (EditText editText : fields) {
                if (editText.getText().length() > 0) {
                    return;
                }
            }
            if (s.length() > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }
}
