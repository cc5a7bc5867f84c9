/*
 * Stand-in for the card system's 3270 screens (the mainframe behind Navegation, configuration
 * "BancaCabalConfigService"): keeps in memory the credit and debit cards of each document, the
 * limit class of each debit card and the balance of each credit card. Screens it does not hold
 * answer with an error message.
 */
package coop.bancocredicoop.esb.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CabalPantallasHost extends HostChannel {

	private final Map<String, List<String>> tarjetasCredito = new HashMap<String, List<String>>();
	private final Map<String, List<String>> tarjetasDebito = new HashMap<String, List<String>>();
	private final Map<String, String> clasesLimite = new HashMap<String, String>();
	private final Map<String, String> saldos = new HashMap<String, String>();

	public synchronized void altaTarjetaCredito(String tipoDoc, String nroDoc, String tarjeta, String saldo) {
		lista(tarjetasCredito, tipoDoc + "/" + nroDoc).add(tarjeta);
		saldos.put(tarjeta, saldo);
	}

	public synchronized void altaTarjetaDebito(String tipoDoc, String nroDoc, String tarjeta, String claseLimite) {
		lista(tarjetasDebito, tipoDoc + "/" + nroDoc).add(tarjeta);
		clasesLimite.put(tarjeta, claseLimite);
	}

	@Override
	protected synchronized String responder(Object request) {
		Object[] pedido = (Object[]) request;
		String transaccion = (String) pedido[0];
		if ("tieneTarjetaCabal".equals(transaccion)) {
			return ok(tarjetasCredito.containsKey(pedido[1] + "/" + pedido[2]) ? "S" : "N");
		}
		if ("getTarjetasCabal".equals(transaccion)) {
			return ok(new ArrayList<String>(lista(tarjetasCredito, pedido[1] + "/" + pedido[2])));
		}
		if ("obtenerTarjetasDebito".equals(transaccion)) {
			return ok(new ArrayList<String>(lista(tarjetasDebito, pedido[1] + "/" + pedido[2])));
		}
		if ("obtenerClaseLimiteTarjetaDebito".equals(transaccion)) {
			String clase = clasesLimite.get(pedido[1]);
			return clase == null ? error("Tarjeta de debito inexistente: " + pedido[1]) : ok(clase);
		}
		if ("getSaldoTarjetaCabalMultiple".equals(transaccion)) {
			String saldo = saldos.get(pedido[1]);
			if (saldo == null) {
				return error("Tarjeta inexistente: " + pedido[1]);
			}
			Map<String, String> datos = new HashMap<String, String>();
			datos.put("tarjeta", (String) pedido[1]);
			datos.put("saldo", saldo);
			return ok(datos);
		}
		return error("Pantalla no disponible: " + transaccion);
	}
}
