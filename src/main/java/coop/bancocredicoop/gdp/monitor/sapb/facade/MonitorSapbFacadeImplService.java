package coop.bancocredicoop.gdp.monitor.sapb.facade;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the GDP (BPM) MonitorSapb facade web service. The service model is built from the
 * annotated MonitorSapbFacade interface; the endpoint address comes from the system property
 * "gdp.monitor.sapb.url", else from "gdp.url" (base address) followed by "/MonitorSapbFacade".
 */
@WebServiceClient(name = "MonitorSapbFacadeImplService", targetNamespace = "http://facade.sapb.monitor.gdp.bancocredicoop.coop/")
public class MonitorSapbFacadeImplService extends Service
{
   /**
    * Null means no WSDL document is fetched when this is passed to the constructor.
    */
   public static final URL WSDL_LOCATION = null;

   public static final QName SERVICE = new QName( "http://facade.sapb.monitor.gdp.bancocredicoop.coop/", "MonitorSapbFacadeImplService" );

   public static final QName MonitorSapbFacadeImplPort = new QName( "http://facade.sapb.monitor.gdp.bancocredicoop.coop/", "MonitorSapbFacadeImplPort" );

   public MonitorSapbFacadeImplService( URL wsdlLocation, QName serviceName )
   {
      super( wsdlLocation, serviceName );
   }

   @WebEndpoint ( name = "MonitorSapbFacadeImplPort" )
   public MonitorSapbFacade getMonitorSapbFacadeImplPort()
   {
      // Each call creates a fresh proxy and re-reads the system properties, so a changed property
      // only affects ports obtained afterwards.
      MonitorSapbFacade port = super.getPort( MonitorSapbFacadeImplPort, MonitorSapbFacade.class );
      Map<String, Object> context = ( (BindingProvider)port ).getRequestContext();
      context.put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getAddress() );
      return port;
   }

   public static String getAddress()
   {
      // This property is used verbatim; no suffix is appended to it.
      String url = System.getProperty( "gdp.monitor.sapb.url" );
      if (url == null)
      {
         url = System.getProperty( "gdp.url", "http://localhost:8190/gdp" ) + "/MonitorSapbFacade";
      }
      return url;
   }
}
