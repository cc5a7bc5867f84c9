package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

import java.util.Date;

/**
 * Declares the properties of a visitable DTO for an additional card. It covers personal data,
 * contact numbers, two parallel address sets and the document and account data of the titular.
 * Because it extends VisitableTefDTO, an implementer must also provide accept(TefVisitor) for
 * visitor dispatch. Several names match TarjetaTitularTransformable, such as getCalleDir, getCp
 * and getFechaActivacion. This interface does not extend that one, but one class can implement
 * both with a single set of methods.
 */
public interface VisitableTarjetaAdicionalDTO extends VisitableTefDTO {

	/**
	 * Every property is a read-write pair with no links between pairs, so setting one never
	 * changes another.
	 */
	public abstract String getActividad ();
	public abstract void setActividad (String actividad);
	public abstract String getApellido ();
	public abstract void setApellido (String apellido);
	/**
	 * The plain address parts from here on each have an Entrega-suffixed twin, such as calleDir
	 * and calleDirEntrega. The two sets are independent properties, and nothing here copies one
	 * into the other.
	 */
	public abstract String getCalleDir ();
	public abstract void setCalleDir (String calleDir);
	public abstract String getCalleDirEntrega ();
	public abstract void setCalleDirEntrega (String calleDirEntrega);
	public abstract String getCodCelular ();
	public abstract void setCodCelular (String codCelular);
	public abstract String getCodTelefono ();
	public abstract void setCodTelefono (String codTelefono);
	public abstract String getCp ();
	public abstract void setCp (String cp);
	public abstract String getCpEntrega ();
	public abstract void setCpEntrega (String cpEntrega);
	public abstract String getDptoDir ();
	public abstract void setDptoDir (String dptoDir);
	public abstract String getDptoDirEntrega ();
	public abstract void setDptoDirEntrega (String dptoDirEntrega);
	/**
	 * emisorDoc, nroDoc and tipoDoc each have a Titular-suffixed counterpart. The interface keeps
	 * the two document sets separate and never requires them to differ or to match.
	 */
	public abstract String getEmisorDoc ();
	public abstract void setEmisorDoc (String emisorDoc);
	public abstract String getEmisorDocTitular ();
	public abstract void setEmisorDocTitular (String emisorDocTitular);
	public abstract String getEstadoCivil ();
	public abstract void setEstadoCivil (String estadoCivil);
	/**
	 * The three Date properties use mutable java.util.Date, so a returned instance may be changed
	 * by the caller unless the implementation copies it.
	 */
	public abstract Date getFechaActivacion ();
	public abstract void setFechaActivacion (Date fechaActivacion);
	public abstract Date getFechaNac ();
	public abstract void setFechaNac (Date fechaNac);
	public abstract Date getFechaSolicitud ();
	public abstract void setFechaSolicitud (Date fechaSolicitud);
	public abstract String getLocalidad ();
	public abstract void setLocalidad (String localidad);
	public abstract String getLocalidadEntrega ();
	public abstract void setLocalidadEntrega (String localidadEntrega);
	public abstract String getMarca ();
	public abstract void setMarca (String marca);
	public abstract String getNombre ();
	public abstract void setNombre (String nombre);
	public abstract String getNroCelular ();
	public abstract void setNroCelular (String nroCelular);
	public abstract String getNroDir ();
	public abstract void setNroDir (String nroDir);
	public abstract String getNroDirEntrega ();
	public abstract void setNroDirEntrega (String nroDirEntrega);
	public abstract String getNroDoc ();
	public abstract void setNroDoc (String nroDoc);
	public abstract String getNroDocTitular ();
	public abstract void setNroDocTitular (String nroDocTitular);
	public abstract String getNroTelefono ();
	public abstract void setNroTelefono (String nroTelefono);
	public abstract String getPaisNacimiento ();
	public abstract void setPaisNacimiento (String paisNacimiento);
	public abstract String getPaisNacionalidad ();
	public abstract void setPaisNacionalidad (String paisNacionalidad);
	public abstract String getPaisResidencia ();
	public abstract void setPaisResidencia (String paisResidencia);
	public abstract String getPisoDir ();
	public abstract void setPisoDir (String pisoDir);
	public abstract String getPisoDirEntrega ();
	public abstract void setPisoDirEntrega (String pisoDirEntrega);
	public abstract String getProvincia ();
	public abstract void setProvincia (String provincia);
	public abstract String getProvinciaEntrega ();
	public abstract void setProvinciaEntrega (String provinciaEntrega);
	public abstract String getSexo ();
	public abstract void setSexo (String sexo);
	public abstract String getTipoDoc ();
	public abstract void setTipoDoc (String tipoDoc);
	public abstract String getTipoDocTitular ();
	public abstract void setTipoDocTitular (String tipoDocTitular);
	/**
	 * A boxed Boolean flag that exists only for the Entrega address set. null is a possible third
	 * state.
	 */
	public abstract Boolean getUpdateDomicilioEntrega ();
	public abstract void setUpdateDomicilioEntrega (Boolean updateDomicilioEntrega);
	/**
	 * The titular's account number is a String, so any leading zeros or formatting are kept as
	 * given.
	 */
	public abstract String getNroCuentaTitular();
	public abstract void setNroCuentaTitular(String nroCuentaTitular);
	
}
