/*
 * Builds a closure that turns each SignatureScheme into a map holding its composition, limit
 * amount, currency symbol, id and operators, and appends that map to the caller's list.
 */
package com.dorberio.cbank.domain.closure.signatureschemes;

import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Closure;

public class SignatureSchemesClosureFactory {
	private SignatureSchemesClosureFactory() {
	}

	public static Closure makeCreateSignatureSchemaMap(final List result) {
		return new Closure() {

			public void execute(Object element) {
				SignatureScheme esquema = (SignatureScheme) element;
				String operadores_en_esquema = esquema.getSchemaComposition();
				Map h = CollectionFactory.createMap();
				h.put("esquema_firma", operadores_en_esquema);
				// When the limit or its amount is absent, the amount reads "N/D". The currency
				// symbol is read whenever a limit exists, even if its amount is null, and is empty
				// otherwise.
				String limite = "N/D";
				if (esquema.getLimit() != null
						&& esquema.getLimit().getAmount() != null)
					limite = esquema.getLimit().getAmount().toString();
				h.put("limite", limite);
				String monedaDescrip = "";
				if (esquema.getLimit() != null)
					monedaDescrip = esquema.getLimit().getCurrency().getSymbol();
				h.put("monedaDescrip", monedaDescrip);
				// The id and the operator list are stored as returned, without conversion to
				// strings.
				h.put("id", esquema.getId());
				h.put("operadores", esquema.getOperadoresEnEsquema());
				result.add(h);

			}
		};

	}

}
