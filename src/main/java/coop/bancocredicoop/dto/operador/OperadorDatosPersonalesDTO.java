/*
 * Carries an operator's personal data: names, cuil, a boxed signer flag, an issuing province, a
 * document type object, and the clave BUP both as a String and as a ClaveBupDTO. This ClaveBupDTO
 * comes from the connector package, not the crecer one that OperadorDTO imports. The two classes'
 * claveBupDTO values therefore have different types and can't be assigned to each other directly.
 */
package coop.bancocredicoop.dto.operador;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.domain.location.ProvinceDTO;
import coop.bancocredicoop.dto.adherente.TipoDocumentoDTO;

public class OperadorDatosPersonalesDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String apellido;
	private ClaveBupDTO claveBupDTO;
	private String cuil;
	/**
	 * Boxed Boolean, so besides true and false it is null when never set; unboxing a null in a
	 * condition throws NullPointerException.
	 */
	private Boolean esFirmante;
	private String nombre;
	private Long operadorId;
	private ProvinceDTO provinciaEmisora;
	private TipoDocumentoDTO tipoDocumento;
	private String claveBup;

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public ClaveBupDTO getClaveBupDTO() {
		return claveBupDTO;
	}

	public void setClaveBupDTO(ClaveBupDTO claveBupDTO) {
		this.claveBupDTO = claveBupDTO;
	}

	public String getCuil() {
		return cuil;
	}

	public void setCuil(String cuil) {
		this.cuil = cuil;
	}

	public Boolean getEsFirmante() {
		return esFirmante;
	}

	public void setEsFirmante(Boolean esFirmante) {
		this.esFirmante = esFirmante;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Long getOperadorId() {
		return operadorId;
	}

	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
	}

	public ProvinceDTO getProvinciaEmisora() {
		return provinciaEmisora;
	}

	public void setProvinciaEmisora(ProvinceDTO provinciaEmisora) {
		this.provinciaEmisora = provinciaEmisora;
	}

	public TipoDocumentoDTO getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumentoDTO tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getClaveBup() {
		return claveBup;
	}

	public void setClaveBup(String claveBup) {
		this.claveBup = claveBup;
	}
}
