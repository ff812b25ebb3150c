/*
 * Turns bytes into text by reading fixed-size blocks, encoding each block atom by atom through
 * subclass hooks, and ending each full line with a line break. encodeToString wraps the array in
 * in-memory streams and reads the output back as ISO-8859-1, while encodeStream runs the block
 * loop. Subclasses supply bytesPerAtom, bytesPerLine and encodeAtom. encodeStart must run before
 * any line suffix, because it creates the PrintStream that encodeLineSuffix prints through.
 */
package cn.velmeria.hospital.doctor.ui.user;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class BlockEncoder {

    protected PrintStream printStream;

    public String encodeToString(byte[] aBuffer) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(aBuffer);
        try {
            encodeStream(inputStream, outputStream);
            // "8859_1" maps each output byte to exactly one char, so the string holds the
            // encoder's bytes unchanged.
            return outputStream.toString("8859_1");
        } catch (Exception ex) {
            // Any exception, including an IOException from a subclass hook, is rethrown as an
            // Error with a fixed message, and the cause is dropped.
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    public void encodeStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bytesOfInputBlock = new byte[bytesPerLine()];
        encodeStart(outputStream);

        while (true) {
            int numOfByteReadFromInputBlock = readInputBlock(inputStream, bytesOfInputBlock);
            // A zero-length read means the input ended exactly on a line boundary. For example,
            // with 57 bytes per line and 57 input bytes, the first pass writes one line plus its
            // suffix, and the second pass reads 0 and stops.
            if (numOfByteReadFromInputBlock == 0) {
                break;
            }
            encodeLinePrefix(outputStream, numOfByteReadFromInputBlock);
            for (int j = 0; j < numOfByteReadFromInputBlock; j += bytesPerAtom()) {
                // The final atom of a block may be short. With 3 bytes per atom and 8 bytes read,
                // atoms start at 0 and 3 with 3 bytes each, and at 6 with 2 bytes.
                if (j + bytesPerAtom() <= numOfByteReadFromInputBlock) {
                    encodeAtom(outputStream, bytesOfInputBlock, j, bytesPerAtom());
                } else {
                    encodeAtom(outputStream, bytesOfInputBlock, j, (numOfByteReadFromInputBlock) - j);
                }
            }
            // A short block can only come from end of input, so the last partial line gets no
            // suffix and the loop ends.
            if (numOfByteReadFromInputBlock < bytesPerLine()) {
                break;
            } else {
                encodeLineSuffix(outputStream);
            }
        }
        encodeEnd(outputStream);
    }

    protected abstract int bytesPerAtom();

    protected abstract int bytesPerLine();

    protected void encodeStart(OutputStream outputStream) throws IOException {
        this.printStream = new PrintStream(outputStream);
    }

    protected void encodeEnd(OutputStream outputStream) throws IOException {
    }


    protected void encodeLinePrefix(OutputStream outputStream, int additionCalculate) throws IOException {
    }


    protected void encodeLineSuffix(OutputStream outputStream) throws IOException {
        printStream.println();
    }

    protected abstract void encodeAtom(OutputStream outputStream, byte[] bytesOfInputBlock, int startIndexInputBlock, int numOfByteToEncodeInputBlock) throws IOException;

    // Fills the buffer and returns how many bytes were read
    protected int readInputBlock(InputStream inputStream, byte[] bytesOfInputBlock) throws IOException {
        // Reading one byte at a time keeps filling the block until it is full or the stream ends,
        // so a stream that returns fewer bytes per read still yields full blocks.
        for (int i = 0; i < bytesOfInputBlock.length; i++) {
            int numOfByteReadFromInputBlock = inputStream.read();
            if (numOfByteReadFromInputBlock == -1) {
                return i;
            }
            //noinspection NumericCastThatLosesPrecision
            bytesOfInputBlock[i] = (byte) numOfByteReadFromInputBlock;
        }
        return bytesOfInputBlock.length;
    }
}
