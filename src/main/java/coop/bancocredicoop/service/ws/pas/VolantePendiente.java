/*
 * Adds pending-slip attributes; getEstablecimiento repeats the inherited declaration.
 */
package coop.bancocredicoop.service.ws.pas;

public interface VolantePendiente extends Volante{
	
	public String getAnticipoCuota();
	public String getFechaExpiracion();
	public String getEstablecimiento();

}
