package coop.bancocredicoop.dto.constantes;

/**
 * Access channels (medios de acceso) through which an operator reaches the bank.
 */
public final class MediosDeAccesoConstantes {

	public enum MEDIOS {
		BANCA_INTERNET, BANCA_MOVIL, BANCA_TELEFONICA, BANCA_ADMIN, BANCA_BATCH
	}

	/**
	 * The private constructor means the class, which only holds the nested enum, cannot be
	 * instantiated from outside.
	 */
	private MediosDeAccesoConstantes() {
	}
}
