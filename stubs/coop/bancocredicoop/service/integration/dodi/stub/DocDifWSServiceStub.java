// Stand-in for the deferred documents system (DODI) web service, reached through ProxyFactory
// ("dodiInvocationHandler"): cheque purchase operations of the partners' cheques in custody.
// Keeps in memory the partners' sub-operations with their rates and the cheques in custody that
// the branch takes out of a purchase (loaded at start from DocDifWSServiceStub.txt beside this
// class), the operations inserted and the cheques attached to them; every answer is computed from
// that state. The branch decides on a pending operation that holds cheques when its state is asked:
// it takes out the cheques it refuses and approves the operation (APROB), or rejects it (RECH_SUC)
// when it refuses them all.
package coop.bancocredicoop.service.integration.dodi.stub;

import com.entrepids.dodi.webservice.dto.ComponenteCambioSaldo;
import com.entrepids.dodi.webservice.dto.ComponenteCambioSaldoSC;
import com.entrepids.dodi.webservice.dto.ConceptoOperacion;
import com.entrepids.dodi.webservice.dto.ConfirmacionOperacion;
import com.entrepids.dodi.webservice.dto.DatosSocio;
import com.entrepids.dodi.webservice.dto.OperCheque;
import com.entrepids.dodi.webservice.dto.OperChequeSC;
import com.entrepids.dodi.webservice.dto.OperCondicion;
import com.entrepids.dodi.webservice.dto.Operacion;
import com.entrepids.dodi.webservice.dto.OperacionEstadoBANCA;
import com.entrepids.dodi.webservice.dto.OperacionSC;
import com.entrepids.dodi.webservice.dto.Operacion_impresion;
import com.entrepids.dodi.webservice.dto.SessionData;
import com.entrepids.dodi.webservice.dto.SubOperacion;
import com.entrepids.dodi.webservice.dto.SubOperacionSC;
import com.entrepids.dodi.webservice.dto.TasaSubOp;
import com.entrepids.dodi.webservice.dto.WarningMessage;

import coop.bancocredicoop.service.integration.dodi.DocDifWSService;

