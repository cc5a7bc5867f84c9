/*
 * Declares validation of pending modifications and reporting of crediting for raw sets of foreign
 * accounts, each with a parameter map.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import java.util.Map;
import java.util.Set;

public interface ModalidadAcreditacionCtaExteriorService {

	public void validarCuentasModifPendientes(final Set cuentasSet, final Map parametros)
			throws Exception;

	public void informarAcreditacionCta(final Set cuentas, final Map parametros) throws Exception;

}
