package ladder.nahc.api.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash utilities. Everything is returned in String format.
 */
public class HashUtil {

	private static int safeHashCounter = 0;
	private static int modifier;

	static {
		// Fixed once per class load. The counter suffix is taken modulo this value.
		modifier = Random.nextInt(10000, 99999);
	}

	/**
	 * Calculates the MD5 hash for a given File.
	 */
	public static String fileMD5String(File file) {
		// Any failure, such as a missing file, yields an empty string.
		try (FileInputStream fis = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[4096];

			int bytesRead;
			while ((bytesRead = fis.read(buffer)) > 0) {
				md.update(buffer, 0, bytesRead);
			}

			byte hash[] = md.digest();
			return toHexString(hash);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Used for scrambling. Returns the MD5 string of a given message concatenated with a counter
	 * value.
	 */
	public static String safeMd5String(String input) {
		// % binds before +, so the counter modulo modifier is appended as decimal text: input "a"
		// with counter 3 hashes "a3". The counter is shared with safeSha256String, so equal inputs
		// hash differently on each call. Once the counter wraps negative, the suffix carries a
		// minus sign.
		return md5String(input + safeHashCounter++ % modifier);
	}

	/**
	 * Used for scrambling. Returns the SHA-256 string of a given message concatenated with a counter value.
	 */
	public static String safeSha256String(String input) {
		return sha256String(input + (safeHashCounter++) % modifier);
	}

	/**
	 * Returns the MD5 string of a given message as specified by the RFC 1321.
	 */
	public static String md5String(String input) {
		return toHexString(md5(input));
	}

	/**
	 * Returns the SHA-256 string of a given message as specified by the RFC 6234.
	 */
	public static String sha256String(String input) {
		return toHexString(sha256(input));
	}

	/**
	 * Returns the byte array that corresponds to the resultant SHA-256 of the
	 * input. Defaults to returning 0x0 if no hash is able to be made.
	 * 
	 * @return SHA-256 hash or empty hash ({0x0} byte array)
	 */
	public static byte[] sha256(String input) {
		// On failure the one-byte {0} array comes back, which toHexString turns into "00".
		byte hash[] = { 0 };

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(input.getBytes("UTF-8"));

			hash = md.digest();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return hash;
	}

	/**
	 * Returns the byte array that corresponds to the resultant MD5 of the
	 * input. Defaults to returning 0x0 if no hash is able to be made.
	 * 
	 * @return MD5 hash or empty hash ({0x0} byte array)
	 */
	public static byte[] md5(String input) {
		// Same one-byte {0} fallback as sha256.
		byte hash[] = { 0 };

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes("UTF-8"));

			hash = md.digest();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return hash;
	}

	/**
	 * Converts a given byte array to a valid hexadecimal string using the
	 * lower-case alphabet.
	 */
	private static String toHexString(byte bytes[]) {
		StringBuilder sb = new StringBuilder();

		for (byte b : bytes) {
			// grab the high 4 bits first, then the low 4 bits
			int hb = (b >>> 4) & 0xf;
			// The do-while runs twice, with t at 0 then 1, for the high nibble and then the low
			// one, so 0xA5 gives "a5". The & 0xf drops the sign bits that >>> leaves when a
			// negative byte is promoted to int.
			int t = 0;

			do {
				// append
				if (hb >= 0 && hb <= 9) {
					sb.append((char) ('0' + hb));
				} else {
					sb.append((char) ('a' + hb - 10));
				}

				hb = b & 0xf;
			} while (t++ < 1);
		}

		return sb.toString();
	}

	/**
	 * Accepts exactly 32 hex characters in either case. A null argument throws.
	 */
	public static boolean isValidMD5(String hash) {
		return hash.matches("[a-fA-F0-9]{32}");
	}
}
