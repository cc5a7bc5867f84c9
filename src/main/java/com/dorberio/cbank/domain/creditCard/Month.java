package com.dorberio.cbank.domain.creditCard;

import com.dorberio.cbank.domain.creditCard.movement.CreditCardElement;
import com.dorberio.cbank.domain.creditCard.movement.TotalImpl;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.List;

/**
 * One month of the last-months summary: its consumptions and their total in pesos and dollars.
 */
public class Month implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String mes;
	private List consumos;
	/**
	 * Created with the month, so getTotal never returns null.
	 */
	private TotalImpl total = new TotalImpl();

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public List getConsumos() {
		return consumos;
	}

	public void addConsumo(CreditCardElement consumo) {
		if (consumos == null) {
			consumos = CollectionFactory.createList();
		}
		consumos.add(consumo);
	}

	public TotalImpl getTotal() {
		return total;
	}

	/**
	 * Adds each consumption's amount to the month total, in dollars when its currency is the
	 * dollar and in pesos otherwise. Each call adds them again.
	 */
	public void allocateConsumption() {
		// No consumptions leaves the total as it was.
		if (consumos == null) {
			return;
		}
		for (Iterator it = consumos.iterator(); it.hasNext();) {
			CreditCardElement consumo = (CreditCardElement) it.next();
			TotalImpl importe = new TotalImpl();
			// Each consumption fills both currencies, the other one with zero in the local form.
			if (isDolares(consumo.getTipoMoneda())) {
				importe.setDolares(consumo.getImporte());
				importe.setPesos("0,00");
			} else {
				importe.setPesos(consumo.getImporte());
				importe.setDolares("0,00");
			}
			try {
				total.addTotal(importe);
			} catch (NumberFormaterCBKException e) {
				// The first unreadable amount stops the loop; amounts already added stay in the
				// total.
				throw new IllegalArgumentException("Importe invalido: " + consumo.getImporte(), e);
			}
		}
	}

	private static boolean isDolares(String tipoMoneda) {
		String moneda = (tipoMoneda == null) ? "" : tipoMoneda.trim().toUpperCase();
		// After trimming and upper-casing, any code starting with U or D counts as dollars, so
		// "usd" and "D" do, while null and "" count as pesos.
		return moneda.startsWith("U") || moneda.startsWith("D");
	}

	public String toString() {
		return "\n Month mes=" + mes + " total=" + total;
	}
}
