/*
 * Stand-in for the courier's card delivery service (HTTP: /xml.php and /repactado_credicoop.php,
 * the channel of the UrbanoService sender): keeps in memory the postal pieces by number and the
 * piece of each client code. The query answers the client's piece; a new delivery agreement
 * replaces the piece's address and date and sets it "REPACTADA". Replies are the piece's XML
 * (element piezaPostal), codErr 0, or codErr 1 with the reason. The pieces are loaded at start
 * from UrbanoHost.txt beside it.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.service.core.request.Channel;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.request.MessageImpl;
import coop.bancocredicoop.service.core.sender.http.NameValuePair;
import coop.bancocredicoop.service.core.sender.http.SimpleHttpMessage;
import coop.bancocredicoop.service.urbano.domain.PiezaPostal;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UrbanoHost implements Channel {

	private final Map<String, PiezaPostal> piezas = new HashMap<String, PiezaPostal>();
	private final Map<String, String> piezaDeCliente = new HashMap<String, String>();
	private String reply;

	public UrbanoHost() {
		for (String[] r : Registros.de(UrbanoHost.class)) {
			altaPieza(r[1], r[2], r[3], r[4], Long.parseLong(r[5]), r[6], r[7], r[8]);
		}
	}

	private void altaPieza(String codCliente, String pieza, String nombre, String calle, long nroCalle,
			String cp, String localidad, String estado) {
		PiezaPostal p = new PiezaPostal();
		HostChannel.poner(p, "productoId", pieza);
		HostChannel.poner(p, "nombre", nombre);
		HostChannel.poner(p, "calle", calle);
		HostChannel.poner(p, "nroCalle", new Numeric(nroCalle));
		HostChannel.poner(p, "cp", cp);
		HostChannel.poner(p, "localidad", localidad);
		HostChannel.poner(p, "estado", estado);
		HostChannel.poner(p, "repactar", "S");
		piezas.put(pieza, p);
		piezaDeCliente.put(codCliente, pieza);
	}

	public synchronized void send(Message message) throws ServiceException {
		Map<String, String> parametros = new HashMap<String, String>();
		SimpleHttpMessage http = (SimpleHttpMessage) message;
		for (NameValuePair p : http.getParameters()) {
			parametros.put(p.getName(), p.getValue());
		}
		PiezaPostal p;
		if ("/xml.php".equals(http.getServicio())) {
			String pieza = piezaDeCliente.get(parametros.get("cod_cliente"));
			p = pieza == null ? null : piezas.get(pieza);
			reply = p == null ? falla("Cliente sin pieza postal: " + parametros.get("cod_cliente")) : respuesta(p);
		} else if ("/repactado_credicoop.php".equals(http.getServicio())) {
			p = piezas.get(parametros.get("piezaPostal"));
			if (p == null || !"S".equals(HostChannel.campo(p, "repactar"))) {
				reply = falla(p == null ? "Pieza inexistente: " + parametros.get("piezaPostal") : "La pieza no admite repactar");
			} else {
				HostChannel.poner(p, "nombre", parametros.get("nombre"));
				HostChannel.poner(p, "calle", parametros.get("calle"));
				HostChannel.poner(p, "nroCalle", new Numeric(parametros.get("nroCalle")));
				HostChannel.poner(p, "pisoDpto", parametros.get("pisoDpto"));
				HostChannel.poner(p, "cp", parametros.get("cp"));
				HostChannel.poner(p, "localidad", parametros.get("localidad"));
				HostChannel.poner(p, "aPartirDe", parametros.get("fechaHsPactada"));
				HostChannel.poner(p, "motivo", parametros.get("observacion"));
				HostChannel.poner(p, "estado", "REPACTADA");
				reply = respuesta(p);
			}
		} else {
			reply = falla("Servicio inexistente: " + http.getServicio());
		}
	}

	private static String respuesta(PiezaPostal p) {
		HostChannel.poner(p, "codErr", new Numeric(0));
		HostChannel.poner(p, "descErr", "");
		return serializar(p);
	}

	private static String falla(String motivo) {
		PiezaPostal p = new PiezaPostal();
		HostChannel.poner(p, "codErr", new Numeric(1));
		HostChannel.poner(p, "descErr", motivo);
		return serializar(p);
	}

	private static String serializar(PiezaPostal p) {
		return ((XStreamSerializer) XStreamSerializer.newInstance().addAliasToXSAnnotated("piezaPostal", PiezaPostal.class)).serialize(p);
	}

	public synchronized MessageBase receive() throws ServiceException {
		return MessageImpl.newInstance(reply, reply.getBytes(StandardCharsets.UTF_8));
	}
}
