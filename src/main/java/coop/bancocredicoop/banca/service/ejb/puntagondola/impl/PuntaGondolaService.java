/*
 * Remote contract for punta góndola records: save, validate, fetch and delete them, plus the
 * package, segment, component, currency and certificate-type lists used alongside them.
 */
package coop.bancocredicoop.banca.service.ejb.puntagondola.impl;

import coop.bancocredicoop.dto.puntagondola.PuntaGondolaDTO;

import java.util.List;
import java.util.Map;

public interface PuntaGondolaService {
	void guardarPuntaGondola(PuntaGondolaDTO puntaGondolaDTO) throws java.rmi.RemoteException, Exception;

	List<PuntaGondolaDTO> obtenerPuntaGondola(String codigoPaquete, String codigoSegmento) throws java.rmi.RemoteException, Exception;

	List obtenerPuntaGondolaPrimerosSeis(String codigoPaquete, String codigoSegmento, boolean puntaGondolaActiva) throws java.rmi.RemoteException, Exception;

	List getListaPaquetes() throws java.rmi.RemoteException, Exception;

	List getListaSegmentos() throws java.rmi.RemoteException, Exception;

	List getListaComponentes(String codPaquete) throws java.rmi.RemoteException, Exception;

	List getListaMonedas(Map parametros) throws java.rmi.RemoteException, Exception;

	String validarPuntaGondola(PuntaGondolaDTO puntaGondolaDTO) throws java.rmi.RemoteException, Exception;

	/**
	 * Declares only RemoteException, so an implementation cannot throw a checked Exception here,
	 * unlike every other method in this interface.
	 */
	void eliminarPuntaGondola(String codPuntaGondola) throws java.rmi.RemoteException;

	List getListaTiposCertificados(String codPuntaGondola) throws java.rmi.RemoteException, Exception;

	/**
	 * Overloads the list lookup by package and segment: a single code returns one DTO instead of a
	 * list.
	 */
	PuntaGondolaDTO obtenerPuntaGondola(String codPuntaGondola) throws java.rmi.RemoteException, Exception;

}
