/*
 * Rejects an automatic company enrollment when existeCuentaBaseFirmas finds no entry for the
 * contract account. The account is identified by the branch code, the account type's system code
 * and the account number. On a miss, check records the precondition with the message and
 * rejection-file text and returns false. The data source service is injected through the
 * constructor, and inactivaRegistro is set to false.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

class AnalisisExistenciaCuentaEnBaseFirmas extends Precondicion {

    private String mensajeArchivoRechazo = MensajesProcesoAltaAutomaticaEmpresa.ANALISIS_CUENTA_NO_DIGITALIZADA;
    protected AnalisisExistenciaCuentaEnBaseFirmas(DataSourceServiceLocal dataSourceServiceLocal){
        this.dataSourceServiceLocal = dataSourceServiceLocal;
        logger = Logger.getLogger(AnalisisExistenciaCuentaEnBaseFirmas.class);
        this.inactivaRegistro = false;
    }

    @Override
    protected boolean check(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) throws Exception {
        // The query uses the branch's getCode() unpadded, while the message pads the branch
        // business key to three digits.
        if (!dataSourceServiceLocal.existeCuentaBaseFirmas(adherenteEmpresa.getSucursalCuenta().getCode(), adherenteEmpresa.getTipoCuenta().getSystemCode(), adherenteEmpresa.getNumeroCuenta())){
            super.registrarPrecondicion(adherenteEmpresa, getMessage(adherenteEmpresa), mensajeArchivoRechazo, true);
            return false;
        }
        return true;
    }

    @Override
    protected String getMessage(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) {
        return "No se encontraron esquemas de firma definidos para la cuenta del archivo de contrato: "+adherenteEmpresa.getTipoCuenta().getShortDescription()+"-"+StringUtils.leftPad(adherenteEmpresa.getSucursalCuenta().getBusinessPK().toString(), 3, "0")+"-"+adherenteEmpresa.getNumeroCuenta();
    }
}
