/*
 * Adds an adherent id and a document issuer to the inherited person data, as two independently
 * settable values with no checks.
 */
package coop.bancocredicoop.dto.nominaviva;

public class EmpleadoCPDTO extends NominaVivaDatosPersonaDTO{
	
	private Long adherenteId;	
	private String emisorDoc;

	public Long getAdherenteId() {
		return adherenteId;
	}

	public void setAdherenteId(Long adherenteId) {
		this.adherenteId = adherenteId;
	}

	public String getEmisorDoc() {
		return emisorDoc;
	}

	public void setEmisorDoc(String emisorDoc) {
		this.emisorDoc = emisorDoc;
	}				
}
