/*
 * Gives callers of ConsultarBeneficiosService a local object that looks up the EJB once in the
 * constructor and forwards the benefits-screen query to it. generarPDF is answered locally and
 * never reaches the bean.
 */
package coop.bancocredicoop.banca.service.delegates.tarjetas.cabal;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.ws.tarjetas.cabal.impl.ConsultarBeneficiosService;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DatosPantallaConsultarBeneficiosDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * Delegate de ConsultarBeneficios
 *
 */
public class ConsultarBeneficiosDelegate implements ConsultarBeneficiosService{

	/** Servicio de consultar beneficios */
	private ConsultarBeneficiosService consultarBeneficiosService;

	/**
	 * Constructor
	 */
	public ConsultarBeneficiosDelegate() {
		// A lookup failure becomes a program exception whose message names the service by its
		// short class name, so construction does not complete when the lookup throws.
		try {
			consultarBeneficiosService = (ConsultarBeneficiosService)ServiceLocator.getInstance().getEJBInstance(ConsultarBeneficiosService.class);
		} catch (ServiceException serviceException) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: "
					+ ClassUtils.getShortName(ConsultarBeneficiosService.class), serviceException);
		}
	}

	/**
	 * No genera ningún PDF; siempre devuelve null.
	 */
	public byte[] generarPDF(Long adherenteId, Long idDoc,
			boolean imprimible) throws RemoteException, BusinessException, java.io.IOException {
		// All three arguments are ignored and the bean is not called.
		byte [] archivoPdf = null;
		return archivoPdf;
	}

	/**
	 * Obtiene los datos de la pantalla de consulta de beneficios a través del EJB.
	 * 
	 * @throws RemoteException
	 * @throws BusinessException
	 */
	@Override
	public DatosPantallaConsultarBeneficiosDTO getConsultarBeneficiosPantalla(String banco, String cuentaTipo, String nroCuenta, String sucursal, int moneda , String docTipo, String docNumero, String docEmisor) throws RemoteException, BusinessException, java.io.IOException {

		// All eight arguments reach the bean in the order received, with moneda as a plain int;
		// the bean's DTO is returned as is and its exceptions propagate.
		return consultarBeneficiosService.getConsultarBeneficiosPantalla(banco, cuentaTipo, nroCuenta,sucursal, moneda,docTipo,docNumero,docEmisor);
	}

}
