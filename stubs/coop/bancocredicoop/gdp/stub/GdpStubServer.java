// Stand-in for the bank's GDP (BPM) server: publishes the GDP facade and monitor stand-ins as
// SOAP services at the addresses the program's clients use (see the *FacadeImplService classes:
// system properties "gdp.url", or "gdp.<process>.url" per service; default
// http://localhost:8190/gdp). Needs a CXF HTTP server transport on the class path.
package coop.bancocredicoop.gdp.stub;

import coop.bancocredicoop.gdp.monitor.opag.facade.MonitorOpagFacadeImplService;
import coop.bancocredicoop.gdp.monitor.pibi.facade.MonitorPibiFacadeImplService;
import coop.bancocredicoop.gdp.monitor.rdoc.facade.MonitorRdocFacadeImplService;
import coop.bancocredicoop.gdp.monitor.sapb.facade.MonitorSapbFacadeImplService;
import coop.bancocredicoop.gdp.nomi.facade.NomiFacadeImplService;
import coop.bancocredicoop.gdp.opag.facade.OpagFacadeImplService;
import coop.bancocredicoop.gdp.pibi.facade.PibiFacadeImplService;
import coop.bancocredicoop.gdp.rdoc.facade.RdocFacadeImplService;
import coop.bancocredicoop.gdp.sapb.facade.SapbFacadeImplService;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.Endpoint;

public class GdpStubServer
{
   private static final List<Endpoint> endpoints = new ArrayList<Endpoint>();

   /** Publishes every GDP stand-in; returns the addresses. */
   public static synchronized List<String> publish()
   {
      List<String> addresses = new ArrayList<String>();
      if (!endpoints.isEmpty())
      {
         return addresses;
      }
      publish( addresses, OpagFacadeImplService.getAddress(), new OpagFacadeStub() );
      publish( addresses, PibiFacadeImplService.getAddress(), new PibiFacadeStub() );
      publish( addresses, RdocFacadeImplService.getAddress(), new RdocFacadeStub() );
      publish( addresses, SapbFacadeImplService.getAddress(), new SapbFacadeStub() );
      publish( addresses, NomiFacadeImplService.getAddress(), new NomiFacadeStub() );
      publish( addresses, MonitorOpagFacadeImplService.getAddress(), new MonitorOpagFacadeStub() );
      publish( addresses, MonitorPibiFacadeImplService.getAddress(), new MonitorPibiFacadeStub() );
      publish( addresses, MonitorRdocFacadeImplService.getAddress(), new MonitorRdocFacadeStub() );
      publish( addresses, MonitorSapbFacadeImplService.getAddress(), new MonitorSapbFacadeStub() );
      return addresses;
   }

   public static synchronized void stop()
   {
      for (Endpoint endpoint : endpoints)
      {
         endpoint.stop();
      }
      endpoints.clear();
   }

   private static void publish( List<String> addresses, String address, Object implementor )
   {
      endpoints.add( Endpoint.publish( address, implementor ) );
      addresses.add( address );
   }

   public static void main( String[] args )
   {
      for (String address : publish())
      {
         System.out.println( "GDP stand-in at " + address );
      }
   }
}
