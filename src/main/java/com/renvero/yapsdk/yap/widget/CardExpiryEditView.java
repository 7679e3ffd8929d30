/*
 * EditText that shows card expiry input as "MM/YY". A TextWatcher strips slashes, adds one after
 * every second character and cuts the result to five characters, while onTextChanged works out
 * where the cursor should end up. formattedText keeps the last formatted string, so a deletion
 * that removed only a slash can be turned into removing the digit before it. getMonth and getYear
 * split the current text at the slash and return each part only when it is exactly two characters
 * long.
 */
package com.renvero.yapsdk.yap.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import resources.StringIds;

public class CardExpiryEditView extends AppCompatEditText {
    /**
     * Last output of formatExpiry. The next deletion compares the text against this to tell
     * whether only a slash was removed.
     */
    public String formattedText;
    /**
     * Cursor target set in onTextChanged and applied in afterTextChanged after reformatting,
     * clamped to the new length.
     */
    public int    cursorPosition;

    public CardExpiryEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTextWatcher();
    }

    private String[] getTextWithoutInterval() {
        Editable editable = super.getText();
        // Returns null for both a missing and an empty Editable, so callers need only one null
        // check.
        if (editable == null) return null;

        String content = editable.toString();
        if (!TextUtils.isEmpty(content)) {
            return content.split("/");
        }
        return null;
    }

    public final void setupTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // A multi-character insert at position 0 with the cursor still at the start leaves
                // cursorPosition unchanged.
                if ((start == 0) && count > 1 && (getSelectionStart() == 0)) {
                    // text pasted at the start: nothing to track here
                } else {
                    String content = getTextInterval();
                    if (TextUtils.isEmpty(content)) return;

                    if ((before > 0) && count == 0) {
                        //delete
                        cursorPosition = start;
                        if (TextUtils.isEmpty(formattedText)) return;

                        String formatText = formattedText.replaceAll("/", "");
                        // The digits matching means only the separator went. For example, with
                        // formattedText "12/3", deleting the slash at start 2 leaves "123". Index
                        // 1 is then removed from "12/3" to give "1/3", and the watcher reformats
                        // that on re-entry.
                        if (content.equals(formatText)) {
                            // only a separator was deleted, so the digit before it goes too
                            StringBuilder stringBuilder = new StringBuilder(formattedText);

                            //correspondingly remove one digit
                            stringBuilder.deleteCharAt(start - 1);
                            cursorPosition = start - 1;
                            setText(stringBuilder.toString());
                        }
                    } else {
                        //insert
                        if ((start + count) % 2 == 0) {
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
                String text = null;
                if (getText() != null) {
                    text = getText().toString();
                }
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                // Calling setText here re-enters the watcher. The second pass finds the text
                // already formatted, and the equality check ends the loop.
                String formatExpiry = formatExpiry(CardExpiryEditView.this, text);
                formattedText = formatExpiry;
                if (!formatExpiry.equals(text)) {
                    setText(formatExpiry);
                    setSelection(Math.min(cursorPosition, formatExpiry.length()));
                }
            }
        });
    }

    /**
     * Adds a slash after every second character, then cuts to five characters. For example, "123"
     * becomes "12/3", and "1225" becomes "12/25/" and then "12/25".
     */
    public static String formatExpiry(CardExpiryEditView view, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        text = text.replaceAll("/", "");
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        StringBuilder display = new StringBuilder();
        for (int index = 1; index <= text.length(); index++) {
            if (index % 2 == 0) {
                display.append(text.charAt(index - 1)).append("/");
            } else {
                display.append(text.charAt(index - 1));
            }
        }

        // The cap of five drops the slash added after the fourth digit and any further characters.
        if (display.length() > 5) {
            text = display.substring(0, 5);
        } else {
            text = display.toString();
        }

        return text;
    }

    /**
     * Returns the text without slashes, or null when there is no Editable, whereas
     * CardNumberEditView returns an empty string in that case.
     */
    public String getTextInterval() {
        if (getText() != null) {
            return getText().toString().replaceAll("/", "");
        } else {
            return null;
        }
    }

    public String getMonth() {
        String[] array = getTextWithoutInterval();
        if (array != null && array.length > 1) {
            String month = array[0];
            if (month != null && month.length() == 2) {
                return month;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getYear() {
        String[] str = getTextWithoutInterval();
        if (str != null && str.length > 1) {
            String year = str[1];
            if (year != null && year.length() == 2) {
                // The two-digit year is passed into a string resource, so the returned form
                // depends on that resource.
                return getResources().getString(StringIds.yearFormat, year);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void setTextChangeListener(TextChangeListener listener) {
    }

    public interface TextChangeListener {
    }
}
