/*
 * Static byte helpers: bounds checks, byte-order reversal, range comparison, and rethrowing any
 * Throwable without declaring it.
 */
package bytes;

import java.nio.charset.Charset;

public final class ByteUtil {

	public static final Charset UTF8 = Charset.forName("UTF-8");

	public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
		// ORing offset and count tests both for a negative sign in one step, and comparing
		// arrayLength - offset with count avoids overflowing offset + count.
		if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
			throw new ArrayIndexOutOfBoundsException(
					String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
		}
	}

	public static short reverseBytesShort(short s) {
		int i = s;
		// The masks keep only the low 16 bits of the sign-extended int, so 0x1234 becomes 0x3412.
		int reversed = (i & 0xff00) >> 8 | (i & 0x00ff) << 8;
		return (short) reversed;
	}

	public static int reverseBytesInt(int i) {
		// The unsigned shift keeps the top byte from sign-extending.
		return ((i & 0xff000000) >>> 24)
				| ((i & 0x00ff0000) >>> 8)
				| ((i & 0x0000ff00) << 8)
				| ((i & 0x000000ff) << 24);
	}

	public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
		for (int i = 0; i < byteCount; i++) {
			if (a[i + aOffset] != b[i + bOffset])
				return false;
		}
		return true;
	}

	public static void sneakyRethrow(Throwable t) {
		// The cast to T is erased, so a checked exception escapes without a throws clause.
		ByteUtil.<Error>sneakyThrow2(t);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow2(Throwable t) throws T {
		throw (T) t;
	}
}
