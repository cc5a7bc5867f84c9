/*
 * Declares a public class with no fields or methods.
 */
package coop.bancocredicoop.service.delegates.solicitud;

public class SolicitudTarjetasReposicion{
	
}
