/*
 * Restyles an amount field as it is typed. Each new text is stored in the activity's selectedTagId
 * and split at its first dot, then written back to amountInput with the cursor at the end. The
 * integer part is bold at size gridItemSize and the decimal part normal at size gridSpacing, both
 * in toggleTextColor.
 */
package com.ea.view;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;

final class AmountTextWatcher implements TextWatcher {

    /**
     * 记录编辑活动
     */
    final RecordEditActivity activity;

    /**
     * 构造函数
     */
    AmountTextWatcher(RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Returning when the text equals the stored copy stops the setText below from restyling
        // again if it calls back here with the same text.
        if (activity.selectedTagId.equals(s.toString())) {
            return;
        }
        activity.selectedTagId = s.toString();
        int integerEndPos = activity.selectedTagId.indexOf(".");
        // No dot (-1) or a leading dot (0) makes the whole text bold, so "125" and ".5" get no
        // decimal span, while "12.50" splits into "12" and ".50".
        if (integerEndPos <= 0) {
            integerEndPos = activity.selectedTagId.length();
        }
        // 整数部分加粗显示，小数部分使用普通字体
        SpannableString string = new SpannableString(s);
        TextAppearanceSpan integerSpan = new TextAppearanceSpan(null, Typeface.BOLD, activity.gridItemSize, activity.toggleTextColor, null);
        string.setSpan(integerSpan, 0, integerEndPos, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (integerEndPos < activity.selectedTagId.length()) {
            TextAppearanceSpan decimalSpan = new TextAppearanceSpan(null, Typeface.NORMAL, activity.gridSpacing, activity.toggleTextColor, null);
            string.setSpan(decimalSpan, integerEndPos, activity.selectedTagId.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        activity.amountInput.setText(string);
        activity.amountInput.setSelection(activity.selectedTagId.length());
    }
}
