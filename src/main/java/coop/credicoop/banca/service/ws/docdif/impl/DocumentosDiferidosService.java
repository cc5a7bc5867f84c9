/*
 * Remote interface for deferred-document operations: searching operations, cheques and
 * balance-change components with criteria objects, reading print data, totals, conditions and
 * member data, then inserting an operation, attaching cheques, cancelling it and reading its
 * state. Every method declares RemoteException and Exception, so callers must catch Exception in
 * general.
 */
package coop.credicoop.banca.service.ws.docdif.impl;

import com.dorberio.cbank.domain.dto.diferidos.ResultDTO;
import com.dorberio.cbank.domain.dto.diferidos.SubOperacionDTO;
import com.entrepids.dodi.webservice.dto.ComponenteCambioSaldo;
import com.entrepids.dodi.webservice.dto.ComponenteCambioSaldoSC;
import com.entrepids.dodi.webservice.dto.ConceptoOperacion;
import com.entrepids.dodi.webservice.dto.DatosSocio;
import com.entrepids.dodi.webservice.dto.OperCheque;
import com.entrepids.dodi.webservice.dto.OperChequeSC;
import com.entrepids.dodi.webservice.dto.OperCondicion;
import com.entrepids.dodi.webservice.dto.Operacion;
import com.entrepids.dodi.webservice.dto.OperacionSC;
import com.entrepids.dodi.webservice.dto.Operacion_impresion;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface DocumentosDiferidosService extends Remote
{

	/**
	 * Each search takes a criteria object whose type ends in SC and returns an array of the
	 * matching type without that suffix, as OperacionSC gives Operacion[].
	 */
	public abstract Operacion[] searchOperacion(OperacionSC oper_sc)
	throws RemoteException,Exception;

	public abstract OperCheque[] searchCheque(OperChequeSC oper_cheque_sc)
	throws RemoteException,Exception;

	/**
	 * The print queries take the operation id plus an agency string, while getCondicionesOperacion
	 * needs only the id.
	 */
	public abstract Operacion_impresion getDatosOperacionImpresion(
			Long idOperacion,String agencia)
	throws RemoteException,Exception;

	public abstract OperCheque[] searchChequeImpresion(Long idOperacion,String nroAgencia)
	throws RemoteException,Exception;

	public abstract ConceptoOperacion[] getTotalesOperacionImpresion(Long idOperacion,String nroAgencia)
	throws RemoteException,Exception;

	public abstract OperCondicion[] getCondicionesOperacion(Long idOperacion)
	throws RemoteException,Exception;

	/**
	 * This search and getTotalesCompoCambioSaldo take the same criteria type, one returning the
	 * matching components and the other ConceptoOperacion totals.
	 */
	public abstract ComponenteCambioSaldo[] searchComponenteCambioSaldo(
			ComponenteCambioSaldoSC comp_cambio_saldo_sc)
	throws RemoteException,Exception;

	public abstract ConceptoOperacion[] getTotalesCompoCambioSaldo(
			ComponenteCambioSaldoSC comp_cambio_saldo_sc)
	throws RemoteException,Exception;

	/**
	 * Member data is looked up by a single bup string rather than an operation id.
	 */
	public abstract DatosSocio getDatosSocio(String bup)
	throws RemoteException,Exception;

	public abstract SubOperacionDTO searchSubOperacion(Long idOperacion)
	throws RemoteException,Exception;

	/**
	 * Returns a Long, the same type every later operation method takes as idOperacion.
	 */
	public abstract Long insertOperacion(Operacion operacion)
	throws RemoteException,Exception;

	/**
	 * Cheques are attached as an array together with a tipo code and an untyped parameter Map, and
	 * the outcome comes back as a ResultDTO, as with cancelarOperacion and getOperEstado_BANCA.
	 */
	public abstract ResultDTO attachChequeOperacion(Long idOperacion,
			OperCheque operCheque[],Long tipo,Map parameters)
	throws RemoteException,Exception;

	public abstract ResultDTO cancelarOperacion(Long idOperacion)
	throws RemoteException,Exception;

	public abstract ResultDTO getOperEstado_BANCA(Long idOperacion)
	throws RemoteException,Exception;

}
