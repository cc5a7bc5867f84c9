/*
 * Turns fixed-width screen captures of a card statement into display data, and also offers general
 * string, number and date formatters and select-list builders. The statement methods take a map
 * holding "CantPantallas" and screens "Pantalla2" upward, each a map of rows "P5.FILA.1" to
 * "P5.FILA.14". They read fields by character position, so each one depends on rows being long
 * enough for its slices. getCabecera reads the leading DB/CR movement rows, and getDetalle reads
 * the coupon section after them, grouping coupons under a header per card with names built by
 * getCantResumenes and filtrarTarjetas. getTotales and getConsulta also key off rows starting with
 * "*TOTAL".
 */
package com.dorberio.cbank.web.utils;

import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.web.utils.wellknowninstance.KeyValue;
import com.dorberio.cbank.web.utils.wellknowninstance.MonthsWellKnownInstanceHome;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ConsultasUtilidades {
	private static Logger logger = Logger.getLogger(ConsultasUtilidades.class);


	/**
	 * Devuelve el texto de las filas de las pantallas desde la primera fila, posterior a un *TOTAL,
	 * que no es fecha ni total, sin los caracteres '&'
	 * @param t pantallas
	 * @return texto de la consulta
	 */
	public static Object getConsulta(Map t) {
		// CantPantallas is read as the last screen number, but the do-while always reads Pantalla2
		// first, even when the count is below 2, so that screen must exist.
		int index = Integer.valueOf(t.get("CantPantallas").toString().trim()).intValue();
		int p = 2;
		// b becomes true at the first row after a *TOTAL row that is neither a date nor another
		// *TOTAL. It then stays true for every later row and screen, so all text from that row to
		// the end is returned.
		boolean b = false;
		boolean check = false;
		// Once copying starts, evaluate stops the search, so any later *TOTAL or date rows are
		// copied like the rest.
		boolean evaluate = true;
		StringBuffer ret = new StringBuffer("");
		Map pantalla = null;
		//Cargo la Hash correspondiente a la pantalla X
		do {
			pantalla = (HashMap) t.get("Pantalla"+ p);
			for (int i = 1; i < 15; i++) {
				if (evaluate) {
					if ((pantalla.get("P5.FILA." + i)).toString().trim().startsWith('*' + "TOTAL")) {
						check = true;
					}
					// substring(0,6) runs before isDate is called, so once a *TOTAL has been seen
					// every examined row needs at least six characters, or a
					// StringIndexOutOfBoundsException escapes.
					if (check == true && (!isDate(pantalla.get("P5.FILA." + i).toString().substring(0,6).trim())) &&
						(!(pantalla.get("P5.FILA." + i).toString().trim().startsWith('*' + "TOTAL"))) ) {
						b = true;
					}
				}//Fin if
					if (b == true) {
						// The separator depends on how much whitespace trim removes. None is added
						// if nothing is trimmed, a newline if two or more characters are trimmed,
						// and a space if exactly one is. For example, "ABC  " (length 5 against 3)
						// appends "ABC\n", and "ABC " appends "ABC ".
						if ((pantalla.get("P5.FILA." + i)).toString().length() == (pantalla.get("P5.FILA." + i)).toString().trim().length()) {
							ret.append(ConsultasUtilidades.formatString(StringUtils.stripEnd(pantalla.get("P5.FILA." + i).toString(), " ")));
						}else if((pantalla.get("P5.FILA." + i)).toString().length() > (pantalla.get("P5.FILA." + i)).toString().trim().length()+1 ) {
							ret.append(ConsultasUtilidades.formatString(StringUtils.stripEnd(pantalla.get("P5.FILA." + i).toString(), " ")) + "\n");							
						}else {
							ret.append(ConsultasUtilidades.formatString(StringUtils.stripEnd(pantalla.get("P5.FILA." + i).toString(), " ")) + " ");							
						}
						evaluate = false;
					}//FIN if b
			}//FIN for
			p++;
		}//Fin do while
		while(p <= index);
		return ret.toString();
	}//Fin getConsulta
/**
 * Metodo que intenta parsear una fecha para determinar si es una fecha
 * @param string fecha
 * @return true si string es una fecha valida
 */
	private static boolean isDate(String string) {
		boolean ret = false;
		String fecha = "";
		Date date = null;
		DateFormat dformat = DateFormat.getInstance();
		try {
			fecha = formatFecha(string).toString();
			// For example, "010224" becomes "01/02/24" in formatFecha and then "01/02/2024 0:0 AM,
			// PDT" here.
			fecha = fecha.substring(0, 6) + "20" + fecha.substring(6) + " 0:0 AM, PDT";
			date = dformat.parse(fecha);
			ret = true;
		} catch (ParseException e) {
			logger.error("", e);
		} catch (Exception ex) {
			logger.error("", ex);
		}
		return ret;
	}

	/**
 * Metodo que quita los caracteres '&' de un string
 */
	public static Object formatString(String string) {
		String ret = "";

		for(int i = 0; i < string.length(); i++)
		{
			if(!string.substring(i,i+1).equals("&"))
			{
				ret = ret + string.substring(i,i+1);
			}
		}
		return ret;
	}

	/**
	 * @param t: Pantallas
	 * @param tarjeta: numero de tarjeta del resumen del que se desea obtener los totales
	 * @return totales en pesos del resumen de la tarjeta
	 */
	public static Object getTotales(Map t, String tarjeta) {
		int index = Integer.valueOf(t.get("CantPantallas").toString().trim()).intValue();
		int p = 2;
		String ret = "";
		boolean getOut = false;
		ArrayList aux = new ArrayList();
		Map pantalla = new Hashtable();
		Map datos = null;
		//Cargo la Hash correspondiente a la pantalla X
		do {
			pantalla = (HashMap) t.get("Pantalla"+ p);
			for (int i = 1; i < 15; i++) {
				// The *TOTAL test uses the trimmed row but the card slice uses the raw row, so the
				// number must sit at raw characters 24–39. Because of the &&, only *TOTAL rows are
				// sliced, and they need at least 40 characters.
				if (((pantalla.get("P5.FILA." + i)).toString().trim()).startsWith('*' + "TOTAL") &&
					(pantalla.get("P5.FILA." + i)).toString().substring(24,40).trim().
					equals(tarjeta)){
					// The loop does not break, so if one screen holds several matching rows, the
					// last of them wins.
					ret = (String)ConsultasUtilidades.getPesos(pantalla.get("P5.FILA." + i).toString());
					getOut = true;
				}
			}//FIN for
			// Because of this early return, getOut is always false when the while condition is
			// checked, so the loop runs while p <= index.
			if (getOut) return ret;
			p++;
		}//Fin do while
		while(getOut || p <= index);
		return ret;
	}//Fin getTotales

	/**
	 * @param t: lista de pantallas
	 * @param r: empresa
	 * @return Collection con el detalle
	 */
	public static Collection getDetalle(Map t, String r) {
		int index = Integer.valueOf(t.get("CantPantallas").toString().trim()).intValue();
		int p = 2, i;
		boolean getOut = false, esDetalle = false, specialFields = true;
		List aux = new ArrayList();
		Map pantalla = null, datos = null;
		// Headers take names in order as nombre1, nombre2 and so on. tarjetas therefore needs one
		// name per card group, or toString on a missing name throws NullPointerException.
		Map tarjetas = ConsultasUtilidades.filtrarTarjetas((HashMap)t.get("Tarjetas"), ConsultasUtilidades.getCantResumenes(t), r);
		int thisTarjeta = 1;//tarjeta actual
		//Cargo la Hash correspondiente a la pantalla X
		do {
			pantalla = (HashMap) t.get("Pantalla"+ p);
			for (i = 1; i < 15; i++) {
				// Every row read here needs at least 42 characters. The first row whose characters
				// 40–41 are not DB or CR starts the detail section, and esDetalle then stays true
				// for all later rows and screens.
				String crDb = pantalla.get("P5.FILA." + i).toString().substring(40,42);
				if (!"DB".equals(crDb) && !"CR".equals(crDb)) esDetalle = true;
				if (esDetalle) {
					//pregunto en caso de que supere el nro de tarjetas de este resumen.
					if(!(isDate(pantalla.get("P5.FILA." + i).toString().substring(0,6).trim()) ||
								((pantalla.get("P5.FILA." + i)).toString().startsWith('*' + "TOTAL"))))
					{
					   getOut = true;
					   break;
					}
					//Detalle de cupones para la tarjeta
					if(specialFields == true) {
						datos = new HashMap();
						specialFields = false;
						ConsultasUtilidades.getSpecialFields(datos, pantalla, tarjetas.get("nombre"+thisTarjeta++).toString(), i);
						aux.add(datos);
					}
					if (isDate(pantalla.get("P5.FILA." + i).toString().substring(0,6).trim())) {
						specialFields = false;
						datos = new HashMap();
						// Characters 12–31 hold the description and possibly an installment. When
						// getCuota finds one, its seven characters are 25–31, so the detail is cut
						// at 25 to avoid showing the installment twice. Otherwise the full 12–31
						// slice is kept.
						String cuota = (String)ConsultasUtilidades.getCuota(pantalla.get("P5.FILA." + i).toString().substring(12,32));
						datos.put("fechaDetalle", ConsultasUtilidades.formatFecha(pantalla.get("P5.FILA." + i).toString().substring(0,6)));
			            datos.put("cupon", pantalla.get("P5.FILA." + i).toString().substring(7,11));
			            datos.put("detalle", pantalla.get("P5.FILA." + i).toString().substring(12, cuota.equals("-")? 32 : 25));
			            datos.put("retrib", ConsultasUtilidades.getRetrib(pantalla.get("P5.FILA." + i).toString().substring(57,69)));
			            datos.put("cuota",cuota);
			            datos.put("pesosDetalle",ConsultasUtilidades.getImportePesos(pantalla.get("P5.FILA." + i)));
			            // The dollar slice runs up to character 78, so date rows must be at least
			            // that long.
			            datos.put("dolaresDetalle",ConsultasUtilidades.getImporteDolares(pantalla.get("P5.FILA." + i)));
					    aux.add(datos);
					}
					// find if there are tarjetas on 'pantalla' lines
					if ((pantalla.get("P5.FILA." + i)).toString().trim().startsWith('*' + "TOTAL"))//contemplo el caso en el que existan mas tarjetas
					{
						// Setting specialFields again makes the next date or *TOTAL row open a
						// header for the following card.
						specialFields = true;
						datos = new HashMap();
						ConsultasUtilidades.getTotalConsumos(pantalla.get("P5.FILA." + i).toString().substring(51,63),
															 pantalla.get("P5.FILA." + i).toString().substring(65,78),datos);
						aux.add(datos);
					}
				}//esDetalle
			}//FIN for
			p++;
			datos = null;
		}//Fin do while
		while(!getOut && (getOut || p <= index));
		return aux;
	}//Fin getDetalle

	/**
	 * Reads the dollar amount at characters 68–77, drops whitespace and '.' separators, and turns
	 * ',' into '.', so "  1.234,56" gives 1234.56. A blank field gives 0.0. Unlike
	 * getImportePesos, no sign character is read.
	 */
	private static Object getImporteDolares(Object object) {
		Double ret = new Double("0");
		if (object != null && !(object.toString().substring(68,78).trim().length() == 0)) {
			ret = new Double(object.toString().substring(68,78).trim().replaceAll("[\\s\\.]", "").replace(',','.'));
		}
		return ret;
	}

	/**
	 * Counts *TOTAL rows across all screens and maps nroTarjeta.1 to nroTarjeta.n to characters
	 * 24–39 of each trimmed row, plus "cantResu" holding the count. The map therefore has n+1
	 * entries until filtrarTarjetas adds "lastIndex".
	 */
	private static Map getCantResumenes(Map t) {
		Map ret = new HashMap();
		int contResu = 0;
		int index = Integer.valueOf(t.get("CantPantallas").toString().trim()).intValue();
		int p = 2;
		Map pantalla = null;
		do {
			pantalla = (HashMap) t.get("Pantalla"+ p);
			for (int i = 1; i < 15; i++) {
				 if (((pantalla.get("P5.FILA." + i)).toString().trim()).startsWith('*' + "TOTAL")) {
					 contResu++;
					 ret.put("nroTarjeta." + contResu, pantalla.get("P5.FILA." + i).toString().trim().substring(24,40));
					 logger.info("Pantalla " + p + " index " + i + " Nro tarjeta " + pantalla.get("P5.FILA." + i).toString().trim().substring(24,40));
				 }
			}
		}while(++p <= index);
		ret.put("cantResu", String.valueOf(contResu));
		return ret;
	}

	/**
	 * Builds labels nombre1, nombre2 and so on, such as "NAME (12345)", where the parenthesised
	 * part is the last five characters of a card number. Whether r contains "EMPRESA" decides
	 * which side drives the list.
	 */
	private static Map filtrarTarjetas(Map hashtable, Map cantResu, String r) {
		Map ret = new HashMap();
		String nameAdded = "";
		int index = (cantResu.size()-1);
		int i,j = 1, nameIndex, contResu = 1, cardIndex = 0, k = 0;
		String tarjeta = "", value = "";
		if (r.indexOf("EMPRESA") == -1) {
			index = cantResu.size();
			for (i = 1; i < index; i++) {
				// This branch walks the *TOTAL cards, i from 1 to n. A card is named only when
				// exist finds its number among the Tarjetas values, and j advances only then, so
				// unmatched cards leave no gap in the nombre keys.
				nameIndex = ConsultasUtilidades.exist(cantResu.get("nroTarjeta." + i), hashtable);
				if (nameIndex != -1) {
					tarjeta = cantResu.get("nroTarjeta." + i).toString().trim().substring(cantResu.get("nroTarjeta." + i).toString().trim().length()-5);
					String nombre = hashtable.get("P1.NOMBRE." + nameIndex).toString();
					ret.put("nombre" + j++, nombre + " (" + tarjeta + ")");
				}
			}
		}
		else {
			// The "EMPRESA" branch writes "lastIndex" into cantResu on each pass, so the bound is
			// taken from the size before the loop.
			for(i = 1; i <= index; i++) {
					// Here j advances on every pass, so nombre i always describes Tarjetas entry
					// i. A blank name or an unknown number still yields a label holding only the
					// card suffix.
					String key = "nombre" + j++;
					k++;
					cantResu.put("lastIndex", String.valueOf(k));
				try{
					// getIndex finds which nroTarjeta.k in cantResu holds this Tarjetas number. It
					// gives -1 for a blank or absent number.
					cardIndex = ConsultasUtilidades.getIndex(cantResu ,hashtable.get("P1.NROTARJETA." + i));
					if (!hashtable.get("P1.NOMBRE." + i).toString().trim().equals("") && cardIndex != -1) {
						tarjeta = cantResu.get("nroTarjeta." + cardIndex).toString().trim();
						String nombre = hashtable.get("P1.NOMBRE." + i).toString().trim();
						value = nombre + " (" + tarjeta.substring(tarjeta.length()-5) + ")";
					}
					else if(cardIndex != -1)
					{
						tarjeta = cantResu.get("nroTarjeta." + cardIndex).toString().trim();
						value = " (" + tarjeta.substring(tarjeta.length()-5) + ")";
					}
					else
					{
						tarjeta = hashtable.get("P1.NROTARJETA." + i).toString().trim();
						value = " (" + tarjeta.substring(tarjeta.length()-5) + ")";
					}					
				}
				catch(Exception e)
				{
					// Any failure in the block above, such as a missing entry or a number shorter
					// than five characters, falls back to the i-th *TOTAL card number. An
					// exception thrown here propagates.
					tarjeta = cantResu.get("nroTarjeta." + i).toString().trim();
					value = " (" + tarjeta.substring(tarjeta.length()-5) + ")";
				}
				ret.put(key,value);
			}
		}
		return ret;
	}

	/**
	 * Returns the integer after the last '.' of a Tarjetas key whose value equals object; a match
	 * under "P1.NROTARJETA.4" gives 4. Gives -1 when no value matches. With duplicate values, the
	 * key met last in the map's iteration order wins.
	 */
	private static int exist(Object object, Map hashtable) {
		int ret = -1;
		String item;
		if (!(hashtable.containsValue(object))) return -1;
		for (Iterator iter = hashtable.keySet().iterator(); iter.hasNext();) {
			item = (String) iter.next();
			if ((hashtable.get(item)).equals(object)) {
				item = item.substring(item.lastIndexOf(".")+1);
				ret = Integer.parseInt(item);
			}
		}
		return ret;
	}

	/**
	 * Returns the number after the first '.' of the cantResu key whose value, compared as a
	 * string, equals nroTarjeta; "nroTarjeta.3" gives 3. A blank number or one absent from the
	 * values gives -1, and with duplicates the last match wins.
	 */
	private static int getIndex(Map cantResu, Object nroTarjeta) {
		int index = 0;
		if (nroTarjeta.toString().trim().length() == 0)
			return -1;
		Object[] key = cantResu.keySet().toArray();
		Object[] values = cantResu.values().toArray();
		if (!(cantResu.containsValue(nroTarjeta))) return -1;
		for (int i = 0; i < values.length; i++) {
			if (values[i].toString().equals(nroTarjeta.toString())){
				index = Integer.parseInt(key[i].toString().substring(key[i].toString().indexOf(".") + 1));
			}
		}
		return index;
	}

	/**
	 * Builds a totals row with one-space placeholders and the detail "TOTALES". Both amounts are
	 * parsed like getImporteDolares but without its blank check, so each field must hold a number.
	 */
	private static void getTotalConsumos(String string1, String string2, Map datos) {
		datos.put("fechaDetalle"," ");
		datos.put("cupon", " ");
        datos.put("detalle","TOTALES");
        datos.put("retrib"," ");
        datos.put("cuota", " ");
        datos.put("pesosDetalle",new Double(string1.replaceAll("[\\s\\.]", "").replace(',','.')));
        datos.put("dolaresDetalle",new Double(string2.replaceAll("[\\s\\.]", "").replace(',','.')));
	}

	/**
	 * Header row for a card group. Its null amounts set it apart from coupon and totals rows,
	 * which always carry Doubles.
	 */
	private static void getSpecialFields(Map datos, Map pantalla, String name, int i) {
		datos.put("fechaDetalle"," ");
		datos.put("cupon", " ");
        datos.put("detalle","DETALLE DE CUPONES PARA LA TARJETA " + name);
        datos.put("retrib"," ");
        datos.put("cuota", " ");
        datos.put("pesosDetalle", null);
        datos.put("dolaresDetalle",null);
	}//FIN getSpecialFields

	/**
	 * Treats the field as holding an installment when its third-to-last character is '/', and
	 * returns its last seven characters. A field ending "X  03/12" gives "  03/12"; any other
	 * field gives "-".
	 */
	public static Object getCuota(String string) {
		String ret = "";
		if (string.substring(string.length()-3, string.length()-2).equals("/")) {
			ret = string.substring(string.length()-7, string.length());
		}
		return (ret.equals("")? "-" : ret);
	}

	/**
	 * Wraps the last character in braces, so a field ending in "5" gives "{5}" and a trailing
	 * space gives "{ }".
	 */
	public static Object getRetrib(String string) {
		String ret = "";
		ret = string.substring(string.length()-1, string.length());
		return "{" + (ret.equals("")? "0" : ret) + "}";
	}

	/**
	 * Collects the leading movement rows, those whose characters 40–41 read DB or CR, from
	 * Pantalla2 onward. Each becomes a map with fecha, det (characters 7–37) and a signed pesos
	 * amount. The first other row ends the scan across all screens.
	 */
	public static Collection getCabecera(Map t) {
		int index = Integer.valueOf(t.get("CantPantallas").toString().trim()).intValue();
		int p = 2;
		boolean getOut = false;
		ArrayList aux = new ArrayList();
		Map pantalla = new Hashtable();
		Map datos = null;
		//Cargo la Hash correspondiente a la pantalla X
		do {
			pantalla = (HashMap) t.get("Pantalla"+ p);
			for (int i = 1; i < 15; i++) {
				String crDb = pantalla.get("P5.FILA." + i).toString().substring(40,42);
				if (!"DB".equals(crDb) && !"CR".equals(crDb)) getOut = true;
				if (getOut) break;
				datos = new HashMap();

				datos.put("fecha",ConsultasUtilidades.formatFecha(pantalla.get("P5.FILA." + i).toString().substring(0,6)));
	            datos.put("det",pantalla.get("P5.FILA." + i).toString().substring(7,38));
	            datos.put("pesos",ConsultasUtilidades.getImportePesos(pantalla.get("P5.FILA." + i)));

			    if (pantalla.get("P5.FILA." + i).toString().trim().length() != 0) {//si no es una fila vacia
			    	aux.add(datos);
			    }
			}//FIN for
			p++;
			datos = null;
		}//Fin do while
		while(!getOut && (getOut || p <= index));
		return aux;
	}//end getCabecera

	/**
	 * Puts the sign at character 67 in front of the amount at characters 57–66. "  1.234,56" with
	 * "-" gives -1234.56, and a blank sign gives 1234.56. A blank amount gives 0.0, and any sign
	 * character other than '-', '+' or blank makes the Double parse fail.
	 */
	private static Object getImportePesos(Object object) {
		Double ret = new Double("0");

		if (object != null && !(object.toString().substring(57,67).trim().length() == 0)) {
			String signo = object.toString().substring(67,68).trim();
			ret = new Double(signo + object.toString().substring(57,67).trim().replaceAll("[\\s\\.]", "").replace(',','.'));
		}

		return ret;
	}//end getImportePesos

	/**
	 * Devuelve los 11 caracteres que siguen al primer '*' a partir de la posicion 2
	 */
	public static Object getPesos(String string) {
		String ret = "";
		for (int i = 2; i < string.length(); i++) {
			if (string.substring(i,i+1).equals("*")) {
				ret = ret + string.substring(i+1,i+12);
				break;
			}
		}
		ret = ret.trim();
		return ret;
	}//end getPesos

	/**
	 * Inserta '/' antes de las posiciones 2 y 4 y reemplaza los espacios por '0'
	 */
	public static Object formatFecha(String string) {
		String ret = "";
		for (int i = 0; i < string.length(); i++) {
			if (i == 2 || i == 4) {
				ret = ret + "/";
			}
			if (string.substring(i,i+1).equals(" ")) {
				ret = ret + "0";
			}
			else {
				ret = ret + string.substring(i,i+1);
			}
		}
		return ret;
	}//end formatFecha

	/**
	 * Returns three rows, each pairing a credit limit with a closing date and a due date: purchase
	 * with previous, financing with current, and advance with next. The limit labels are padded to
	 * 13 characters and the closing labels to 9, so the values line up.
	 */
	public static Collection getPagos(Map t) throws ParseException
	{
		ArrayList aux = new ArrayList();
		Map tabla3 = new HashMap();
		tabla3.put("limites", "Compra       " + t.get("P4.LIMITECOMPRA"));
		tabla3.put("cierres", "Anterior " + getFecha(t.get("P4.CIERREANTERIOR").toString()));
		tabla3.put("vtos", getFecha(t.get("P4.VTOANTERIOR").toString()));
		aux.add(tabla3);
		tabla3 = null;
		tabla3 = new HashMap();
		tabla3.put("limites", "Financiación " + t.get("P4.LIMITEFINANC"));
		tabla3.put("cierres", "Actual   " + getFecha(t.get("P4.CIERREACTUAL").toString()));
		tabla3.put("vtos", getFecha(t.get("P4.VTOACTUAL").toString()));
		aux.add(tabla3);
		tabla3 = null;
		tabla3 = new HashMap();
		tabla3.put("limites", "Anticipo     " + t.get("P4.LIMITEANTICIPO"));
		tabla3.put("cierres", "Próximo  " + getFecha(t.get("P4.CIERREPROXIMO").toString()));
		tabla3.put("vtos", getFecha(t.get("P4.VTOPROXIMO").toString()));
		aux.add(tabla3);

		return aux;
	}//Fin getPagos

	/**
	 * Reemplaza '.' por '/' y completa con ceros a la izquierda hasta 8 caracteres
	 */
	private static Object getFecha(String string) throws ParseException {
		String fecha = string.trim().replace('.', '/');
		while(fecha.length() < 8) {
			fecha = "0" + fecha;
		}
        return fecha;
	}

	/**
	 * Each rate field holds the local rate in characters 0–6 and the dollar rate from character 8
	 * on. Only ',' is converted, so "45,50   12,00" gives 45.5 and 12.0. A blank local part makes
	 * both values 0.0, whatever the dollar part holds, and every field needs at least eight
	 * characters.
	 */
	public static Collection getTasas(Map t) {
		ArrayList aux = new ArrayList();
		Map tabla = new HashMap();
        String tmp = "";
		tabla.put("tasas", "TNA");
		tmp = t.get("P4.TNA").toString().substring(0,7).trim();
		tabla.put("local", new Double(tmp.length() != 0 ? tmp.replace(',','.') : "0.0"));//TNA LOCAL
		tabla.put("dolares", new Double(tmp.length() != 0 ?
			    (t.get("P4.TNA").toString()).substring(8).trim().replace(',','.') : "0.0"));//TNA DOLARES
		aux.add(tabla);
		tabla = null;
		tabla = new HashMap();
		tabla.put("tasas", "TEM");
		tmp = t.get("P4.TEM").toString().substring(0,7).trim();
		tabla.put("local", new Double(tmp.length() != 0 ? tmp.replace(',','.') : "0.0"));//TEM LOCAL
		tabla.put("dolares", new Double(tmp.length() != 0 ?
			    (t.get("P4.TEM").toString()).substring(8).trim().replace(',','.') : "0.0"));//TEM DOLARES
		aux.add(tabla);
		tabla = null;
		tabla = new HashMap();
		tabla.put("tasas", "INT. PUNITORIO");
		tmp = t.get("P4.INTPUNITORIO").toString().substring(0,7).trim();
		tabla.put("local", new Double(tmp.length() != 0 ? tmp.replace(',','.') : "0.0"));//INT.PUNITORIO LOCAL
		tabla.put("dolares", new Double(tmp.length() != 0 ?
			    (t.get("P4.INTPUNITORIO").toString()).substring(8).trim().replace(',','.') : "0.0"));//INT.PUNITORIO DOLARES
		aux.add(tabla);

		return aux;
	}//getTasas


	/**
	 * Funcion que formatea la entrada del tipo xxxx,xx o xxxxx,xx a xxxx.xx o xxxxx.xx respectivamente
	 * Tambien hace el paso contrario, segun el parametro b
	 * @param string string a convertir
	 * @param b true quita los puntos y cambia comas por puntos, false intercambia comas y puntos
	 * @return string convertido
	 */
	public static String formatDouble(String string, boolean b) {
		StringBuffer ret = new StringBuffer();
		String tmp = string;

		if(b)
		{
			for(int i = 0; i < string.length(); i++)
			{
				if (tmp.charAt(i) != '.')
				{
					if (tmp.charAt(i) == ',') ret.append('.');
					else ret.append(string.substring(i,i+1));
				}
			}
		}
		else
		{
			for(int i = 0; i < string.length(); i++)
			{
				if (tmp.charAt(i) != ',')
				{
					if (tmp.charAt(i) == '.') ret.append(',');
					else ret.append(string.substring(i,i+1));
				}
				else ret.append('.');
			}
		}
		return ret.toString();
	}//FIN formatDouble

	/**
	 * Funcion que formatea un nro de cuenta
	 */
	public static Object formatAccount(String string) {
		String cad = "";
		for (int i = 0; i < string.length(); i++) {
			if (i == 3 || i == 6) {
				cad += '-';
			} else {
				if (i == (string.length()-1)) {
					cad += '/';
				}
			}
			cad += string.substring(i, i+1);
		}
		return cad;
	}

	/**
	 * Funcion que formatea el nro de entidad y sucursal
	 */
	public static Object formatEntidad(String string) {
		return "Banco " + string.substring(0, 3) + " - Sucursal " + string.substring(3);
	}

	public static Object formatCuit(String cuit) {
		CuitFormatter cuitFormat = new CuitFormatter();
		return cuitFormat.format(cuit);
	}//end formatCuit

	/**
	 * Works on a fixed-width layout. It puts the text from character 25 first, then characters
	 * 4–6, 9–11 and 15–21 joined by " - ", then '/' and character 22, so input needs at least 25
	 * characters.
	 */
	public static Object formatCuenta(String string) {
		String ret = "";
		ret = (string.substring(25)).trim() + " " +
			  string.substring(4,7) + " - " + string.substring(9,12) + " - " +
			  string.substring(15,22) + "/" + string.substring(22,23);
		return ret;
	}//end formatCuenta


	/**
	 * The current year and the 99 before it, newest first, with each year as both key and value.
	 */
	public static Collection<KeyValue> obtenerAnios(){

		Collection<KeyValue> retorno = new ArrayList<KeyValue>();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String anio = "";

		for(int i = 0; i<100; i++){

			anio = String.valueOf(year-i);
			retorno.add(new KeyValue(anio,anio));
		}

		return retorno;
	}

	/**
	 * The current year and the nine after it, in ascending order.
	 */
	public static Collection<KeyValue> obtenerproximosDiezAnios(){

		Collection<KeyValue> retorno = new ArrayList<KeyValue>();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String anio = "";

		for(int i = 0; i<10; i++){

			anio = String.valueOf(year+i);
			retorno.add(new KeyValue(anio,anio));
		}

		return retorno;
	}


	public static Collection<KeyValue> obtenerMeses(){

		return MonthsWellKnownInstanceHome.findAllMonths();
	}


	/**
	 * "01" to "31" zero-padded by the "00" pattern, the same list for every month.
	 */
	public static Collection<KeyValue> obtenerDias(){

		Collection<KeyValue> retorno = new ArrayList<KeyValue>();
		NumberFormat numberFormat = new DecimalFormat("00");

		for(int i = 1; i<=31; i++){

			retorno.add(new KeyValue(numberFormat.format(i),numberFormat.format(i)));
		}

		return retorno;
	}

	/**
	 * Changes the given collection in place and returns that same instance.
	 */
	public static Collection<Map<String, String>> obtenerProvincias(Collection<Map<String, String>> provincias) throws ApplicationException, RemoteException {

		Iterator<Map<String,String>> retornoIterator = provincias.iterator();
		boolean seguir = true;

		while(retornoIterator.hasNext() && seguir){

			Map<String, String> mapProvincia = retornoIterator.next();
			// quita la primera provincia con businessPK "00"
			if( mapProvincia.get("businessPK") != null && mapProvincia.get("businessPK").equals("00") ){
				provincias.remove(mapProvincia);
				// The loop ends right after the removal, so the iterator is never advanced over
				// the changed collection.
				seguir = false;
			}
		}

		return provincias;
	}

} //Fin Clase
