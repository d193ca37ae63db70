package valnolia;

/**
 * Base64 text of bytes and strings, for mail attachments and the settings security code.
 */
public final class Base64 {

	private Base64() {
	}

	/**
	 * @param breakLines true breaks the text into lines of 76 characters
	 */
	public static String encodeBytes(byte[] source, boolean breakLines) {
		if (breakLines)
			return java.util.Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(source);
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	/**
	 * One line of Base64 text of the string's bytes.
	 */
	public static String encodeString(String s) {
		return encodeBytes(s.getBytes(), false);
	}
}
