/*
 * Holds one card's entry for the credit card home: its number, its name, and its consumption,
 * authorization and cuota totals. These are filled by setters, read through the CreditCardTotals
 * getters, and collected by ConsolidatedPositionImpl.addCard.
 */
package com.dorberio.cbank.domain.creditCard.consolidated;

import com.dorberio.cbank.domain.creditCard.movement.Total;

public class CreditCardTotalsImpl implements CreditCardTotals {

	private String number;
	private String name;
	private Total consumption;
	private Total authorization;
	private Total cuota;


	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public Total getConsumption() {
		return consumption;
	}

	public Total getAuthorization() {
		return authorization;
	}

	public Total getCuota() {
		return cuota;
	}

	public void setAuthorization(Total authorization) {
		this.authorization = authorization;
	}

	public void setConsumption(Total consumption) {
		this.consumption = consumption;
	}

	public void setCuota(Total cuota) {
		this.cuota = cuota;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("\n");
		stringBuffer.append("\t" + " CreditCardTotalsImpl:\n");
		stringBuffer.append("\t\t nombre=" + name + "\n");
		stringBuffer.append("\t\t numero=" + number + "\n");
		stringBuffer.append("\t\t autorizacion=" + authorization + "\n");
		stringBuffer.append("\t\t cuota=" + cuota + "\n");
		stringBuffer.append("\t\t consumo=" + consumption + "\n");
		return stringBuffer.toString();
	}

    // last four digits of the card number
    public String getShortNumber() {
        // Takes the substring starting at length minus 4, so a 16-character number such as
        // 1111222233334444 gives 4444. The number must already be set and be at least four
        // characters long; otherwise this throws a NullPointerException or a
        // StringIndexOutOfBoundsException.
        return this.getNumber().substring(this.getNumber().length() - 4);
    }
}
