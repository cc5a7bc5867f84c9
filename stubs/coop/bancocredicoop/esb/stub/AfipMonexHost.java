/*
 * Stand-in for the tax agency's foreign currency purchase authorisation behind the ESB (sender
 * "afipOperatoriaDolar"): keeps in memory the amount in pesos each CUIT may still buy and the
 * requests made. A request within that amount is granted (state OT, result A) and takes it up; one
 * above it is rejected (state R, with the inconsistency). Informing a granted request with state
 * CO confirms it and emits its COC number; AN releases the amount; anything else is an error (E).
 * The amount each CUIT may buy is loaded at start from AfipMonexHost.txt beside it.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.date.DateTimeUnit;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.afip.dolar.DetalleSolicitud;
import coop.bancocredicoop.esb.integration.afip.dolar.GenerarSolicitudCompraDivisaReturn;
import coop.bancocredicoop.esb.integration.afip.dolar.GenerarSolicitudV23Request;
import coop.bancocredicoop.esb.integration.afip.dolar.GenerarSolicitudV23Response;
import coop.bancocredicoop.esb.integration.afip.dolar.InformarSolicitudCompraDivisaReturn;
import coop.bancocredicoop.esb.integration.afip.dolar.InformarSolicitudV23Request;
import coop.bancocredicoop.esb.integration.afip.dolar.InformarSolicitudV23Response;
import coop.bancocredicoop.esb.integration.djai.CodigoDescripcion;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfipMonexHost extends HostChannel {

	private static class Solicitud {
		String cuit;
		BigDecimal monto;
		String estado;
	}

	private final Map<String, BigDecimal> cupos = new HashMap<String, BigDecimal>();
	private final Map<Long, Solicitud> solicitudes = new HashMap<Long, Solicitud>();
	private long proximaSolicitud = 1;
	private long proximoCoc = 1;

	public AfipMonexHost() {
		for (String[] r : Registros.de(AfipMonexHost.class)) {
			cupos.put(new Numeric(r[1]).asBigDecimal().toPlainString(), Registros.importe(r[2]));
		}
	}

	public synchronized BigDecimal cupo(String cuit) {
		BigDecimal cupo = cupos.get(new Numeric(cuit).asBigDecimal().toPlainString());
		return cupo == null ? BigDecimal.ZERO : cupo;
	}

	private static CodigoDescripcion problema(String codigo, String descripcion) {
		CodigoDescripcion c = new CodigoDescripcion();
		poner(c, "codigo", codigo);
		poner(c, "descripcion", descripcion);
		return c;
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof GenerarSolicitudV23Request) {
			Solicitud s = new Solicitud();
			s.cuit = ((Numeric) campo(request, "cuitComprador")).asBigDecimal().toPlainString();
			s.monto = ((MoneyUnit) campo(request, "montoPesos")).getValue();
			List<CodigoDescripcion> inconsistencias = new ArrayList<CodigoDescripcion>();
			if (cupo(s.cuit).compareTo(s.monto) < 0) {
				s.estado = "R";
				inconsistencias.add(problema("1", "El monto supera la capacidad de compra del CUIT " + s.cuit));
			} else {
				s.estado = "OT";
				cupos.put(s.cuit, cupo(s.cuit).subtract(s.monto));
			}
			long codigo = proximaSolicitud++;
			solicitudes.put(codigo, s);
			DetalleSolicitud detalle = new DetalleSolicitud();
			poner(detalle, "codigoSolicitud", new Numeric(codigo));
			poner(detalle, "estadoSolicitud", s.estado);
			poner(detalle, "fechaSolicitud", new DateUnit(new Date()));
			poner(detalle, "arrayInconsistencias", inconsistencias);
			GenerarSolicitudCompraDivisaReturn retorno = new GenerarSolicitudCompraDivisaReturn();
			poner(retorno, "resultado", "A");
			poner(retorno, "detalleSolicitud", detalle);
			return ok(poner(new GenerarSolicitudV23Response(), "generarSolicitudCompraDivisaReturn", retorno));
		}
		if (request instanceof InformarSolicitudV23Request) {
			long codigo = numero(request, "codigoSolicitud");
			String nuevo = (String) campo(request, "nuevoEstado");
			Solicitud s = solicitudes.get(codigo);
			InformarSolicitudCompraDivisaReturn retorno = new InformarSolicitudCompraDivisaReturn();
			poner(retorno, "codigoSolicitud", new Numeric(codigo));
			List<CodigoDescripcion> errores = new ArrayList<CodigoDescripcion>();
			if (s == null || !"OT".equals(s.estado) || !("CO".equals(nuevo) || "AN".equals(nuevo))) {
				errores.add(problema("2", s == null ? "Solicitud inexistente: " + codigo
						: "La solicitud " + codigo + " en estado " + s.estado + " no admite el estado " + nuevo));
				poner(retorno, "resultado", "E");
				poner(retorno, "estadoSolicitud", s == null ? null : s.estado);
			} else {
				s.estado = nuevo;
				if ("CO".equals(nuevo)) {
					poner(retorno, "coc", new Numeric(proximoCoc++));
					poner(retorno, "fechaEmisionCOC", new DateTimeUnit(new Date()));
				} else {
					cupos.put(s.cuit, cupo(s.cuit).add(s.monto));
				}
				poner(retorno, "resultado", "A");
				poner(retorno, "estadoSolicitud", s.estado);
			}
			poner(retorno, "arrayErrores", errores);
			return ok(poner(new InformarSolicitudV23Response(), "informarSolicitudCompraDivisaReturn", retorno));
		}
		return error("Mensaje no reconocido por la autorizacion de compra de divisas");
	}
}
