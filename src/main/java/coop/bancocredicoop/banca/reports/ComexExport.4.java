package coop.bancocredicoop.banca.reports;

import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.domain.dto.connector.t24.MailDTO;
import com.dorberio.cbank.domain.dto.connector.t24.TelefonoDTO;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.utils.formatter.DateFormatter;
import com.dorberio.cbank.web.utils.delegates.ComexDelegate;
import com.dorberio.cbank.web.utils.delegates.CommonQueriesDelegate;

import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.dto.adherente.TipoDocumentoDTO;
import coop.bancocredicoop.dto.comex.sap.PermisoEmbarqueSAPTesinDTO;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoSolicitanteDTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ComexExport {

	/**
	 * Returns null both for a null amount and for one the formatter rejects, so callers cannot
	 * tell the two apart.
	 */
	private String formatAmount (Double amount) {
		if (amount==null)
			return null;
		String result = null;
		try {
			result=NumberFormaterCBK.format(amount);
		} catch (NumberFormaterCBKException e) {
			return null;
		}
		return result;
	}
	
	/**
	 * The last character is split off with a slash: "12345" becomes "1234/5". Values of two
	 * characters or fewer are returned unchanged, and null gives "".
	 */
	private String formatNumeroCuenta(String numeroOrden) {
		StringBuffer numeroOperacion = new StringBuffer();
		if (numeroOrden != null) {
			numeroOperacion.append(numeroOrden.toString());
			if (numeroOperacion.length() > 2) {
				numeroOperacion.insert(numeroOperacion.length() - 1, '/');
			}
		}
		return numeroOperacion.toString();
	}
	
	private Object obtenerDescripcionPais(String codSwift) throws RemoteException,
	Exception {
		// A null code, or one not in the Tesin country list, yields "" rather than null.
		if (codSwift!=null) {
			Collection paises = obtenerListaPaises();
			Iterator iterator = paises.iterator();
			while (iterator.hasNext()) {
				Map pais = (Map) iterator.next();
				// Only the incoming code is trimmed. A table entry with surrounding spaces never
				// matches.
				if (codSwift.trim().equals(pais.get("codSwift").toString())) {
					return (String) pais.get("desPais");
				}
			}
		}
		return "";
	}
	
	private Collection obtenerListaPaises() throws RemoteException,
			Exception {
		ComexDelegate comexDelegate = new ComexDelegate();
		return comexDelegate.getPaisesTesin();
	}
	
	private String obtenerDescripcionPais(Short codPais) throws RemoteException, Exception {
		if (codPais!=null) {
			Collection paises =obtenerListaPaises();
			Iterator iterator = paises.iterator();
			while (iterator.hasNext()) {
				Map pais = (Map) iterator.next();
				// Short.decode reads a leading zero as octal and "0x" as hex, so a table code
				// "010" matches codPais 8, not 10.
				if (codPais.equals(Short.decode(pais.get("codPais").toString()))) {
					return (String) pais.get("desPais");
				}
			}
		}
		return "";
	}

	private SolLiquidacionOrdenPagoSolicitanteDTO obtenerDatosSolicitanteLiqOrdenPago(
			SolLiquidacionOrdenPagoDTO liqOrdenPago
			) throws RemoteException, Exception {
		CommonQueriesDelegate commonQueriesDelegate = new CommonQueriesDelegate();
		DatosBasicosDTO datosBasicos = liqOrdenPago.getDatosBasicos();

		String email = "";
		// Only the first registered mail is used. With no mails the email stays "".
		List listaMails = datosBasicos.getMails();
		if (listaMails != null && !listaMails.isEmpty()) {
			MailDTO mail = (MailDTO) listaMails.get(0);
			if (mail != null) {
				email = mail.getEmail();
			}
		}
		SolLiquidacionOrdenPagoSolicitanteDTO solicitante= new SolLiquidacionOrdenPagoSolicitanteDTO();
		// trim drops the separating space when either name part is empty.
		solicitante.setDenominacion((datosBasicos.getApellido() + " " + datosBasicos.getNombre()).trim());
		solicitante.setEmail(email);
		if (datosBasicos.getNumeroCUI() != null) {
			solicitante.setNumeroDocumento(CuitFormatter.format(datosBasicos.getNumeroCUI()).toString());
		}

		String telefono = "";
		TelefonoDTO telefonoDTO = datosBasicos.getTelefonoLinea();
		if (telefonoDTO != null) {
			String codigo = telefonoDTO.getCodArea();
			String prefijo = telefonoDTO.getPrefijo();
			StringBuffer numero = new StringBuffer(telefonoDTO.getNumero());
			// A zero or empty area code or prefix is left out along with its dash. Any non-numeric
			// code makes Integer.parseInt throw NumberFormatException, which aborts building the
			// whole applicant.
			if (codigo != null && !codigo.equals("") && Integer.parseInt(codigo) != 0) {
				telefono += codigo + "-";
			}
			if (prefijo != null && !prefijo.equals("") && Integer.parseInt(prefijo) != 0) {
				telefono += prefijo + "-";
			}
			// This puts a dash before the last four digits: "12345678" becomes "1234-5678", so
			// with area code "011" and prefix "4444" the result is "011-4444-1234-5678". Numbers
			// of four digits or fewer stay as they are.
			if (numero.length() > 4) {
				numero.insert(numero.length() - 4, '-');
			}
			telefono += numero.toString();
		}
		solicitante.setTelefono(telefono);
		solicitante.setTipoDocumento(liqOrdenPago.getTipoDocAdherente());
		// The document description is filled in only if the type lookup finds a match. Otherwise
		// it stays unset.
		TipoDocumentoDTO tipoDocumento = commonQueriesDelegate.getTipoDocumento(liqOrdenPago.getTipoDocAdherente());
		if (tipoDocumento != null){
			solicitante.setDescripcionTipoDocumento(tipoDocumento.getDescription());
		}
		return solicitante;
	}
	
	public List loadSeguimientoAnticipoPrefinanciacion(SeguimientoAnticipoPrefinDTO seguimientoAnticipoPrefinDTO,String operationId) throws Exception
    {
        // The report receives a single row that holds every parameter, including the nested lists.
        List table = new ArrayList();
        HashMap mapa = new HashMap();
        Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("nroOperacion", operationId);
		// The operation date is the current time when the report is built, not a date taken from
		// the DTO.
		parameters.put("fechaOperacion", DateUtils.getStringFromPattern(new Date(), DateUtils.DATE_FORMAT_KEY));
		parameters.put("nroDocImportador", seguimientoAnticipoPrefinDTO.getAdherenteCuit());
		parameters.put("denominacionImportador", seguimientoAnticipoPrefinDTO.getAdherenteRazonSocial());
		parameters.put("tipoDocImportador", seguimientoAnticipoPrefinDTO.getAdherenteTipoDocumento());
		parameters.put("nroOperacionSap", seguimientoAnticipoPrefinDTO.getNroOperacionSAP());
		parameters.put("importeOriginal", NumberFormaterCBK.format(seguimientoAnticipoPrefinDTO.getImporteOriginal()));
		parameters.put("acreedorExterior", seguimientoAnticipoPrefinDTO.getAcreedorExterior());
		parameters.put("fechaLiquidacion", DateFormatter.formatDate(seguimientoAnticipoPrefinDTO.getFechaLiquidacion()));
		parameters.put("divisa", seguimientoAnticipoPrefinDTO.getDivisa());
		parameters.put("saldoAplicacion", NumberFormaterCBK.format(seguimientoAnticipoPrefinDTO.getSaldoAplicacion()));
		parameters.put("pais", seguimientoAnticipoPrefinDTO.getPais());
		parameters.put("fechaLimiteEmbarque", DateFormatter.formatDate(seguimientoAnticipoPrefinDTO.getFechaLimiteEmbarque()));
		// The flags start false and become true only when the matching list is non-empty, so the
		// report can hide empty sections.
		parameters.put("mostrarListPermisosEmbarque", false);
		parameters.put("mostrarListPermisosOtrosBcos", false);
		parameters.put("mostrarListAfectacionesPendientes", false);
		// Both bank groups and the pending list draw from the same permit list. New applications
		// are split by bank label, and the pending list takes only the entries that are not new
		// applications. An entry therefore lands in at most one of the three lists.
		List<Map<String, String>> permisosEmbarqueCredicoop = cargarPermisosEmbarque(seguimientoAnticipoPrefinDTO.getListPermisosEmbarque(),"Banco Credicoop");
		if (permisosEmbarqueCredicoop.size()>0){
			parameters.put("mostrarListPermisosEmbarque", true);
		}
		List<Map<String, String>> permisosEmbarqueOtrosBcos = cargarPermisosEmbarque(seguimientoAnticipoPrefinDTO.getListPermisosEmbarque(),"Otros Bancos");
		if (permisosEmbarqueOtrosBcos.size()>0){
			parameters.put("mostrarListPermisosOtrosBcos", true);
		}
		List<Map<String, String>> afectacionesPendientes = cargarAfectacionesPendientes(seguimientoAnticipoPrefinDTO.getListPermisosEmbarque());
		if (afectacionesPendientes.size()>0){
			parameters.put("mostrarListAfectacionesPendientes", true);
		}
		parameters.put("listPermisosEmbarqueCredicoop", permisosEmbarqueCredicoop);
		parameters.put("listPermisosEmbarqueOtrosBcos", permisosEmbarqueOtrosBcos);
		parameters.put("listAfectacionesPendientes", afectacionesPendientes);
		if (seguimientoAnticipoPrefinDTO.getArchPrimerOtrosArchivos()==null &&
				seguimientoAnticipoPrefinDTO.getArchPrimerOtrosArchivos()==null){
			parameters.put("adjuntaOtrosArchivos", "NO");
		}
		else{
			parameters.put("adjuntaOtrosArchivos", "SI");
		}
		mapa.putAll(parameters);
        table.add(mapa);
        return table;
    }

	private List<Map<String, String>> cargarAfectacionesPendientes(
			List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque
			) throws Exception {
		List<Map<String, String>> listMapAfectacionesPendientes = new ArrayList<Map<String, String>>();
		// Pending entries are every permit that is not a new application, from any bank.
		for (PermisoEmbarqueSAPTesinDTO permisoEmbarque:listPermisosEmbarque){
			if (!(permisoEmbarque.getEsNuevaAplicacion())){
				Map<String, String> mapa = new HashMap<String, String>();
				mapa.put("nroPermisoEmbarque", permisoEmbarque.getNumeroPermiso());
				mapa.put("banco", permisoEmbarque.getBancoDescripcion());
				mapa.put("saldoDisponible", NumberFormaterCBK.format(permisoEmbarque.getSaldoDisponible()));
				mapa.put("fechaEmbarque", DateFormatter.formatDate(permisoEmbarque.getFechaEmbarque()));
				// A missing bank charge is shown as a formatted zero instead of being left out.
				if (permisoEmbarque.getGastosBancariosCuenta()!=null){
					mapa.put("gastosBancarios", NumberFormaterCBK.format(permisoEmbarque.getGastosBancariosCuenta()));
				}
				else{
					mapa.put("gastosBancarios", NumberFormaterCBK.format(new Double(0)));
				}
				mapa.put("importeAplicado", NumberFormaterCBK.format(permisoEmbarque.getImporteAplicar()));
				if (permisoEmbarque.getArchivoCom3602()!=null){
					mapa.put("archCOM3602", "SI");
				}
				else{
					mapa.put("archCOM3602", "NO");
				}
				listMapAfectacionesPendientes.add(mapa);
			}
		}
		return listMapAfectacionesPendientes;
	}

	private List<Map<String, String>> cargarPermisosEmbarque(
			List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque,
			String relacionBco
			) throws Exception {
		List<Map<String, String>> listMapPermisosEmbarque = new ArrayList<Map<String, String>>();
		for (PermisoEmbarqueSAPTesinDTO permisoEmbarque:listPermisosEmbarque){
			// The label must match exactly, for example "Banco Credicoop" or "Otros Bancos", and
			// the permit must be a new application.
			if (permisoEmbarque.getRelacionBco().equals(relacionBco) && permisoEmbarque.getEsNuevaAplicacion()){
				Map<String, String> mapa = new HashMap<String, String>();
				mapa.put("nroPermisoEmbarque", permisoEmbarque.getNumeroPermiso());
				mapa.put("banco", permisoEmbarque.getBancoDescripcion());
				// When the available balance is null the key is left out of the row altogether,
				// unlike in the pending list.
				if (permisoEmbarque.getSaldoDisponible()!=null){
					mapa.put("saldoDisponible", NumberFormaterCBK.format(permisoEmbarque.getSaldoDisponible()));
				}
				mapa.put("fechaEmbarque", DateFormatter.formatDate(permisoEmbarque.getFechaEmbarque()));
				if (permisoEmbarque.getGastosBancariosCuenta()!=null){
					mapa.put("gastosBancarios", NumberFormaterCBK.format(permisoEmbarque.getGastosBancariosCuenta()));
				}
				else{
					mapa.put("gastosBancarios", NumberFormaterCBK.format(new Double(0)));
				}
				mapa.put("importeAplicado", NumberFormaterCBK.format(permisoEmbarque.getImporteAplicar()));
				// The attachment flags only record whether each file object is present, as "SI" or
				// "NO".
				if (permisoEmbarque.getArchivoCom3602()!=null){
					mapa.put("archCOM3602", "SI");
				}
				else{
					mapa.put("archCOM3602", "NO");
				}
				if (permisoEmbarque.getArchivoFactura()!=null){
					mapa.put("archFactura", "SI");
				}
				else{
					mapa.put("archFactura", "NO");
				}
				if (permisoEmbarque.getArchivoPermisoEmbarque()!=null){
					mapa.put("archPermisoEmbarque", "SI");
				}
				else{
					mapa.put("archPermisoEmbarque", "NO");
				}
				listMapPermisosEmbarque.add(mapa);
			}
		}
		return listMapPermisosEmbarque;
	}
}
