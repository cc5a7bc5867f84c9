/*
 * Declares one mail-sending operation that takes recipients, subject, web and receipt message
 * bodies, two file names, a user and key, and a parameter map, and returns a boolean.
 */
package coop.bancocredicoop.banca.service.ejb.tarjetas.baja.impl;

import coop.bancocredicoop.common.exception.BusinessException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Baja de tarjetas
 */
public interface BajaTarjetasService {
	boolean enviarMail(String destinatarios, String asunto, String mensajeWeb, String mensajeRecibo, String nombreArchivoWeb, String nombreArchivoRecibo, String usuario, String clave, Map parametros) throws RemoteException, BusinessException;
}
