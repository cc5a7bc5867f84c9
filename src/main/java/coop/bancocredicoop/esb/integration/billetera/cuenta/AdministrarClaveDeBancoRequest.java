/*
 * Request carrying bank and canal codes, an idCuenta, a contrasenia with its respPregSeguridad
 * answer, and a tipoNovedad string. Each setter stores its value unchanged, and the class adds no
 * getters.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class AdministrarClaveDeBancoRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric banco;
	private Numeric canal;
	private String idCuenta;
	/**
	 * contrasenia and respPregSeguridad are also fields of AltaCuentaRequest, set there in the
	 * same way.
	 */
	private String contrasenia;
	private String respPregSeguridad;
	private String tipoNovedad;

	public void setBanco(Numeric banco) {
		this.banco = banco;
	}

	public void setCanal(Numeric canal) {
		this.canal = canal;
	}

	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}

	public void setContrasenia(String contrasenia) {
		this.contrasenia = contrasenia;
	}

	public void setRespPregSeguridad(String respPregSeguridad) {
		this.respPregSeguridad = respPregSeguridad;
	}

	public void setTipoNovedad(String tipoNovedad) {
		this.tipoNovedad = tipoNovedad;
	}
}
