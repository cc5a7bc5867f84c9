package coop.bancocredicoop.xt.services.exportacion;

import coop.bancocredicoop.xt.dtos.exportacion.PermisoEmbarqueDto;
import coop.bancocredicoop.xt.dtos.exportacion.SappEncabezadoDto;
import coop.bancocredicoop.xt.services.ServiceException;

import java.util.List;

/**
 * Shipping permits of the foreign trade system.
 */
public interface PermisoEmbarqueService {

   /** The permits that may still be applied to the given SAPP operation. */
   List<PermisoEmbarqueDto> getBySapp( SappEncabezadoDto sapp ) throws ServiceException;
}
