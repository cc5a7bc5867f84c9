package coop.bancocredicoop.xt.services.exportacion;

import coop.bancocredicoop.xt.dtos.exportacion.SappDto;
import coop.bancocredicoop.xt.dtos.exportacion.SappEncabezadoDto;
import coop.bancocredicoop.xt.dtos.personas.DocumentoDto;
import coop.bancocredicoop.xt.services.ServiceException;

import java.util.List;

/**
 * Export advance and pre-financing operations (SAPP) of the foreign trade system.
 */
public interface SappService {

   /**
    * The SAPP operations, as headers only, of the client holding that document.
    */
   List<SappEncabezadoDto> getByDocumento( DocumentoDto documento ) throws ServiceException;

   /**
    * One operation in full, looked up by its id.
    */
   SappDto getById( Long id ) throws ServiceException;
}
