package coop.credicoop.banca.service.ws.fiserv;

/**
 * Configuración de Fiserv: horario de corte.
 */
public class FiservConfig {
	
	/**
	 * Kept as text, in the same form the canned requests carry, such as "17:00:00".
	 */
	String horarioCorte;

	

	public String getHorarioCorte() {
		return horarioCorte;
	}

	public void setHorarioCorte(String horarioCorte) {
		this.horarioCorte = horarioCorte;
	}

}
