/*
 * Remote call that stores a payment-button enrollment DTO for a user id and returns a Long.
 */
package coop.bancocredicoop.banca.service.ejb.todoPago.impl;

import com.dorberio.cbank.domain.dto.todoPago.TodoPagoAdhesionBotonPagoDTO;

public interface TodoPagoService {

	   public Long storeTodoPagoAdhesionBotonPagoDTO(TodoPagoAdhesionBotonPagoDTO todoPagoAdhesionBotonPago, Long idUsuario) throws Exception;   

}
