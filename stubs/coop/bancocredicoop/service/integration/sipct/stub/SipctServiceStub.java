// Stand-in for the bank's supplier payment and check issuing system (SIPCT), reached through
// ProxyFactory ("sipctInvocationHandler"): keeps the supplier files and check batches it is sent
// in memory and answers from them.
package coop.bancocredicoop.service.integration.sipct.stub;

import coop.bancocredicoop.service.integration.sipct.SipctService;
import coop.bancocredicoop.sipct.dto.AbstractMessage;
import coop.bancocredicoop.sipct.dto.BeneficiarioAProcesarDTO;
import coop.bancocredicoop.sipct.dto.ChequeAProcesarDTO;
import coop.bancocredicoop.sipct.dto.FacturaAProcesarDTO;
import coop.bancocredicoop.sipct.dto.FiltroChequesDTO;
import coop.bancocredicoop.sipct.dto.FirmanteDTO;
import coop.bancocredicoop.sipct.dto.MessageAutorizarLoteCheques;
import coop.bancocredicoop.sipct.dto.MessageBuscarCheques;
import coop.bancocredicoop.sipct.dto.MessageObtenerCheque;
import coop.bancocredicoop.sipct.dto.MessageProcesarCheque;
import coop.bancocredicoop.sipct.dto.MessageRechazarLoteCheques;
import coop.bancocredicoop.sipct.dto.RetencionAProcesarDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

public class SipctServiceStub implements SipctService {

   static final String LOTE_INEXISTENTE = "SIPCT-001";

   static final String LOTE_YA_PROCESADO = "SIPCT-002";

   static final String CHEQUE_INEXISTENTE = "SIPCT-003";

   static final String DATOS_INVALIDOS = "SIPCT-004";

   /** A batch of checks of one banking operation. */
   static class Lote {

      final Long idLote;

      final String cuit;

      final List<FirmanteDTO> firmantes;

      final List<ChequeAProcesarDTO> cheques;

      volatile String estado = "PENDIENTE";

      Lote( Long idLote, String cuit, FirmanteDTO[] firmantes, ChequeAProcesarDTO[] cheques )
      {
         this.idLote = idLote;
         this.cuit = cuit;
         this.firmantes = Arrays.asList( firmantes );
         this.cheques = Arrays.asList( cheques );
      }
   }

   private final AtomicLong lotes = new AtomicLong();

   private final Map<Long, Lote> lotesPorOperacion = new ConcurrentHashMap<Long, Lote>();

   private final Map<Long, String> estadoCheques = new ConcurrentHashMap<Long, String>();

   private final List<Object> registros = new ArrayList<Object>();

   public AbstractMessage procesarBeneficiarios( BeneficiarioAProcesarDTO[] beneficiarios )
   {
      List<String> errores = new ArrayList<String>();
      for (int i = 0; i < beneficiarios.length; i++)
      {
         if (StringUtils.isBlank( beneficiarios[i].getCuit() ) || StringUtils.isBlank( beneficiarios[i].getNombre() ))
         {
            errores.add( "registro " + ( i + 1 ) + ": falta cuit o nombre" );
         }
      }
      return procesar( beneficiarios, errores );
   }

   public AbstractMessage procesarRetenciones( RetencionAProcesarDTO[] retenciones )
   {
      return procesar( retenciones, new ArrayList<String>() );
   }

   public AbstractMessage procesarFacturas( FacturaAProcesarDTO[] facturas )
   {
      return procesar( facturas, new ArrayList<String>() );
   }

   private AbstractMessage procesar( Object[] archivo, List<String> errores )
   {
      AbstractMessage respuesta = new AbstractMessage();
      if (!errores.isEmpty())
      {
         return fail( respuesta, DATOS_INVALIDOS, errores.toString() );
      }
      synchronized (registros)
      {
         registros.addAll( Arrays.asList( archivo ) );
      }
      respuesta.setSuccess( true );
      respuesta.setLength( archivo.length );
      return respuesta;
   }

   public MessageObtenerCheque getCheque( long id )
   {
      MessageObtenerCheque respuesta = new MessageObtenerCheque();
      return estadoCheques.containsKey( Long.valueOf( id ) ) ? ok( respuesta, 1 ) : fail( respuesta, CHEQUE_INEXISTENTE,
            "No existe el cheque " + id );
   }

