package coop.bancocredicoop.dto.cheques;

/**
 * Cheque captured by mobile deposit, with its front and back images.
 */
public class ChequeMovilDepositosDTO extends CapturaChequeMovilDepositosDTO {

	/**
	 * frenteImagen and dorsoImagen are Strings; this class does not encode or decode them.
	 */
	private String frenteImagen;
	private String dorsoImagen;

	public String getFrenteImagen() {
		return frenteImagen;
	}

	public void setFrenteImagen(String frenteImagen) {
		this.frenteImagen = frenteImagen;
	}

	public String getDorsoImagen() {
		return dorsoImagen;
	}

	public void setDorsoImagen(String dorsoImagen) {
		this.dorsoImagen = dorsoImagen;
	}
}
