/*
 * Drives the text codec directly through a ProtocolCodecSession, whose output queues collect what
 * the encoder and decoder emit. The tests check the GB2312 byte-count prefix, reassembly across
 * two reads, several frames in one read and two rejected inputs.
 */
package com.veltelix.wifihotmessage.mina.factory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.junit.Test;

public class MinaTextCoderFactoryTest {
    private static final Charset GB2312 = Charset.forName("GB2312");
    private final MinaTextCoderFactory factory = new MinaTextCoderFactory();
    private final ProtocolCodecSession session = new ProtocolCodecSession();

    /**
     * Reuses one factory and one session on every call, so whatever the decoder keeps between
     * calls carries over; the split-read test depends on this.
     */
    private void decode(byte[] bytes) throws Exception {
        ProtocolDecoder decoder = factory.getDecoder(session);
        decoder.decode(session, IoBuffer.wrap(bytes), session.getDecoderOutput());
    }

    @Test
    public void encodesGb2312ByteCountThenBody() throws Exception {
        factory.getEncoder(session).encode(session, "你好abc", session.getEncoderOutput());
        IoBuffer buffer = (IoBuffer) session.getEncoderOutputQueue().poll();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        // In GB2312 each of the two Chinese characters takes two bytes, so the body is 2×2+3=7
        // bytes, which shows the prefix counts bytes, not characters.
        assertArrayEquals("7#你好abc".getBytes(GB2312), bytes);
    }

    @Test
    public void decodesMessageSplitOverTwoReadsAndTwoMessagesInOneRead() throws Exception {
        byte[] whole = "6#消息体".getBytes(GB2312);
        // Cutting at 5 bytes keeps the two-byte prefix plus the first three of the six body bytes,
        // ending mid-character, so nothing may be emitted yet.
        byte[] first = new byte[5];
        byte[] rest = new byte[whole.length - 5];
        System.arraycopy(whole, 0, first, 0, 5);
        System.arraycopy(whole, 5, rest, 0, rest.length);
        decode(first);
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        decode(rest);
        assertEquals("消息体", session.getDecoderOutputQueue().poll());

        decode("2#ab3#cde".getBytes(GB2312));
        assertEquals("ab", session.getDecoderOutputQueue().poll());
        assertEquals("cde", session.getDecoderOutputQueue().poll());
    }

    @Test(expected = ProtocolDecoderException.class)
    public void rejectsNonNumericPrefix() throws Exception {
        decode("x1#a".getBytes(GB2312));
    }

    @Test(expected = ProtocolDecoderException.class)
    public void rejectsTenBytesWithoutHash() throws Exception {
        decode("1234567890".getBytes(GB2312));
    }
}
