/*
 * Instalment view of a CreditCardElement adding a ticket and total and pending instalment counts,
 * alongside the redeclared store, fecha, importe and tipoMoneda getters.
 */
package com.dorberio.cbank.domain.creditCard.movement.instalment;

import com.dorberio.cbank.domain.creditCard.movement.CreditCardElement;
import com.dorberio.cbank.domain.creditCard.store.Store;

public interface PendingInstalment extends CreditCardElement
{
	public String getTicket();
	public String getTotalInstalmentQuantity();
	public String getPendingInstalmentQuantity();
	public Store getStore();
	public String getFecha();
	public String getImporte();
	public String getTipoMoneda();
}
