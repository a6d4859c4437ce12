/*
 * Decodes a stream framed as a GB2312 decimal length, a '#', then that many GB2312 bytes, emitting
 * each body as a String. Bytes are copied one at a time into a per-session Context holding the
 * partial frame, its byte index and the expected count, so a frame split across reads is completed
 * on later calls.
 */
package com.veltelix.wifihotmessage.mina.factory.coder;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class MinaTextDecoder extends CumulativeProtocolDecoder{
    /**
     * The index counts the '#' too, so a prefix may have at most 8 digits; 10 bytes without an
     * accepted '#' fails the frame.
     */
    private final int prefixLimit = 10;
    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out)
            throws Exception {
        CharsetDecoder cd = Charset.forName("GB2312").newDecoder();
        Context context=getContext(session);

        while (true){
            if (in.hasRemaining()){

                byte b = in.get();
                context.getIoBuffer().put(b);
                context.setIndex(context.getIndex()+1);

                // 读取"长度#"前缀，得到消息体的字节数
                if (b=='#' && context.getCount()==0 && context.getIndex()<prefixLimit){
                    context.getIoBuffer().flip();
                    String countString = context.getIoBuffer().getString(context.getIndex()-1,cd);
                    context.setIndex(0);
                    context.getIoBuffer().clear();
                    int count;
                    try {
                        count=Integer.valueOf(countString);
                    } catch (NumberFormatException e) {
                        throw new ProtocolDecoderException("Invalid length prefix: "+countString);
                    }
                    if (count<0){
                        throw new ProtocolDecoderException("Invalid length prefix: "+countString);
                    }
                    // A prefix of 0 passes the checks but leaves count at 0, so no message is
                    // written and the next bytes are parsed as a new prefix.
                    context.setCount(count);
                    System.out.println("count : "+count);
                }

                // 长度前缀过长
                if (context.getCount()==0 && context.getIndex()>=prefixLimit){
                    context.setIndex(0);
                    context.getIoBuffer().clear();
                    throw new ProtocolDecoderException("Length prefix too long");
                }

                // 消息体读满之后输出
                if (context.getCount()>0 && context.getIndex()==context.getCount()){
                    context.getIoBuffer().flip();
                    String message = context.getIoBuffer().getString(context.getIndex(),cd);
                    context.setIndex(0);
                    context.getIoBuffer().clear();
                    out.write(message);
                    context.setCount(0);
                    return true;
                }
            }else {
                return false;
            }
        }
    }

    private final AttributeKey CONTEXT=new AttributeKey(getClass(),"context");
    /**
     * Creates the Context lazily and stores it as a session attribute, so each connection keeps
     * its own decoding state.
     */
    public Context getContext(IoSession ioSession) {
        Context ctx=(Context)ioSession.getAttribute(CONTEXT);
        if (ctx==null){
            ctx=new Context();
            ioSession.setAttribute(CONTEXT,ctx);
        }
        return ctx;
    }
}
