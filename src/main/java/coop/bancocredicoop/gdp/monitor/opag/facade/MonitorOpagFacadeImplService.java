package coop.bancocredicoop.gdp.monitor.opag.facade;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the GDP (BPM) MonitorOpag facade web service. The service model is built from the
 * annotated MonitorOpagFacade interface; the endpoint address comes from the system property
 * "gdp.monitor.opag.url", else from "gdp.url" (base address) followed by "/MonitorOpagFacade".
 */
@WebServiceClient(name = "MonitorOpagFacadeImplService", targetNamespace = "http://facade.opag.monitor.gdp.bancocredicoop.coop/")
public class MonitorOpagFacadeImplService extends Service
{
   public static final URL WSDL_LOCATION = null;

   public static final QName SERVICE = new QName( "http://facade.opag.monitor.gdp.bancocredicoop.coop/", "MonitorOpagFacadeImplService" );

   public static final QName MonitorOpagFacadeImplPort = new QName( "http://facade.opag.monitor.gdp.bancocredicoop.coop/", "MonitorOpagFacadeImplPort" );

   public MonitorOpagFacadeImplService( URL wsdlLocation, QName serviceName )
   {
      super( wsdlLocation, serviceName );
   }

   @WebEndpoint ( name = "MonitorOpagFacadeImplPort" )
   public MonitorOpagFacade getMonitorOpagFacadeImplPort()
   {
      // Every call builds a new port and reads the address again. A changed system property
      // therefore applies only to ports created afterwards.
      MonitorOpagFacade port = super.getPort( MonitorOpagFacadeImplPort, MonitorOpagFacade.class );
      Map<String, Object> context = ( (BindingProvider)port ).getRequestContext();
      // This overrides any address held in the service description.
      context.put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getAddress() );
      return port;
   }

   public static String getAddress()
   {
      String url = System.getProperty( "gdp.monitor.opag.url" );
      if (url == null)
      {
         // gdp.url should not end with a slash, because "/MonitorOpagFacade" is appended to it. An
         // empty gdp.monitor.opag.url is not null, so it is used as is.
         url = System.getProperty( "gdp.url", "http://localhost:8190/gdp" ) + "/MonitorOpagFacade";
      }
      return url;
   }
}
