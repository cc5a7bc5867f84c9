/*
 * Stand-in for the wallet service behind the ESB (sender "billeteraMessageSender", JSON requests):
 * keeps the wallet accounts in memory, by id and by holder document. Opening an account, looking
 * it up, changing its holder data, its password, its bank account (CBU) and its payment methods
 * and asking for the confirmation mail are answered from that data; status "00000" is success,
 * ERROR_CUENTA an unknown account and ERROR_EXISTE a document that already has an account.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarCBUBancosRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarCBUBancosResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarClaveDeBancoRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarClaveDeBancoResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarMedioDePagoRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AdministrarMedioDePagoResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AltaCuentaRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.AltaCuentaResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ConsultaComprasRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ConsultaComprasResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ConsultaCuentaRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ConsultarCuentaResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.CuentasBilleteraResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.MailConfirmacionCuentaRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.MailConfirmacionCuentaResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.MedioPagoResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ModificarCuentaRequest;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ModificarCuentaResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BilleteraHost extends HostChannel {

	public static final String OK = "00000";
	public static final String ERROR_CUENTA = "00010";
	public static final String ERROR_EXISTE = "00011";

	private static class Cuenta {
		String documento;
		CuentasBilleteraResponse datos = new CuentasBilleteraResponse();
		String clave;
		String respuesta;
		boolean confirmada;
		Map<String, String> mediosDePago = new LinkedHashMap<String, String>();
	}

	private final Map<String, Cuenta> cuentas = new LinkedHashMap<String, Cuenta>();
	private long proximoId = 1;

	/** The holder document as the requests carry it: type code (DNI, LE...), number and gender. */
	private static String documento(Object request) {
		return campo(request, "tipoDocumento") + "/" + numero(request, "nroDocumento") + "/" + campo(request, "genero");
	}

	public synchronized boolean confirmada(String idCuenta) {
		return cuentas.get(idCuenta).confirmada;
	}

	public synchronized String clave(String idCuenta) {
		return cuentas.get(idCuenta).clave;
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof ConsultaCuentaRequest) {
			List<CuentasBilleteraResponse> lista = new ArrayList<CuentasBilleteraResponse>();
			for (Cuenta c : cuentas.values()) {
				if (c.documento.equals(documento(request))) {
					lista.add(c.datos);
				}
			}
			ConsultarCuentaResponse response = new ConsultarCuentaResponse();
			poner(response, "status", OK);
			poner(response, "existeUsuario", lista.isEmpty() ? "N" : "S");
			poner(response, "cuentas", lista);
			return json(response);
		}
		if (request instanceof AltaCuentaRequest) {
			AltaCuentaResponse response = new AltaCuentaResponse();
			for (Cuenta c : cuentas.values()) {
				if (c.documento.equals(documento(request))) {
					return json(poner(response, "status", ERROR_EXISTE));
				}
			}
			Cuenta c = new Cuenta();
			String id = String.valueOf(proximoId++);
			c.documento = documento(request);
			c.clave = (String) campo(request, "contrasenia");
			c.respuesta = (String) campo(request, "respPregSeguridad");
			poner(c.datos, "idCuenta", id);
			poner(c.datos, "tipoCuenta", campo(request, "tipoCuenta"));
			datos(c, request);
			cuentas.put(id, c);
			poner(response, "status", OK);
			return json(poner(response, "idCuenta", id));
		}
		Cuenta c = cuentas.get(String.valueOf(campo(request, "idCuenta")));
		String status = c == null ? ERROR_CUENTA : OK;
		if (request instanceof ModificarCuentaRequest) {
			if (c != null) {
				datos(c, request);
			}
			return json(poner(new ModificarCuentaResponse(), "status", status));
		}
		if (request instanceof AdministrarClaveDeBancoRequest) {
			if (c != null) {
				c.clave = (String) campo(request, "contrasenia");
				c.respuesta = (String) campo(request, "respPregSeguridad");
			}
			return json(poner(new AdministrarClaveDeBancoResponse(), "status", status));
		}
		if (request instanceof MailConfirmacionCuentaRequest) {
			if (c != null) {
				c.confirmada = true;
			}
			return json(poner(new MailConfirmacionCuentaResponse(), "status", status));
		}
		if (request instanceof AdministrarCBUBancosRequest) {
			if (c != null) {
				poner(c.datos, "numeroCBU", texto(campo(request, "cbu")));
				poner(c.datos, "numeroCuenta", texto(campo(request, "nroCuenta")));
				poner(c.datos, "monedaCuenta", texto(campo(request, "monedaCuenta")));
				poner(c.datos, "tipoAcreditacion", texto(campo(request, "tipoAcreditacion")));
			}
			return json(poner(new AdministrarCBUBancosResponse(), "status", status));
		}
		if (request instanceof AdministrarMedioDePagoRequest) {
			List<MedioPagoResponse> estados = new ArrayList<MedioPagoResponse>();
			for (Object medio : (List<?>) campo(request, "mediosDePago")) {
				if (c != null) {
					c.mediosDePago.put(texto(campo(medio, "numeroTarjeta")), texto(campo(medio, "tipoNovedad")));
				}
				estados.add(poner(new MedioPagoResponse(), "status", status));
			}
			return json(poner(new AdministrarMedioDePagoResponse(), "mediosPagoResponse", estados));
		}
		if (request instanceof ConsultaComprasRequest) {
			// The wallet's purchases are made in its own shops, which this stand-in does not hold.
			ConsultaComprasResponse response = new ConsultaComprasResponse();
			poner(response, "status", status);
			return json(poner(response, "compras", new ArrayList<Object>()));
		}
		return error("Mensaje no reconocido por la billetera");
	}

	private static void datos(Cuenta c, Object request) {
		String[] campos = { "nombre", "apellido", "fechaNacimiento", "nacionalidad", "calle", "numeroCalle", "piso",
				"departamento", "codPostal", "localidad", "provincia", "telefonoFijo" };
		for (String campo : campos) {
			poner(c.datos, campo, texto(campo(request, campo)));
		}
	}

	private static String texto(Object valor) {
		return valor == null ? null : valor.toString();
	}
}
