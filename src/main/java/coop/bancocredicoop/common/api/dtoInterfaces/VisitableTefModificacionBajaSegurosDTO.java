/*
 * Collects the data for changing or cancelling an insurance policy as a visitable TEF that is also
 * a DataTransferObject. It covers the insurance type and insurer as ids and as texts, the IdModDel
 * value, policy and certificate numbers, and the insured's name. It also covers phone and mobile
 * split into area and number, email, and the cancellation reason with free text for other reasons.
 * Every value is a String.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefModificacionBajaSegurosDTO extends VisitableTefDTO,DataTransferObject {

	public String getIdTipoSeguro();
	public void setIdTipoSeguro(String number);

	public String getIdModDel();
	public void setIdModDel(String  number);

	public String getNumeroPoliza();
	public void setNumeroPoliza(String number);

	public String getCodigoArea();
	public void setCodigoArea(String number);

	public String getNumeroTel();
	public void setNumeroTel(String number);

	public String getCorreoElectronico();
	@Deprecated
	public void setCorreoElectronico(String correoElectronico);

	@Deprecated
	public String getDetalle();
	@Deprecated
	public void setDetalle(String detalle);

	public String getNombreAsegurado();
	public void setNombreAsegurado(String nombreAsegurado);

	@Deprecated
	public String getCalleContacto();
	@Deprecated
	public void setCalleContacto(String calleContacto);

	@Deprecated
	public String getNroCalleContacto();
	@Deprecated
	public void setNroCalleContacto(String nroCalleContacto);

	@Deprecated
	public String getLocalidadContacto();
	@Deprecated
	public void setLocalidadContacto(String localidadContacto);

	@Deprecated
	public String getProvinciaContacto();
	@Deprecated
	public void setProvinciaContacto(String provinciaContacto);

	public String getAreaCel();
	public void setAreaCel(String areaCel);

	public String getNumeroCel();
	public void setNumeroCel(String numeroCel);

	public String getIdAseguradora();
	public void setIdAseguradora(String number);
	
	public String getNumeroCertificado();
	public void setNumeroCertificado(String numeroCertificado);

	public String getDetalleOtroMotivoBaja();
	public void setDetalleOtroMotivoBaja(String detalleOtroMotivoBaja);

	public String getTipoSeguro();
	public void setTipoSeguro(String tipoSeguro);
	
	public String getAseguradora();
	public void setAseguradora(String aseguradora);
	
	public String getMotivoBaja();
	public void setMotivoBaja(String motivoBaja);
	

}
