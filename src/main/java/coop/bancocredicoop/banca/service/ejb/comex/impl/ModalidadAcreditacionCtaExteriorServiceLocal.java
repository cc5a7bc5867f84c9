/*
 * Local counterpart with the same two account-set operations, validating pending modifications and
 * reporting crediting, declaring only Exception.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import java.util.Map;
import java.util.Set;

public interface ModalidadAcreditacionCtaExteriorServiceLocal {

	public void validarCuentasModifPendientes(final Set cuentasSet, final Map parametros) throws Exception;

	public void informarAcreditacionCta(final Set cuentas, final Map parametros) throws Exception;

}
