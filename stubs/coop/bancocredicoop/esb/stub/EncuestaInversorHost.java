/*
 * Stand-in for the securities back end's investor profile survey (senders registered as
 * EncuestaInversorMessageSenderDAO and ActualizarEncuestaInversorMessageSenderDAO): keeps in
 * memory the survey's questions, each option's score and the profiles by minimum score. The query
 * answers the questions; an update scores the answers given, keeps the profile reached for the
 * operator's document and answers it. The questions, options and profiles are loaded at start from
 * EncuestaInversorHost.txt beside it.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.esb.integration.titulos.domain.ActualizacionEncuestaInversorRequest;
import coop.bancocredicoop.esb.integration.titulos.domain.ActualizacionEncuestaInversorXmlResponse;
import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaEncuestaInversorRequest;
import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaEncuestaInversorXmlResponse;
import coop.bancocredicoop.esb.integration.titulos.domain.ItemEncuesta;
import coop.bancocredicoop.esb.integration.titulos.domain.OpcionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EncuestaInversorHost extends HostChannel {

	private static class Pregunta {
		String texto;
		TreeMap<Long, Object[]> opciones = new TreeMap<Long, Object[]>();
	}

	private final TreeMap<Long, Pregunta> preguntas = new TreeMap<Long, Pregunta>();
	private final TreeMap<Integer, String> perfiles = new TreeMap<Integer, String>();
	private final Map<String, String> perfilesPorDocumento = new HashMap<String, String>();

	public EncuestaInversorHost() {
		for (String[] r : Registros.de(EncuestaInversorHost.class)) {
			if ("pregunta".equals(r[0])) {
				altaPregunta(Long.parseLong(r[1]), r[2]);
			} else if ("opcion".equals(r[0])) {
				altaOpcion(Long.parseLong(r[1]), Long.parseLong(r[2]), r[3], Integer.parseInt(r[4]));
			} else {
				altaPerfil(Integer.parseInt(r[1]), r[2]);
			}
		}
	}

	private void altaPregunta(long orden, String texto) {
		Pregunta p = new Pregunta();
		p.texto = texto;
		preguntas.put(orden, p);
	}

	private void altaOpcion(long ordenPregunta, long orden, String texto, int puntaje) {
		preguntas.get(ordenPregunta).opciones.put(orden, new Object[] { texto, puntaje });
	}

	/** A profile reached from the given total score up. */
	private void altaPerfil(int puntajeMinimo, String perfil) {
		perfiles.put(puntajeMinimo, perfil);
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof ConsultaEncuestaInversorRequest) {
			List<ItemEncuesta> items = new ArrayList<ItemEncuesta>();
			for (Map.Entry<Long, Pregunta> e : preguntas.entrySet()) {
				List<OpcionItem> opciones = new ArrayList<OpcionItem>();
				for (Map.Entry<Long, Object[]> o : e.getValue().opciones.entrySet()) {
					OpcionItem opcion = new OpcionItem();
					poner(opcion, "ordenRespuesta", String.valueOf(o.getKey()));
					poner(opcion, "respuesta", o.getValue()[0]);
					opciones.add(opcion);
				}
				ItemEncuesta item = new ItemEncuesta();
				poner(item, "ordenItem", String.valueOf(e.getKey()));
				poner(item, "preguntaItem", e.getValue().texto);
				poner(item, "opcionesItem", opciones);
				items.add(item);
			}
			return ok(poner(new ConsultaEncuestaInversorXmlResponse(), "itemsEncuesta", items));
		}
		if (request instanceof ActualizacionEncuestaInversorRequest) {
			List<?> respuestas = (List<?>) campo(request, "respuestaEncuesta");
			if (respuestas == null || respuestas.size() != preguntas.size()) {
				return error("TITU E-000001 La encuesta tiene " + preguntas.size() + " preguntas");
			}
			int puntaje = 0;
			for (Object r : respuestas) {
				Pregunta p = preguntas.get(numero(r, "ordenItem"));
				Object[] opcion = p == null ? null : p.opciones.get(numero(r, "ordenRespuesta"));
				if (opcion == null) {
					return error("TITU E-000002 Respuesta invalida a la pregunta " + numero(r, "ordenItem"));
				}
				puntaje += (Integer) opcion[1];
			}
			Map.Entry<Integer, String> perfil = perfiles.floorEntry(puntaje);
			if (perfil == null) {
				return error("TITU E-000003 Ningun perfil alcanza el puntaje " + puntaje);
			}
			perfilesPorDocumento.put((String) campo(request, "docOperador"), perfil.getValue());
			return ok(poner(new ActualizacionEncuestaInversorXmlResponse(), "perfilCalculado", perfil.getValue()));
		}
		return error("Mensaje no reconocido por la encuesta del inversor");
	}
}
