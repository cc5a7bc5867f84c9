/*
 * Rejects an automatic company enrollment when BUP returns no accounts for the adherent's
 * document. check asks obtenerCuentasPersona for the document type key, number and issuer key. A
 * null or empty list records the precondition with the message and rejection-file text and returns
 * false. The data source service is injected through the constructor, and inactivaRegistro is set
 * to false.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import java.util.List;

import org.apache.log4j.Logger;

class AnalisisExistenciaCuentasEnBUP extends Precondicion {
    
    private String mensajeArchivoRechazo = MensajesProcesoAltaAutomaticaEmpresa.ANALISIS_PERSONA_SIN_CUENTAS_EN_BUP;
    protected AnalisisExistenciaCuentasEnBUP(DataSourceServiceLocal dataSourceServiceLocal){
        this.dataSourceServiceLocal = dataSourceServiceLocal;
        logger = Logger.getLogger(AnalisisExistenciaCuentasEnBUP.class);
        this.inactivaRegistro = false;
    }

    @Override
    protected boolean check(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) throws Exception{
        List cuentas = dataSourceServiceLocal.obtenerCuentasPersona(adherenteEmpresa.getTipoDocumento().getBusinessPK(), adherenteEmpresa.getNumeroDocumento(), adherenteEmpresa.getEmisorDocumento().getBusinessPK());
        // A null result and an empty list are both treated as having no accounts.
        if ((cuentas==null)||(cuentas.isEmpty())){
            super.registrarPrecondicion(adherenteEmpresa, getMessage(adherenteEmpresa), mensajeArchivoRechazo, true);
            return false;
        }
        return true;
    }

    @Override
    protected String getMessage(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) {
        return "No se encontraron datos en BUP para documento: "+adherenteEmpresa.getTipoDocumento().getBusinessPK()+"-"+adherenteEmpresa.getNumeroDocumento()+"-"+adherenteEmpresa.getEmisorDocumento().getBusinessPK();
    }
}
