/*
 * Payload object reached through Respmsg, with seven optional sections: four raw Lists, a string
 * and two nested objects, InformacionDeLaCuenta and MovimientosCuentas. Any section may be null,
 * so readers check the one they need.
 */
package coop.bancocredicoop.esb.integration.cabal;

import java.io.Serializable;
import java.util.List;

public class Respxml implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw List: element types are not declared, so reads need casts.
	 */
	private List cuentas;
	private String nombre;
	private List informeAnualConsumos;
	private List debitosAutomaticos;
	private List disponiblesCuenta;
	private InformacionDeLaCuenta informacionDeLaCuenta;
	private MovimientosCuentas movimientosCuentas;

	public List getCuentas() {
		return cuentas;
	}

	public String getNombre() {
		return nombre;
	}

	public List getInformeAnualConsumos() {
		return informeAnualConsumos;
	}

	public List getDebitosAutomaticos() {
		return debitosAutomaticos;
	}

	public List getDisponiblesCuenta() {
		return disponiblesCuenta;
	}

	public InformacionDeLaCuenta getInformacionDeLaCuenta() {
		return informacionDeLaCuenta;
	}

	public MovimientosCuentas getMovimientosCuentas() {
		return movimientosCuentas;
	}
}
