/*
 * Turns outgoing String messages into the length-prefixed GB2312 frames the decoder reads; any
 * other message type writes nothing.
 */
package com.veltelix.wifihotmessage.mina.factory.coder;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class MinaTextEncoder implements ProtocolEncoder{
    private Charset charset = Charset.forName("GB2312");
    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        CharsetEncoder ce = charset.newEncoder();
        String s = null;
        if(message instanceof String)
        {
            s = (String)message;
        }
        if(s!= null)
        {
            // The prefix counts only the body's GB2312 bytes: "hi" becomes "2#hi", four bytes in
            // total.
            int byteLength = s.getBytes("GB2312").length;
            s = byteLength+"#"+s;
            // The initial size uses the platform default charset, so auto-expand lets the buffer
            // grow if GB2312 needs more bytes.
            IoBuffer ioBuffer = IoBuffer.allocate(s.getBytes().length).setAutoExpand(true);
            System.out.println("byte : "+byteLength+" String长度 ： "+s.length()+" "+s);
            ioBuffer.putString(s, ce);
            // Flipping limits the buffer to the bytes just written, so only the frame is sent.
            ioBuffer.flip();
            out.write(ioBuffer);
            System.out.println(ioBuffer.limit());
        }
    }

    @Override
    public void dispose(IoSession session) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }



}
