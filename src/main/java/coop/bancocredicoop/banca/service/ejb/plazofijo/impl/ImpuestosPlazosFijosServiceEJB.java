/*
 * Computes the tax named by IMPUESTO_A_LAS_GANANCIAS or IMPUESTO_A_LOS_SELLOS for a fixed-term
 * deposit by evaluating formulas stored on rate records. Both public methods delegate to
 * calcularImpuesto, which loads the adherent and queries candidate taxes by circular, residence
 * and income situation. It then resolves the deposit's branch to its grouping branch and prefers
 * the branch-specific tax over the generic one. Each rate of that tax whose business key starts
 * with the requested letter has its formula filled with the deposit values and any rates
 * referenced in braces, is evaluated with the BeanShell interpreter, and is summed. The deposit
 * map is shared state: the caller supplies its values and calcularImpuesto may add a quotation
 * that the rate evaluation reads.
 */
package coop.bancocredicoop.banca.service.ejb.plazofijo.impl;

import bsh.EvalError;
import bsh.Interpreter;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.bank.SucursalAgrupada;
import com.dorberio.cbank.domain.plazofijo.Alicuota;
import com.dorberio.cbank.domain.plazofijo.Cotizacion;
import com.dorberio.cbank.domain.plazofijo.Impuesto;
import com.dorberio.cbank.domain.product.currency.Currency;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(ImpuestosPlazosFijosService.class)
@Local(ImpuestosPlazosFijosServiceLocal.class)
@RemoteBinding(jndiBinding = "ImpuestosPlazosFijosServiceEJB/remote")
@LocalBinding(jndiBinding = "ImpuestosPlazosFijosServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
@SuppressWarnings("unchecked")
public class ImpuestosPlazosFijosServiceEJB extends PersistenceService implements
		ImpuestosPlazosFijosService, ImpuestosPlazosFijosServiceLocal {
	
	private static Logger logger = Logger.getLogger(ImpuestosPlazosFijosServiceEJB.class);

    /**
     * Prefixes of the rate business keys; calcularImpuesto sums only the rates whose key starts
     * with the chosen prefix.
     */
    private static final String IMPUESTO_A_LAS_GANANCIAS = "G";
    private static final String IMPUESTO_A_LOS_SELLOS = "P";
    
    /**
     * Placeholder words replaced inside a rate formula: alicuota by the rate's own value, the
     * others by the same-named entries of the deposit map.
     */
    private static final String KEYWORD_INTERES  = "interes";
    private static final String KEYWORD_ALICUOTA = "alicuota";
    private static final String KEYWORD_CAPITAL  = "capital";
    private static final String KEYWORD_PLAZO    = "plazo";
    private static final String KEYWORD_TASA     = "tasa";
	
	/**
	 * Entity manager passed to the inherited get, executeQuery and retrieveByBusinessPK helpers.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager manager;

	/**
	 * @inheritDoc
	 */
	public Double calcularImpuestoGanancias(Map datosPlazoFijo, Long adherenteId, Map loggerMap) throws Exception{
		return calcularImpuesto (datosPlazoFijo, adherenteId, IMPUESTO_A_LAS_GANANCIAS, loggerMap);
	}
	

	/**
	 * @inheritDoc
	 */
    public Double calcularImpuestoSellos(Map datosPlazoFijo, Long adherenteId, Map loggerMap) throws Exception {
        return calcularImpuesto (datosPlazoFijo, adherenteId, IMPUESTO_A_LOS_SELLOS, loggerMap);
    }
    
    /**
     * Calcula le impuesto a partir de formula contenida en las alicuotas
     * @param datosPlazoFijo
     * @param adherenteId
     * @param impuestoACalcular
     * @param loggerMap
     * @return impuesto
     */
	private Double calcularImpuesto(Map datosPlazoFijo, Long adherenteId, String impuestoACalcular, Map loggerMap) 
	throws Exception {
	    // Stays 0 when no tax, no applicable tax or no matching rate is found.
	    Double tax = new Double(0);
	    
		try{
		    Adherente adherente = (Adherente) get(manager, Adherente.class, adherenteId);
			NamedQuery searchForTaxes = new NamedQuery(Impuesto.class,
			"impuestos.search");
			Map parameters = CollectionFactory.createMap();
			// The circular entry is read as text and parsed as a Short, so a non-numeric value
			// throws NumberFormatException.
			parameters.put("circular", new Short(datosPlazoFijo.get("circular").toString()));
			String paisAdherente = adherente.getDomicilio().getPais();
			// Residence is the country code itself when it equals "80" and 0 for every other
			// country; a null income situation is sent as an empty string.
			parameters.put("residencia", paisAdherente.equals("80") ? new Short(paisAdherente): new Short("0"));
			parameters.put("situacion", adherente.getGanancias() == null ? "" : adherente.getGanancias()); 
			searchForTaxes.setParameters(parameters);
			List selectedTaxes = executeQuery(manager, searchForTaxes,true);
			
			// A branch given in the map is cast to Long; without one, the adherent's own branch
			// key is used.
			Long sucursal = (datosPlazoFijo.get("sucursal") != null) ?
			        (Long)datosPlazoFijo.get("sucursal") : adherente.getSucursal().getBusinessPK();
			
			// Taxes are matched against the grouping branch, not the original one.
			sucursal = obtenerSucursalAgrupante(sucursal);
				
			if ((selectedTaxes != null) && (!selectedTaxes.isEmpty())){
				Impuesto taxToApply = getTaxToApply (selectedTaxes, sucursal);
				
				// The quotation goes into the caller's map before the rates are evaluated because
				// calcularValorAlicuota reads it from there.
				if (taxToApply != null){
					// Si el impuesto no está en pesos se agrega la cotización de su moneda
					if (!taxToApply.getCurrency().getId().toString().equals("1"))
					    datosPlazoFijo.put("cotizacion", getCotizacionMoneda(taxToApply.getCurrency()));
				
					Set alicuotas = taxToApply.getAlicuotas();
					
					Iterator iter = alicuotas.iterator();
					 
					// Adds up every rate whose key starts with the requested prefix; e.g. with
					// rates G1, G2 and P1, the G tax is G1 plus G2.
					while (iter.hasNext()) {
					    Alicuota alicuota = (Alicuota) iter.next();
					    if (alicuota.getBusinessPK().startsWith(impuestoACalcular)) {
					    	double valorAlicuota = calcularValorAlicuota(alicuota, datosPlazoFijo);
					    	tax = new Double(tax.doubleValue() + valorAlicuota); 
					    }
					}
				}
			}
		} catch (Exception e) {
		    // Logged here and rethrown unchanged, so callers see the original exception type.
		    logger.error("", e);
		    throw e;
        }
		
		return tax;
	}
	

    /**
     * Obtiene la sucursal agrupante a partir de la dada por parametro.
     * @param sucursal
     * @return sucursalAgrupante
     */
	private Long obtenerSucursalAgrupante(Long sucursal) {
        NamedQuery query =  new NamedQuery(
            SucursalAgrupada.class, 
            "sucursales.agrupadas.por.agrupada");
        
        Map parameters = CollectionFactory.createMap();
        parameters.put("agrupada", sucursal);
        query.setParameters(parameters);
        List agrupantes = executeQuery(manager, query,true);
        // For a grouped branch the agrupante of the first row returned replaces it; an ungrouped
        // branch is returned as is.
        if ((agrupantes != null) && (!agrupantes.isEmpty())){
            sucursal = ((SucursalAgrupada) agrupantes.get(0)).getAgrupante();
        }
        return sucursal;
    }
	
	
    /**
     * Calcula el valor de la alicuota ejecutando la formula de la misma.
     * @param alicuota
     * @param datosPlazoFijo
     * @return valorAlicuota
     * @throws Exception
     */
    private double calcularValorAlicuota(Alicuota alicuota, Map datosPlazoFijo) throws Exception {
        double valorAlicuota = 0;
        double valorAlicuotaEnPesos = 0;
    	String formula = alicuota.getFormula(); 
    	
    	// Turns a decimal-comma amount into a plain literal: "1.234,56" becomes "1B234,56", then
    	// "1B234.56", then "1234.56"; the temporary B keeps thousands dots apart from the new
    	// decimal point.
    	String capital = literalNumerico(datosPlazoFijo.get("capital").toString().replace('.', 'B').replaceAll(",",".").replaceAll("B", ""));
    	// Each value must parse as a BigDecimal, so only numeric literals are placed into the
    	// formula text the interpreter runs.
    	String plazo = literalNumerico(datosPlazoFijo.get("plazo").toString());
    	String tasa = literalNumerico(datosPlazoFijo.get("tasa").toString());
    	String interes = literalNumerico(datosPlazoFijo.get("interes").toString());
    	
    	// replaceAll treats the keyword as a regular expression and replaces every occurrence in
    	// the formula.
    	formula = formula.replaceAll(KEYWORD_CAPITAL,capital);
    	formula = formula.replaceAll(KEYWORD_PLAZO,plazo);
    	formula = formula.replaceAll(KEYWORD_ALICUOTA, alicuota.getTasa().toString());
    	formula = formula.replaceAll(KEYWORD_TASA,tasa);
    	formula = formula.replaceAll(KEYWORD_INTERES,interes);
    	
    	
    	// A {KEY} token names another rate; its value is computed recursively with the same
    	// deposit data and substituted, or "0" when no rate has that key. E.g. "{G1} * 0.5" with
    	// G1 worth 40.0 becomes "40.0 * 0.5". The loop ends once no brace is left.
    	while (formula.indexOf('{') != -1){
    		String alicuotaPrescedentePK = formula.substring(formula.indexOf('{')+1, formula.indexOf('}'));
    		
    		Alicuota alicuotaPrescedente = retrieveByBusinessPK(manager, Alicuota.class, alicuotaPrescedentePK);
    		// The braces are escaped because replaceAll reads its first argument as a regular
    		// expression, where they are quantifier characters.
    		String prescedencia = "\\{"+alicuotaPrescedentePK+"\\}";
   			String valorAlicuotaPrescedente = "0";
   			if (alicuotaPrescedente != null){
   				valorAlicuotaPrescedente = String.valueOf(calcularValorAlicuota(alicuotaPrescedente,datosPlazoFijo)); 
   			}
    		formula = formula.replaceAll(prescedencia, valorAlicuotaPrescedente);    		
    			
    	}
    	
    	try{
    		Interpreter interpreter = new Interpreter();
    		Object interpretationResult = interpreter.eval(formula);
    		// The evaluated object is converted through its string form, so integer and floating
    		// results both become a double.
    		valorAlicuota = new Double(interpretationResult.toString()).doubleValue();
    		
    		// A quotation in the map means the tax is in another currency; the value is converted
    		// to pesos only to compare it with the minimum.
    		if (datosPlazoFijo.get("cotizacion") != null){
    	    	Cotizacion quotation = (Cotizacion)datosPlazoFijo.get("cotizacion");
    	    	Double quotationValue = quotation.getValue();
    	    	valorAlicuotaEnPesos = valorAlicuota * quotationValue;
    	    }
    	    else{
    	    	valorAlicuotaEnPesos = valorAlicuota;
    	    }
    	    
    	    // A value below the rate's minimum counts as 0; e.g. 10 at quotation 100 is 1000 in
    	    // pesos and, with a minimum of 1500, the rate adds nothing. The value returned stays
    	    // in the tax's own currency.
    	    if (alicuota.getMinimo() > valorAlicuotaEnPesos){
    	    	valorAlicuota = 0;
    	    }
    	}catch(EvalError e){
    		// A formula the interpreter cannot evaluate is logged and contributes 0, since
    		// valorAlicuota keeps its initial value; other exceptions propagate.
    		logger.error("", e);
    	}
    	
    	return valorAlicuota;
	}      

    /**
     * Verifica que el valor sea un literal numerico antes de incluirlo en la formula.
     * @param valor
     * @return el mismo valor
     * @throws NumberFormatException si el valor no es numerico
     */
    private static String literalNumerico(String valor) {
        // Creating the BigDecimal only validates the text; the object is discarded and the
        // original string returned.
        new BigDecimal(valor);
        return valor;
    }
    
	/**
	 * Obtiene los impuestos que implican a la sucursal.
	 * Si existe un impuesto aplicable a la sucursal y otro "genérico", entonces
	 * se prioriza el primero sobre el segundo; en caso de que exista el impuesto 
	 * genérico y no este exista uno por sucursal, entonces se aplica el primero. 
	 */
	private Impuesto getTaxToApply(List selectedTaxes, Long sucursalBusinessPK) {
	    Impuesto taxForFillal = null;
		Impuesto taxForAll = null;
		
		Iterator iter = selectedTaxes.iterator();
		 
		// When several taxes fall into the same category, the last one in list order wins.
		while (iter.hasNext()) {
			Impuesto tax = (Impuesto) iter.next();
			// Se priorizan los impuestos que apliquen a cada sucursal con respecto a los impuestos que puedan aplicar a TODAS con el mismo PK.
			if (tax.getSucursalBusinessPK().equals(sucursalBusinessPK)) {
				taxForFillal = tax;
			}	else if (tax.getSucursalBusinessPK().equals(new Long(999))) {
			    taxForAll = tax;
			}
		}
		
		return (taxForFillal != null) ? taxForFillal : taxForAll;
	}
	
	/**
	 * Busca la última cotización de una moneda  
	 */
	private Cotizacion getCotizacionMoneda(Currency currency){
		Cotizacion quotation = null;
		NamedQuery searchForQuotations = new NamedQuery(Cotizacion.class,
		"cotizaciones.search");
		Map parameters = CollectionFactory.createMap();
		parameters.put("currency", currency);
		searchForQuotations.setParameters(parameters);
		List selectedQuotations = executeQuery(manager, searchForQuotations,true);
		
		if ((selectedQuotations != null) && (!selectedQuotations.isEmpty())){
			Iterator iter = selectedQuotations.iterator();
			 
			// Keeps the last quotation returned, so which one is used follows the named query's
			// ordering; null when there are none.
			while (iter.hasNext()) {
				quotation = (Cotizacion) iter.next();
			}
		}
		
		return quotation;
	}
	
}
