package coop.bancocredicoop.esb.integration.titulos.domain;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

/**
 * Read-only movement detail holding names, a coupon, two currency Strings, price and quantity
 * Doubles, three DateUnit dates, the account it was charged to and species codes. With no setters,
 * all values arrive only through reflection or deserialization.
 */
public class DetalleMovimiento implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nombreCuenta;
	private String nombreLinea;
	private String nombreEspecie;
	private Numeric cupon;
	private String monedaPrecio;
	private String monedaCantidad;
	/**
	 * The five price and quantity fields are boxed Doubles: unboxing a null one throws
	 * NullPointerException, and binary rounding applies to any arithmetic on them.
	 */
	private Double precioVN;
	private Double precioVR;
	private Double cantidadVR;
	private Double cantidadVN;
	private Double cantidadVE;
	/**
	 * Three separate DateUnit values; no code here orders or compares them.
	 */
	private DateUnit fechaRecepcion;
	private DateUnit fechaLiquidacion;
	private DateUnit fechaConcertacion;
	/**
	 * Reuses Cuenta, the same account type that ConsultaSaldoCuenta exposes as cuentaBI.
	 */
	private Cuenta cuentaImputada;
	/**
	 * codigoInternoEspecie is a Numeric here but a Long in Especie, so matching a movement to its
	 * species needs a conversion.
	 */
	private Numeric codigoInternoEspecie;
	private String codigoMae;

	public String getNombreCuenta() {
		return nombreCuenta;
	}

	public String getNombreLinea() {
		return nombreLinea;
	}

	public String getNombreEspecie() {
		return nombreEspecie;
	}

	public Numeric getCupon() {
		return cupon;
	}

	public String getMonedaPrecio() {
		return monedaPrecio;
	}

	public String getMonedaCantidad() {
		return monedaCantidad;
	}

	public Double getPrecioVN() {
		return precioVN;
	}

	public Double getPrecioVR() {
		return precioVR;
	}

	public Double getCantidadVR() {
		return cantidadVR;
	}

	public Double getCantidadVN() {
		return cantidadVN;
	}

	public Double getCantidadVE() {
		return cantidadVE;
	}

	public DateUnit getFechaRecepcion() {
		return fechaRecepcion;
	}

	public DateUnit getFechaLiquidacion() {
		return fechaLiquidacion;
	}

	public DateUnit getFechaConcertacion() {
		return fechaConcertacion;
	}

	public Cuenta getCuentaImputada() {
		return cuentaImputada;
	}

	public Numeric getCodigoInternoEspecie() {
		return codigoInternoEspecie;
	}

	public String getCodigoMae() {
		return codigoMae;
	}
}