import coop.bancocredicoop.stub.Registros;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DocDifWSServiceStub implements DocDifWSService {

   /** State of an operation awaiting the branch's decision; a cancelled one is ANULADA. */
   static final String PENDIENTE = "PEND";

   static final String ANULADA = "ANUL";

   static final String OPERACION_NO_ADMITE_CHEQUES = "DODI-001";

   static final String CHEQUE_YA_INCLUIDO = "DODI-002";

   static final String OPERACION_INEXISTENTE = "DODI-003";

   static final String OPERACION_NO_CANCELABLE = "DODI-004";

   private static final String PARAM_CHEQUE = "IDOPERCHEQUEORI";

   /** A sub-operation of a partner, with the flags a search filters on. */
   static class SubOperacionSocio {

      final Long idSocio;

      final String cdSuboperacion;

      final String icLiquidableEnLinea;

      final String icOriginableEnPase;

      final SubOperacion subOperacion = new SubOperacion();

      SubOperacionSocio( Long idSocio, String cdSuboperacion, String icLiquidableEnLinea, String icOriginableEnPase )
      {
         this.idSocio = idSocio;
         this.cdSuboperacion = cdSuboperacion;
         this.icLiquidableEnLinea = icLiquidableEnLinea;
         this.icOriginableEnPase = icOriginableEnPase;
      }
   }

   private static final AtomicLong ids = new AtomicLong();

   private static final List<SubOperacionSocio> subOperaciones = new ArrayList<SubOperacionSocio>();

   private static final Map<Long, Operacion> operaciones = new ConcurrentHashMap<Long, Operacion>();

   /** The cheques of each operation, and those the branch took out of it. */
   private static final Map<Long, List<OperCheque>> cheques = new ConcurrentHashMap<Long, List<OperCheque>>();

   private static final Map<Long, List<OperCheque>> quitados = new ConcurrentHashMap<Long, List<OperCheque>>();

   /** The cheques in custody (original ids) that the branch takes out of a purchase. */
   private static final List<Long> rechazados = new ArrayList<Long>();

   static
   {
      for (String[] r : Registros.de( DocDifWSServiceStub.class, "DocDifWSServiceStub.txt" ))
      {
         if ("suboperacion".equals( r[0] ))
         {
            SubOperacionSocio sub = new SubOperacionSocio( Long.valueOf( r[2] ), r[3], r[4], r[5] );
            sub.subOperacion.setIdSuboperacion( Long.valueOf( r[1] ) );
            String[] pactadas = r[6].split( "," );
            TasaSubOp[] tasas = new TasaSubOp[pactadas.length];
            for (int i = 0; i < pactadas.length; i++)
            {
               tasas[i] = new TasaSubOp();
               tasas[i].setCdMnemonico( pactadas[i].substring( 0, pactadas[i].indexOf( ':' ) ) );
               tasas[i].setVlPctTasa( new BigDecimal( pactadas[i].substring( pactadas[i].indexOf( ':' ) + 1 ) ) );
            }
            sub.subOperacion.setTasas( tasas );
            subOperaciones.add( sub );
         }
         else if ("rechazo".equals( r[0] ))
         {
            rechazados.add( Long.valueOf( r[1] ) );
         }
      }
   }

   /**
    * The branch's decision on a pending operation with cheques: the cheques it refuses are taken
    * out; APROB while any cheque stays, RECH_SUC otherwise.
    */
   private static void decidir( Long nroOperacion, Operacion operacion )
   {
      if (!PENDIENTE.equals( operacion.getCdEstadoAprob() ) || cheques.get( nroOperacion ).isEmpty())
      {
         return;
      }
      for (OperCheque cheque : new ArrayList<OperCheque>( cheques.get( nroOperacion ) ))
      {
         if (rechazados.contains( Long.valueOf( cheque.getIdOperChequeOri() ) ))
         {
            cheques.get( nroOperacion ).remove( cheque );
            quitados.get( nroOperacion ).add( cheque );
         }
      }
      operacion.setCdEstadoAprob( cheques.get( nroOperacion ).isEmpty() ? "RECH_SUC" : "APROB" );
   }

   public SubOperacion[] searchSubOperacion( SessionData sessionData, SubOperacionSC filtro )
   {
      List<SubOperacion> found = new ArrayList<SubOperacion>();
      synchronized (subOperaciones)
      {
         for (SubOperacionSocio sub : subOperaciones)
         {
            if (sub.idSocio.equals( filtro.getIdSocio() ) && coincide( filtro.getCdSuboperacion(), sub.cdSuboperacion )
                  && coincide( filtro.getIcLiquidableEnLinea(), sub.icLiquidableEnLinea )
                  && coincide( filtro.getIcOriginableEnPase(), sub.icOriginableEnPase ))
            {
               found.add( sub.subOperacion );
            }
         }
      }
      return found.toArray( new SubOperacion[found.size()] );
   }

   /** Keeps the operation, pending the branch's decision, under a new number. */
   public Operacion insertOperacion( SessionData sessionData, Operacion operacion ) throws RemoteException
   {
      SubOperacion sub = subOperacionDe( operacion.getIdSocio(), operacion.getIdSuboperacion() );
      if (sub == null)
      {
         throw new RemoteException( "El socio " + operacion.getIdSocio() + " no tiene la suboperacion "
               + operacion.getIdSuboperacion() );
      }
      if (tasa( sub, operacion.getCdNemonicoTasa() ) == null)
      {
         throw new RemoteException( "La suboperacion " + sub.getIdSuboperacion() + " no tiene la tasa "
               + operacion.getCdNemonicoTasa() );
      }
      synchronized (DocDifWSServiceStub.class)
      {
         Long nro = Long.valueOf( ids.incrementAndGet() );
         operacion.setCnNroOperacion( nro );
         operacion.setCdEstadoAprob( PENDIENTE );
         cheques.put( nro, new ArrayList<OperCheque>() );
         quitados.put( nro, new ArrayList<OperCheque>() );
         operaciones.put( nro, operacion );
         return operacion;
      }
   }

   /**
    * Adds the cheques in custody (by their id) to a pending operation, each under a new id; a
    * cheque already in another live operation, or any cheque of an operation no longer pending,
    * is refused with a critical warning naming it.
    */
   public WarningMessage[] attachChequeOperacion( SessionData sessionData, Long nroOperacion, OperCheque[] nuevos )
         throws RemoteException
   {
      List<WarningMessage> warnings = new ArrayList<WarningMessage>();
      synchronized (DocDifWSServiceStub.class)
      {
         Operacion operacion = operacion( nroOperacion );
         for (OperCheque nuevo : nuevos)
         {
            String idOri = String.valueOf( nuevo.getIdOperCheque() );
            Long enOperacion = operacionDelCheque( nuevo.getIdOperCheque() );
            if (!PENDIENTE.equals( operacion.getCdEstadoAprob() ))
            {
               warnings.add( critico( OPERACION_NO_ADMITE_CHEQUES, "La operacion " + nroOperacion + " esta en estado "
                     + operacion.getCdEstadoAprob(), idOri ) );
            }
            else if (enOperacion != null)
            {
               warnings.add( critico( CHEQUE_YA_INCLUIDO, "El cheque " + idOri + " ya esta en la operacion "
                     + enOperacion, idOri ) );
            }
            else
            {
               OperCheque cheque = new OperCheque();
               cheque.setIdOperCheque( Long.valueOf( ids.incrementAndGet() ) );
               cheque.setIdOperChequeOri( nuevo.getIdOperCheque().longValue() );
               cheque.setCnNroOperacion( nroOperacion );
               cheques.get( nroOperacion ).add( cheque );
            }
         }
      }
      return warnings.toArray( new WarningMessage[warnings.size()] );
   }

   public WarningMessage[] cancelarOperacion( SessionData sessionData, ConfirmacionOperacion confirmacion )
   {
      synchronized (DocDifWSServiceStub.class)
      {
         Operacion operacion = operaciones.get( confirmacion.getCnNroOperacion() );
         if (operacion == null)
         {
            return new WarningMessage[] { critico( OPERACION_INEXISTENTE, "No existe la operacion "
                  + confirmacion.getCnNroOperacion() ) };
         }
         if (!PENDIENTE.equals( operacion.getCdEstadoAprob() ))
         {
            return new WarningMessage[] { critico( OPERACION_NO_CANCELABLE, "La operacion "
                  + confirmacion.getCnNroOperacion() + " esta en estado " + operacion.getCdEstadoAprob() ) };
         }
         operacion.setCdEstadoAprob( ANULADA );
         return new WarningMessage[0];
      }
   }

   public OperacionEstadoBANCA getOperEstado_BANCA( SessionData sessionData, Long nroOperDodi ) throws RemoteException
   {
      synchronized (DocDifWSServiceStub.class)
      {
         OperacionEstadoBANCA estado = new OperacionEstadoBANCA();
         estado.setOp( operacion( nroOperDodi ) );
         decidir( nroOperDodi, estado.getOp() );
         estado.setChequesDel( quitados.get( nroOperDodi ).toArray( new OperCheque[0] ) );
         return estado;
      }
   }

   /** The kept operations; the filter carries no criteria. */
   public Operacion[] searchOperacion( SessionData sessionData, OperacionSC filtro )
   {
      return operaciones.values().toArray( new Operacion[0] );
   }

   /** The cheques kept in the operation of the filter, or in every operation. */
   public OperCheque[] searchCheque( SessionData sessionData, OperChequeSC filtro )
   {
      List<OperCheque> found = new ArrayList<OperCheque>();
      synchronized (DocDifWSServiceStub.class)
      {
         for (Map.Entry<Long, List<OperCheque>> entry : cheques.entrySet())
         {
            if (filtro.getCnNroOperacion() == null || filtro.getCnNroOperacion().equals( entry.getKey() ))
            {
               found.addAll( entry.getValue() );
            }
         }
      }
      return found.toArray( new OperCheque[found.size()] );
   }

   public OperCheque[] searchCheque_impresion( SessionData sessionData, Long nroOperacion, String tipoImpresion )
         throws RemoteException
   {
      synchronized (DocDifWSServiceStub.class)
      {
         operacion( nroOperacion );
         return cheques.get( nroOperacion ).toArray( new OperCheque[0] );
      }
   }

   /** The print, totals and conditions DTOs carry no members any caller reads. */
   public Operacion_impresion getDatosOperacion_Impresion( SessionData sessionData, Long nroOperacion,
         String tipoImpresion ) throws RemoteException
   {
      operacion( nroOperacion );
      return new Operacion_impresion();
   }

   public ConceptoOperacion[] getTotalesOperacion_impresion( SessionData sessionData, Long nroOperacion,
         String tipoImpresion ) throws RemoteException
   {
      operacion( nroOperacion );
      return new ConceptoOperacion[0];
   }

   public OperCondicion[] getCondicionesOperacion( SessionData sessionData, Long nroOperacion ) throws RemoteException
   {
      operacion( nroOperacion );
      return new OperCondicion[0];
   }

   /** No balance changes are kept: an operation here never changes a balance. */
   public ComponenteCambioSaldo[] searchComponenteCambioSaldo( SessionData sessionData, ComponenteCambioSaldoSC filtro )
   {
      return new ComponenteCambioSaldo[0];
   }

   public ConceptoOperacion[] getTotalesCompoCambioSaldo( SessionData sessionData, ComponenteCambioSaldoSC filtro )
   {
      return new ConceptoOperacion[0];
   }

   /** A partner is known by its sub-operations. */
   public DatosSocio getDatosSocio( SessionData sessionData, String cdNroSocio ) throws RemoteException
   {
      synchronized (subOperaciones)
      {
         for (SubOperacionSocio sub : subOperaciones)
         {
            if (cdNroSocio != null && String.valueOf( sub.idSocio ).equals( cdNroSocio.trim() ))
            {
               return new DatosSocio();
            }
         }
      }
      throw new RemoteException( "No existe el socio " + cdNroSocio );
   }

   private static Operacion operacion( Long nroOperacion ) throws RemoteException
   {
      Operacion operacion = nroOperacion == null ? null : operaciones.get( nroOperacion );
      if (operacion == null)
      {
         throw new RemoteException( "No existe la operacion " + nroOperacion );
      }
      return operacion;
   }

   /** The live operation (not cancelled nor rejected) that holds the cheque in custody, or null. */
   private static Long operacionDelCheque( Long idOperChequeOri )
   {
      for (Map.Entry<Long, List<OperCheque>> entry : cheques.entrySet())
      {
         String estado = operaciones.get( entry.getKey() ).getCdEstadoAprob();
         if (ANULADA.equals( estado ) || estado.startsWith( "RECH" ))
         {
            continue;
         }
         for (OperCheque cheque : entry.getValue())
         {
            if (cheque.getIdOperChequeOri() == idOperChequeOri.longValue())
            {
               return entry.getKey();
            }
         }
      }
      return null;
   }

   private static SubOperacion subOperacionDe( Long idSocio, Long idSuboperacion )
   {
      synchronized (subOperaciones)
      {
         for (SubOperacionSocio sub : subOperaciones)
         {
            if (sub.idSocio.equals( idSocio ) && sub.subOperacion.getIdSuboperacion().equals( idSuboperacion ))
            {
               return sub.subOperacion;
            }
         }
      }
      return null;
   }

   private static TasaSubOp tasa( SubOperacion sub, String mnemonico )
   {
      for (TasaSubOp tasa : sub.getTasas())
      {
         if (tasa.getCdMnemonico().equals( mnemonico ))
         {
            return tasa;
         }
      }
      return null;
   }

   private static boolean coincide( String pedido, String valor )
   {
      return pedido == null || pedido.equals( valor );
   }

   private static WarningMessage critico( String cdError, String dsError, String... idsOperChequeOri )
   {
      WarningMessage warning = new WarningMessage();
      warning.setIcCritical( "Y" );
      warning.setCdError( cdError );
      warning.setDsError( dsError );
      if (idsOperChequeOri.length > 0)
      {
         warning.setParamNames( new String[] { PARAM_CHEQUE } );
         warning.setParamValues( idsOperChequeOri );
      }
      return warning;
   }
}
