package com.calvitro.wwetalk3.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the reply screen's "N / 140" count in step with the text as the user types.
 */
class ReplyTextWatcher implements TextWatcher {
	final ReplyActivity activity;

	ReplyTextWatcher(ReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.characterCountView.setText(s.length() + " / 140");
	}
}
