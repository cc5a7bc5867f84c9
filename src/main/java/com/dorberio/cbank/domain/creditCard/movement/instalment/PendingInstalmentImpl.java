/*
 * Plain mutable PendingInstalment whose setters store values unchecked and whose getters return
 * them unchanged. The total and pending counts are independent Strings, neither compared nor
 * parsed here, so any numeric meaning is left to callers.
 */
package com.dorberio.cbank.domain.creditCard.movement.instalment;

import com.dorberio.cbank.domain.creditCard.store.Store;

public class PendingInstalmentImpl implements PendingInstalment
{
	private String ticket;
	private String totalInstalmentQuantity;
	private String pendingInstalmentQuantity;
	private Store store;
	private String fecha;
	private String importe;
	private String tipoMoneda;
	
	public String getTicket() {
		return this.ticket;
	}
	public String getTotalInstalmentQuantity() {
		return this.totalInstalmentQuantity;
	}
	public String getPendingInstalmentQuantity() {
		return this.pendingInstalmentQuantity;
	}
	public Store getStore() {
		return this.store;
	}
	public String getFecha() {
		return this.fecha;
	}
	public String getImporte() {
		return this.importe;
	}
	public String getTipoMoneda() {
		return this.tipoMoneda;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public void setImporte( String importe ) {
		this.importe = importe;
	}
	public void setPendingInstalmentQuantity( String pendingInstalmentQuantity ) {
		this.pendingInstalmentQuantity = pendingInstalmentQuantity;
	}
	public void setStore( Store store ) {
		this.store = store;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public void setTipoMoneda( String tipoMoneda ) {
		this.tipoMoneda = tipoMoneda;
	}
	public void setTotalInstalmentQuantity( String totalInstalmentQuantity ) {
		this.totalInstalmentQuantity = totalInstalmentQuantity;
	}
	
	/**
	 * Unlike the other toString methods here, every field including store is printed directly. A
	 * null store therefore shows as the text null instead of being skipped or logged, and a
	 * present store contributes its own toString.
	 */
	public String toString()  {
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append("\t\n" + "PendingInstalmentImpl" + "\n");
		stringBuffer.append("\t " + "ticket = "+ticket+"\n");
		stringBuffer.append("\t " + "totalInstalmentQuantity = "+totalInstalmentQuantity+"\n");
		stringBuffer.append("\t " + "pendingInstalmentQuantity = "+pendingInstalmentQuantity+"\n");
		stringBuffer.append("\t " + "store = "+store+"\n");
		stringBuffer.append("\t " + "fecha = "+fecha+"\n");
		stringBuffer.append("\t " + "importe = "+importe+"\n");
		stringBuffer.append("\t " + "tipoMoneda = "+tipoMoneda+"\n");
		
		return stringBuffer.toString();
	}
}
