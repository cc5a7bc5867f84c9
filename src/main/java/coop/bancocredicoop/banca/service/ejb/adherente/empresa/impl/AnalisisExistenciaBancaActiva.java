/*
 * Rejects an automatic company enrollment when AdherenteService reports an active adherent of type
 * TIPO_ADHERENTE_EMPRESA for the same document. The document is given as type key, number and
 * issuer key. On a match, check records the precondition with the message and rejection-file text
 * and returns false. Unlike the BUP checks, this class sets inactivaRegistro to true and gets its
 * service from ServiceLocator on every check instead of through the constructor.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import org.apache.log4j.Logger;

class AnalisisExistenciaBancaActiva extends Precondicion {

    private String mensajeArchivoRechazo = MensajesProcesoAltaAutomaticaEmpresa.ANALISIS_BANCA_ACTIVA;
    protected AnalisisExistenciaBancaActiva(){
        logger = Logger.getLogger(AnalisisExistenciaBancaActiva.class);
        this.inactivaRegistro = true;
    }

    @Override
    protected boolean check(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) throws Exception{
        // The local EJB is looked up on each call, so no state is kept between checks.
        AdherenteServiceLocal adherenteServiceLocal = (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
        if (adherenteServiceLocal.tieneAdherenteBancaActiva(adherenteEmpresa.getTipoDocumento().getBusinessPK(),adherenteEmpresa.getNumeroDocumento(),adherenteEmpresa.getEmisorDocumento().getBusinessPK(), PKConstants.TIPO_ADHERENTE_EMPRESA)){
            super.registrarPrecondicion(adherenteEmpresa, getMessage(adherenteEmpresa), mensajeArchivoRechazo, true);
            return false;
        }
        return true;
    }

    @Override
    protected String getMessage(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) {
        return "El Adherente documento: "+adherenteEmpresa.getTipoDocumento().getBusinessPK()+"-"+adherenteEmpresa.getNumeroDocumento()+"-"+adherenteEmpresa.getEmisorDocumento().getBusinessPK()+" tiene Banca Empresa activa";
    }
}
