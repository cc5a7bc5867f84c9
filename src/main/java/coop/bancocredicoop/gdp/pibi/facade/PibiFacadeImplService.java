package coop.bancocredicoop.gdp.pibi.facade;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the GDP (BPM) Pibi facade web service. The service model is built from the
 * annotated PibiFacade interface; the endpoint address comes from the system property
 * "gdp.pibi.url", else from "gdp.url" (base address) followed by "/PibiFacade".
 */
@WebServiceClient(name = "PibiFacadeImplService", targetNamespace = "http://facade.pibi.gdp.bancocredicoop.coop/")
public class PibiFacadeImplService extends Service
{
   /**
    * A null location means nothing is fetched when the service is constructed.
    */
   public static final URL WSDL_LOCATION = null;

   public static final QName SERVICE = new QName( "http://facade.pibi.gdp.bancocredicoop.coop/", "PibiFacadeImplService" );

   public static final QName PibiFacadeImplPort = new QName( "http://facade.pibi.gdp.bancocredicoop.coop/", "PibiFacadeImplPort" );

   public PibiFacadeImplService( URL wsdlLocation, QName serviceName )
   {
      super( wsdlLocation, serviceName );
   }

   @WebEndpoint ( name = "PibiFacadeImplPort" )
   public PibiFacade getPibiFacadeImplPort()
   {
      // Each call builds a new port and reads the address again. A changed system property applies
      // only to ports obtained afterwards.
      PibiFacade port = super.getPort( PibiFacadeImplPort, PibiFacade.class );
      Map<String, Object> context = ( (BindingProvider)port ).getRequestContext();
      // The address is set on this port's own request context. Ports obtained earlier keep theirs.
      context.put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getAddress() );
      return port;
   }

   public static String getAddress()
   {
      String url = System.getProperty( "gdp.pibi.url" );
      // Only a missing property falls back. A property set to an empty string is returned as it
      // is.
      if (url == null)
      {
         // The suffix is appended verbatim, so the base should have no trailing slash: a base
         // ending in "/gdp/" gives "/gdp//PibiFacade".
         url = System.getProperty( "gdp.url", "http://localhost:8190/gdp" ) + "/PibiFacade";
      }
      return url;
   }
}
