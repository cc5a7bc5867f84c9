/*
 * Fills the header fields of ESB requests and offers small formatting helpers for channels,
 * account numbers, card numbers, dates and amounts. There are two header forms. The XML form takes
 * values as domain objects, and the JSON form takes them in their key-value JSON form. Each header
 * call stamps dates and time from newly built date and time units, draws a fresh number from the
 * shared mainframe sequence, and builds a 24-digit operator id. That id comes from an Operador or,
 * when the Operador is null, from the logged-in user's map. The helpers read string values from
 * maps and pad them into fixed-width fields with String.format.
 */
package coop.bancocredicoop.common.utils.esb;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.product.impl.AccountService;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateTimeFullUnit;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.esb.integration.json.HeaderJsonRequest;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Contiene los métodos comunes para la construccion de los headers del ESB.
 */
public class ESBUtils {
	
	private static Logger logger = Logger.getLogger(ESBUtils.class);
	
	// Prefijo del nro de tarjeta Crecer
	public static final String PREFIJO_NRO_TARJETA = "3156";
	
	/**
	 * Retorna una instancia
	 *  
	 * @return - ESBUtils
	 */
	public static ESBUtils getInstance() {
		
		// Each call returns a new object; the class holds no instance state, so instances are
		// interchangeable.
		return new ESBUtils();
		
	}
	
	/**
	 * Every call advances the shared "mainframe_sequence", so each header built here consumes one
	 * number, and calling this twice for one request leaves a gap.
	 */
	private Numeric getMainFrameSequenceNextValue(){
		
		Numeric nroSecuencia =  new Numeric(Sequencer.nextValue("mainframe_sequence"));
		
		
		
		return nroSecuencia ;
		
	}
	
