/*
 * Local view of the deferred-documents service. It keeps the search, insert, attach, cancel and
 * state methods but drops the print, totals, conditions and member queries. It adds
 * getNroOperacionDodi and analizarResultadoDeCompra, and most methods declare plain Exception.
 */
package coop.credicoop.banca.service.ws.docdif.impl;

import com.dorberio.cbank.domain.dto.diferidos.ResultDTO;
import com.dorberio.cbank.domain.dto.diferidos.SubOperacionDTO;
import com.entrepids.dodi.webservice.dto.OperCheque;
import com.entrepids.dodi.webservice.dto.OperChequeSC;
import com.entrepids.dodi.webservice.dto.Operacion;
import com.entrepids.dodi.webservice.dto.OperacionSC;

import coop.bancocredicoop.banca.connector.message.BIDocDifCompraMessage;

import java.rmi.RemoteException;
import java.util.Map;

public interface DocumentosDiferidosServiceLocal 
{

	public Operacion[] searchOperacion(OperacionSC operacionSC)
	throws Exception;

	public OperCheque[] searchCheque(OperChequeSC chequeSC)
	throws Exception;

	public SubOperacionDTO searchSubOperacion(Long idOperacion)
	throws Exception;

	public Long insertOperacion(Operacion oper)
	throws Exception;

	/**
	 * Same contract as the remote attach, with the operation id and cheque array marked final and
	 * the type code named nroTipoDoc.
	 */
	public ResultDTO attachChequeOperacion(
		final Long idOperacion, 
		final OperCheque[] operChequeArr,
		Long nroTipoDoc,
		Map parametros)
	throws RemoteException, Exception;

	public ResultDTO cancelarOperacion(Long idOperacion)
	throws Exception;

	public ResultDTO getOperEstado_BANCA(Long idOperacion)
	throws Exception;

	/**
	 * Builds a BIDocDifCompraMessage from an operation id and parameter Map, and declares
	 * NumberFormatException explicitly besides Exception.
	 */
	public BIDocDifCompraMessage getNroOperacionDodi(
			Long idOperacion,
			Map parametros) 
	throws NumberFormatException, Exception;

	/**
	 * Takes a purchase ResultDTO together with the local idOperacion and a nroOperDif and returns
	 * nothing, so its effects show only as side effects or thrown exceptions.
	 */
	public void analizarResultadoDeCompra(
			Long idOperacion, 
			Long nroOperDif,
			ResultDTO resultadoComprar,
			Map parametros)
	throws Exception;
	
}
