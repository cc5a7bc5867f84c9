/*
 * Declares an RMI remote call that builds a DatosPantallaConsultarBeneficiosDTO from seven String
 * parameters and an int periodo.
 */
package coop.bancocredicoop.banca.service.ws.tarjetas.cabal.impl;

import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DatosPantallaConsultarBeneficiosDTO;
import coop.bancocredicoop.common.exception.BusinessException;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ConsultarBeneficiosService extends Remote {

	/**
	 * Declares RemoteException as Remote requires, plus IOException and BusinessException.
	 */
	public DatosPantallaConsultarBeneficiosDTO getConsultarBeneficiosPantalla(String claveBup, String cardid, String ecno, String numeroConvenioCabal, int periodo, String cotitular, String entidadEmisora, String segmento) throws RemoteException, BusinessException, IOException;

}
