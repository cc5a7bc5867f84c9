package coop.bancocredicoop.gdp.sapb.facade;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the GDP (BPM) Sapb facade web service. The service model is built from the
 * annotated SapbFacade interface; the endpoint address comes from the system property
 * "gdp.sapb.url", else from "gdp.url" (base address) followed by "/SapbFacade".
 */
@WebServiceClient(name = "SapbFacadeImplService", targetNamespace = "http://facade.sapb.gdp.bancocredicoop.coop/")
public class SapbFacadeImplService extends Service
{
   public static final URL WSDL_LOCATION = null;

   public static final QName SERVICE = new QName( "http://facade.sapb.gdp.bancocredicoop.coop/", "SapbFacadeImplService" );

   public static final QName SapbFacadeImplPort = new QName( "http://facade.sapb.gdp.bancocredicoop.coop/", "SapbFacadeImplPort" );

   public SapbFacadeImplService( URL wsdlLocation, QName serviceName )
   {
      super( wsdlLocation, serviceName );
   }

   @WebEndpoint ( name = "SapbFacadeImplPort" )
   public SapbFacade getSapbFacadeImplPort()
   {
      SapbFacade port = super.getPort( SapbFacadeImplPort, SapbFacade.class );
      Map<String, Object> context = ( (BindingProvider)port ).getRequestContext();
      // This is set on each call, so a changed system property reaches ports fetched later. Ports
      // already returned keep their old address.
      context.put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getAddress() );
      return port;
   }

   public static String getAddress()
   {
      // gdp.sapb.url is taken whole and wins even when empty. Only when it is unset is
      // "/SapbFacade" appended to gdp.url or to its localhost default.
      String url = System.getProperty( "gdp.sapb.url" );
      if (url == null)
      {
         url = System.getProperty( "gdp.url", "http://localhost:8190/gdp" ) + "/SapbFacade";
      }
      return url;
   }
}
