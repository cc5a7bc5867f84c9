/*
 * Local view of the same store call, plus an update keyed by user id that takes a java.sql.Date
 * instead of java.util.Date.
 */
package coop.bancocredicoop.banca.service.ejb.todoPago.impl;

import com.dorberio.cbank.domain.dto.todoPago.TodoPagoAdhesionBotonPagoDTO;

import java.sql.Date;

public interface TodoPagoServiceLocal {

	public Long storeTodoPagoAdhesionBotonPagoDTO(TodoPagoAdhesionBotonPagoDTO todoPagoAdhesionBotonPago, Long idUsuario) throws Exception;

	public void updateTodoPagoAdhesionBotonPago( Long idUsuario, Date fecha21Hs ) throws Exception;

}
