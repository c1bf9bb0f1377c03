/*
 * Restyles RecordAddFragment's amount field on every edit. The part before the decimal point is
 * bold at integerTextSize, and the part from the point on is normal at decimalTextSize, both in
 * amountColor.
 */
package com.ea.view;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;

final class AmountTextWatcher2 
implements TextWatcher 
{
	final RecordAddFragment owner;
	
	AmountTextWatcher2(RecordAddFragment owner) {
		this.owner = owner;
	}

	
	@Override
	public final void afterTextChanged(Editable s) {
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// setText below triggers this callback again; skip when the text is unchanged
		if (owner.lastAmountText.equals(s.toString())) {
			return;
		}
		owner.lastAmountText = s.toString();

		int idx = 0;
		int dotIndex;
		
		dotIndex = owner.lastAmountText.indexOf(".");
		// indexOf returns -1 when there is no point and 0 when the text starts with one; in both
		// cases dotIndex becomes the length. So "125" is all bold, while "12.5" gives 2: bold "12"
		// followed by a smaller ".5".
		dotIndex = dotIndex <= 0 ? owner.lastAmountText.length() : dotIndex;
		
		SpannableString span = new SpannableString(s);
		span.setSpan(
				new TextAppearanceSpan(null, Typeface.BOLD, owner.integerTextSize, owner.amountColor, null),
				idx, 
				dotIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (dotIndex < owner.lastAmountText.length()) {
			span.setSpan(
					new TextAppearanceSpan(null, Typeface.NORMAL, owner.decimalTextSize, owner.amountColor, null), 
					dotIndex,
					owner.lastAmountText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// setText replaces the whole content, so the cursor is put back at the end to keep typing
		// natural.
		owner.amountInput.setText(span);
		owner.amountInput.setSelection(owner.lastAmountText.length());
	}
}
