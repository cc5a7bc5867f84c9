package coop.bancocredicoop.gdp.rdoc.facade;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the GDP (BPM) Rdoc facade web service. The service model is built from the
 * annotated RdocFacade interface; the endpoint address comes from the system property
 * "gdp.rdoc.url", else from "gdp.url" (base address) followed by "/RdocFacade".
 */
@WebServiceClient(name = "RdocFacadeImplService", targetNamespace = "http://facade.rdoc.gdp.bancocredicoop.coop/")
public class RdocFacadeImplService extends Service
{
   /**
    * With a null location, nothing is fetched while the service is constructed.
    */
   public static final URL WSDL_LOCATION = null;

   public static final QName SERVICE = new QName( "http://facade.rdoc.gdp.bancocredicoop.coop/", "RdocFacadeImplService" );

   public static final QName RdocFacadeImplPort = new QName( "http://facade.rdoc.gdp.bancocredicoop.coop/", "RdocFacadeImplPort" );

   public RdocFacadeImplService( URL wsdlLocation, QName serviceName )
   {
      super( wsdlLocation, serviceName );
   }

   @WebEndpoint ( name = "RdocFacadeImplPort" )
   public RdocFacade getRdocFacadeImplPort()
   {
      // A new port is built on each call and the address is read again, so a changed property
      // affects only later ports.
      RdocFacade port = super.getPort( RdocFacadeImplPort, RdocFacade.class );
      Map<String, Object> context = ( (BindingProvider)port ).getRequestContext();
      // Only this port's request context is changed; ports obtained before keep their address.
      context.put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getAddress() );
      return port;
   }

   public static String getAddress()
   {
      String url = System.getProperty( "gdp.rdoc.url" );
      // Fallback happens only when the property is absent. An empty value is returned unchanged.
      if (url == null)
      {
         // The suffix is appended as is: a base ending in "/" yields a double slash before
         // "RdocFacade".
         url = System.getProperty( "gdp.url", "http://localhost:8190/gdp" ) + "/RdocFacade";
      }
      return url;
   }
}
