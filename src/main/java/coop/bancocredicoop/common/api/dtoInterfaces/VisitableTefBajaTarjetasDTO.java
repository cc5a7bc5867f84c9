package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Declares a visitable DTO that is also a DataTransferObject. It describes one card by type,
 * brand, holder role and number, and adds a reason, a name, landline and mobile numbers split into
 * area code and number, an email, free-text detail, an account number and an instance id. All of
 * these are independent String properties.
 */
public interface VisitableTefBajaTarjetasDTO extends VisitableTefDTO, DataTransferObject {

	public String getTipoTarjeta();

	public void setTipoTarjeta(String tipoTarjeta);

	public String getMarcaTarjeta();

	public void setMarcaTarjeta(String marcaTarjeta);

	public String getTitularidad();

	public void setTitularidad(String titularidad);

	public String getNumeroTarjeta();

	public void setNumeroTarjeta(String numeroTarjeta);

	public String getMotivo();

	public void setMotivo(String motivo);

	public String getApellidoNombre();

	public void setApellidoNombre(String apellidoNombre);

	/**
	 * Phone numbers are split into area code and number, for both the landline and the mobile.
	 * Callers must set both halves, because the interface offers no combined form.
	 */
	public String getCodigoArea();

	public void setCodigoArea(String codigoArea);

	public String getNumeroTel();

	public void setNumeroTel(String numeroTel);

	public String getCodAreaCelular();

	public void setCodAreaCelular(String codAreaCelular);

	public String getNumeroCelular();

	public void setNumeroCelular(String numeroCelular);

	public String getCorreoElectronico();

	public void setCorreoElectronico(String correoElectronico);

	public String getDetalle();

	public void setDetalle(String detalle);
	
	public String getNroCuenta();

	public void setNroCuenta(String nroCuenta);

	/**
	 * The setter is declared before its getter. Order inside an interface has no effect on
	 * implementers.
	 */
	public void setIdInstanciaBPM(String idInstanciaBPM);
	
	public String getIdInstanciaBPM();

}
