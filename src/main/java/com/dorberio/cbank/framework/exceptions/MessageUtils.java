package com.dorberio.cbank.framework.exceptions;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Formats the messages of the exceptions from their keys: the text of a key comes from the
 * "messages" resource bundle (Spanish); a key the bundle doesn't hold is its own text.
 */
public class MessageUtils {

	private static final MessageUtils instance = new MessageUtils();

	private ResourceBundle resourceBundle;

	private MessageUtils() {
		try {
			// A missing bundle is not an error: every key then serves as its own text.
			resourceBundle = ResourceBundle.getBundle("messages", new Locale("es"));
		} catch (MissingResourceException e) {
			resourceBundle = null;
		}
	}

	public static MessageUtils getInstance() {
		return instance;
	}

	public String formatMessage(String key, Object... args) {
		String pattern = key;
		if (resourceBundle != null && resourceBundle.containsKey(key)) {
			pattern = resourceBundle.getString(key);
		}
		// Without arguments the text is returned unformatted, so quotes and braces stay as
		// written. With arguments MessageFormat applies: "Saldo {0}" with 5 gives "Saldo 5", and
		// single quotes act as escapes.
		if (args == null || args.length == 0) {
			return pattern;
		}
		return MessageFormat.format(pattern, args);
	}
}
