package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

/**
 * Shipment data for a settlement request. Dates and terms are kept as text as entered.
 */
public class SolLiquidacionOrdenPagoDatosEmbarqueDTO implements DataTransferObject
{
	/**
	 * Stored as text, so no date format is checked here.
	 */
	private String fechaEstimadaEmbarque;
	private String plazoEmbarque;
	/**
	 * Kept by reference, with no copy, so later changes to the caller's collection show up here.
	 * May be null if never set.
	 */
	private Collection<String> posicionesArancelarias;
	private String gastosBancariosCuenta;
	private String gastosBancariosDeuda;
	/**
	 * The two agreement numbers are independent fields. Either may be null.
	 */
	private String numeroAcuerdo1;
	private String numeroAcuerdo2;
	/**
	 * Proforma details for the shipment. The collection is shared with the caller, not copied, and
	 * may be null.
	 */
	private Collection<SolLiquidacionOrdenPagoDetalleProformaDTO> proformas;

	/**
	 * @return the fechaEstimadaEmbarque
	 */
	public String getFechaEstimadaEmbarque()
	{
		return fechaEstimadaEmbarque;
	}

	/**
	 * @param fechaEstimadaEmbarque
	 *            the fechaEstimadaEmbarque to set
	 */
	public void setFechaEstimadaEmbarque(String fechaEstimadaEmbarque)
	{
		this.fechaEstimadaEmbarque = fechaEstimadaEmbarque;
	}

	/**
	 * @return the plazoEmbarque
	 */
	public String getPlazoEmbarque()
	{
		return plazoEmbarque;
	}

	/**
	 * @param plazoEmbarque
	 *            the plazoEmbarque to set
	 */
	public void setPlazoEmbarque(String plazoEmbarque)
	{
		this.plazoEmbarque = plazoEmbarque;
	}

	/**
	 * @return the proformas
	 */
	public Collection<SolLiquidacionOrdenPagoDetalleProformaDTO> getProformas()
	{
		return proformas;
	}

	/**
	 * @param proformas
	 *            the proformas to set
	 */
	public void setProformas(Collection<SolLiquidacionOrdenPagoDetalleProformaDTO> proformas)
	{
		this.proformas = proformas;
	}

	/**
	 * @return the posicionesArancelarias
	 */
	public Collection<String> getPosicionesArancelarias()
	{
		return posicionesArancelarias;
	}

	/**
	 * @param posicionesArancelarias
	 *            the posicionesArancelarias to set
	 */
	public void setPosicionesArancelarias(Collection<String> posicionesArancelarias)
	{
		this.posicionesArancelarias = posicionesArancelarias;
	}

	/**
	 * @return the gastosBancariosCuenta
	 */
	public String getGastosBancariosCuenta()
	{
		return gastosBancariosCuenta;
	}

	/**
	 * @param gastosBancariosCuenta
	 *            the gastosBancariosCuenta to set
	 */
	public void setGastosBancariosCuenta(String gastosBancariosCuenta)
	{
		this.gastosBancariosCuenta = gastosBancariosCuenta;
	}

	/**
	 * @return the gastosBancariosDeuda
	 */
	public String getGastosBancariosDeuda()
	{
		return gastosBancariosDeuda;
	}

	/**
	 * @param gastosBancariosDeuda
	 *            the gastosBancariosDeuda to set
	 */
	public void setGastosBancariosDeuda(String gastosBancariosDeuda)
	{
		this.gastosBancariosDeuda = gastosBancariosDeuda;
	}

	/**
	 * @return the numeroAcuerdo1
	 */
	public String getNumeroAcuerdo1()
	{
		return numeroAcuerdo1;
	}

	/**
	 * @param numeroAcuerdo1
	 *            the numeroAcuerdo1 to set
	 */
	public void setNumeroAcuerdo1(String numeroAcuerdo1)
	{
		this.numeroAcuerdo1 = numeroAcuerdo1;
	}

	/**
	 * @return the numeroAcuerdo2
	 */
	public String getNumeroAcuerdo2()
	{
		return numeroAcuerdo2;
	}

	/**
	 * @param numeroAcuerdo2
	 *            the numeroAcuerdo2 to set
	 */
	public void setNumeroAcuerdo2(String numeroAcuerdo2)
	{
		this.numeroAcuerdo2 = numeroAcuerdo2;
	}

}
