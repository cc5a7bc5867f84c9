/*
 * Authorization view of a CreditCardElement, redeclaring its four getters and adding a description
 * that callers read as text.
 */
package com.dorberio.cbank.domain.creditCard.movement.authorization;

import com.dorberio.cbank.domain.creditCard.movement.CreditCardElement;
import com.dorberio.cbank.domain.creditCard.store.Store;

public interface Authorization extends CreditCardElement
{
	public Store getStore();
	public String getDescription();
	public String getFecha();
	public String getImporte();
	public String getTipoMoneda();
}
