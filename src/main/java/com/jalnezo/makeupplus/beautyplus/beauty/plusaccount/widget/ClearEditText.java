/*
 * Wraps an EditText and a clear button in a RelativeLayout inflated from clear_edittext. The
 * button empties the text and is visible only while the field has focus and holds text; a text
 * watcher and a focus listener keep that state in step. The constructor applies styled attributes
 * for margins, text size and colour, input type, hint, hint colour and an id for the inner
 * EditText. The getters and setters then act on that inner view.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.R;

public class ClearEditText extends RelativeLayout {

    private final int DEFAULT_RIGHT_MARGIN = 15;
    private final int DEFAULT_TEXT_SIZE = 30;
    private final int DEFAULT_LEFT_MARGIN = 0;
    /**
     * Values of the input_type attribute handled by the switch below. Any other value, including
     * the -1 default when the attribute is absent, keeps the layout's own input type.
     */
    private final int INPUT_TYPE_PHONE = 0;
    private final int INPUT_TYPE_EMAIL = 1;
    private final int INPUT_TYPE_PASSWORD = 2;
    private final int INPUT_TYPE_NUMBER = 3;
    private View rootView;
    private EditText inputView;
    private ImageButton clearButton;

    /**
     * Only this two-argument constructor is declared. With null attrs the listeners are still
     * installed, but no styling is applied.
     */
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(context, R.layout.clear_edittext, this);
        if (rootView != null) {
            inputView = (EditText) rootView.findViewById(R.id.edit_input);
            clearButton = (ImageButton) rootView.findViewById(R.id.imgBtn_clear_input);
            clearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires afterTextChanged, which hides the button again.
                    inputView.setText("");
                }
            });
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text always hides the button, while non-empty text shows it only when
                    // the field is focused. INVISIBLE keeps the button's space, so the input does
                    // not shift.
                    if (TextUtils.isEmpty(s.toString())) {
                        clearButton.setVisibility(View.INVISIBLE);
                    } else {
                        if (!inputView.hasFocus()) {
                            return;
                        }
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus shows the button only if text is already present, and losing
                    // focus always hides it.
                    if (hasFocus) {
                        if (TextUtils.isEmpty(inputView.getText().toString())) {
                            return;
                        }
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
            if (attrs != null) {
                TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);

                // CustomClearButton right margin
                int rightMargin = array.getDimensionPixelSize(R.styleable.ClearEditText_right_clear_margin,
                        com.renvozo.library.util.c.a_2.b(context, DEFAULT_RIGHT_MARGIN));

                // The default of 15 goes through a_2.b, while a value from the attribute is used
                // as read, in pixels.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clearButton.getLayoutParams();
                layoutParams.rightMargin = rightMargin;
                clearButton.setLayoutParams(layoutParams);

                // input left margin
                int leftMargin = array.getDimensionPixelSize(R.styleable.ClearEditText_left_input_margin,
                        com.renvozo.library.util.c.a_2.b(context, DEFAULT_LEFT_MARGIN));
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) inputView.getLayoutParams();
                layoutParams2.leftMargin = leftMargin;
                inputView.setLayoutParams(layoutParams2);

                // input text size
                int textSize = array.getDimensionPixelSize(R.styleable.ClearEditText_text_size, DEFAULT_TEXT_SIZE);
                // getDimensionPixelSize gives pixels, and the default 30 is taken in that same
                // slot. The value passes through a_2.c and is then applied in dip units.
                inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, com.renvozo.library.util.c.a_2.c(context, textSize));

                // input text color
                inputView.setTextColor(array.getColor(R.styleable.ClearEditText_text_color,
                        context.getResources().getColor(R.color.white)));

                // input type;
                int inputType = array.getInt(R.styleable.ClearEditText_input_type, -1);
                switch (inputType) {
                    case INPUT_TYPE_PHONE:
                        inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                        // The phone key listener accepts only the digits 0 to 9. Its getInputType
                        // reports TYPE_CLASS_PHONE, so swapping in this listener keeps the phone
                        // keyboard.
                        inputView.setKeyListener(new NumberKeyListener() {
                            @Override
                            protected char[] getAcceptedChars() {
                                return new char[]{'1','2','3','4','5','6','7','8','9','0'};
                            }

                            @Override
                            public int getInputType() {
                                return InputType.TYPE_CLASS_PHONE;
                            }
                        });
                        break;
                    case INPUT_TYPE_EMAIL:
                        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        break;
                    case INPUT_TYPE_PASSWORD:
                        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                    case INPUT_TYPE_NUMBER:
                        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    default:
                        break;

                }

                // hint
                String hint = array.getString(R.styleable.ClearEditText_hint);
                if (!TextUtils.isEmpty(hint)) {
                    inputView.setHint(hint);
                    // The hint is set and read back so the whole hint can be wrapped in one
                    // AbsoluteSizeSpan. Its size is 11 dip when a_2.j() is below 720, and 15 dip
                    // otherwise, whatever text_size says.
                    SpannableString string = new SpannableString(inputView.getHint());
                    AbsoluteSizeSpan absoluteSizeSpan = null;
                    if (com.renvozo.library.util.c.a_2.j() < 720) {
                        absoluteSizeSpan = new AbsoluteSizeSpan(11, true);
                    } else {
                        absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
                    }
                    string.setSpan(absoluteSizeSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputView.setHint(new SpannedString(string));
                }

                // hint text color
                inputView.setHintTextColor(array.getColor(R.styleable.ClearEditText_hint_text_color,
                        context.getResources().getColor(android.R.color.darker_gray)));

                int inputId = array.getResourceId(R.styleable.ClearEditText_input_id, -1);
                if (inputId != -1) {
                    // Replaces the inner EditText's id with the one from the attributes, so code
                    // can find it by that id.
                    inputView.setId(inputId);
                }
                // Reached only after every attribute has been read.
                array.recycle();

            }

        }
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getText() {
        return inputView.getText().toString();
    }


    /**
     * Takes a View visibility constant. The text watcher and focus listener overwrite it on the
     * next text or focus change.
     */
    public void setClearButtonVisiable(int visiable) {
        if (clearButton != null) {
            clearButton.setVisibility(visiable);
        }
    }

    /**
     * Applies the same 11 or 15 dip span as the constructor, so hints set later match hints from
     * XML.
     */
    public void setHintText(String str) {
        if (inputView != null) {
            SpannableString string = new SpannableString(str);
            AbsoluteSizeSpan absoluteSizeSpan = null;
            if (com.renvozo.library.util.c.a_2.j() < 720) {
                absoluteSizeSpan = new AbsoluteSizeSpan(11, true);
            } else {
                absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
            }
            string.setSpan(absoluteSizeSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputView.setHint(new SpannedString(string));
        }
    }

    /**
     * Goes through the text watcher, so the clear button follows the new text and the current
     * focus.
     */
    public void setText(String str) {
        inputView.setText(str);
    }

}
