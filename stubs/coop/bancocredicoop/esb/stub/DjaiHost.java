/*
 * Stand-in for the customs import declarations service behind the ESB (sender
 * "pagoAnticipadoMessageSender"): keeps in memory the declarations (DJAI/DAPE) by CUIT, type and
 * code, with their state, amount and currency, and the exception reasons by the type the query
 * names. The declaration query answers the one asked, with no error lists, or the error "no existe"
 * when that CUIT has none with that code; the reasons query answers those of the type.
 * The declarations and exception reasons are loaded at start from DjaiHost.txt beside it.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.djai.CodigoDescripcion;
import coop.bancocredicoop.esb.integration.djai.ConsultaMotivoExcepcionTipoReferenciaXmlRequest;
import coop.bancocredicoop.esb.integration.djai.ConsultaMotivoExcepcionTipoReferenciaXmlResponse;
import coop.bancocredicoop.esb.integration.djai.ConsultaReferenciaXmlRequest;
import coop.bancocredicoop.esb.integration.djai.ConsultaReferenciaXmlResponse;
import coop.bancocredicoop.esb.integration.djai.ConsultarMotivosExcepcionDJAIReturn;
import coop.bancocredicoop.esb.integration.djai.ConsultarReferenciaReturn;
import coop.bancocredicoop.esb.integration.djai.Referencia;
import coop.bancocredicoop.stub.Registros;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DjaiHost extends HostChannel {

	private final Map<String, Object[]> referencias = new HashMap<String, Object[]>();
	private final Map<Long, List<CodigoDescripcion>> motivos = new HashMap<Long, List<CodigoDescripcion>>();

	private static String clave(Object cuit, Object tipo, Object codigo) {
		return new Numeric(String.valueOf(cuit)).asBigDecimal().toPlainString() + "/" + tipo + "/" + codigo;
	}

	public DjaiHost() {
		for (String[] r : Registros.de(DjaiHost.class)) {
			if ("referencia".equals(r[0])) {
				altaReferencia(r[1], r[2], r[3], r[4], Registros.importe(r[5]), r[6]);
			} else {
				altaMotivoExcepcion(Long.parseLong(r[1]), r[2], r[3]);
			}
		}
	}

	/** tipo: "1" DJAI, "4" DAPE. */
	private void altaReferencia(String cuit, String tipo, String codigo, String estado, BigDecimal monto,
			String codigoMoneda) {
		referencias.put(clave(cuit, tipo, codigo), new Object[] { cuit, estado, monto, codigoMoneda });
	}

	private void altaMotivoExcepcion(long tipo, String codigo, String descripcion) {
		if (!motivos.containsKey(tipo)) {
			motivos.put(tipo, new ArrayList<CodigoDescripcion>());
		}
		CodigoDescripcion c = new CodigoDescripcion();
		poner(c, "codigo", codigo);
		poner(c, "descripcion", descripcion);
		motivos.get(tipo).add(c);
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof ConsultaReferenciaXmlRequest) {
			Referencia ref = (Referencia) campo(request, "referencia");
			Object[] datos = referencias.get(clave(campo(request, "cuit"), campo(ref, "tipo"), ref.getCodigo()));
			ConsultarReferenciaReturn r = new ConsultarReferenciaReturn();
			poner(r, "referencia", ref);
			if (datos == null) {
				CodigoDescripcion e = new CodigoDescripcion();
				poner(e, "codigo", "1");
				poner(e, "descripcion", "La referencia " + ref.getCodigo() + " no existe para el CUIT " + campo(request, "cuit"));
				List<CodigoDescripcion> errores = new ArrayList<CodigoDescripcion>();
				errores.add(e);
				poner(r, "arrayErrores", errores);
			} else {
				poner(r, "cuit", datos[0]);
				poner(r, "estado", datos[1]);
				poner(r, "monto", new MoneyUnit((BigDecimal) datos[2]));
				poner(r, "codigoMoneda", datos[3]);
			}
			return ok(poner(new ConsultaReferenciaXmlResponse(), "consultarReferenciaReturn", r));
		}
		if (request instanceof ConsultaMotivoExcepcionTipoReferenciaXmlRequest) {
			List<CodigoDescripcion> lista = motivos.get(numero(request, "tipo"));
			ConsultarMotivosExcepcionDJAIReturn r = new ConsultarMotivosExcepcionDJAIReturn();
			poner(r, "arrayCodigosDescripciones", lista == null ? new ArrayList<CodigoDescripcion>() : new ArrayList<CodigoDescripcion>(lista));
			return ok(poner(new ConsultaMotivoExcepcionTipoReferenciaXmlResponse(), "consultarMotivosExcepcionTipoReferenciaReturn", r));
		}
		return error("Mensaje no reconocido por el servicio de declaraciones de importacion");
	}
}
