/*
 * Carries one invoice line: its number, a BCRA code kept as plain text, and two amounts held as
 * Double wrappers, each of which may be null. Nothing here checks the amounts against each other,
 * their sign, or the invoice number.
 */
package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SolLiquidacionOrdenPagoDetalleFacturaDTO implements DataTransferObject {
	
    private Double importeADeuda;
    private Double importeACuenta;
    private String numeroFactura;
    private String comboCodigoBCRA;
    
    public Double getImporteADeuda() {
		return importeADeuda;
	}
	public void setImporteADeuda(Double importeADeuda) {
		this.importeADeuda = importeADeuda;
	}
	public Double getImporteACuenta() {
		return importeACuenta;
	}
	public void setImporteACuenta(Double importeACuenta) {
		this.importeACuenta = importeACuenta;
	}
	public String getNumeroFactura() {
		return numeroFactura;
	}
	public void setNumeroFactura(String numeroFactura) {
		this.numeroFactura = numeroFactura;
	}
	public String getComboCodigoBCRA() {
		return comboCodigoBCRA;
	}
	public void setComboCodigoBCRA(String comboCodigoBCRA) {
		this.comboCodigoBCRA = comboCodigoBCRA;
	}
	

	
	
}
