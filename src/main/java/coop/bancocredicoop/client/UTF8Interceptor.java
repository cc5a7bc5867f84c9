package coop.bancocredicoop.client;

import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;

/**
 * Reads every incoming message as UTF-8, whatever charset the server announces.
 */
public class UTF8Interceptor extends AbstractPhaseInterceptor<Message> {

   public UTF8Interceptor()
   {
      // RECEIVE is CXF's first inbound phase, so the encoding is set before anything reads the
      // body.
      super( Phase.RECEIVE );
   }

   public void handleMessage( Message message )
   {
      message.put( Message.ENCODING, "UTF-8" );
   }
}
