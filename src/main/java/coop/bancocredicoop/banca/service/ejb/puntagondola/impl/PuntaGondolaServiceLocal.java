/*
 * In-process subset of the punta góndola service, covering saving and the two list queries and
 * declaring only Exception, without the remote interface's RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.puntagondola.impl;

import coop.bancocredicoop.dto.puntagondola.PuntaGondolaDTO;

import java.util.List;

public interface PuntaGondolaServiceLocal{
	void guardarPuntaGondola(PuntaGondolaDTO puntaGondolaDTO) throws Exception;

	List<PuntaGondolaDTO> obtenerPuntaGondola(String codigoPaquete, String codigoSegmento) throws Exception;

	List obtenerPuntaGondolaPrimerosSeis(String codigoPaquete, String codigoSegmento, boolean puntaGondolaActiva) throws Exception;

}
