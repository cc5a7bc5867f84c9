/*
 * Rejects an automatic company enrollment whose contract account is not found in BUP. check pads
 * the account's branch business key to three digits and passes the constant type "0000" with the
 * account number to existeCuentaEnBUP. On a miss, it records the precondition through
 * registrarPrecondicion with the descriptive message and the rejection-file text, and returns
 * false. The data source service comes in through the constructor, which also sets
 * inactivaRegistro to false.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

class AnalisisCuentaContratosEnBUP extends Precondicion {

    private String mensajeArchivoRechazo = MensajesProcesoAltaAutomaticaEmpresa.ANALISIS_CUENTA_NO_EXISTE_EN_BUP;
    protected AnalisisCuentaContratosEnBUP(DataSourceServiceLocal dataSourceServiceLocal){
        this.dataSourceServiceLocal = dataSourceServiceLocal;
        logger = Logger.getLogger(AnalisisCuentaContratosEnBUP.class);
        this.inactivaRegistro = false;
    }

    @Override
    protected boolean check(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) throws Exception {
        if (!dataSourceServiceLocal.existeCuentaEnBUP(StringUtils.leftPad(adherenteEmpresa.getSucursalCuenta().getBusinessPK().toString(), 3, "0"), "0000", adherenteEmpresa.getNumeroCuenta())){
            super.registrarPrecondicion(adherenteEmpresa, getMessage(adherenteEmpresa), mensajeArchivoRechazo, true);
            return false;
        }
        return true;
    }

    @Override
    protected String getMessage(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) {
        // Formats the account as padded branch, cbank type code and number, followed by the type's
        // short description.
        return "La cuenta: "+StringUtils.leftPad(adherenteEmpresa.getSucursalCuenta().getBusinessPK().toString(), 3, "0")+"-"+adherenteEmpresa.getTipoCuenta().getCbankCode()+"-"+adherenteEmpresa.getNumeroCuenta()+": "+adherenteEmpresa.getTipoCuenta().getShortDescription()+" no existe en BUP";
    }
}
