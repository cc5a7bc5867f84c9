/*
 * Helpers for signers and their accounts. They sort signer lists by document, compare signers,
 * pick a signer's matching account from a set, check membership, and parse a fixed-width key into
 * a ClaveBup. Firmante.addCuenta calls seleccionarCuenta and then firmanteTieneCuenta on the same
 * account set.
 */
package coop.bancocredicoop.banca.localtxds.impl;

import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import org.apache.commons.collections.Predicate;

public class BupUtils {

	/**
	 * Ordena una lista de firmantes de mayor a menor segun tipo y numero de documento
	 */
	protected List ordenarListaFirmantes(List firmantes) {
		// Orders descending by numeric document type, then number, then issuer. For example, types
		// "2" and "10" compare as 2 < 10, so the "10" signer goes first. Non-Firmante elements,
		// and any smaller value, return 1. Non-numeric fields throw NumberFormatException.
		Comparator comparador = new Comparator(){
			
			public int compare(Object firmante1, Object firmante2) {
				if (firmante1 instanceof Firmante && firmante2 instanceof Firmante) {
                	Firmante firm1 = (Firmante) firmante1;
                	Firmante firm2 = (Firmante) firmante2;
                	
                	if (Integer.parseInt(firm1.getTipoDoc()) > Integer.parseInt(firm2.getTipoDoc())) {
                		return -1;
                	} else if (Integer.parseInt(firm1.getTipoDoc()) == Integer.parseInt(firm2.getTipoDoc())) {
                		if ( Long.parseLong(firm1.getNroDoc()) > Long.parseLong(firm2.getNroDoc())) {
                			return -1;
                		} else if (Long.parseLong(firm1.getNroDoc()) == Long.parseLong(firm2.getNroDoc())) {
                			if ( Integer.parseInt( firm1.getEmiDoc() ) > Integer.parseInt( firm2.getEmiDoc() ) ) {
                				return -1;
                			} else if ( Integer.parseInt( firm1.getEmiDoc() ) == Integer.parseInt( firm2.getEmiDoc() ) ) {
                				return 0;
                			}
                		}
                	}
                }
            	return 1;
			}
			
		}; 
		CollectionUtils.sort( firmantes, comparador );
		return firmantes;
	}
	
	/**
	 * compara dos firmantes, verificando si son iguales
	 */
	protected boolean mismoFirmante(Firmante firm1, Firmante firm2) {
		// Compares the three document fields as text, unlike the numeric sort above, so "01" and
		// "1" differ here. Names and accounts are ignored.
		if ( firm1.getTipoDoc().equals(firm2.getTipoDoc()) && firm1.getNroDoc().equals(firm2.getNroDoc()) && firm1.getEmiDoc().equals(firm2.getEmiDoc()) ) {
			return true;
		}
		return false;
	}
	
	protected static Account seleccionarCuenta(Set cuentas, Firmante firmante) {
		final String sucCta = firmante.getSucCta();
		// Drops the first three characters of the signer's account type before matching it against
		// Account.getType(). A value shorter than three characters throws
		// StringIndexOutOfBoundsException.
		final String tipoCta = firmante.getTipoCta().substring(3);
		final String nroCta = firmante.getNroCta();
		SortedSet cuentaSeleccionada = CollectionFactory.createSortedSet( CollectionUtils.select(cuentas, new Predicate(){
        	/**
        	 * Evalua la cuenta y retorna true si coincide con la Sucursal, Tipo y numero de la cuenta del firmante seleccionado
        	 */
        	public boolean evaluate(Object obj) {
        		if (obj instanceof Account) {
        			Account cuenta = (Account) obj;
        			if (cuenta.getSucursal().equals(sucCta) && cuenta.getType().equals(tipoCta) && cuenta.getNumber().equals(nroCta)) {
                    	return true;
                    }
        		}
        		return false;
			}
        }) );
        // Takes the first of the matching accounts. If no account matches, first() on an empty
        // SortedSet throws NoSuchElementException.
        return (Account) cuentaSeleccionada.first();
	}

	/**
	 * Scans linearly and returns true at the first element that passes the field comparison below.
	 * An empty set yields false.
	 */
	protected static boolean firmanteTieneCuenta(Set cuentas, Account cuenta) {
		Iterator cuentasIt = cuentas.iterator();
		while ( cuentasIt.hasNext() ) {
			Account anAccount = (Account) cuentasIt.next();
			if (anAccount.getSucursal().equals(cuenta.getSucursal()) && anAccount.getType().equals(cuenta.getSucursal()) &&
					anAccount.getNumber().equals(cuenta.getNumber()) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Membership relies on Firmante.equals, which matches document type, number, surname and name
	 * but not the issuer.
	 */
	protected static boolean listaFirmantesTieneFirmante(List firmantes, Firmante firmante) {
		Iterator firmantesIt = firmantes.iterator();
		while ( firmantesIt.hasNext() ) {
			Firmante firmanteLista = (Firmante) firmantesIt.next();
			if (firmanteLista.equals(firmante)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits a fixed-width key into three parts. Characters 0-1 are the document type, 2-12 the
	 * number, and the rest the province code, so a 15-character value gives 2, 11 and 2
	 * characters. Input shorter than 13 characters throws.
	 */
	public static ClaveBup stringToClaveBup(String valor) {
		String tipoDocumento = valor.substring(0, 2);
		String numeroDocumento = valor.substring(2, 13);
		String codProvincia = valor.substring(13);
		ClaveBup claveBup = new ClaveBup(new Numeric(tipoDocumento), numeroDocumento, new Numeric(codProvincia));
		return claveBup;
	}
}