	/**
	 * Completa datos de la cabecera de un Request a ESB.
	 * 
	 * @param <T>
	 * @param request
	 * @param tipoMensaje
	 * @param operador
	 * @param firmantes
	 * @param idCanal
	 * @param loggerMap
	 * @return
	 */
	public <T extends HeaderConsultaXmlRequest> T getESBRequestHeader(T request, String tipoMensaje, Operador operador,  List<FirmanteImpl> firmantes,
			String idCanal, Map loggerMap) 
	{
		// Business and process date both get a DateUnit built with no arguments; the JSON variant
		// below sends the key-value form of the same units instead.
		request.setFechaNegocio(new DateUnit());
		
		request.setFechaProceso(new DateUnit());
		
		request.setHoraProceso(new TimeUnit(DateTimeFormat.TIME_SHORT));
		
		request.setTipoMensaje(tipoMensaje);
		
		/* Obtiene el nro secuencia del sequencer. */
		request.setNroSecuencia(getMainFrameSequenceNextValue());			
		
		// The Operador wins when given; otherwise the id comes from loggerMap, and if that is null
		// too the id is built from an empty string.
		if(operador!=null)
		{
			request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(operador)));
		}
		else
		{
			request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(loggerMap)));
		}
		
		request.setIdCanal(idCanal);		
		// A null firmantes becomes an empty list, so the header never carries a null signer list.
		request.setFirmantes(firmantes == null ? new ArrayList<FirmanteImpl>() : firmantes);
		
		return request;
	}
	
	
	/**
	 * The bound on T selects this overload for JSON requests; it passes a null fechaNegocio, so
	 * the business date falls back to a new DateUnit.
	 */
	public <T extends HeaderJsonRequest> T getESBRequestHeader(T request, String tipoMensaje, Operador operador,	List<FirmanteImpl> firmantes, String idCanal, Map loggerMap) {
		return getESBRequestHeader(request, tipoMensaje, operador, firmantes, idCanal, null, loggerMap);
	}
	
	
	public <T extends HeaderJsonRequest> T getESBRequestHeader(T request, String tipoMensaje, Operador operador, List<FirmanteImpl> firmantes,
			String idCanal, DateUnit fechaNegocio, Map loggerMap) 
	{
		// A caller-supplied business date is honoured only in this JSON variant; the process date
		// and time are always newly built.
		if (fechaNegocio == null) {
			request.setFechaNegocio((new DateUnit()).asKeyValueJson());
		} else {
			request.setFechaNegocio((fechaNegocio).asKeyValueJson());
		}
		
		request.setFechaProceso((new DateUnit()).asKeyValueJson());
		
		request.setHoraProceso((new TimeUnit(DateTimeFormat.TIME_SHORT)).asKeyValueJson());
		
		request.setTipoMensaje(tipoMensaje);
		
		/* Obtiene el nro secuencia del sequencer. */
		request.setNroSecuencia(getMainFrameSequenceNextValue().asKeyValueJson());			
		
		if(operador!=null)
		{
			// Unlike the XML header, the JSON operator id is kept as the plain 24-digit string
			// rather than wrapped in a Numeric.
			request.setIdOperador(getAdhMainframe_ClaveBup(operador));
		}
		else
		{
			request.setIdOperador(getAdhMainframe_ClaveBup(loggerMap));
		}
		
		request.setIdCanal(idCanal);		
		
		return request;
	}
	
	/** 
	 * Obtiene el valor del idOperador a enviar por ESB desde un map que contiene datos del operador.
	 * 
	 * @param loggerMap
	 * @return
	 */
	private String getAdhMainframe_ClaveBup(final Map loggerMap){
		
		// Builds nine digits of adherent number, two of document type, eleven of document number
		// and two of issuer. Example: nroAdherente "123", tipoDocumento "1", nroDocumento
		// "20123456" and emisorDocumento "5" give "000000123" "01" "00020123456" "05". A null map
		// yields an empty string, and a missing key throws NumberFormatException.
		StringBuffer sb = new StringBuffer();
		if(loggerMap!=null){
			sb.append(String.format("%09d", Integer.valueOf((String) loggerMap.get("nroAdherente"))))
				.append(String.format("%02d", Integer.valueOf((String) loggerMap.get("tipoDocumento"))))
				.append(String.format("%011d", Long.valueOf((String) loggerMap.get("nroDocumento"))))
				.append(String.format("%02d",Integer.valueOf((String) loggerMap.get("emisorDocumento"))));
		}
		return sb.toString();		
	}
	
	/**
	 * Obtiene el valor del idOperador a enviar por ESB desde un Operador
	 * 
	 * 
	 * @param operador
	 * @return
	 */
	private String getAdhMainframe_ClaveBup(Operador operador){			
		
		// Callers pass a non-null operador, and its adherent, document type and issuing province
		// must also be non-null, since each is dereferenced.
		StringBuffer sb = new StringBuffer();
		
		
			// Same 24-digit layout as the map variant. The document number goes through Long,
			// so it can hold all 11 digits.
			sb.append(String.format("%09d", Integer.valueOf(operador.getAdherente().getIdMainframe()))).append(
					String.format("%02d", Integer.valueOf(operador.getTipoDoc().getBusinessPK())))
					.append(String.format("%011d", Long.valueOf(operador.getNroDoc()))).append(
					String.format("%02d", Integer.valueOf(operador.getProvinciaEmisora().getBusinessPK())));
		
		return sb.toString();		
	}

    public String getCanal(Map loggerMap) {

        // tipoAdherente must be a numeric string; a null or non-numeric value throws
        // NumberFormatException. Company adherents map to "BIE", anyone else to "BIP".
        String tipoAdherente = (String) loggerMap.get("tipoAdherente");
        return PKConstants.TIPO_ADHERENTE_EMPRESA.equals(Long.valueOf(tipoAdherente)) ? "BIE" : "BIP";

    }
    
    public String getCanalPPA(Map loggerMap) {

        // Same test as getCanal; only the non-company code differs, "BPI" instead of "BIP".
        String tipoAdherente = (String) loggerMap.get("tipoAdherente");
        return PKConstants.TIPO_ADHERENTE_EMPRESA.equals(Long.valueOf(tipoAdherente)) ? "BIE" : "BPI";

    }
    
    public String getCuentaFormatoCrecer(Map sourceAccount) throws Exception{
    	String ctaDebitoFormatoCrecer=null;
    	// The account type is translated through the account EJB's equivalence table for "SBL"
    	// before formatting.
    	AccountServiceLocal  accountEJB= (AccountServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AccountService.class);
		String type = (String) sourceAccount.get("type");
		String sucursal = (String) sourceAccount.get("sucursal");
		String number = (String) sourceAccount.get("number");
		String accountType = accountEJB.retrieveEquivalenceCode(type, "SBL");
		// Result is the equivalence code, then the branch padded to three digits, then the number
		// padded to seven. Widths are minimums, so longer values are not cut. Example: sucursal
		// "45" and number "1234" give the code followed by "045" and "0001234".
		ctaDebitoFormatoCrecer = String.format("%1$s%2$03d%3$07d", accountType, Integer.parseInt(sucursal), Long.parseLong(number));
			
		return ctaDebitoFormatoCrecer;
    }

    public Numeric getTarjetaCRECER(Map loggerMap){    	
		// Prefixes the nine-digit padded adherent number with 3156, so "123" becomes
		// "3156000000123".
		return new Numeric(PREFIJO_NRO_TARJETA + String.format("%1$09d", Long.parseLong((String) loggerMap.get("nroAdherente"))));

    }

    public Date getFechaCOELSA(String date) throws Exception{
    	// The input is parsed by DateTimeFullUnit, printed in DATE_TIME_LONG and parsed back, so
    	// the returned Date keeps only what that pattern holds.
    	DateTimeFullUnit fechaCreacion = new DateTimeFullUnit(date);
		return DateTimeFormat.DATE_TIME_LONG.parse(fechaCreacion.getString(DateTimeFormat.DATE_TIME_LONG));

    }
    
    
    // redondea el monto a 2 decimales
    public BigDecimal getImporte(Double valor) throws Exception{
    	 
    	// valueOf goes through the double's decimal string, so 0.1 stays 0.1 rather than its
    	// binary expansion; a null valor throws NullPointerException on unboxing.
    	BigDecimal monto = BigDecimal.valueOf(valor);

		// Exactly two fraction digits and no grouping, so 7.5 prints "7.50"; DecimalFormat rounds
		// HALF_EVEN by default.
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		df.setGroupingUsed(false);
		String montoFormateado = df.format(monto);
    	
		// DecimalFormat follows the default locale, which may print a comma as the decimal mark;
		// swapping it for a point lets BigDecimal parse "7,50" as 7.50.
		return new BigDecimal(montoFormateado.replace(",", "."));
	
    }
    
    
    
  
}
