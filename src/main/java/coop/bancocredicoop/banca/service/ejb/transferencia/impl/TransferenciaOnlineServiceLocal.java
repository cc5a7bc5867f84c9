/*
 * Local view of the plain CBU lookup and transfer calls, which declare only Exception. It adds a
 * builder that turns an operation id and a data Map into a request, returned as the
 * DataTransferObject interface.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.transferencias.TransferenciaDTO;

import java.util.Map;

public interface TransferenciaOnlineServiceLocal {
	
	public LinkResultDTO consultaCBU(String idUsuario, String idCuenta,String idUsuarioTrn) throws Exception;

	public LinkResultDTO realizarTransferencia( TransferenciaDTO request, String idClienteTrn ) throws Exception;

	public DataTransferObject getTransferenciaDTORequest(Long idOperacion, Map datos) throws Exception;
}
