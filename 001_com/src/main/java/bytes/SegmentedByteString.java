/*
 * Exposes a prefix of a Buffer's segment chain as a ByteString without copying. The constructor
 * walks the chain twice, first to count segments and then to record each data array with its
 * running end offset and start position in directory. Reads find the owning segment by a binary
 * search over the limits half of directory through segmentIndex, then turn the logical position
 * into an array index. hashCode, getByte, write and both rangeEquals work on the segments
 * directly, while most other methods first flatten into a plain ByteString through toByteString.
 */
package bytes;

import java.util.Arrays;

/**
 * An immutable byte string that divides its content in-place into segments.
 *
 * <p>If a byte string is segmented, the segments are always shared with
 * the source byte string.
 */
public final class SegmentedByteString extends ByteString {
    /**
     * Each entry is the data array of a source segment itself, assigned in the constructor rather
     * than copied.
     */
    public final transient byte[][] segments;
    // Cumulative segment limits, followed by the start position of each segment.
    public final transient int[] directory;

    /**
     * Constructs a new {@code SegmentedByteString} by sharing segments of {@code buffer}.
     */
    public SegmentedByteString(Buffer buffer, int byteCount) {
        // Passes null content up; the overrides below read segments and directory instead.
        super(null);

        // Walk through the buffer to count how many segments we'll need.
        ByteUtil.checkOffsetAndCount(buffer.size, 0, byteCount);
        int offset = 0;
        int segmentCount = 0;
        // byteCount has already been checked against buffer.size, so this walk stops within the
        // chain, though the last segment counted may hold more bytes than needed.
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            if (s.limit == s.pos) {
                // Rejecting empty segments keeps every cumulative limit strictly above the one
                // before, which the binary search in segmentIndex depends on.
                throw new AssertionError("s.limit == s.pos"); // Empty segment.
            }
            offset += s.limit - s.pos;
            segmentCount++;
        }

