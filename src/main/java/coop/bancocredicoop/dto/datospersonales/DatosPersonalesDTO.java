/*
 * Groups a person's record into three sections, header, administrative and location, plus two
 * Boolean flags, deseaActTelAlerta and deseaActMailAlerta. Each section is held by reference and
 * stays null until its setter runs, so callers must check before navigating into it.
 */
package coop.bancocredicoop.dto.datospersonales;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DatosPersonalesDTO implements DataTransferObject {

	private static final long serialVersionUID = 4435890652575802829L;
	private DatosEncabezadoDatosPersonalesDTO datosEncabezado;
	private DatosAdministrativosDatosPersonalesDTO datosAdmin;
	private DatosLocalizacionDatosPersonalesDTO datosLocalizacion;
	/**
	 * Boolean wrappers rather than primitives, so these flags are null until set, and unboxing a
	 * null one into a boolean throws.
	 */
	private Boolean deseaActTelAlerta;
	private Boolean deseaActMailAlerta;
	
	public void setDatosEncabezado(
			DatosEncabezadoDatosPersonalesDTO datosEncabezado) {
		this.datosEncabezado = datosEncabezado;
	}

	public DatosEncabezadoDatosPersonalesDTO getDatosEncabezado() {
		return datosEncabezado;
	}

	public void setDatosAdmin(DatosAdministrativosDatosPersonalesDTO datosAdmin) {
		this.datosAdmin = datosAdmin;
	}

	public DatosAdministrativosDatosPersonalesDTO getDatosAdmin() {
		return datosAdmin;
	}

	public void setDatosLocalizacion(
			DatosLocalizacionDatosPersonalesDTO datosLocalizacion) {
		this.datosLocalizacion = datosLocalizacion;
	}

	public DatosLocalizacionDatosPersonalesDTO getDatosLocalizacion() {
		return datosLocalizacion;
	}



	public Boolean getDeseaActTelAlerta() {
		return deseaActTelAlerta;
	}

	public void setDeseaActTelAlerta(Boolean deseaActTelAlerta) {
		this.deseaActTelAlerta = deseaActTelAlerta;
	}

	public Boolean getDeseaActMailAlerta() {
		return deseaActMailAlerta;
	}

	public void setDeseaActMailAlerta(Boolean deseaActMailAlerta) {
		this.deseaActMailAlerta = deseaActMailAlerta;
	}

}
