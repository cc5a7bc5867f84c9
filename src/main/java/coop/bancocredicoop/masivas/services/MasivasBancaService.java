/*
 * Builds a JAX-WS client with no WSDL document and hands out port proxies whose request context
 * points at the stored endpoint. The constructor only keeps the URL, and the address is derived
 * again each time getMasivasBancaServiceHttpport runs.
 */
package coop.bancocredicoop.masivas.services;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the bulk payroll enrolment web service at the given endpoint address (a "?wsdl"
 * suffix is left out of the address).
 */
@WebServiceClient ( name = "MasivasBancaService", targetNamespace = "http://services.masivas.bancocredicoop.coop" )
public class MasivasBancaService extends Service {

   public static final QName SERVICE = new QName( "http://services.masivas.bancocredicoop.coop",
         "MasivasBancaService" );

   public static final QName MasivasBancaServiceHttpport = new QName( "http://services.masivas.bancocredicoop.coop",
         "MasivasBancaServiceHttpport" );

   private final URL endpoint;

   public MasivasBancaService( URL endpoint )
   {
      // Passing null as the WSDL location lets the runtime build the service model from the
      // annotated MasivasBancaServicePortType instead of fetching a WSDL.
      super( null, SERVICE );
      this.endpoint = endpoint;
   }

   @WebEndpoint ( name = "MasivasBancaServiceHttpport" )
   public MasivasBancaServicePortType getMasivasBancaServiceHttpport()
   {
      MasivasBancaServicePortType port = super.getPort( MasivasBancaServiceHttpport, MasivasBancaServicePortType.class );
      // A null endpoint fails here with NullPointerException, not in the constructor.
      String address = endpoint.toString();
      // The check is case-sensitive, so only a lowercase suffix is stripped; for example
      // ".../svc?wsdl" becomes ".../svc" by cutting the 5 characters of "?wsdl".
      if (address.endsWith( "?wsdl" ))
      {
         address = address.substring( 0, address.length() - 5 );
      }
      ( (BindingProvider)port ).getRequestContext().put( BindingProvider.ENDPOINT_ADDRESS_PROPERTY, address );
      return port;
   }
}
