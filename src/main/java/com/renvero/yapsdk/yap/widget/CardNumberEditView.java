/*
 * EditText that groups card number input into blocks of four characters separated by hyphens, with
 * no length limit. A TextWatcher works out the cursor target in onTextChanged and handles the
 * deletion of a lone hyphen. afterTextChanged then reformats the text through formatNumber and
 * restores the cursor. formattedText keeps the last formatted string, which that deletion check
 * compares against.
 */
package com.renvero.yapsdk.yap.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CardNumberEditView extends AppCompatEditText {
    public String formattedText;
    public int cursorPosition;

    public CardNumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTextWatcher();
    }

    /**
     * Format display
     *
     * @param text input
     * @return display result
     */
    public static String formatNumber(CardNumberEditView view, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        text = text.replaceAll("-", "");
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        StringBuilder displayBuilder = new StringBuilder();
        for (int index = 1; index <= text.length(); index++) {
            // Adds a hyphen after every fourth character except the last one, so there is never a
            // trailing hyphen. For example, "12345678" becomes "1234-5678" and "123456789" becomes
            // "1234-5678-9".
            if (index % 4 == 0 && index != text.length()) {
                displayBuilder.append(text.charAt(index - 1)).append("-");
            } else {
                displayBuilder.append(text.charAt(index - 1));
            }
        }
        return displayBuilder.toString();
    }

    public final void setupTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if ((start == 0) && count > 1 && (getSelectionStart() == 0)) {
                    // text pasted at the start: nothing to track here
                } else {
                    String content = getTextTrim();
                    if (TextUtils.isEmpty(content)) return;
                    if ((before > 0) && count == 0) {
                        //delete
                        cursorPosition = start;
                        if (TextUtils.isEmpty(formattedText)) return;

                        String formatText = formattedText.replaceAll("-", "");
                        // Matching digits mean only a hyphen was deleted. For example, "1234-5"
                        // with the hyphen at start 4 removed leaves "12345". Index 3 is then
                        // removed from "1234-5" to give "123-5", which is reformatted to "1235".
                        if (content.equals(formatText)) {
                            // only a separator was deleted, so the digit before it goes too
                            StringBuilder stringBuilder = new StringBuilder(formattedText);

                            //correspondingly remove one digit
                            stringBuilder.deleteCharAt(start - 1);
                            cursorPosition = start - 1;
                            setText(stringBuilder.toString());
                        }
                        // Ends handling of a deletion, so the insert branch below never runs for
                        // it.
                        return;
                    } else {
                        //insert
                        if ((start + count) % 5 == 0) {
                            cursorPosition = start + count + 1;
                        } else {
                            cursorPosition = start + count;
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                //firstly, format
                if (getText() != null) {
                    String text = getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }

                    String formatNumber = formatNumber(CardNumberEditView.this, text);
                    formattedText = formatNumber;
                    // Stops the loop that setText would otherwise cause by re-entering this
                    // watcher.
                    if (!formatNumber.equals(text)) {
                        setText(formatNumber);
                        setSelection(Math.min(cursorPosition, formatNumber.length()));
                    }
                }

            }
        });
    }


    /**
     * Returns an empty string, never null, so onTextChanged's isEmpty check covers a missing
     * Editable.
     */
    public String getTextTrim() {
        Editable editable = getText();
        if (editable != null) {
            String text = editable.toString();
            return text.replaceAll("-", "");
        } else {
            return "";
        }
    }

    public void setTextChangeListener(TextChangeListener listener) {
    }

    public interface TextChangeListener {
    }
}
