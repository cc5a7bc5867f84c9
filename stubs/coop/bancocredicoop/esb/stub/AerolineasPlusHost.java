/*
 * Stand-in for the airline miles programme behind the ESB (sender "senderAerolineasPlus"): keeps in
 * memory, by Crecer person id, whether the person may join, the traveller number, the enrolment
 * and the miles credited; state and miles queries are computed from them (month, year and in all,
 * up to the last monthly close). The people of the programme and the miles credited are loaded at
 * start from AerolineasPlusHost.txt beside it.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.esb.integration.aerolineas.AdhesionAerolineasPlusRequest;
import coop.bancocredicoop.esb.integration.aerolineas.AdhesionAerolineasPlusResponse;
import coop.bancocredicoop.esb.integration.aerolineas.BajaAerolineasPlusRequest;
import coop.bancocredicoop.esb.integration.aerolineas.BajaAerolineasPlusResponse;
import coop.bancocredicoop.esb.integration.aerolineas.ConsultaEstadoAerolineasPlusRequest;
import coop.bancocredicoop.esb.integration.aerolineas.ConsultaEstadoAerolineasPlusResponse;
import coop.bancocredicoop.esb.integration.aerolineas.ConsultaMillasAerolineasPlusRequest;
import coop.bancocredicoop.esb.integration.aerolineas.ConsultaMillasAerolineasPlusResponse;
import coop.bancocredicoop.esb.integration.aerolineas.InfoConsultaEstado;
import coop.bancocredicoop.esb.integration.aerolineas.InfoConsultaMillas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AerolineasPlusHost extends HostChannel {

	private static class Socio {
		String nroViajero;
		boolean habilitado;
		boolean adheridoPuntos;
		Date adhesion;
		String mail;
		List<Object[]> acreditaciones = new ArrayList<Object[]>();
	}

	private final Map<Long, Socio> socios = new HashMap<Long, Socio>();

	public AerolineasPlusHost() {
		for (String[] r : Registros.de(AerolineasPlusHost.class)) {
			if ("persona".equals(r[0])) {
				// persona|Crecer person id|traveller number|admitted (S/N)|points member (S/N)|joined on (blank: not joined)
				Socio s = new Socio();
				s.nroViajero = r[2];
				s.habilitado = "S".equals(r[3]);
				s.adheridoPuntos = "S".equals(r[4]);
				s.adhesion = r[5].length() == 0 ? null : Registros.fecha(r[5]);
				socios.put(Long.parseLong(r[1]), s);
			} else {
				// millas|Crecer person id|date|miles|bonus miles
				socios.get(Long.parseLong(r[1])).acreditaciones.add(new Object[] { Registros.fecha(r[2]),
						Integer.valueOf(r[3]), Integer.valueOf(r[4]) });
			}
		}
	}

	@Override
	protected synchronized String responder(Object request) {
		long id = numero(request, "idCrecer");
		Socio s = socios.get(id);
		if (s == null) {
			return error("AERO A-000120 Persona inexistente en el programa: " + id);
		}
		if (request instanceof ConsultaEstadoAerolineasPlusRequest) {
			InfoConsultaEstado info = new InfoConsultaEstado();
			poner(info, "adherido", s.adhesion != null);
			poner(info, "adheridoPuntos", s.adheridoPuntos);
			poner(info, "habilitado", s.habilitado);
			poner(info, "fechaAdhesion", s.adhesion == null ? null : new DateUnit(s.adhesion));
			poner(info, "nroViajero", s.nroViajero);
			return ok(poner(new ConsultaEstadoAerolineasPlusResponse(), "info", info));
		}
		if (request instanceof AdhesionAerolineasPlusRequest) {
			if (!s.habilitado || s.adhesion != null) {
				return error(s.habilitado ? "AERO A-000122 La persona ya esta adherida" : "AERO A-000123 La persona no esta habilitada");
			}
			s.adhesion = new Date();
			s.mail = (String) campo(request, "mail");
			return ok(new AdhesionAerolineasPlusResponse());
		}
		if (s.adhesion == null) {
			return error("AERO A-000124 La persona no esta adherida: " + id);
		}
		if (request instanceof BajaAerolineasPlusRequest) {
			s.adhesion = null;
			return ok(new BajaAerolineasPlusResponse());
		}
		if (request instanceof ConsultaMillasAerolineasPlusRequest) {
			Calendar cierre = Calendar.getInstance();
			cierre.set(Calendar.DAY_OF_MONTH, 1);
			cierre.add(Calendar.DAY_OF_MONTH, -1);
			int[] millas = new int[6];
			for (Object[] a : s.acreditaciones) {
				Calendar fecha = Calendar.getInstance();
				fecha.setTime((Date) a[0]);
				if (fecha.after(cierre)) {
					continue;
				}
				boolean anio = fecha.get(Calendar.YEAR) == cierre.get(Calendar.YEAR);
				boolean mes = anio && fecha.get(Calendar.MONTH) == cierre.get(Calendar.MONTH);
				for (int b = 0; b < 2; b++) {
					int valor = (Integer) a[1 + b];
					millas[b] += mes ? valor : 0;
					millas[2 + b] += anio ? valor : 0;
					millas[4 + b] += valor;
				}
			}
			InfoConsultaMillas info = new InfoConsultaMillas();
			poner(info, "fechaUltimoCierre", new DateUnit(cierre.getTime()));
			poner(info, "mensual", millas[0]);
			poner(info, "mensualBonus", millas[1]);
			poner(info, "anual", millas[2]);
			poner(info, "anualBonus", millas[3]);
			poner(info, "totales", millas[4]);
			poner(info, "totalesBonus", millas[5]);
			poner(info, "nroViajero", s.nroViajero);
			return ok(poner(new ConsultaMillasAerolineasPlusResponse(), "info", info));
		}
		return error("Mensaje no reconocido por el programa de millas");
	}
}
