/*
 * Turns payment-slip XML into display DTOs along two paths. For a pending slip, the XML goes into
 * a MapInvocationHandler behind a VolantePendiente proxy, so each getter reads a root-element
 * attribute, and the values are copied into a VolantePendienteDTO. For a paid slip, XStream binds
 * a TicketPagoVEP document into ComprobantePagoVep, and transformToVolanteDTO then maps it. Each
 * step logs and swallows its exceptions, so callers get partly filled DTOs, or null from
 * getVolantePagadoFromXml, instead of errors.
 */
package coop.bancocredicoop.service.ws.pas;

import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.common.FormatUtils;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.dto.afip.VolanteDTO;
import com.dorberio.cbank.domain.dto.afip.VolantePagadoDTO;
import com.dorberio.cbank.domain.dto.afip.VolantePendienteDTO;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import coop.bancocredicoop.common.util.Utils;
import coop.bancocredicoop.service.proxy.ProxyFactory;

import java.util.Date;

import org.apache.commons.httpclient.util.DateUtil;
import org.apache.log4j.Logger;

public class AfipFactory {
	private static Logger logger = Logger.getLogger(AfipFactory.class);
	
	public VolantePendienteDTO getVolantePendienteFromXml(String xml){

		MapInvocationHandler mapInvocationHandler = new MapInvocationHandler(xml);

		VolantePendiente volanteMap =  (VolantePendiente)
		ProxyFactory.createProxyInstance(VolantePendiente.class,
				VolantePendiente.class.getClassLoader(), 
				mapInvocationHandler);

		VolantePendienteDTO volanteDTO=new VolantePendienteDTO();
		try {
			// setGralVolanteDTO catches its own failures, so the expiry date and pending-only
			// fields below are still attempted when a shared field fails.
			setGralVolanteDTO(volanteDTO, (Volante) volanteMap);

			// Expiry text must be yyyy-MM-dd and is shown as dd/MM/yyyy; a parse failure jumps to
			// the catch and leaves anticipoCuota and establecimiento unset.
			Date fechaExpiracion = Utils.toDate(volanteMap.getFechaExpiracion(), "yyyy-MM-dd");
			volanteDTO.setFechaExpiracion(DateUtil.formatDate(fechaExpiracion, "dd/MM/yyyy"));

			volanteDTO.setAnticipoCuota(volanteMap.getAnticipoCuota());
			volanteDTO.setEstablecimiento(volanteMap.getEstablecimiento());
		} catch(Exception e) {
			logger.error("AfipFactory: error al parsear el xml", e);
		}
		return volanteDTO;


	}
	
	/**
	 * Copies the fields that every slip type has, in order inside one try. The first failure, such
	 * as a null pagoDesc or a non-numeric VEP number, leaves that field and every later one unset.
	 */
	private void setGralVolanteDTO(VolanteDTO volante, Volante volanteMap) {
		try {
			// The VEP number is read as decimal, so "010" becomes 10.
			volante.setNroVep(Long.valueOf(volanteMap.getNroVEP()));
			volante.setDescripcion(volanteMap.getPagoDesc().toUpperCase());
			volante.setCuitUsuario((String)CuitFormatter.format(volanteMap.getUsuarioCUIT()));
			volante.setCuitContribuyente((String)CuitFormatter.format(volanteMap.getContribuyenteCUIT()));
			volante.setConcepto(volanteMap.getConceptoDesc());
			volante.setSubConcepto(volanteMap.getSubConceptoDesc());
			// Only presence is checked; a value shorter than six characters throws in substring
			// and stops the copy, leaving importe unset.
			if ((volanteMap.getPeriodoFiscal() != null) && (!volanteMap.getPeriodoFiscal().equals(""))){
				// periodo fiscal viene como yyyyMM; se muestra como MM/yyyy
				String periodo=volanteMap.getPeriodoFiscal();
				volante.setPeriodoFiscal(
						periodo.substring(4,6)
						.concat("/")
						.concat(periodo.substring(0,4)));
			}

			// Importe is parsed as a Double before formatting, so it must be plain decimal text
			// such as 1234.50.
			volante.setImporte(
					NumberFormaterCBK.format(
							new Double(volanteMap.getImporte())
							));

		}catch(Exception e) {
			logger.error("AfipFactory: error al parsear el xml", e);
		}
		
	}
	
