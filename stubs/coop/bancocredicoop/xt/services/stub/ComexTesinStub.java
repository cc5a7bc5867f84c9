// Stand-in for the accounts, BCRA concepts and payment orders services of the bank's foreign trade
// system (TESIN/XT), reached through ProxyFactory ("tesinInvocationHandler"). The data lives in
// memory; registrarCuenta, registrarConcepto and habilitarOrden load it.
package coop.bancocredicoop.xt.services.stub;

import coop.bancocredicoop.xt.dtos.personas.CuentaDto;
import coop.bancocredicoop.xt.services.ServiceException;
import coop.bancocredicoop.xt.services.modulos.ConceptoBcraService;
import coop.bancocredicoop.xt.services.ordenespago.OrdenPagoService;
import coop.bancocredicoop.xt.services.personas.CuentaService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComexTesinStub implements CuentaService, ConceptoBcraService, OrdenPagoService {

   private static final Map<String, List<CuentaDto>> cuentas = new ConcurrentHashMap<String, List<CuentaDto>>();

   private static final Map<String, String> conceptos = new ConcurrentHashMap<String, String>();

   private static final Set<String> ordenesHabilitadas = ConcurrentHashMap.newKeySet();

   /** Loads an account of the client with that code. */
   public static void registrarCuenta( String codigoCliente, CuentaDto cuenta )
   {
      List<CuentaDto> list = cuentas.get( codigoCliente );
      if (list == null)
      {
         list = new CopyOnWriteArrayList<CuentaDto>();
         cuentas.put( codigoCliente, list );
      }
      list.add( cuenta );
   }

   /** Loads a BCRA concept. */
   public static void registrarConcepto( String codigoConcepto, String descripcion )
   {
      conceptos.put( codigoConcepto, descripcion );
   }

   /** Marks a payment order as enabled to be settled. */
   public static void habilitarOrden( int clase, int numero, int secuencia )
   {
      ordenesHabilitadas.add( clave( clase, numero, secuencia ) );
   }

   public List<CuentaDto> getCuentasByCliente( String codigoCliente ) throws ServiceException
   {
      if (codigoCliente == null)
      {
         throw new ServiceException( "Cliente no informado" );
      }
      List<CuentaDto> list = cuentas.get( codigoCliente.trim() );
      return list == null ? new ArrayList<CuentaDto>() : new ArrayList<CuentaDto>( list );
   }

   public String getDescripcion( String codigoConcepto ) throws ServiceException
   {
      String descripcion = codigoConcepto == null ? null : conceptos.get( codigoConcepto.trim() );
      if (descripcion == null)
      {
         throw new ServiceException( "No existe el concepto BCRA " + codigoConcepto );
      }
      return descripcion;
   }

   public boolean isHabilitadaParaLiquidar( int clase, int numero, int secuencia ) throws ServiceException
   {
      return ordenesHabilitadas.contains( clave( clase, numero, secuencia ) );
   }

   private static String clave( int clase, int numero, int secuencia )
   {
      return clase + "/" + numero + "/" + secuencia;
   }
}
