/*
 * Remote operations on a member's mail-and-phone request, each keyed by the member id and a
 * parameter Map. The request can be read or updated, and contact details arrive in a separate
 * second Map.
 */
package coop.bancocredicoop.service.ws.adherente.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.banca.adherente.AdherentePedidoMailCelularDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface PedidoMailCelularService extends Remote {
	public AdherentePedidoMailCelularDTO getPedidoMailCelular(Long idAdherente, Map parametros) throws BusinessException,RemoteException;
	public AdherentePedidoMailCelularDTO updatePedidoMailCelular(Long idAdherente, Map parametros) throws BusinessException, RemoteException;
	public void updateDatosContactoAdherente(Long idAdherente, Map parametros, Map datosContacto) throws BusinessException, RemoteException;
}
