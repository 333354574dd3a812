package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telrovik.android.aaplib.R;

/**
 * An edit text whose hint floats above it as a label once text is entered.
 */
public class FloatLabeledEditText extends LinearLayout {
    private TextView hintTextView;
    private EditText editText;

    public FloatLabeledEditText(Context context) {
        this(context, null);
    }

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLabeledEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_float_labeled_edit_text, this, true);
        hintTextView = (TextView) findViewById(R.id.FloatLabeledEditTextHint);
        editText = (EditText) findViewById(R.id.FloatLabeledEditTextEditText);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatLabeledEditText);
        CharSequence hint = a.getText(R.styleable.FloatLabeledEditText_fletFloatingHint);
        hintTextView.setText(hint);
        editText.setHint(hint);
        if (a.hasValue(R.styleable.FloatLabeledEditText_fletHintTextColor)) {
            hintTextView.setTextColor(a.getColorStateList(R.styleable.FloatLabeledEditText_fletHintTextColor));
        }
        if (a.hasValue(R.styleable.FloatLabeledEditText_fletTextColor)) {
            editText.setTextColor(a.getColorStateList(R.styleable.FloatLabeledEditText_fletTextColor));
        }
        // before the input type: single line replaces a password's transformation
        editText.setSingleLine(a.getBoolean(R.styleable.FloatLabeledEditText_fletSingleLine, true));
        if (a.hasValue(R.styleable.FloatLabeledEditText_fletInputType)) {
            editText.setInputType(a.getInt(R.styleable.FloatLabeledEditText_fletInputType, 0));
        }
        if (a.hasValue(R.styleable.FloatLabeledEditText_fletImeOptions)) {
            editText.setImeOptions(a.getInt(R.styleable.FloatLabeledEditText_fletImeOptions, 0));
        }
        if (a.hasValue(R.styleable.FloatLabeledEditText_fletImeActionLabel)) {
            editText.setImeActionLabel(a.getText(R.styleable.FloatLabeledEditText_fletImeActionLabel),
                    a.getInt(R.styleable.FloatLabeledEditText_fletImeActionId, 0));
        }
        a.recycle();

        showHint(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showHint(s.length() > 0);
            }
        });
    }

    private void showHint(boolean show) {
        hintTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    /**
     * Colours the floating label red for RBO, blue for PCO.
     */
    public void setIsRBO(boolean isRBO) {
        hintTextView.setTextColor(getResources().getColor(isRBO ? R.color.rbo_red : R.color.pco_blue));
    }
}
