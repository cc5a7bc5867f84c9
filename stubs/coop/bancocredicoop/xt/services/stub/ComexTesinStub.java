// Stand-in for the accounts, BCRA concepts and payment orders services of the bank's foreign trade
// system (TESIN/XT), reached through ProxyFactory ("tesinInvocationHandler"). The data lives in
// memory, loaded at start from ComexTesinStub.txt beside this class: company 1's accounts enabled
// for foreign trade, the BCRA concepts and the payment orders enabled to be settled.
package coop.bancocredicoop.xt.services.stub;

import coop.bancocredicoop.xt.dtos.personas.CuentaDto;
import coop.bancocredicoop.xt.services.ServiceException;
import coop.bancocredicoop.xt.services.modulos.ConceptoBcraService;
import coop.bancocredicoop.xt.services.ordenespago.OrdenPagoService;
import coop.bancocredicoop.xt.services.personas.CuentaService;

import coop.bancocredicoop.stub.Registros;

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

   static
   {
      for (String[] r : Registros.de( ComexTesinStub.class, "ComexTesinStub.txt" ))
      {
         if ("cuenta".equals( r[0] ))
         {
            CuentaDto cuenta = new CuentaDto();
            cuenta.setTipo( Integer.parseInt( r[2] ) );
            cuenta.setCasa( Integer.parseInt( r[3] ) );
            cuenta.setNumero( Integer.parseInt( r[4] ) );
            cuenta.setCuentaComExt( Boolean.parseBoolean( r[5] ) );
            cuenta.setIdCtaCrecer( r[6] );
            cuenta.setAcredAutomaticaEnCuenta( Integer.parseInt( r[7] ) );
            cuenta.setIdConceptoExportacion( r[8] );
            cuenta.setIdConceptoOpEspeciales( r[9] );
            cuenta.setIdCtaCrecerGastos( r[10] );
            if (!cuentas.containsKey( r[1] ))
            {
               cuentas.put( r[1], new CopyOnWriteArrayList<CuentaDto>() );
            }
            cuentas.get( r[1] ).add( cuenta );
         }
         else if ("concepto".equals( r[0] ))
         {
            conceptos.put( r[1], r[2] );
         }
         else if ("orden".equals( r[0] ))
         {
            ordenesHabilitadas.add( clave( Integer.parseInt( r[1] ), Integer.parseInt( r[2] ), Integer.parseInt( r[3] ) ) );
         }
      }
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
