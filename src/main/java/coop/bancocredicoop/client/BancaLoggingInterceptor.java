package coop.bancocredicoop.client;

import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.log4j.Logger;

/**
 * Logs the SOAP messages a web service client sends through the application's log4j log, at info
 * level, instead of java.util.logging.
 */
public class BancaLoggingInterceptor extends LoggingOutInterceptor {

   private static final Logger logger = Logger.getLogger( BancaLoggingInterceptor.class );

   /**
    * CXF passes the already formatted message. The java.util.logging logger it hands over is
    * ignored.
    */
   @Override
   protected void log( java.util.logging.Logger julLogger, String message )
   {
      logger.info( message );
   }
}
