/*
 * Stand-in for the core banking query of an adherente's accounts with their CBU alias (sender
 * "clarificacionCuentasMessageSender", JSON requests): keeps each adherente's accounts in memory
 * and answers with those of the requested adherente number and document. The accounts are loaded at
 * start from ClarificacionCuentasHost.txt beside it.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.ClarifDeCuentasResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.Cuenta;
import coop.bancocredicoop.esb.integration.cuenta.TipoCuenta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClarificacionCuentasHost extends HostChannel {

	private final Map<String, List<ClarifDeCuentasResponse>> cuentas = new HashMap<String, List<ClarifDeCuentasResponse>>();

	public ClarificacionCuentasHost() {
		for (String[] r : Registros.de(ClarificacionCuentasHost.class)) {
			altaCuenta(r[1], r[2], r[3], r[4], Integer.parseInt(r[5]), Integer.parseInt(r[6]), Long.parseLong(r[7]),
					Integer.parseInt(r[8]), r[9]);
		}
	}

	/** Adherente and document as numbers, whether the request writes them with leading zeros or not. */
	private static String clave(Object nroAdherente, Object tipoDoc, Object nroDoc, Object emisor) {
		return numero(nroAdherente) + "/" + numero(tipoDoc) + "/" + numero(nroDoc) + "/" + numero(emisor);
	}

	private static long numero(Object valor) {
		return valor == null ? 0 : Long.parseLong(String.valueOf(valor).trim());
	}

	private void altaCuenta(Object nroAdherente, Object tipoDoc, Object nroDoc, Object emisor, int sucursal,
			int tipoCuenta, long numero, int digitoVerificador, String aliasCBU) {
		String clave = clave(nroAdherente, tipoDoc, nroDoc, emisor);
		if (!cuentas.containsKey(clave)) {
			cuentas.put(clave, new ArrayList<ClarifDeCuentasResponse>());
		}
		ClarifDeCuentasResponse c = new ClarifDeCuentasResponse();
		Cuenta cuenta = new Cuenta();
		Cuenta.Sucursal suc = new Cuenta.Sucursal();
		suc.setNumero(sucursal);
		TipoCuenta tipo = new TipoCuenta();
		tipo.setEntero(tipoCuenta);
		cuenta.setSucursal(suc);
		cuenta.setTipoCuenta(tipo);
		cuenta.setNumero(numero);
		cuenta.setDigitoVerificador(digitoVerificador);
		poner(c, "cuenta", cuenta);
		poner(c, "aliasCBU", aliasCBU);
		cuentas.get(clave).add(c);
	}

	@Override
	protected synchronized String responder(Object request) {
		if (!(request instanceof Map)) {
			return error("Mensaje no reconocido por la clarificacion de cuentas");
		}
		Map<?, ?> pedido = (Map<?, ?>) request;
		List<ClarifDeCuentasResponse> lista = cuentas.get(clave(pedido.get("nroAdherente"), pedido.get("tipoDocumento"),
				pedido.get("nroDocumento"), pedido.get("emisorDocumento")));
		return json((lista == null ? new ArrayList<ClarifDeCuentasResponse>() : lista).toArray(new ClarifDeCuentasResponse[0]));
	}
}
