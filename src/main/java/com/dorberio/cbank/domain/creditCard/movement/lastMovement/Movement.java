/*
 * Read-only contract for a card movement: four string values (importe, fecha, ticket, tipoMoneda)
 * plus an associated Store, exposed as a CreditCardElement.
 */
package com.dorberio.cbank.domain.creditCard.movement.lastMovement;

import com.dorberio.cbank.domain.creditCard.movement.CreditCardElement;
import com.dorberio.cbank.domain.creditCard.store.Store;

/**
 * <p>
 * Title: Movement
 * </p>
 */

public interface Movement extends CreditCardElement
{

	public abstract String getImporte();

	public abstract String getFecha();

	public abstract String getTicket(); // nro ticket

	public abstract String getTipoMoneda();

	public Store getStore();

}
