package valnolia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class Base64Test {

	@Test
	void attachmentsBreakIntoLinesAndSecurityCodeStaysOneLine() {
		byte[] attachment = new byte[200];
		for (int i = 0; i < attachment.length; i++)
			attachment[i] = (byte) i;
		String text = Base64.encodeBytes(attachment, true);
		for (String line : text.split("\n"))
			assertTrue(line.length() <= 76);
		assertArrayEquals(attachment, java.util.Base64.getMimeDecoder().decode(text));
		assertFalse(Base64.encodeBytes(attachment, false).contains("\n"));

		String license = "DIST0001Dealer Namewww.dealer.example" + "X".repeat(60) + "2024-01-01";
		String code = Base64.encodeString(license);
		assertFalse(code.contains("\n"));
		assertEquals(code, Base64.encodeString(license));
	}
}
