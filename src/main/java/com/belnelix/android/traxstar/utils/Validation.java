package com.belnelix.android.traxstar.utils;

import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Form checks. Each one marks its field with an error when it fails. hasText, isEmailAddress and
 * isPhoneNumber also clear the mark when they pass; the other checks only ever run after one of
 * those on the same field, so they only mark, and never clear the mark that check left.
 */
public class Validation {

	public static boolean hasText(TextView textView) {
		// Whitespace-only text counts as empty.
		return mark(textView, textView.getText().toString().trim().length() > 0, "Required");
	}

	public static boolean isEmailAddress(EditText editText, boolean required) {
		if (required && !hasText(editText))
			return false;
		String text = editText.getText().toString().trim();
		// An empty field passes when not required, and that clears any earlier mark on it.
		return mark(editText, text.length() == 0 || Patterns.EMAIL_ADDRESS.matcher(text).matches(),
				"Invalid email address");
	}

	public static boolean isPhoneNumber(EditText editText) {
		return mark(editText, Patterns.PHONE.matcher(editText.getText().toString().trim()).matches(),
				"Invalid phone number");
	}

	/** The number is entered without the country code, so it must not start with 0. */
	public static boolean checkZeroes(EditText editText) {
		// These checks use markFailure, so a pass leaves the field as the earlier check left it.
		return markFailure(editText, !editText.getText().toString().trim().startsWith("0"),
				"Number must not start with 0");
	}

	public static boolean signupNameLength(EditText editText) {
		// Counted after trim, so "  Ann  " has length 3.
		return markFailure(editText, editText.getText().toString().trim().length() <= 30,
				"Name must be at most 30 characters");
	}

	public static boolean passwordLength(EditText editText) {
		// Counted after trim, so " abc12 " has length 5 and fails.
		return markFailure(editText, editText.getText().toString().trim().length() >= 6,
				"Password must be at least 6 characters");
	}

	public static boolean passwordMatch(EditText password, EditText confirmPassword) {
		// Both sides are trimmed before comparing. The error goes on the confirm field.
		return markFailure(confirmPassword,
				password.getText().toString().trim().equals(confirmPassword.getText().toString().trim()),
				"Passwords do not match");
	}

	/** An IMEI has 15 digits. */
	public static boolean checkBarcodeLength(EditText editText) {
		// Only the trimmed length is checked.
		return markFailure(editText, editText.getText().toString().trim().length() == 15,
				"IMEI must be 15 digits");
	}

	private static boolean mark(TextView textView, boolean valid, String error) {
		// A null error clears the mark.
		textView.setError(valid ? null : error);
		return valid;
	}

	private static boolean markFailure(TextView textView, boolean valid, String error) {
		if (!valid)
			textView.setError(error);
		return valid;
	}
}
