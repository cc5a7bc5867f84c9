package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * One financing that can be cancelled with the payment order. Amounts and dates are kept as text.
 */
public class SolLiquidacionOrdenPagoFinanciacionDTO implements DataTransferObject 
{

	private String numeroOperacion; 
	private String tipoPrestamo;
	private String divisa; 
	private String importeDeuda ;
	private String equivalenteOrdenPago;
	private String fechaAlta;
	private String fechaVencimiento;
	private String codigoBCRA;
	private String importeCancelar; 
	
	/**
	 * @return true si obj es el numeroOperacion o una financiacion con el mismo numeroOperacion
	 */
    @Override
    public boolean equals(Object obj) 
    {
		// With a String argument, a null numeroOperacion here gives false.
		if(obj instanceof String && obj.toString().equals(this.numeroOperacion)){
			return true;
		} else if (obj instanceof SolLiquidacionOrdenPagoFinanciacionDTO && 
		   ((SolLiquidacionOrdenPagoFinanciacionDTO) obj).numeroOperacion.equals(this.numeroOperacion)) {
			return true;
		} else {
			return false;
		}
    }
    
    @Override
    public int hashCode() 
    {
    	return numeroOperacion == null ? 0 : numeroOperacion.hashCode();
    }
    

	/**
	 * @return the numeroOperacion
	 */
	public String getNumeroOperacion() {
		return numeroOperacion;
	}


	/**
	 * @param numeroOperacion the numeroOperacion to set
	 */
	public void setNumeroOperacion(String numeroOperacion) {
		this.numeroOperacion = numeroOperacion;
	}


	/**
	 * @return the tipoPrestamo
	 */
	public String getTipoPrestamo() {
		return tipoPrestamo;
	}


	/**
	 * @param tipoPrestamo the tipoPrestamo to set
	 */
	public void setTipoPrestamo(String tipoPrestamo) {
		this.tipoPrestamo = tipoPrestamo;
	}


	/**
	 * @return the divisa
	 */
	public String getDivisa() {
		return divisa;
	}


	/**
	 * @param divisa the divisa to set
	 */
	public void setDivisa(String divisa) {
		this.divisa = divisa;
	}


	/**
	 * @return the importeDeuda
	 */
	public String getImporteDeuda() {
		return importeDeuda;
	}


	/**
	 * @param importeDeuda the importeDeuda to set
	 */
	public void setImporteDeuda(String importeDeuda) {
		this.importeDeuda = importeDeuda;
	}


	/**
	 * @return the equivalenteOrdenPago
	 */
	public String getEquivalenteOrdenPago() {
		return equivalenteOrdenPago;
	}


	/**
	 * @param equivalenteOrdenPago the equivalenteOrdenPago to set
	 */
	public void setEquivalenteOrdenPago(String equivalenteOrdenPago) {
		this.equivalenteOrdenPago = equivalenteOrdenPago;
	}


	/**
	 * @return the fechaAlta
	 */
	public String getFechaAlta() {
		return fechaAlta;
	}


	/**
	 * @param fechaAlta the fechaAlta to set
	 */
	public void setFechaAlta(String fechaAlta) {
		this.fechaAlta = fechaAlta;
	}


	/**
	 * @return the fechaVencimiento
	 */
	public String getFechaVencimiento() {
		return fechaVencimiento;
	}


	/**
	 * @param fechaVencimiento the fechaVencimiento to set
	 */
	public void setFechaVencimiento(String fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}


	/**
	 * @return the codigoBCRA
	 */
	public String getCodigoBCRA() {
		return codigoBCRA;
	}


	/**
	 * @param codigoBCRA the codigoBCRA to set
	 */
	public void setCodigoBCRA(String codigoBCRA) {
		this.codigoBCRA = codigoBCRA;
	}


	/**
	 * @return the importeCancelar
	 */
	public String getImporteCancelar() {
		return importeCancelar;
	}


	/**
	 * @param importeCancelar the importeCancelar to set
	 */
	public void setImporteCancelar(String importeCancelar) {
		this.importeCancelar = importeCancelar;
	}
	
	
	
}
