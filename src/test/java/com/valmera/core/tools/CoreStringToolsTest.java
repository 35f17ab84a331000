package com.valmera.core.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Hex and byte conversions, both ways.
 */
class CoreStringToolsTest {

	@Test
	void hexAndBytesConvertBothWays() {
		byte[] bytes = { 0x01, (byte) 0xAB, 0x7F, (byte) 0xFF };
		assertEquals("01ab7fff", CoreStringTools.byteToHex(bytes));
		assertArrayEquals(bytes, CoreStringTools.hexToBytes("01AB7FFF"));
		assertEquals(256, CoreStringTools.byteToInt(new byte[] { 0x01, 0x00 }));
		assertEquals("100", CoreStringTools.intToHex(256));

		byte[] target = new byte[6];
		CoreStringTools.setBinaryValue(target, 1, "0A0B0C0D");
		assertArrayEquals(new byte[] { 0, 0x0A, 0x0B, 0x0C, 0x0D, 0 }, target);

		// Each pair of bytes is swapped.
		assertArrayEquals(new byte[] { 2, 1, 4, 3 }, CoreStringTools.invertBytes(new byte[] { 1, 2, 3, 4 }));
	}

	@Test
	void aBadHexStringGivesBytesWithoutFailing() {
		// Non-hex digits are read as -1 and an odd last digit is dropped; nothing is thrown.
		assertArrayEquals(new byte[] { (byte) 0xFF }, CoreStringTools.hexToBytes("zz"));
		assertArrayEquals(new byte[] { (byte) 0xAB }, CoreStringTools.hexToBytes("abc"));
	}
}
