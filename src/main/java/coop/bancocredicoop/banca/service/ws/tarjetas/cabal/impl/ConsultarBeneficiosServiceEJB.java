/*
 * Builds the data for a benefits-query screen. It looks up a promotions record for an account and
 * identity document through a local mailbox service bean, then turns that record's debit and
 * credit refund amounts into two lists of labelled rows: refunds by period, and VAT refunds. The
 * method runs in its own new container transaction, so its work is kept apart from any transaction
 * of the caller. A failure while looking up the bean or fetching the record is logged and rethrown
 * as a BusinessException. A null record leaves both lists null.
 */
package coop.bancocredicoop.banca.service.ws.tarjetas.cabal.impl;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.ConsultarBeneficiosDTO;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DatosPantallaConsultarBeneficiosDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.domain.dto.promociones.PromocionesDTO;
import coop.credicoop.banca.service.ws.buzonelec.impl.BuzonElectronicoService;
import coop.credicoop.banca.service.ws.buzonelec.impl.BuzonElectronicoServiceLocal;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Bean que implementa la interfaz de operaciones ConsultarBeneficiosService.
 *
 * @see ConsultarBeneficiosService
 */
@Stateless
@Remote(ConsultarBeneficiosService.class)
@Local(ConsultarBeneficiosServiceLocal.class)
@RemoteBinding(jndiBinding = "ConsultarBeneficiosServiceEJB/remote")
@LocalBinding(jndiBinding = "ConsultarBeneficiosServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ConsultarBeneficiosServiceEJB implements ConsultarBeneficiosServiceLocal, ConsultarBeneficiosService {

    /**
     * The logger is registered under the service interface class, not this bean class, so this
     * bean's log lines appear under the interface's category.
     */
    private static Logger logger = Logger.getLogger(ConsultarBeneficiosService.class);

    /**
     * These labels fill the period column of each row; the Spanish ones contain the HTML entity
     * &ntilde;, which will show literally if the screen renders them as plain text.
     */
    private static final String DEVOLUCIONES_MES_PROMOCIONES = "Devoluciones del mes - Promociones Credicoop";
    private static final String DEVOLUCIONES_MES_BENEFICIOS = "Devoluciones del mes - Comercios Beneficios Credicoop";
    private static final String DEVOLUCIONES_ANIO = "Devoluciones del a&ntilde;o en curso";
    private static final String DEVOLUCIONES_ACUMULADO = "Devoluciones acumuladas";
        private static final String REINTEGRO_IVA_ALICUOTA_MES = "Reintegro de I.V.A. del mes";
    private static final String REINTEGRO_IVA_ALICUOTA_ANIO = "Reintegro de I.V.A. del a&ntilde;o en curso";

    /**  
     * {@inheritDoc}
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public DatosPantallaConsultarBeneficiosDTO getConsultarBeneficiosPantalla(String banco, String cuentaTipo, String cuentaNro, String sucursal
                                                         , int moneda, String docTipo, String docNumero, String docEmisor) throws BusinessException{
        // This one variable holds both lists in turn; it is pointed at a new ArrayList before the
        // VAT rows are built, so the first list already passed to datosPantalla is left untouched.
        Collection<ConsultarBeneficiosDTO> beneficios = null;
        DatosPantallaConsultarBeneficiosDTO datosPantalla = new DatosPantallaConsultarBeneficiosDTO();

        PromocionesDTO promocionesDTO = null;
        ConsultarBeneficiosDTO consultarBeneficiosDTO = null;

        try{
        	// The mailbox bean is looked up through the ServiceLocator on every call; nothing is
        	// cached between invocations.
        	BuzonElectronicoServiceLocal besl = (BuzonElectronicoServiceLocal)ServiceLocator.getInstance()
        								.getLocalEJBInstance(BuzonElectronicoService.class);
            // The record is selected by account type, branch, account number and the document
            // type, number and issuer. The banco and moneda arguments play no part in the query.
            promocionesDTO = besl.getPromocionesPorCuentaYClaveBup(
                                        cuentaTipo, sucursal, cuentaNro
                                        , docTipo, docNumero, docEmisor);

        } catch (Exception e){
            // The empty message logs only the stack trace; the caller gets a BusinessException
            // whose text ends with the short class name.
            logger.error("", e);
            throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar obtener los datos de las tablas "+ClassUtils.getShortName(ConsultarBeneficiosServiceEJB.class),e);
        }

        // A missing record yields null lists rather than empty ones, so screen code must handle
        // null for both properties.
        if(promocionesDTO != null){

                beneficios = new ArrayList<ConsultarBeneficiosDTO>();
                
                // Each row is a new DTO; reusing one instance would make every list entry refer to
                // the same object, all showing the last values set.
                consultarBeneficiosDTO = new ConsultarBeneficiosDTO();
                consultarBeneficiosDTO.setPeriodo(DEVOLUCIONES_MES_PROMOCIONES);
                consultarBeneficiosDTO.setTarjetaDebito(promocionesDTO.getDevMesDebito());
                consultarBeneficiosDTO.setTarjetaCredito(promocionesDTO.getDevMesCredito());
                
                beneficios.add(consultarBeneficiosDTO);
                
                // Devoluciones del mes - Comercios Beneficios Credicoop
                consultarBeneficiosDTO = new ConsultarBeneficiosDTO();
                consultarBeneficiosDTO.setPeriodo(DEVOLUCIONES_MES_BENEFICIOS);
                consultarBeneficiosDTO.setTarjetaDebito(promocionesDTO.getDevMesComerciosDebito());
                consultarBeneficiosDTO.setTarjetaCredito(promocionesDTO.getDevMesComerciosCredito());
                
                beneficios.add(consultarBeneficiosDTO);
                
                // Devoluciones del a&ntilde;o en curso
                consultarBeneficiosDTO = new ConsultarBeneficiosDTO();
                // The "current year" row is filled from the getDevAnualComercios* getters, while
                // the accumulated row below uses getDevAnualDebito and getDevAnualCredito.
                consultarBeneficiosDTO.setPeriodo(DEVOLUCIONES_ANIO);
                consultarBeneficiosDTO.setTarjetaDebito(promocionesDTO.getDevAnualComerciosDebito());
                consultarBeneficiosDTO.setTarjetaCredito(promocionesDTO.getDevAnualComerciosCredito());
                
                beneficios.add(consultarBeneficiosDTO);
                
                // Devoluciones acumuladas
                consultarBeneficiosDTO = new ConsultarBeneficiosDTO();
                consultarBeneficiosDTO.setPeriodo(DEVOLUCIONES_ACUMULADO);
                consultarBeneficiosDTO.setTarjetaDebito(promocionesDTO.getDevAnualDebito());
                consultarBeneficiosDTO.setTarjetaCredito(promocionesDTO.getDevAnualCredito());
                
                beneficios.add(consultarBeneficiosDTO);

                // The period-refund list is stored before the VAT list is built, so the later
                // reassignment of beneficios does not affect it.
                datosPantalla.setPromociones(beneficios);

                // Reintegro de I.V.A
                beneficios = new ArrayList<ConsultarBeneficiosDTO>();
                
                // VAT rows set only the debit amount; the credit column keeps whatever default
                // ConsultarBeneficiosDTO gives it.
                consultarBeneficiosDTO = new ConsultarBeneficiosDTO();
                consultarBeneficiosDTO.setPeriodo(REINTEGRO_IVA_ALICUOTA_MES);
                consultarBeneficiosDTO.setTarjetaDebito(promocionesDTO.getReintregoIVAMesDebito());
                
                beneficios.add(consultarBeneficiosDTO);

                consultarBeneficiosDTO = new ConsultarBeneficiosDTO();
                consultarBeneficiosDTO.setPeriodo(REINTEGRO_IVA_ALICUOTA_ANIO);
                consultarBeneficiosDTO.setTarjetaDebito(promocionesDTO.getReintregoIVAAnualDebito());
                beneficios.add(consultarBeneficiosDTO);
                
                // Both VAT rows are stored as the general-rate list, in month-then-year order,
                // matching the order they were added.
                datosPantalla.setAlicuotaGral(beneficios);

        }else{

                // The DTO is freshly created, so these explicit nulls only make the empty-record
                // result visible in the code.
                datosPantalla.setPromociones(null);
                datosPantalla.setAlicuotaGral(null);
        }

        return datosPantalla;
    }

}
