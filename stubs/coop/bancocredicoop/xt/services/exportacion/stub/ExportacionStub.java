// Stand-in for the export services (SAPP operations and shipping permits) of the bank's foreign
// trade system (TESIN/XT), reached through ProxyFactory ("tesinInvocationHandler"). The operations
// and permits live in memory; registrarSapp and registrarPermiso load them.
package coop.bancocredicoop.xt.services.exportacion.stub;

import coop.bancocredicoop.xt.dtos.exportacion.AplicacionDto;
import coop.bancocredicoop.xt.dtos.exportacion.PermisoEmbarqueDto;
import coop.bancocredicoop.xt.dtos.exportacion.SappDto;
import coop.bancocredicoop.xt.dtos.exportacion.SappEncabezadoDto;
import coop.bancocredicoop.xt.dtos.personas.DocumentoDto;
import coop.bancocredicoop.xt.services.ServiceException;
import coop.bancocredicoop.xt.services.exportacion.PermisoEmbarqueService;
import coop.bancocredicoop.xt.services.exportacion.SappService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExportacionStub implements SappService, PermisoEmbarqueService {

   private static final Map<Long, SappDto> sapps = new ConcurrentHashMap<Long, SappDto>();

   private static final Map<Long, String> titulares = new ConcurrentHashMap<Long, String>();

   private static final Map<Long, List<PermisoEmbarqueDto>> permisos = new ConcurrentHashMap<Long, List<PermisoEmbarqueDto>>();

   /** Loads a SAPP operation of the holder with that document. */
   public static void registrarSapp( int tipoDocumento, String nroDocumento, SappDto sapp )
   {
      Long id = sapp.getEncabezado().getId();
      sapps.put( id, sapp );
      titulares.put( id, tipoDocumento + "/" + nroDocumento );
   }

   /** Loads a shipping permit that may be applied to the SAPP operation. */
   public static void registrarPermiso( Long idSapp, PermisoEmbarqueDto permiso )
   {
      List<PermisoEmbarqueDto> list = permisos.get( idSapp );
      if (list == null)
      {
         list = new CopyOnWriteArrayList<PermisoEmbarqueDto>();
         permisos.put( idSapp, list );
      }
      list.add( permiso );
   }

   public List<SappEncabezadoDto> getByDocumento( DocumentoDto documento ) throws ServiceException
   {
      if (documento == null || documento.getNroDocumento() == null)
      {
         throw new ServiceException( "Documento no informado" );
      }
      String titular = documento.getTipoDocumento() + "/" + documento.getNroDocumento().trim();
      List<SappEncabezadoDto> encabezados = new ArrayList<SappEncabezadoDto>();
      for (Map.Entry<Long, String> entry : titulares.entrySet())
      {
         if (entry.getValue().equals( titular ))
         {
            encabezados.add( sapps.get( entry.getKey() ).getEncabezado() );
         }
      }
      return encabezados;
   }

   public SappDto getById( Long id ) throws ServiceException
   {
      SappDto sapp = id == null ? null : sapps.get( id );
      if (sapp == null)
      {
         throw new ServiceException( "No existe la operacion SAPP " + id );
      }
      return sapp;
   }

   /** The permits of the operation not yet applied to it. */
   public List<PermisoEmbarqueDto> getBySapp( SappEncabezadoDto sapp ) throws ServiceException
   {
      SappDto operacion = getById( sapp == null ? null : sapp.getId() );
      List<PermisoEmbarqueDto> libres = new ArrayList<PermisoEmbarqueDto>();
      List<PermisoEmbarqueDto> todos = permisos.get( operacion.getEncabezado().getId() );
      if (todos == null)
      {
         return libres;
      }
      for (PermisoEmbarqueDto permiso : todos)
      {
         boolean aplicado = false;
         if (operacion.getAplicaciconesC3602Pendientes() != null)
         {
            for (AplicacionDto aplicacion : operacion.getAplicaciconesC3602Pendientes())
            {
               aplicado |= permiso.getNumero() != null && permiso.getNumero().equals( aplicacion.getEmbarque() );
            }
         }
         if (!aplicado)
         {
            libres.add( permiso );
         }
      }
      return libres;
   }
}
