package coop.bancocredicoop.gdp.nomi.facade;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the GDP (BPM) Nomi facade web service. The service model is built from the
 * annotated NomiFacade interface; the endpoint address comes from the system property
 * "gdp.nomi.url", else from "gdp.url" (base address) followed by "/NomiFacade".
 */
@WebServiceClient(name = "NomiFacadeImplService", targetNamespace = "http://facade.nomi.gdp.bancocredicoop.coop/")
public class NomiFacadeImplService extends Service
{
   /**
    * Null means no WSDL document is fetched when this is passed to the constructor.
    */
   public static final URL WSDL_LOCATION = null;

   public static final QName SERVICE = new QName( "http://facade.nomi.gdp.bancocredicoop.coop/", "NomiFacadeImplService" );

   public static final QName NomiFacadeImplPort = new QName( "http://facade.nomi.gdp.bancocredicoop.coop/", "NomiFacadeImplPort" );

   public NomiFacadeImplService( URL wsdlLocation, QName serviceName )
   {
      super( wsdlLocation, serviceName );
   }

   @WebEndpoint ( name = "NomiFacadeImplPort" )
   public NomiFacade getNomiFacadeImplPort()
   {
      // Each call creates a fresh proxy and re-reads the system properties, so a changed property
      // only affects ports obtained afterwards.
      NomiFacade port = super.getPort( NomiFacadeImplPort, NomiFacade.class );
      Map<String, Object> context = ( (BindingProvider)port ).getRequestContext();
      context.put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getAddress() );
      return port;
   }

   public static String getAddress()
   {
      // This property is used verbatim; no suffix is appended to it.
      String url = System.getProperty( "gdp.nomi.url" );
      if (url == null)
      {
         url = System.getProperty( "gdp.url", "http://localhost:8190/gdp" ) + "/NomiFacade";
      }
      return url;
   }
}
