package coop.bancocredicoop.gdp.monitor.rdoc.facade;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the GDP (BPM) MonitorRdoc facade web service. The service model is built from the
 * annotated MonitorRdocFacade interface; the endpoint address comes from the system property
 * "gdp.monitor.rdoc.url", else from "gdp.url" (base address) followed by "/MonitorRdocFacade".
 */
@WebServiceClient(name = "MonitorRdocFacadeImplService", targetNamespace = "http://facade.rdoc.monitor.gdp.bancocredicoop.coop/")
public class MonitorRdocFacadeImplService extends Service
{
   public static final URL WSDL_LOCATION = null;

   public static final QName SERVICE = new QName( "http://facade.rdoc.monitor.gdp.bancocredicoop.coop/", "MonitorRdocFacadeImplService" );

   public static final QName MonitorRdocFacadeImplPort = new QName( "http://facade.rdoc.monitor.gdp.bancocredicoop.coop/", "MonitorRdocFacadeImplPort" );

   public MonitorRdocFacadeImplService( URL wsdlLocation, QName serviceName )
   {
      super( wsdlLocation, serviceName );
   }

   @WebEndpoint ( name = "MonitorRdocFacadeImplPort" )
   public MonitorRdocFacade getMonitorRdocFacadeImplPort()
   {
      // Every call builds a new port and reads the address again. A changed system property
      // therefore applies only to ports created afterwards.
      MonitorRdocFacade port = super.getPort( MonitorRdocFacadeImplPort, MonitorRdocFacade.class );
      Map<String, Object> context = ( (BindingProvider)port ).getRequestContext();
      // This overrides any address held in the service description.
      context.put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getAddress() );
      return port;
   }

   public static String getAddress()
   {
      String url = System.getProperty( "gdp.monitor.rdoc.url" );
      if (url == null)
      {
         // gdp.url should not end with a slash, because "/MonitorRdocFacade" is appended to it. An
         // empty gdp.monitor.rdoc.url is not null, so it is used as is.
         url = System.getProperty( "gdp.url", "http://localhost:8190/gdp" ) + "/MonitorRdocFacade";
      }
      return url;
   }
}
