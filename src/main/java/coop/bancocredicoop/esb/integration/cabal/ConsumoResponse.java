/*
 * Read-only summary with a purchase count, Numeric amounts for cuotas, intereses, limite, pagoMin,
 * pagos and saldo, and moneda and periodo strings.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ConsumoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * cantCompras is a boxed Integer, so an absent count reads as null and must be checked before
	 * it is unboxed.
	 */
	private Integer cantCompras;
	private Numeric importeCuotas;
	private Numeric intereses;
	private Numeric limite;
	private String moneda;
	private Numeric pagoMin;
	private Numeric pagos;
	private String periodo;
	private Numeric saldo;

	public Integer getCantCompras() {
		return cantCompras;
	}

	public Numeric getImporteCuotas() {
		return importeCuotas;
	}

	public Numeric getIntereses() {
		return intereses;
	}

	public Numeric getLimite() {
		return limite;
	}

	public String getMoneda() {
		return moneda;
	}

	public Numeric getPagoMin() {
		return pagoMin;
	}

	public Numeric getPagos() {
		return pagos;
	}

	public String getPeriodo() {
		return periodo;
	}

	public Numeric getSaldo() {
		return saldo;
	}
}
