package coop.bancocredicoop.gdp.opag.facade;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the GDP (BPM) Opag facade web service. The service model is built from the
 * annotated OpagFacade interface; the endpoint address comes from the system property
 * "gdp.opag.url", else from "gdp.url" (base address) followed by "/OpagFacade".
 */
@WebServiceClient(name = "OpagFacadeImplService", targetNamespace = "http://facade.opag.gdp.bancocredicoop.coop/")
public class OpagFacadeImplService extends Service
{
   /**
    * Null means no WSDL document is fetched when this is passed to the constructor.
    */
   public static final URL WSDL_LOCATION = null;

   public static final QName SERVICE = new QName( "http://facade.opag.gdp.bancocredicoop.coop/", "OpagFacadeImplService" );

   public static final QName OpagFacadeImplPort = new QName( "http://facade.opag.gdp.bancocredicoop.coop/", "OpagFacadeImplPort" );

   public OpagFacadeImplService( URL wsdlLocation, QName serviceName )
   {
      super( wsdlLocation, serviceName );
   }

   @WebEndpoint ( name = "OpagFacadeImplPort" )
   public OpagFacade getOpagFacadeImplPort()
   {
      // Each call creates a fresh proxy and re-reads the system properties, so a changed property
      // only affects ports obtained afterwards.
      OpagFacade port = super.getPort( OpagFacadeImplPort, OpagFacade.class );
      Map<String, Object> context = ( (BindingProvider)port ).getRequestContext();
      context.put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getAddress() );
      return port;
   }

   public static String getAddress()
   {
      // This property is used verbatim; no suffix is appended to it.
      String url = System.getProperty( "gdp.opag.url" );
      if (url == null)
      {
         url = System.getProperty( "gdp.url", "http://localhost:8190/gdp" ) + "/OpagFacade";
      }
      return url;
   }
}
