/*
 * Stand-in for the points system behind the ESB (sender "senderPuntos"): members, their point
 * balance and movements, the reward catalog and redemptions, all kept in memory.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoRangoRubroResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoRangoRubroXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.DatoInteres;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Movimiento;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.PedidoCanje;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Rango;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Recompensa;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Rubro;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.AltaSocioResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.AltaSocioXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.BajaSocioResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.BajaSocioXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaDatosInteresResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaDatosInteresXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaPersonaAptaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaPersonaAptaXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaDetallePuntosResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaDetallePuntosXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntosResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntosXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.CanjeRecompensaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.CanjeRecompensaXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.DetalleRecompensaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.DetalleRecompensaXmlRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SistemaPuntosHost extends HostChannel {

	private static class Cuenta {
		long saldo;
		String documento;
		List<Movimiento> movimientos = new ArrayList<Movimiento>();
	}

	private static class Premio {
		String nombre;
		String rubro;
		long valorPuntos;
		long stock;
	}

	private final Map<Long, Cuenta> cuentas = new TreeMap<Long, Cuenta>();
	private final Map<Long, Premio> premios = new TreeMap<Long, Premio>();
	private final Map<String, String> datosInteres = new LinkedHashMap<String, String>();
	private final Map<Long, String> aptos = new TreeMap<Long, String>();
	private long proximaCuenta = 1;
	private long proximaBaja = 1;

	public SistemaPuntosHost() {
		for (String[] r : Registros.de(SistemaPuntosHost.class)) {
			if ("socio".equals(r[0])) {
				// socio|points account|document type|number|issuer|points
				long nro = Long.parseLong(r[1]);
				cuentas.put(nro, new Cuenta());
				proximaCuenta = Math.max(proximaCuenta, nro + 1);
				asociarDocumento(nro, Long.parseLong(r[2]), Long.parseLong(r[3]), Long.parseLong(r[4]));
				acreditar(nro, Long.parseLong(r[5]), r[6]);
			} else if ("recompensa".equals(r[0])) {
				altaRecompensa(Long.parseLong(r[1]), r[2], r[3], Long.parseLong(r[4]), Long.parseLong(r[5]));
			} else {
				altaDatoInteres(r[1], r[2]);
			}
		}
	}

	private void altaRecompensa(long id, String nombre, String rubro, long valorPuntos, long stock) {
		Premio premio = new Premio();
		premio.nombre = nombre;
		premio.rubro = rubro;
		premio.valorPuntos = valorPuntos;
		premio.stock = stock;
		premios.put(id, premio);
	}

	private void altaDatoInteres(String id, String descripcion) {
		datosInteres.put(id, descripcion);
	}

	/** Registers the member's document (tipo/numero/emisor) on an account, for document queries. */
	private void asociarDocumento(long nroCuentaPuntos, long tipoDoc, long nroDoc, long emisorDoc) {
		cuentas.get(nroCuentaPuntos).documento = tipoDoc + "/" + nroDoc + "/" + emisorDoc;
	}

	private void acreditar(long nroCuentaPuntos, long puntos, String descripcion) {
		mover(cuentas.get(nroCuentaPuntos), puntos, descripcion, "AC");
	}

	private static void mover(Cuenta cuenta, long puntos, String descripcion, String tipo) {
		cuenta.saldo += puntos;
		Movimiento mov = new Movimiento();
		poner(mov, "descripcion", descripcion);
		poner(mov, "fecha", new DateUnit(new Date()));
		poner(mov, "fechaAcreditacion", new DateUnit(new Date()));
		poner(mov, "puntos", Math.abs(puntos));
		poner(mov, "signoPuntos", puntos < 0 ? "-" : "+");
		poner(mov, "tipoMov", tipo);
		cuenta.movimientos.add(mov);
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof AltaSocioXmlRequest) {
			Object socio = campo(request, "socio");
			long pedido = socio == null ? 0 : numero(socio, "nroCuentaPuntos");
			if (cuentas.containsKey(pedido)) {
				return error("PTS103 Cuenta de puntos existente: " + pedido);
			}
			Cuenta cuenta = new Cuenta();
			long nro = pedido != 0 ? pedido : proximaCuenta++;
			cuenta.documento = aptos.remove(nro);
			cuentas.put(nro, cuenta);
			return ok(poner(new AltaSocioResponse(), "nroCuentaPuntos", nro));
		}
		if (request instanceof BajaSocioXmlRequest) {
			long nro = numero(campo(request, "bajaSocio"), "nroCuentaPuntos");
			if (cuentas.remove(nro) == null) {
				return error("PTS104 Cuenta de puntos inexistente: " + nro);
			}
			return ok(poner(new BajaSocioResponse(), "idSolicitudBaja", proximaBaja++));
		}
		if (request instanceof ConsultaPersonaAptaXmlRequest) {
			Object consulta = campo(request, "consultaPersonaApta");
			Long nro = buscarPorDocumento(consulta);
			if (nro != null) {
				return error("PTS101 La persona ya es socia, cuenta de puntos " + nro);
			}
			aptos.put(numero(consulta, "nroCuentaPuntos"), documento(consulta));
			return ok(new ConsultaPersonaAptaResponse());
		}
		if (request instanceof ConsultaSaldoPuntosXmlRequest) {
			Object consulta = campo(request, "consultaSaldoPuntos");
			Long nro = numero(consulta, "nroCuentaPuntos") != 0 ? Long.valueOf(numero(consulta, "nroCuentaPuntos")) : buscarPorDocumento(consulta);
			Cuenta cuenta = nro == null ? null : cuentas.get(nro);
			if (cuenta == null) {
				return error("PTS105 Socio inexistente");
			}
			ConsultaSaldoPuntosResponse response = new ConsultaSaldoPuntosResponse();
			poner(response, "nroCuentaPuntos", nro);
			poner(response, "balance", cuenta.saldo);
			poner(response, "docMultiple", "N");
			return ok(response);
		}
		if (request instanceof ConsultaDetallePuntosXmlRequest) {
			long nro = numero(campo(request, "consultaDetalle"), "nroCuentaPuntos");
			Cuenta cuenta = cuentas.get(nro);
			if (cuenta == null) {
				return error("PTS104 Cuenta de puntos inexistente: " + nro);
			}
			long canjeados = 0;
			for (Movimiento m : cuenta.movimientos) {
				if ("-".equals(campo(m, "signoPuntos"))) {
					canjeados += numero(m, "puntos");
				}
			}
			ConsultaDetallePuntosResponse response = new ConsultaDetallePuntosResponse();
			poner(response, "balance", cuenta.saldo);
			poner(response, "movimientos", new ArrayList<Movimiento>(cuenta.movimientos));
			poner(response, "puntosCanjeadosMes", canjeados);
			poner(response, "puntosMesCur", cuenta.saldo + canjeados);
			poner(response, "acumMesAnt", 0L);
			poner(response, "puntosAVencer", 0L);
			Calendar vencimiento = Calendar.getInstance();
			vencimiento.set(Calendar.MONTH, Calendar.DECEMBER);
			vencimiento.set(Calendar.DAY_OF_MONTH, 31);
			poner(response, "fechaVencimiento", new DateUnit(vencimiento.getTime()));
			return ok(response);
		}
		if (request instanceof ConsultaCatalogoXmlRequest) {
			List<Recompensa> lista = new ArrayList<Recompensa>();
			for (Map.Entry<Long, Premio> e : premios.entrySet()) {
				lista.add(recompensa(e.getKey(), e.getValue()));
			}
			return ok(poner(new ConsultaCatalogoResponse(), "recompensas", lista));
		}
		if (request instanceof ConsultaCatalogoRangoRubroXmlRequest) {
			List<Rubro> rubros = new ArrayList<Rubro>();
			List<String> nombres = new ArrayList<String>();
			for (Premio p : premios.values()) {
				if (!nombres.contains(p.rubro)) {
					nombres.add(p.rubro);
					Rubro rubro = new Rubro();
					poner(rubro, "idRubro", (long) nombres.size());
					poner(rubro, "nombre", p.rubro);
					rubros.add(rubro);
				}
			}
			List<Rango> rangos = new ArrayList<Rango>();
			long tope = 0;
			for (Premio p : premios.values()) {
				tope = Math.max(tope, p.valorPuntos);
			}
			for (long desde = 0, id = 1; desde < tope; desde += 1000, id++) {
				Rango rango = new Rango();
				poner(rango, "idRango", id);
				poner(rango, "nombre", desde + " a " + (desde + 999));
				rangos.add(rango);
			}
			ConsultaCatalogoRangoRubroResponse response = new ConsultaCatalogoRangoRubroResponse();
			poner(response, "rubros", rubros);
			poner(response, "rangos", rangos);
			return ok(response);
		}
		if (request instanceof DetalleRecompensaXmlRequest) {
			long id = numero(campo(request, "detalleRecompensa"), "idRecompensa");
			Premio p = premios.get(id);
			if (p == null) {
				return error("PTS102 Recompensa inexistente: " + id);
			}
			DetalleRecompensaResponse response = new DetalleRecompensaResponse();
			poner(response, "nombre", p.nombre);
			poner(response, "descripcion", p.nombre + " (" + p.rubro + ")");
			poner(response, "stock", p.stock);
			poner(response, "valorPuntos", p.valorPuntos);
			return ok(response);
		}
		if (request instanceof CanjeRecompensaXmlRequest) {
			return canje(campo(request, "canje"));
		}
		if (request instanceof ConsultaDatosInteresXmlRequest) {
			List<DatoInteres> lista = new ArrayList<DatoInteres>();
			for (Map.Entry<String, String> e : datosInteres.entrySet()) {
				DatoInteres dato = new DatoInteres();
				poner(dato, "idDatoInteres", e.getKey());
				poner(dato, "descripcion", e.getValue());
				lista.add(dato);
			}
			return ok(poner(new ConsultaDatosInteresResponse(), "datosInteres", lista));
		}
		return error("PTS100 Mensaje no reconocido por el sistema de puntos");
	}

	private static String documento(Object consulta) {
		return numero(consulta, "tipoDoc") + "/" + numero(consulta, "nroDoc") + "/" + numero(consulta, "emisorDoc");
	}

	private Long buscarPorDocumento(Object consulta) {
		String doc = documento(consulta);
		for (Map.Entry<Long, Cuenta> e : cuentas.entrySet()) {
			if (doc.equals(e.getValue().documento)) {
				return e.getKey();
			}
		}
		return null;
	}

	private static Recompensa recompensa(long id, Premio p) {
		Recompensa r = new Recompensa();
		poner(r, "idRecompensa", id);
		poner(r, "nombre", p.nombre);
		poner(r, "nombreRubro", p.rubro);
		poner(r, "stock", p.stock);
		poner(r, "valorPuntos", p.valorPuntos);
		return r;
	}

	private static PedidoCanje pedido(long id, long cantidad, String nombre) {
		PedidoCanje pedido = new PedidoCanje();
		poner(pedido, "idRecompensa", (int) id);
		poner(pedido, "cantidad", (int) cantidad);
		poner(pedido, "nombre", nombre);
		return pedido;
	}

	/** Redeems every requested reward that is in stock, while the balance covers it. */
	private String canje(Object canje) {
		long nro = numero(canje, "nroCuentaPuntos");
		Cuenta cuenta = cuentas.get(nro);
		if (cuenta == null) {
			return error("PTS104 Cuenta de puntos inexistente: " + nro);
		}
		List<PedidoCanje> disponibles = new ArrayList<PedidoCanje>();
		List<PedidoCanje> noDisponibles = new ArrayList<PedidoCanje>();
		for (Object pedido : (List<?>) campo(canje, "recompensas")) {
			long id = numero(pedido, "idRecompensa");
			long cantidad = Math.max(1, numero(pedido, "cantidad"));
			Premio p = premios.get(id);
			if (p == null || p.stock < cantidad || cuenta.saldo < p.valorPuntos * cantidad) {
				noDisponibles.add(pedido(id, cantidad, p == null ? null : p.nombre));
				continue;
			}
			p.stock -= cantidad;
			mover(cuenta, -p.valorPuntos * cantidad, "Canje " + p.nombre, "CA");
			disponibles.add(pedido(id, cantidad, p.nombre));
		}
		CanjeRecompensaResponse response = new CanjeRecompensaResponse();
		poner(response, "nuevoSaldo", cuenta.saldo);
		poner(response, "recompensasDisponibles", disponibles);
		poner(response, "recompensasNoDisponibles", noDisponibles);
		return ok(response);
	}
}