        // Walk through the buffer again to assign segments and build the directory.
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        offset = 0;
        segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentCount] = s.data;
            offset += s.limit - s.pos;
            if (offset > byteCount) {
                offset = byteCount; // Last segment may be only partially used.
            }
            // Example: three segments holding 5, 3 and 4 bytes from positions 10, 0 and 2 give
            // directory {5, 8, 12, 10, 0, 2}.
            directory[segmentCount] = offset;
            directory[segmentCount + segments.length] = s.pos;
            // Marks the source segment as shared because this string now refers to its data array.
            s.shared = true;
            segmentCount++;
        }
    }

    /**
     * Java serialization writes a flat ByteString in place of this object, since segments and
     * directory are transient.
     */
    private Object writeReplace() {
        return toByteString();
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    public final int segmentIndex(int pos) {
        // Search for pos+1 instead of pos in order to select the next segment if in range.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        // With limits {5, 8, 12}, pos 4 searches for 5 and finds it at 0, giving segment 0; pos 5
        // searches for 6, gets insertion point 1, and ~i yields segment 1.
        return i >= 0 ? i : ~i;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteString) {
            ByteString that = (ByteString) o;
            // Any ByteString of equal size and content is equal, whatever the segmentation on
            // either side.
            return that.size() == size() && rangeEquals(0, that, 0, size());
        }
        return false;
    }

    @Override
    public String utf8() {
        return toByteString().utf8();
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so content whose hash is 0 is recomputed on every
        // call.
        int result = hash;
        if (result != 0) {
            return result;
        }

        // Folding 31 * result + byte from 1 over every byte in order gives the same value as
        // Arrays.hashCode on the flattened bytes.
        result = 1;

        int start = 0;
        for (int s = 0, end = segments.length; s < end; s++) {
            byte[] data = segments[s];
            int segmentPos = directory[s + end];
            int segmentLimit = directory[s];
            // Bytes this segment contributes: its cumulative limit minus the previous one.
            int segmentSize = segmentLimit - start;

            int limit = segmentPos + segmentSize;
            for (int pos = segmentPos; pos < limit; pos++) {
                result = 31 * result + data[pos];
            }

            start = segmentLimit;
        }

        hash = result;
        return result;
    }

    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    public byte[] toByteArray() {
        return flattenBytes();
    }

    @Override
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public ByteString toAsciiUppercase() {
        return toByteString().toAsciiUppercase();
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }

    @Override
    public ByteString md5() {
        return toByteString().md5();
    }

	@Override
	public int size() {
		return directory[segments.length - 1];
	}

	@Override
	public ByteString sha1() {
		return toByteString().sha1();
	}

	/** Returns a copy as a single-segment byte array. */
	@Override
	public byte[] flattenBytes() {
		// The last cumulative limit is the total size; each segment copies, from its start
		// position, the bytes between the previous limit and its own.
		byte[] result = new byte[directory[segments.length - 1]];
		int segmentOffset = 0;
		for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
			int segmentPos = directory[segmentCount + s];
			int nextSegmentOffset = directory[s];
			System.arraycopy(segments[s], segmentPos, result, segmentOffset,
					nextSegmentOffset - segmentOffset);
			segmentOffset = nextSegmentOffset;
		}
		return result;
	}

	@Override
	public String hex() {
		return toByteString().hex();
	}

	public final ByteString toByteString() {
		return new ByteString(flattenBytes());
	}

	@Override
	public byte getByte(int pos) {
		// Requires 0 <= pos < size. With the directory above, getByte(6) picks segment 1, offset 5
		// and start 0, and reads index 0 + 6 - 5 = 1.
		ByteUtil.checkOffsetAndCount(directory[segments.length - 1], pos, 1L);
		int segment = segmentIndex(pos);
		int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
		int segmentPos = directory[segment + segments.length];
		return segments[segment][segmentPos + pos - segmentOffset];
	}

	@Override
	public void write(Buffer buffer) {
		int offset = 0;
		for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
			int segmentPos = directory[segmentsLength + s];
			int nextSegmentOffset = directory[s];
			// The new Segment reuses this segment's data array from its start position for exactly
			// its byte count, so the buffer gains the bytes without copying them.
			Segment segment = new Segment(
					segments[s], segmentPos, segmentPos + nextSegmentOffset - offset, true, false);
			if (buffer.head == null) {
				// An empty buffer gets a one-segment ring that points to itself; otherwise the
				// segment is pushed after head.prev, the current tail.
				buffer.head = segment.next = segment.prev = segment;
			} else {
				buffer.head.prev.push(segment);
			}
			offset = nextSegmentOffset;
		}
		// offset now holds the total number of bytes appended.
		buffer.size += offset;
	}

	@Override
	public boolean rangeEquals(
			int offset, ByteString other, int otherOffset, int byteCount) {
		// Rejects a range that starts before 0 or runs past this string's end; bounds on other are
		// left to other.rangeEquals.
		if (offset < 0 || offset > size() - byteCount) return false;

		int segment = segmentIndex(offset);

		while (byteCount > 0) {
			int segmentOffset = (segment == 0 ? 0 : directory[segment - 1]);
			// Reduces to directory[segment] - offset, the bytes left in this segment: with offset
			// 3 and limit 5, at most 2 bytes are compared before the next segment.
			int stepSize = Math.min(byteCount, (directory[segment] - segmentOffset) + segmentOffset - offset);
			int segmentPos = directory[segment + segments.length];

			if (!other.rangeEquals(otherOffset, segments[segment],
					segmentPos + offset - segmentOffset, stepSize)) {
				return false;
			}

			offset += stepSize;
			otherOffset += stepSize;
			byteCount -= stepSize;

			segment++;
		}

		return true;
	}

	@Override
	public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		// Unlike the ByteString overload, this also checks that the range fits inside other.
		if (offset < 0 || offset > size() - byteCount
				|| otherOffset < 0 || otherOffset > other.length - byteCount) {
			return false;
		}

		int segment = segmentIndex(offset);

		while (byteCount > 0) {
			int segmentOffset = (segment == 0 ? 0 : directory[segment - 1]);
			int stepSize = Math.min(byteCount, (directory[segment] - segmentOffset) + segmentOffset - offset);
			int segmentPos = directory[segment + segments.length];

			// After the first step, offset equals the previous segment's limit, so each later step
			// begins at the next segment's start position.
			if (!ByteUtil.arrayRangeEquals(segments[segment],
					segmentPos + offset - segmentOffset, other, otherOffset, stepSize)) {
				return false;
			}

			offset += stepSize;
			otherOffset += stepSize;
			byteCount -= stepSize;

			segment++;
		}

		return true;
	}
}
