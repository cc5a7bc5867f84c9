// Stand-in for the export services (SAPP operations and shipping permits) of the bank's foreign
// trade system (TESIN/XT), reached through ProxyFactory ("tesinInvocationHandler"). The operations
// and permits live in memory, loaded at start from ExportacionStub.txt beside this class (company
// 1's SAPP operations, their applications pending with their bank, amounts and permit balance, and
// their shipping permits).
package coop.bancocredicoop.xt.services.exportacion.stub;

import coop.bancocredicoop.xt.dtos.exportacion.AplicacionDto;
import coop.bancocredicoop.xt.dtos.exportacion.PermisoEmbarqueDto;
import coop.bancocredicoop.xt.dtos.exportacion.SappDto;
import coop.bancocredicoop.xt.dtos.exportacion.SappEncabezadoDto;
import coop.bancocredicoop.xt.dtos.personas.DocumentoDto;
import coop.bancocredicoop.xt.dtos.modulos.DivisaDto;
import coop.bancocredicoop.xt.dtos.modulos.PaisDto;
import coop.bancocredicoop.xt.services.ServiceException;
import coop.bancocredicoop.xt.services.exportacion.PermisoEmbarqueService;
import coop.bancocredicoop.xt.services.exportacion.SappService;

import coop.bancocredicoop.stub.Registros;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExportacionStub implements SappService, PermisoEmbarqueService {

   private static final Map<Long, SappDto> sapps = new ConcurrentHashMap<Long, SappDto>();

   private static final Map<Long, String> titulares = new ConcurrentHashMap<Long, String>();

   private static final Map<Long, List<PermisoEmbarqueDto>> permisos = new ConcurrentHashMap<Long, List<PermisoEmbarqueDto>>();

   static
   {
      for (String[] r : Registros.de(ExportacionStub.class))
      {
         if ("sapp".equals( r[0] ))
         {
            SappEncabezadoDto encabezado = new SappEncabezadoDto();
            encabezado.setId( Long.valueOf( r[3] ) );
            encabezado.setOperacion( Integer.valueOf( r[4] ) );
            encabezado.setTipoOperacion( Integer.valueOf( r[5] ) );
            encabezado.setAcreedor( r[6] );
            encabezado.setDivisa( divisa( r[7] ) );
            PaisDto pais = new PaisDto();
            pais.setId( Long.valueOf( r[8] ) );
            pais.setNombre( r[9] );
            encabezado.setPais( pais );
            encabezado.setImporteOriginal( Double.valueOf( r[10] ) );
            encabezado.setSaldoAfectado( Double.valueOf( r[11] ) );
            encabezado.setFechaIngreso( dias( r[12] ) );
            encabezado.setFechaVencimiento( dias( r[13] ) );
            encabezado.setFechaLimite( dias( r[14] ) );
            SappDto sapp = new SappDto();
            sapp.setEncabezado( encabezado );
            sapp.setAplicaciconesC3602Pendientes( new ArrayList<AplicacionDto>() );
            sapps.put( encabezado.getId(), sapp );
            titulares.put( encabezado.getId(), r[1] + "/" + r[2] );
         }
         else if ("aplicacion".equals( r[0] ))
         {
            AplicacionDto aplicacion = new AplicacionDto();
            aplicacion.setId( Long.valueOf( r[2] ) );
            aplicacion.setEmbarque( r[3] );
            aplicacion.setBanco( Integer.valueOf( r[4] ) );
            aplicacion.setImporteFob( Double.valueOf( r[5] ) );
            aplicacion.setImporteFlete( Double.valueOf( r[6] ) );
            aplicacion.setSaldoPermisoEmbarque( Double.valueOf( r[7] ) );
            aplicacion.setFechaCumplido( dias( r[8] ) );
            sapps.get( Long.valueOf( r[1] ) ).getAplicaciconesC3602Pendientes().add( aplicacion );
         }
         else if ("permiso".equals( r[0] ))
         {
            PermisoEmbarqueDto permiso = new PermisoEmbarqueDto();
            permiso.setNumero( r[2] );
            permiso.setDivisa( divisa( r[3] ) );
            permiso.setSaldoFob( Double.valueOf( r[4] ) );
            if (!permisos.containsKey( Long.valueOf( r[1] ) ))
            {
               permisos.put( Long.valueOf( r[1] ), new CopyOnWriteArrayList<PermisoEmbarqueDto>() );
            }
            permisos.get( Long.valueOf( r[1] ) ).add( permiso );
         }
      }
   }

   /** A currency given as id:name:SWIFT code. */
   private static DivisaDto divisa( String divisa )
   {
      String[] partes = divisa.split( ":" );
      DivisaDto dto = new DivisaDto();
      dto.setId( Long.valueOf( partes[0] ) );
      dto.setNombre( partes[1] );
      dto.setSwiftCode( partes[2] );
      return dto;
   }

   /** The date some days from today (negative: before). */
   private static Date dias( String dias )
   {
      return new Date( System.currentTimeMillis() + Long.parseLong( dias ) * 24 * 3600000L );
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
