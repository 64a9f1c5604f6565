/*
 * Parses an AVC decoder configuration record from a ByteBuffer, starting at its current position,
 * into public fields; the no-argument constructor leaves the field defaults for filling in by
 * hand. Parsing reads four header bytes, two bytes of packed bit fields, then counted lists of
 * sequence and picture parameter sets, each set prefixed by a 16-bit length. An extension block is
 * read only for profile indications 100, 110, 122 and 144 when at least four bytes remain.
 * toString prints the scalar fields but no parameter set lists.
 */
package app.avc;

import org.mp4parser.tools.IsoTypeReader;

import org.mp4parser.boxes.iso14496.part1.objectdescriptors.BitReaderBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class AvcDecoderConfigurationRecord {

    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    public int lengthSizeMinusOne;
    public List<byte[]> sequenceParameterSets = new ArrayList<byte[]>();
    public List<byte[]> pictureParameterSets = new ArrayList<byte[]>();
    /**
     * Parsing clears this only when fewer than four bytes follow the picture sets; for other
     * profiles it stays true even though no extension block is read.
     */
    public boolean hasExts = true;
    /**
     * These defaults apply only to records built empty; the parsing constructor either reads all
     * three or sets them to -1.
     */
    public int chromaFormat = 1;
    public int bitDepthLumaMinus8 = 0;
    public int bitDepthChromaMinus8 = 0;
    public List<byte[]> sequenceParameterSetExts = new ArrayList<byte[]>();
    public int lengthSizeMinusOnePaddingBits = 63;
    public int numberOfSequenceParameterSetsPaddingBits = 7;
    public int chromaFormatPaddingBits = 31;
    public int bitDepthLumaMinus8PaddingBits = 31;
    public int bitDepthChromaMinus8PaddingBits = 31;


    public AvcDecoderConfigurationRecord() {
    }

    public String toString() {
        return "AvcDecoderConfigurationRecord{" +
                "configurationVersion=" + configurationVersion +
                ", avcProfileIndication=" + avcProfileIndication +
                ", profileCompatibility=" + profileCompatibility +
                ", avcLevelIndication=" + avcLevelIndication +
                ", lengthSizeMinusOne=" + lengthSizeMinusOne +
                ", hasExts=" + hasExts +
                ", chromaFormat=" + chromaFormat +
                ", bitDepthLumaMinus8=" + bitDepthLumaMinus8 +
                ", bitDepthChromaMinus8=" + bitDepthChromaMinus8 +
                ", lengthSizeMinusOnePaddingBits=" + lengthSizeMinusOnePaddingBits +
                ", numberOfSequenceParameterSetsPaddingBits=" + numberOfSequenceParameterSetsPaddingBits +
                ", chromaFormatPaddingBits=" + chromaFormatPaddingBits +
                ", bitDepthLumaMinus8PaddingBits=" + bitDepthLumaMinus8PaddingBits +
                ", bitDepthChromaMinus8PaddingBits=" + bitDepthChromaMinus8PaddingBits +
                '}';
    }

    public AvcDecoderConfigurationRecord(ByteBuffer data) {

        // header fields are unsigned bytes
        configurationVersion = data.get() & 0xFF;
        avcProfileIndication = data.get() & 0xFF;
        profileCompatibility = data.get() & 0xFF;
        avcLevelIndication = data.get() & 0xFF;
        // The reads below take 6+2 and 3+5 bits, two whole bytes, so the byte-level reads on data
        // after them start on a byte boundary.
        BitReaderBuffer bitReader = new BitReaderBuffer(data);
        lengthSizeMinusOnePaddingBits = bitReader.readBits(6);
        lengthSizeMinusOne = bitReader.readBits(2);
        numberOfSequenceParameterSetsPaddingBits = bitReader.readBits(3);
        // Five bits allow 0 to 31 sequence parameter sets; zero skips the loop.
        int numberOfSequenceParameterSets = bitReader.readBits(5);
        for (int i = 0; i < numberOfSequenceParameterSets; i++) {
            // Each set is a 16-bit unsigned length then that many bytes: a length of 0x0019 makes
            // a 25-byte array. If fewer bytes remain, ByteBuffer.get throws
            // BufferUnderflowException.
            byte[] sequenceParameterSetNALUnit = new byte[IsoTypeReader.readUInt16(data)];
            data.get(sequenceParameterSetNALUnit);
            sequenceParameterSets.add(sequenceParameterSetNALUnit);
        }
        // The picture set count is a full byte; masking with 0xFF turns byte 0x80 into 128 instead
        // of -128.
        long numberOfPictureParameterSets = data.get() & 0xFF;
        for (int i = 0; i < numberOfPictureParameterSets; i++) {
            byte[] pictureParameterSetNALUnit = new byte[IsoTypeReader.readUInt16(data)];
            data.get(pictureParameterSetNALUnit);
            pictureParameterSets.add(pictureParameterSetNALUnit);
        }
        // The shortest extension block is three packed bytes (6+2, 5+3, 5+3 bits) plus a one-byte
        // count, so fewer than four remaining bytes means there is none.
        if (data.remaining() < 4) {
            hasExts = false;
        }
        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 ||
                avcProfileIndication == 122 || avcProfileIndication == 144)) {
            bitReader = new BitReaderBuffer(data);
            chromaFormatPaddingBits = bitReader.readBits(6);


            chromaFormat = bitReader.readBits(2);
            bitDepthLumaMinus8PaddingBits = bitReader.readBits(5);
            bitDepthLumaMinus8 = bitReader.readBits(3);
            bitDepthChromaMinus8PaddingBits = bitReader.readBits(5);
            bitDepthChromaMinus8 = bitReader.readBits(3);
            // Extension sets use the same count-then-length-prefixed layout as the picture sets.
            long numOfSequenceParameterSetExt = data.get() & 0xFF;
            for (int i = 0; i < numOfSequenceParameterSetExt; i++) {
                byte[] sequenceParameterSetExt = new byte[IsoTypeReader.readUInt16(data)];
                data.get(sequenceParameterSetExt);
                sequenceParameterSetExts.add(sequenceParameterSetExt);
            }
        } else {
            // -1 marks these as not read, distinct from the 1, 0, 0 defaults of an empty record.
            chromaFormat = -1;
            bitDepthLumaMinus8 = -1;
            bitDepthChromaMinus8 = -1;
        }
    }
}
