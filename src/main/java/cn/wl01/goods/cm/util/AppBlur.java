/*
 * Decodes a Base64-style string whose symbols are given by encodingTable, turns the bytes into
 * text in the given charset, and cuts off a tail whose length depends on the user id.
 * decodingTable is the reverse lookup, built once in the static block. blur then works through
 * groups of four symbols and handles the last group according to its padding.
 */
package cn.wl01.goods.cm.util;

public final class AppBlur {

	private static final byte[] encodingTable = {100, 103, 102, 105, 104, 107,
			106, 109, 108, 111, 74, 77, 76, 79, 78, 81, 80, 83, 82, 85, 84, 87,
			96, 89, 88, 91, 86, 99, 98, 101, 64, 67, 66, 69, 68, 71, 70, 73,
			72, 75, 110, 113, 112, 115, 114, 117, 116, 119, 118, 121, 120, 123,
			53, 54, 50, 51, 52, 48, 49, 55, 56, 57, 43, 47, 61};

	private static final byte[] decodingTable = new byte[128];

	static {

		// Characters absent from encodingTable map to -1.
		for (int i = 0; i <= AppBlur.decodingTable.length - 1; i++) {
			AppBlur.decodingTable[i] = -1;
		}

		for (int i = 0; i <= AppBlur.encodingTable.length - 1; i++) {
			AppBlur.decodingTable[AppBlur.encodingTable[i]] = (byte) i;
		}
	}

	public static final String blur(String sk, long user_id) throws Exception {
		return blur(sk, user_id,"utf-8");
	}

	public static final String blur(String sk, long user_id, String charset)
			throws Exception {
		byte[] bytes;
		byte b1;
		byte b2;
		byte b3;
		byte b4;

		// The output size comes from the padding: each four symbols give three bytes, but the last
		// group gives one byte with "==" and two with a single "=". Example: 8 symbols ending in
		// "==" give (8/4-1)*3+1 = 4 bytes.
		if (sk.charAt(sk.length() - 2) == '=')
			bytes = new byte[(sk.length() / 4 - 1) * 3 + 1];

		else if (sk.charAt(sk.length() - 1) == '=')
			bytes = new byte[(sk.length() / 4 - 1) * 3 + 2];

		else
			bytes = new byte[(sk.length() / 4) * 3];

		int i = 0;
		int j = 0;
		// Stops before the last four symbols, which the padding branches below decode.
		while (i < sk.length() - 4) {
			b1 = AppBlur.decodingTable[sk.charAt(i)];
			b2 = AppBlur.decodingTable[sk.charAt(i + 1)];
			b3 = AppBlur.decodingTable[sk.charAt(i + 2)];
			b4 = AppBlur.decodingTable[sk.charAt(i + 3)];

			bytes[j] = (byte) ((b1 << 2) | (b2 >> 4));
			bytes[j + 1] = (byte) ((b2 << 4) | (b3 >> 2));
			bytes[j + 2] = (byte) ((b3 << 6) | b4);

			i += 4;
			j += 3;
		}

		if (sk.charAt(sk.length() - 2) == '=') {
			b1 = AppBlur.decodingTable[sk.charAt(sk.length() - 4)];
			b2 = AppBlur.decodingTable[sk.charAt(sk.length() - 3)];

			bytes[bytes.length - 1] = (byte) ((b1 << 2) | (b2 >> 4));

		} else if (sk.charAt(sk.length() - 1) == '=') {
			b1 = AppBlur.decodingTable[sk.charAt(sk.length() - 4)];
			b2 = AppBlur.decodingTable[sk.charAt(sk.length() - 3)];
			b3 = AppBlur.decodingTable[sk.charAt(sk.length() - 2)];

			bytes[bytes.length - 2] = (byte) ((b1 << 2) | (b2 >> 4));
			bytes[bytes.length - 1] = (byte) ((b2 << 4) | (b3 >> 2));

		} else {

			b1 = AppBlur.decodingTable[sk.charAt(sk.length() - 4)];
			b2 = AppBlur.decodingTable[sk.charAt(sk.length() - 3)];
			b3 = AppBlur.decodingTable[sk.charAt(sk.length() - 2)];
			b4 = AppBlur.decodingTable[sk.charAt(sk.length() - 1)];

			bytes[bytes.length - 3] = (byte) ((b1 << 2) | (b2 >> 4));

			bytes[bytes.length - 2] = (byte) ((b2 << 4) | (b3 >> 2));

			bytes[bytes.length - 1] = (byte) ((b3 << 6) | b4);
		}

		String r = new String(bytes, charset);

		// Drops as many trailing characters as user_id has decimal digits, plus three; for user_id
		// 12345 the last 8 characters go.
		int p = r.length() - String.valueOf(user_id).length() - 3;
		return r.substring(0, p);

	}

}
