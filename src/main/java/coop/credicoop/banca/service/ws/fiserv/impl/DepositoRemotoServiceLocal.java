/*
 * In-process counterpart of the remote operator service that declares only Exception. Unlike the
 * remote interface, it also hands back domain entities.
 */
package coop.credicoop.banca.service.ws.fiserv.impl;

import com.dorberio.cbank.domain.fiserv.DepositoRemotoCuenta;
import com.dorberio.cbank.domain.fiserv.DepositoRemotoOperador;

import coop.bancocredicoop.dto.fiserv.DepositoRemotoCtaDTO;
import coop.bancocredicoop.dto.fiserv.DepositoRemotoOperDTO;

public interface DepositoRemotoServiceLocal {
	
	public void storeOperador(DepositoRemotoOperDTO operadorRemoto) throws Exception;

	public void deleteOperador(Long idOperadorRemoto) throws Exception;

	public DepositoRemotoOperDTO getOperadorRemotoById(Long idOperadorRemoto) throws Exception;

	/**
	 * Returns the DepositoRemotoOperador entity rather than a DTO.
	 */
	public DepositoRemotoOperador getOperadorRemoto(Long idOperadorEntidad) throws Exception;

	/**
	 * Resolves the account from a DTO together with the logged-in user's id, not from an operator
	 * id.
	 */
	public DepositoRemotoCuenta getCuentaRemota(DepositoRemotoCtaDTO depositoRemotoCta, Long idUsuarioLogueado) throws Exception;

	public String getLocalizacion(Long idOperadorRemoto) throws Exception;

}