	public String getCodSeguridadFromXml(String xmlComporbante) {
		String res;

		xmlComporbante = xmlComporbante.replace("<xml>", "").replace("</xml>", "");
		// When parsing fails, getVolantePagadoFromXml returns null and the chained
		// getCodigoSeguridad call throws NullPointerException to the caller.
		res = getVolantePagadoFromXml(xmlComporbante).getCodigoSeguridad();
		return getVolantePagadoFromXml(xmlComporbante).getCodigoSeguridad();
	}
	
	public VolantePagadoDTO getVolantePagadoFromXml(String xml) {
		VolantePagadoDTO  result = null;
		// Removes the xml wrapper tags so the TicketPagoVEP element becomes the document root
		// XStream reads.
		xml = xml.replace("<xml>", "").replace("</xml>", "");
		XStream xstream = new XStream();
		// Starts from no permitted types, then admits null, primitives, ComprobantePagoVep and
		// String; any other class named in the XML makes fromXML throw, which is logged and yields
		// null.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { ComprobantePagoVep.class, String.class });
        // Binds the root element to ComprobantePagoVep; child elements fill the fields whose names
        // match them exactly.
        xstream.alias("TicketPagoVEP", coop.bancocredicoop.service.ws.pas.ComprobantePagoVep.class);
        try{
        	ComprobantePagoVep comprobante = (ComprobantePagoVep) xstream.fromXML(xml);
        	result = transformToVolanteDTO(comprobante);
        } catch(Exception e){ logger.error("AfipFactory: error al parsear el xml", e); }
        return result;
	}
	
	@SuppressWarnings("deprecation")
	private VolantePagadoDTO transformToVolanteDTO (ComprobantePagoVep comprobante) {
		VolantePagadoDTO  volanteDTO = new VolantePagadoDTO();
		try {
			volanteDTO.setConcepto(comprobante.getConceptodesc());
			volanteDTO.setCuitContribuyente((String)CuitFormatter.format(comprobante.getContribuyentecuit()));
			volanteDTO.setCuitUsuario((String)CuitFormatter.format(comprobante.getUsuariocuit()));
			volanteDTO.setDescripcion(comprobante.getPagodesc().toUpperCase());
			
			// Date and time are concatenated before parsing, so pago_fecha must be six yyMMdd
			// characters and pago_hora six HHmmss characters.
			Date fechaPago = Utils.toDate(comprobante.getPago_fecha()+ comprobante.getPago_hora(), "yyMMddHHmmss");
			volanteDTO.setFechaPago(DateUtil.formatDate(fechaPago, "dd/MM/yyyy - HH:mm:ss"));
			volanteDTO.setImportePagado(NumberFormaterCBK.format(new Double(comprobante.getImporte())));
			volanteDTO.setNroTransaccion(comprobante.getPago_nro_sec());
			volanteDTO.setNroVep(Long.valueOf(comprobante.getNrovep_original()));
			String periodo = (comprobante.getPeriodofiscal());
			if ((periodo!= null) && (!periodo.equals("")))
				volanteDTO.setPeriodoFiscal(periodo.substring(4,6).concat("/").concat(periodo.substring(0,4)));
			volanteDTO.setSubConcepto(comprobante.getSubconceptodesc());
			// An account shorter than six characters throws inside getFormatAccount, leaving
			// ctaDebito, codigoSeguridad and anticipoCuota unset.
			String formatAccount = getFormatAccount(comprobante.getPago_nro_cuenta(),comprobante.getPago_tipo_cuenta());
			volanteDTO.setCtaDebito(formatAccount);
			volanteDTO.setCodigoSeguridad(comprobante.getPago_cod_seg());
			volanteDTO.setAnticipoCuota(comprobante.getAnticipocuota());
		} catch (Exception e) {
			logger.error("AfipFactory: error al parsear el xml", e);
		}
 		return volanteDTO;
	}
	
	/**
	 * Splits the account into the first three characters, the next three and the rest before
	 * FormatUtils joins them; for example, 1234567890 becomes 123, 456 and 7890.
	 */
	private String getFormatAccount(String account, String tipoCuenta) {
		String primeraParte = account.substring(0, 3);
		String segundaParte = account.substring(3,6);
		String terceraParte = account.substring(6, account.length());
		String formatAccount = FormatUtils.formatAccountNumber(primeraParte, segundaParte, terceraParte);
		// Either branch yields the "CA$ " prefix; tipoCuenta must not be null because equals is
		// called on it.
		if(tipoCuenta.equals("11")){
			return "CA$ " + formatAccount;
		} else{
			return "CA$ "+formatAccount;
		}
	}
}
