/*
 * Supplies loan data to the web layer as lists of String-keyed maps. Most methods return fixed
 * sample rows. Personal loans, send-to-sign and confirm are forwarded to a new PrestamosDelegate
 * on each call. getPrestamosPersonales and getDataByOperation turn failures into a logged null
 * result, while sendToSing and confirm let exceptions reach the caller.
 */
package com.dorberio.cbank.web.utils;

import com.dorberio.cbank.web.utils.delegates.PrestamosDelegate;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PrestamosGetter {
	static Logger logger = Logger.getLogger(PrestamosGetter.class);

  private static final String MORE_ELEMENT_TOKEN     = "M";
  private static final String LAST_ELEMENT_NUMBER_KEY = "item";

	/**
	 * Builds four fixed loan rows, two in pesos and two in dollars, with the same five keys each;
	 * amounts are text using "." for thousands and "," for decimals.
	 */
	public static Collection getPrestamos(){
		Map ret = CollectionFactory.createMap();
		List coll = CollectionFactory.createList();
		Collection table = null;

		ret.put("descripcion","Prestamo personal en pesos");
		ret.put("moneda","Pesos");
		ret.put("operacion","9443");
		ret.put("capital","14.800,00");
		ret.put("saldo","14.800,00");
		coll.add(ret);

		// A new map is needed for each row: reusing ret would make every list entry the same
		// object.
		ret = CollectionFactory.createMap();
		ret.put("descripcion","Prestamo personal en pesos");
		ret.put("moneda","Pesos");
		ret.put("operacion","5651");
		ret.put("capital","10.500,00");
		ret.put("saldo","7.680,60");
		coll.add(ret);

		ret = CollectionFactory.createMap();
		ret.put("descripcion","Prestamo personal en dolares");
		ret.put("moneda","Dolares");
		ret.put("operacion","9647");
		ret.put("capital","20.000,00");
		ret.put("saldo","18.900,64");
		coll.add(ret);

		ret = CollectionFactory.createMap();
		ret.put("descripcion","Prestamo personal en dolares");
		ret.put("moneda","Dolares");
		ret.put("operacion","1247");
		ret.put("capital","8.424,54");
		ret.put("saldo","315,43");
		coll.add(ret);

		logger.info("size de coll: " + coll.size());
		table = coll;
		return table;
	}


	/**
	 * Returns a one-element list: the seven keys copied from datos plus fixed sample fields chosen
	 * by type.
	 */
	public static Collection getDataByOperation(HashMap datos, String type) throws Exception{

		Collection table = null;
		try{
			HashMap elem =  new HashMap();
			ArrayList ret = new ArrayList();

			elem.put("descripcion",datos.get("descripcion"));
			elem.put("moneda",datos.get("moneda"));
			elem.put("operacion",datos.get("operacion"));
			elem.put("capital",datos.get("capital"));
			elem.put("saldo",datos.get("saldo"));
			elem.put("cuotas",datos.get("cuotas"));
			elem.put("faltantes",datos.get("faltantes"));

			// An unmatched type adds nothing, so the row holds only the copied keys. A null type
			// or null datos throws inside the try and leads to a null return.
			if (type.equals("cuotasPagadas")){
				elem.put("cancelacion","155");
				elem.put("cuota","7");
				elem.put("formated_fechaVto","26/06/2004");
				elem.put("formated_fechaCancel","25/06/2004");
				elem.put("formated_importe","215,15");
				elem.put("tipoCancel","nothin");
				elem.put("tipoCta","cte");
				elem.put("nroCta","3423");
			}else if (type.equals("cuotasPendientes")){
				elem.put("cuota","7");
				elem.put("formated_fechaVto","26/06/2004");
				elem.put("formated_amortiz","0,00");
				elem.put("formated_importe","215,15");
				elem.put("formated_ajustes","0,00");
				elem.put("formated_intereses","0,00");
				elem.put("formated_otros","0,00");

			}else if (type.equals("cuotasPagadasDetalle")){
				// Unlike the other branches, this one also copies canceladas from datos.
				elem.put("cuota","1");
				elem.put("vto","31/05/2004");
				elem.put("canceladas",datos.get("canceladas"));
				elem.put("cancelacion","1");
				elem.put("tipo","CTE");
				elem.put("pago","31/05/2004");
				elem.put("sucursal","119");
				elem.put("amortiz","233,07");
				elem.put("impuesto","0,00");
				elem.put("ajuste","0,00");
				elem.put("gastos","0,00");
				elem.put("intCuota","102,70");
				elem.put("ivaCuota","0,00");
				elem.put("compensatorio","0,00");
				elem.put("ivaCompensatorio","0,00");
				elem.put("punitorio","0,00");
				elem.put("ivaPunitorio","0,00");
				elem.put("comision","0,00");
				elem.put("ivaComision","0,00");
				elem.put("seguroVida","0,00");
				elem.put("otros","0,00");
				elem.put("seguroGtia","0,00");
				elem.put("impuestosSinIva","0,00");
				elem.put("pagoApl","0,00");
				elem.put("valores","0,00");
				elem.put("pagoGen","0,00");
				elem.put("total","357,37");
			}
			ret.add(elem);
			table = ret;
		}catch(Exception f){
			logger.error("", f);
		}
		return table;
	}

	/**
	 * Forwards all arguments unchanged to a new PrestamosDelegate and returns its list. On
	 * RemoteException or any other exception it logs and returns null, so callers must check for
	 * null.
	 */
	public static List getPrestamosPersonales(String banco, String sucursal, String number, String cuenta, String moneda,
                                            String consType, Map loggerMap) {

		List listadoPrestamos = null;

		try {
			PrestamosDelegate delegate = new PrestamosDelegate();
			listadoPrestamos = delegate.getPrestamosPersonales(banco, sucursal, number, cuenta, moneda,
                                                          consType, loggerMap);
		}catch (RemoteException e){
			logger.error("Exception rise on getiersonales: " + e.getMessage(), e);
			return null;

		}catch (Exception e){
			logger.error(e.getClass() + "ERROR: " + e.getMessage(), e);
			return null;

		}

		return listadoPrestamos;
	}



/**
 * Devuelve una proyeccion de ejemplo de tres cuotas.
 */
public static Collection proyectar(String nota, String label, String title, String subTitle){
	// Three rows for installments 7, 8 and 9. Only the third row also receives title, subTitle,
	// label and nota, under the keys categoria, tasa, seguro and nota.
	HashMap elem =  new HashMap();
	HashMap elem2 = new HashMap();
	HashMap elem3 = new HashMap();
	ArrayList aux = new ArrayList();
	Collection table = null;

	elem.put("impuestos","0,00");
	elem.put("capital","10.000,00");
	elem.put("cuota","7");
	elem.put("formated_fechaVto","26/06/2004");
	elem.put("formated_comision","0,00");
	elem.put("formated_seguro","215,15");
	elem.put("formated_ajustes","0,00");
	elem.put("formated_intereses","cte");
	elem.put("formated_gastos","34,23");
	aux.add(elem);
	elem = null;
	// Each row gets a new map so that the entries already added to aux are not overwritten.
	elem = new HashMap();
	elem.put("impuestos","0,00");
	elem.put("capital","10.000,00");
	elem.put("cuota","8");
	elem.put("formated_fechaVto","26/07/2004");
	elem.put("formated_comision","0,00");
	elem.put("formated_seguro","219,65");
	elem.put("formated_ajustes","0,00");
	elem.put("formated_intereses","cte");
	elem.put("formated_gastos","34,23");
	aux.add(elem);
	elem = null;
	elem = new HashMap();
	elem.put("impuestos","0,00");
	elem.put("capital","10.000,00");
	elem.put("cuota","9");
	elem.put("formated_fechaVto","26/08/2004");
	elem.put("formated_comision","0,00");
	elem.put("formated_seguro","221,10");
	elem.put("formated_ajustes","0,00");
	elem.put("formated_intereses","cte");
	elem.put("formated_gastos","34,23");

	elem.put("categoria",title);
	elem.put("tasa",subTitle);
	elem.put("seguro",label);
	elem.put("nota",nota);;
	aux.add(elem);
	table = aux;
	return table;
}

/**
 * Creates a delegate and forwards the installment map; any exception from sendToSign reaches the
 * caller unchanged.
 */
public void sendToSing(Map cuotaMap, Map loggerMap) throws RemoteException, Exception {

	PrestamosDelegate delegate = new PrestamosDelegate();
	delegate.sendToSign(cuotaMap, loggerMap);

}

/**
 * Same pattern as sendToSing, but calls confirm on the delegate.
 */
public void confirm(Map cuotaMap, Map loggerMap) throws RemoteException, Exception {

	PrestamosDelegate delegate = new PrestamosDelegate();
	delegate.confirm(cuotaMap, loggerMap);

}

}
