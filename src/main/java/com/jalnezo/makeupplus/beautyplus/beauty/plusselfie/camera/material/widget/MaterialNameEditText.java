/*
 * Limits a name field by rewriting the text whenever an insertion leaves it longer than 10
 * characters, and supplies the name to show, falling back to the hint when the field is empty.
 * Every constructor attaches the watcher through init.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 名称编辑框 最多10个字符
 */
@SuppressLint("AppCompatCustomView")
public class MaterialNameEditText extends EditText {
    private static final String TAG = "MaterialNameEditText";

    public MaterialNameEditText(Context context) {
        super(context);
        init();
    }

    public MaterialNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialNameEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(textWatcher);
    }

    /**
     * Only onTextChanged acts. The check before == 0 limits it to pure insertions, so deletions
     * and replacements of existing characters never truncate.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final Editable text = getText();
            // 超过10个字符时截断并追加省略号
            if (text.length() > 10 && before == 0) {
                String destValue = text.toString();
                // Typing an 11th character into "abcdefghij" gives "abcdefghij..." (13
                // characters). Since that is still over 10, any later insertion is cut back to the
                // same string.
                destValue = destValue.substring(0, 10) + "...";
                final int selection = destValue.length();
                // The watcher is detached around setText so the rewrite does not re-enter
                // onTextChanged.
                removeTextChangedListener(this);
                setText(destValue);
                addTextChangedListener(this);
                // Puts the cursor after the ellipsis, at index 13.
                setSelection(selection);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 获取要显示的名称（若用户输入，则返回用户输入内容，否则为默认内容）
     * @return 要显示的名称
     */
    public String getNameText() {
        String text = getText().toString();
        // 如果用户未输入，则使用提示文字，否则使用用户的输入
        if (TextUtils.isEmpty(text)) {
            text = getHint().toString();
        }
        return text;
    }
}