   public MessageBuscarCheques findBy( FiltroChequesDTO filtro )
   {
      return ok( new MessageBuscarCheques(), estadoCheques.size() );
   }

   public MessageObtenerCheque cambiarChequeEnEspera( Long id, String comentario )
   {
      MessageObtenerCheque respuesta = new MessageObtenerCheque();
      if (id == null || !estadoCheques.containsKey( id ))
      {
         return fail( respuesta, CHEQUE_INEXISTENTE, "No existe el cheque " + id );
      }
      estadoCheques.put( id, "EN_ESPERA" );
      return ok( respuesta, 1 );
   }

   public MessageProcesarCheque procesarLoteCheques( Long idOperacion, Integer cantidadCheques, String cuit,
         FirmanteDTO[] firmantes, ChequeAProcesarDTO[] cheques )
   {
      MessageProcesarCheque respuesta = new MessageProcesarCheque();
      if (idOperacion == null || lotesPorOperacion.containsKey( idOperacion ))
      {
         return fail( respuesta, LOTE_YA_PROCESADO, "La operacion " + idOperacion + " ya tiene un lote" );
      }
      if (cantidadCheques == null || cantidadCheques.intValue() != cheques.length)
      {
         return fail( respuesta, DATOS_INVALIDOS, "Se informaron " + cantidadCheques + " cheques y llegaron "
               + cheques.length );
      }
      for (FirmanteDTO firmante : firmantes)
      {
         if (StringUtils.isBlank( firmante.getClaveBup() ))
         {
            return fail( respuesta, DATOS_INVALIDOS, "Firmante sin clave BUP: " + firmante.getNombre() );
         }
      }
      Lote lote = new Lote( Long.valueOf( lotes.incrementAndGet() ), cuit, firmantes, cheques );
      lotesPorOperacion.put( idOperacion, lote );
      for (ChequeAProcesarDTO cheque : cheques)
      {
         if (cheque.getIdRegistro() != null)
         {
            estadoCheques.put( Long.valueOf( cheque.getIdRegistro().longValue() ), "PENDIENTE" );
         }
      }
      respuesta.setIdLote( lote.idLote );
      return ok( respuesta, cheques.length );
   }

   public MessageAutorizarLoteCheques autorizarLoteCheques( Long idOperacion, Integer cantidadCheques )
   {
      MessageAutorizarLoteCheques respuesta = new MessageAutorizarLoteCheques();
      String error = cambiarEstado( idOperacion, "AUTORIZADO" );
      if (error == null && cantidadCheques != null
            && cantidadCheques.intValue() != lotesPorOperacion.get( idOperacion ).cheques.size())
      {
         return fail( respuesta, DATOS_INVALIDOS, "La cantidad de cheques no coincide con el lote" );
      }
      return error == null ? ok( respuesta, 0 ) : fail( respuesta, error, "Lote de la operacion " + idOperacion );
   }

   public MessageRechazarLoteCheques rechazarLoteCheques( Long idOperacion )
   {
      MessageRechazarLoteCheques respuesta = new MessageRechazarLoteCheques();
      String error = cambiarEstado( idOperacion, "RECHAZADO" );
      return error == null ? ok( respuesta, 0 ) : fail( respuesta, error, "Lote de la operacion " + idOperacion );
   }

   private String cambiarEstado( Long idOperacion, String estado )
   {
      Lote lote = idOperacion == null ? null : lotesPorOperacion.get( idOperacion );
      if (lote == null)
      {
         return LOTE_INEXISTENTE;
      }
      synchronized (lote)
      {
         if (!"PENDIENTE".equals( lote.estado ))
         {
            return LOTE_YA_PROCESADO;
         }
         lote.estado = estado;
      }
      return null;
   }

   private static <M extends AbstractMessage> M ok( M respuesta, int length )
   {
      respuesta.setSuccess( true );
      respuesta.setLength( length );
      return respuesta;
   }

   private static <M extends AbstractMessage> M fail( M respuesta, String errorCode, String detalle )
   {
      respuesta.setSuccess( false );
      respuesta.setErrorCode( errorCode );
      respuesta.setException( detalle );
      return respuesta;
   }
}
