package com.branelia.fruit.util;

import java.util.regex.Pattern;

/**
 * Checks of the contact values that the player binds or searches by.
 */
public final class PhoneUtils {
	// A mainland mobile number: 11 digits starting with 1.
	private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	private PhoneUtils() {
	}

	public static boolean isValidPhone(String text) {
		return text != null && PHONE.matcher(text.trim()).matches();
	}

	public static boolean isValidEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}
}
