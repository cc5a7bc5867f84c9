/*
 * Stand-in for the debit card processor behind the ESB (sender "cabal24MessageSender" and connector
 * "cabal24SenderConnector"): keeps in memory each debit card's limit class and whether it was
 * replaced, and the limit classes it accepts. It answers the limit class query, changes the class
 * to an accepted one (answering the class now in force), and takes a card replacement once (status message "OK", else the reason).
 * The classes and the debit cards are loaded at start from Cabal24Host.txt beside it.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.esb.integration.cabal.CambioLimiteCabal24Request;
import coop.bancocredicoop.esb.integration.cabal.CambioLimiteCabal24Response;
import coop.bancocredicoop.esb.integration.cabal.ConsultaLimiteCabal24Request;
import coop.bancocredicoop.esb.integration.cabal.ConsultaLimiteCabal24Response;
import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.ReposicionOnlineTarjetaDebitoRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.ReposicionOnlineTarjetaDebitoResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.Status;
import coop.bancocredicoop.stub.Registros;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Cabal24Host extends HostChannel {

	private final Map<Long, String> clases = new HashMap<Long, String>();
	private final Set<Long> repuestas = new HashSet<Long>();
	private final Set<String> clasesValidas = new HashSet<String>();

	public Cabal24Host() {
		for (String[] r : Registros.de(Cabal24Host.class)) {
			if ("clase".equals(r[0])) {
				altaClase(r[1]);
			} else {
				altaTarjeta(Long.parseLong(r[1]), r[2]);
			}
		}
	}

	private void altaClase(String clase) {
		clasesValidas.add(clase);
	}

	private void altaTarjeta(long tarjeta, String clase) {
		clases.put(tarjeta, clase);
	}

	public synchronized String clase(long tarjeta) {
		return clases.get(tarjeta);
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof ConsultaLimiteCabal24Request) {
			long tarjeta = numero(request, "idTarjeta");
			String clase = clases.get(tarjeta);
			return clase == null ? error("CABAL C-000014 Tarjeta de debito inexistente: " + tarjeta)
					: ok(poner(new ConsultaLimiteCabal24Response(), "clase", clase));
		}
		if (request instanceof CambioLimiteCabal24Request) {
			long tarjeta = numero(request, "idTarjetaDebito");
			String clase = (String) campo(request, "codExtraccion");
			if (!clases.containsKey(tarjeta)) {
				return error("CABAL C-000014 Tarjeta de debito inexistente: " + tarjeta);
			}
			if (!clasesValidas.contains(clase)) {
				return error("CABAL C-000057 Clase de limite inexistente: " + clase);
			}
			clases.put(tarjeta, clase);
			return ok(poner(new CambioLimiteCabal24Response(), "clase", clase));
		}
		if (request instanceof ReposicionOnlineTarjetaDebitoRequest) {
			long tarjeta = numero(request, "idTarjeta");
			String mensaje = !clases.containsKey(tarjeta) ? "TARJETA INEXISTENTE"
					: repuestas.contains(tarjeta) ? "REPOSICION EN CURSO" : "OK";
			if ("OK".equals(mensaje)) {
				repuestas.add(tarjeta);
			}
			Status status = poner(new Status(), "messages", poner(new MessageResponse(), "message", mensaje));
			return ok(poner(new ReposicionOnlineTarjetaDebitoResponse(), "status", status));
		}
		return error("Mensaje no reconocido por el procesador de tarjetas de debito");
	}
}
