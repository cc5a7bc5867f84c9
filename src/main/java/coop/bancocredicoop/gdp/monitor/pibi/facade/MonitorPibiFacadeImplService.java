package coop.bancocredicoop.gdp.monitor.pibi.facade;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the GDP (BPM) MonitorPibi facade web service. The service model is built from the
 * annotated MonitorPibiFacade interface; the endpoint address comes from the system property
 * "gdp.monitor.pibi.url", else from "gdp.url" (base address) followed by "/MonitorPibiFacade".
 */
@WebServiceClient(name = "MonitorPibiFacadeImplService", targetNamespace = "http://facade.pibi.monitor.gdp.bancocredicoop.coop/")
public class MonitorPibiFacadeImplService extends Service
{
   public static final URL WSDL_LOCATION = null;

   public static final QName SERVICE = new QName( "http://facade.pibi.monitor.gdp.bancocredicoop.coop/", "MonitorPibiFacadeImplService" );

   public static final QName MonitorPibiFacadeImplPort = new QName( "http://facade.pibi.monitor.gdp.bancocredicoop.coop/", "MonitorPibiFacadeImplPort" );

   public MonitorPibiFacadeImplService( URL wsdlLocation, QName serviceName )
   {
      super( wsdlLocation, serviceName );
   }

   @WebEndpoint ( name = "MonitorPibiFacadeImplPort" )
   public MonitorPibiFacade getMonitorPibiFacadeImplPort()
   {
      // Every call builds a new port and reads the address again. A changed system property
      // therefore applies only to ports created afterwards.
      MonitorPibiFacade port = super.getPort( MonitorPibiFacadeImplPort, MonitorPibiFacade.class );
      Map<String, Object> context = ( (BindingProvider)port ).getRequestContext();
      // This overrides any address held in the service description.
      context.put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getAddress() );
      return port;
   }

   public static String getAddress()
   {
      String url = System.getProperty( "gdp.monitor.pibi.url" );
      if (url == null)
      {
         // gdp.url should not end with a slash, because "/MonitorPibiFacade" is appended to it. An
         // empty gdp.monitor.pibi.url is not null, so it is used as is.
         url = System.getProperty( "gdp.url", "http://localhost:8190/gdp" ) + "/MonitorPibiFacade";
      }
      return url;
   }
}
