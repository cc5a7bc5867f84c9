/*
 * Manages PuntaGondola records, each tying a package, segment and component to an optional
 * currency and certificate, a date range, a display order and an image, through a JPA
 * EntityManager queried with Hibernate Criteria. guardarPuntaGondola copies a DTO onto a new or
 * loaded entity, persists it and writes any uploaded image to disk. It performs no checks of its
 * own; validarPuntaGondola runs two row-count queries separately to cap current records at six and
 * reject overlapping date ranges. Reads return only enabled records converted to DTOs, and
 * eliminarPuntaGondola disables a record instead of deleting it. The list methods for packages,
 * segments, components, currencies and certificate types delegate to other local EJBs found
 * through ServiceLocator.
 */
package coop.bancocredicoop.banca.service.ejb.puntagondola.impl;

import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaParametrosPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.Sequencer;
import com.dorberio.cbank.web.utils.wellknowninstance.SegmentosWellKnownInstanceHome;

import coop.bancocredicoop.banca.service.component.ComponentService;
import coop.bancocredicoop.banca.service.component.ComponentServiceLocal;
import coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService;
import coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.product.impl.CurrencyService;
import coop.bancocredicoop.banca.service.ejb.product.impl.CurrencyServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.domain.puntagondola.PuntaGondola;
import coop.bancocredicoop.dto.puntagondola.PuntaGondolaDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Transactions are container-managed, so each business method joins or starts a container
 * transaction and a runtime exception thrown inside it rolls back that method's writes.
 */
@Stateless
@Local(PuntaGondolaServiceLocal.class)
@Remote(PuntaGondolaService.class)
@RemoteBinding(jndiBinding = "PuntaGondolaServiceEJB/remote")
@LocalBinding(jndiBinding = "PuntaGondolaServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class PuntaGondolaServiceEJB extends PersistenceService implements PuntaGondolaService, PuntaGondolaServiceLocal {
	
	/**
	 * Shared by all bean instances; every message is prefixed with LOG_HEAD.
	 */
	private static Logger logger = Logger.getLogger(PuntaGondolaServiceEJB.class);

	private static String LOG_HEAD = "bancacontainer - ";
	
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;
	
	/**
	 * Filled lazily by getPlazoFijoServiceLocal; stays null until the first certificate-type query
	 * on this instance.
	 */
	private PlazoFijoServiceLocal plazoFijoServiceLocal;
	
	
	/**
	 * Looks the service up once per bean instance and caches it in the field, so later calls on
	 * the same pooled instance skip the ServiceLocator lookup.
	 */
	private PlazoFijoServiceLocal getPlazoFijoServiceLocal() throws ServiceException {
		if (this.plazoFijoServiceLocal == null) {
			this.plazoFijoServiceLocal = (PlazoFijoServiceLocal)ServiceLocator.
			getInstance().getLocalEJBInstance(PlazoFijoService.class);
		}
		
		return plazoFijoServiceLocal;
	}	
	
	/**
	 * @ejb.interface-method 
	 */ 
	public void guardarPuntaGondola(PuntaGondolaDTO dto) throws Exception {
		
		// A fresh entity is used when the DTO has no id; otherwise it is replaced by the stored
		// record, so the same method both creates and updates.
		PuntaGondola puntaGondola = new PuntaGondola();
		
		if (!StringUtils.isEmpty(dto.getId())){
			// A non-numeric id makes Long.parseLong throw NumberFormatException before anything is
			// written.
			puntaGondola = retrieveByPK(manager,PuntaGondola.class, Long.parseLong(dto.getId()));
		}
		
		// "-" is the placeholder for "no certificate"; when it is sent, or the field is empty, an
		// existing record keeps its current certificate instead of having it cleared.
		if (!StringUtils.isEmpty(dto.getCodCertificado()) && 
			!dto.getCodCertificado().equals("-")){
				puntaGondola.setCodCertificado(Long.parseLong(dto.getCodCertificado()));
		}
		// Same "-" placeholder rule for the currency; transformarPuntaGondolaADTO writes "-" back
		// when no currency is stored, so a round trip leaves it unset.
		if (!StringUtils.isEmpty(dto.getCodMoneda()) && !dto.getCodMoneda().equals("-")){
			puntaGondola.setCodMoneda(Long.parseLong(dto.getCodMoneda()));
		}

		puntaGondola.setCodPaquete(dto.getCodPaquete());
		puntaGondola.setCodSegmento(dto.getCodSegmento());
		puntaGondola.setEnabled(dto.getEnabled());
		puntaGondola.setFechaFinalizacion(dto.getFechaFinalizacion());
		puntaGondola.setFechaVigencia(dto.getFechaVigencia());
		puntaGondola.setOpInvolucrado(dto.getOperInvolucrado());
		puntaGondola.setOrdenVisualizacion(dto.getOrdenVisualizacion());
		puntaGondola.setCantRecuadros(dto.getCantRecuadros());
		puntaGondola.setCantIngresos(dto.getCantIngresos());
		puntaGondola.setNombreImagen(dto.getNombreImagen());

		// The component is found by its business key, not its numeric id, matching the
		// comp.businessPK filter used in the count queries.
		Component componente = retrieveByBusinessPK(manager,Component.class,dto.getCodComponente());
		puntaGondola.setComponente(componente);

		// Persisting before the image is written lets the image file name carry the record's id.
		persist(manager,puntaGondola);
		logger.info(LOG_HEAD + "Guardando registro de Punta de Gondola"  + ".............[ OK ]\n");

		if (dto.getBinarioImagen() != null && dto.getBinarioImagen().length != 0){
			// si se subió una imagen, se la guarda en la ruta con nombre "id de registro" + "nombre original de imagen"			
			File directorioImagenes = new File(System.getProperty("bi.datos.dir", "/BI_DATOS") + "/PG/IMAGES/");
			// For example, id 42 and image "promo.png" give "42-promo.png" inside the PG/IMAGES
			// folder under the bi.datos.dir system property, or under /BI_DATOS when that property
			// is unset.
			File archivoImagen = new File(directorioImagenes, puntaGondola.getId() + "-" + dto.getNombreImagen());
			// Rejects names that resolve outside the images folder, such as one containing "../";
			// the IllegalArgumentException is a runtime exception, so the container rolls back the
			// record persisted above.
			if (!archivoImagen.getCanonicalPath().startsWith(directorioImagenes.getCanonicalPath() + File.separator)) {
				throw new IllegalArgumentException("Nombre de imagen invalido: " + dto.getNombreImagen());
			}
			FileOutputStream outputStream  = new FileOutputStream(archivoImagen);
			outputStream.write(dto.getBinarioImagen());
			outputStream.close();
			logger.info(LOG_HEAD + "Guardando la imagen subida en " + System.getProperty("bi.datos.dir", "/BI_DATOS") + "/PG/IMAGES/" + ".............[ OK ]\n");
			logger.info(LOG_HEAD + "Nombre de la imagen:" + puntaGondola.getId() + "-" + dto.getNombreImagen());

			// The stored name is replaced by the id-prefixed file name, so the record points to
			// the file actually written; the second persist saves that change.
			puntaGondola.setNombreImagen(puntaGondola.getId() + "-" + dto.getNombreImagen());
			persist(manager,puntaGondola);
		}		
	}

	/**
	 * @ejb.interface-method 
	 */ 
	public List<PuntaGondolaDTO> obtenerPuntaGondola(String codPaquete, String codSegmento) throws Exception {
		logger.info(LOG_HEAD + "Obteniendo registros de Punta de Gondola");
		// Starts as an empty list and is replaced by the Criteria result below.
		List listaPuntaGondola = CollectionFactory.createList();
		List<PuntaGondolaDTO> listaPuntaGondolaDTOs = CollectionFactory.createList();
		
		Criteria crit = ((Session)manager.getDelegate()).createCriteria(PuntaGondola.class);

		// Empty or null filters are skipped, so calling with both empty returns every enabled
		// record.
		if (!StringUtils.isEmpty(codPaquete)) {
			crit.add(Restrictions.eq("codPaquete", codPaquete));
		}
		
		if (!StringUtils.isEmpty(codSegmento)) {
			crit.add(Restrictions.eq("codSegmento", codSegmento));
		}         

		crit.add(Restrictions.eq("enabled", Boolean.TRUE));

		listaPuntaGondola = crit.list();

		Iterator it = listaPuntaGondola.iterator();
		
		while (it.hasNext()){
			// Each row goes through transformarPuntaGondolaADTO, which runs a package lookup and,
			// when a currency is set, a currency lookup, so the cost grows with the number of
			// rows.
			listaPuntaGondolaDTOs.add(transformarPuntaGondolaADTO((PuntaGondola)it.next()));
			
		}
		
		return listaPuntaGondolaDTOs;
	}
	
	/**
	 * Builds the full DTO used by both obtenerPuntaGondola overloads, adding package and currency
	 * descriptions that the lighter mapping in obtenerPuntaGondolaPrimerosSeis leaves out.
	 */
	private PuntaGondolaDTO transformarPuntaGondolaADTO(PuntaGondola puntaGondola) throws Exception{
	
		PuntaGondolaDTO dto = new PuntaGondolaDTO();
		dto.setId(puntaGondola.getId().toString());
		dto.setCodPaquete(puntaGondola.getCodPaquete());
		
		// The package is found by the code stored on the record, through its business key.
		com.dorberio.cbank.domain.component.Package paquete = retrieveByBusinessPK(manager,
				com.dorberio.cbank.domain.component.Package.class, puntaGondola.getCodPaquete());
		dto.setDescripcionPaquete(paquete.getDescription());
		
		dto.setCodComponente(puntaGondola.getComponente().getCode());
		dto.setDescripcionComponente(puntaGondola.getComponente().getDescription());

		dto.setMenuLinkEnabled(puntaGondola.getComponente().getMenuLinkEnabled());
		
		dto.setCodSegmento(puntaGondola.getCodSegmento());
		dto.setFechaVigencia(puntaGondola.getFechaVigencia());
		dto.setFechaFinalizacion(puntaGondola.getFechaFinalizacion());
		dto.setOrdenVisualizacion(puntaGondola.getOrdenVisualizacion());
		dto.setCantRecuadros(puntaGondola.getCantRecuadros());

		if (puntaGondola.getCodMoneda() != null){
			dto.setCodMoneda(String.valueOf(puntaGondola.getCodMoneda()));

			Currency currency = retrieveByBusinessPK(manager, Currency.class, puntaGondola.getCodMoneda());
			dto.setDescripcionMoneda(currency.getDescription());
		
		} else {
			// "-" here is the same placeholder that guardarPuntaGondola treats as "no currency".
			dto.setCodMoneda("-");
		}			

		// Unlike the list mapping, a missing certificate is left unset here rather than set to
		// "-".
		if (puntaGondola.getCodCertificado() != null){
			dto.setCodCertificado(String.valueOf(puntaGondola.getCodCertificado()));
		}		
		
		dto.setOperInvolucrado(puntaGondola.getOpInvolucrado());
		dto.setNombreImagen(puntaGondola.getNombreImagen());
		dto.setEnabled(puntaGondola.getEnabled());
		// A null entry count is reported as 0, so callers always receive a number.
		dto.setCantIngresos(puntaGondola.getCantIngresos()!= null ? puntaGondola.getCantIngresos() : new Long(0));
		
		return dto;
	}
	
	/**
	 * @ejb.interface-method 
	 */ 
	public List obtenerPuntaGondolaPrimerosSeis(String codPaquete, String codSegmento, boolean limitadoASeis) throws Exception {
		List listaPuntaGondolaDTOs = CollectionFactory.createList();

		List listaPuntaGondola = obtenerPuntaGondolaPrimerosSeis(codPaquete, codSegmento, new Date());
		Iterator it = listaPuntaGondola.iterator();

		while (it.hasNext()){

			PuntaGondolaDTO dto = new PuntaGondolaDTO();
			PuntaGondola puntaGondola = (PuntaGondola)it.next();
			
			dto.setId(puntaGondola.getId().toString());
			dto.setCodPaquete(puntaGondola.getCodPaquete());
			dto.setCodComponente(puntaGondola.getComponente().getCode());
			dto.setDescripcionComponente(puntaGondola.getComponente().getDescription());

			dto.setMenuLinkEnabled(puntaGondola.getComponente().getMenuLinkEnabled());
			
			dto.setCodSegmento(puntaGondola.getCodSegmento());
			dto.setFechaVigencia(puntaGondola.getFechaVigencia());
			dto.setFechaFinalizacion(puntaGondola.getFechaFinalizacion());
			dto.setCantRecuadros(puntaGondola.getCantRecuadros());
			dto.setOrdenVisualizacion(puntaGondola.getOrdenVisualizacion());

			if (puntaGondola.getCodMoneda() != null){
				dto.setCodMoneda(String.valueOf(puntaGondola.getCodMoneda()));
			} else {
				dto.setCodMoneda("-");
			}
			
			if (puntaGondola.getCodCertificado() != null){
				dto.setCodCertificado(String.valueOf(puntaGondola.getCodCertificado()));
			} else {
				// A missing certificate becomes "-", the same placeholder the save method ignores.
				dto.setCodCertificado("-");
			}
			
			dto.setOperInvolucrado(puntaGondola.getOpInvolucrado());
			dto.setNombreImagen(puntaGondola.getNombreImagen());
			dto.setEnabled(puntaGondola.getEnabled());

			listaPuntaGondolaDTOs.add(dto);
		}
		
		return listaPuntaGondolaDTOs;
	}
	
	/**
	 * @ejb.interface-method 
	 */ 
	public List getListaPaquetes() throws Exception{
		
		// Each package arrives as a map; only those whose "enabled" entry is the string "true" are
		// kept, so a missing entry or any other value drops the package.
		List listaPaq = getCommonQueriesService().getPackages();
		List listaPaqFiltrados = CollectionFactory.createList();
		
		Iterator iterator = listaPaq.iterator();
		while(iterator.hasNext()){

			HashMap mapPaq = (HashMap)iterator.next();
			if ("true".equals((String) mapPaq.get("enabled"))){
				listaPaqFiltrados.add(mapPaq);
			}
		}
		
		return listaPaqFiltrados;
	}

	/**
	 * @ejb.interface-method 
	 */ 
	public List getListaSegmentos() throws Exception{
		
		List listaSegmentos = SegmentosWellKnownInstanceHome.findAllSegmentos();		
		
		return listaSegmentos;
	}

	/**
	 * @ejb.interface-method 
	 */ 
	public List getListaComponentes(String paqueteSeleccionado) throws Exception{
		
		// Looked up on every call, with no caching, unlike the plazo fijo service.
		ComponentServiceLocal componentService = (ComponentServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(ComponentService.class);
		List listaComponentes = componentService.searchAllComponentsForPackage(paqueteSeleccionado);
				
		return listaComponentes;
		
	}
	
	/**
	 * @ejb.interface-method 
	 */ 
	public List getListaTiposCertificados(String moneda) throws Exception{

		
	      // The query is built with fixed operator, signer and adherent values; only the currency
	      // comes from the caller.
	      ClaveBupDTO bupDTO = new ClaveBupDTO("01", "20144835", "00");	      
	      // The currency arrives as text and must be numeric, otherwise NumberFormatException is
	      // thrown.
	      Long idMoneda = Long.parseLong(moneda);
	      String idOperador = "27806";
	      String idAdherente = "184242";


	      Currency currency = retrieveByBusinessPK(manager, Currency.class, idMoneda);
	      // The currency's equivalence code is sent in the query; getListaMonedas lists only
	      // currencies that have one.
	      String codigoMoneda = currency.getT24Equivalence();
	      String tipoCuenta = "";
	      
	      // Only the peso and dollar keys map to an account type ("0" and "5"); any other currency
	      // leaves it as the empty string.
	      if (idMoneda.equals(PKConstants.CURRENCY_PESO_PK)){
	    	  tipoCuenta = "0";
	      } else if (idMoneda.equals(PKConstants.CURRENCY_DOLAR_PK)){
	    	  tipoCuenta = "5";
	      }
	      
	      // Converts that account type into the business key of the account type for the given
	      // system label before it goes into the query.
	      String tipoCuentaBusinessPK = getCommonQueriesService().getAccountTypeCodeForSystem("ASSET- Cod. Sistema", tipoCuenta);
	      
	      ConsultaParametrosPlazoFijoDTO datosConsultaDTO = new ConsultaParametrosPlazoFijoDTO();
	      
	      List firmantesList = CollectionFactory.createList();
	      // The operator key is also the only signer in the list.
	      firmantesList.add(bupDTO);
	      
	      datosConsultaDTO.setIsEmpresa(false);
	      datosConsultaDTO.setCodigoMoneda(codigoMoneda);
	      datosConsultaDTO.setClaveBupOperador(bupDTO);
	      datosConsultaDTO.setFirmantesList(firmantesList);
	      // Each call draws a new value from the "mainframe_sequence" sequence.
	      datosConsultaDTO.setSequencia(Sequencer.nextValue("mainframe_sequence"));
	      datosConsultaDTO.setNroAdherente(idAdherente);
	      
	      datosConsultaDTO.setTipoCuentaBusinessPK(tipoCuentaBusinessPK);

	      List circulares = CollectionFactory.createList();
	      
	      
	      // Results from the plazo fijo service are copied into a new list that is returned to the
	      // caller.
	      circulares.addAll(getPlazoFijoServiceLocal().getParametrosPlazoFijo(datosConsultaDTO));
	      
		
		return circulares;
	}

	/**
	 * @ejb.interface-method 
	 */ 
	public List getListaMonedas(Map loggerMap) throws Exception{
		
		List listaMonedasFiltrada = CollectionFactory.createList();
		List listaMonedas = ((CurrencyServiceLocal)ServiceLocator.
				getInstance().getLocalEJBInstance(CurrencyService.class)).searchAll(null, loggerMap);

		Iterator iterator = listaMonedas.iterator();
		while(iterator.hasNext()){

			HashMap mapMon = (HashMap)iterator.next();
			// Currencies lacking a "t24Equivalence" entry are dropped, so every listed currency
			// can be passed to getListaTiposCertificados.
			if (mapMon.get("t24Equivalence") != null){
				listaMonedasFiltrada.add(mapMon);
			}
		}
		return listaMonedasFiltrada;
	}
	
	/**
	 * @ejb.interface-method 
	 */ 
	public String validarPuntaGondola(PuntaGondolaDTO puntaGondolaDTO){

		// An empty string means valid; otherwise a message key is returned. The limit check runs
		// first, so a record failing both checks reports only the limit error.
		String mensajeError = "";
		logger.info(LOG_HEAD + "Validando registro de Punta de Gondola a guardar");
		
		// Counts enabled records for the same package, segment and component that have not yet
		// ended today, excluding the record itself when editing.
		Integer cantVigentes = obtenerCantidadPuntaGondolaVigentes(puntaGondolaDTO, new Date());

		//se permiten solo 6 promociones vigentes para esa fecha
		if (cantVigentes.intValue() >= 6){
			mensajeError = "punta.gondola.error.promos.vigentes";
			logger.info(LOG_HEAD + "Error al validar el registro de Punta de Gondola: Ya hay 6 promociones para ese Paquete-Segmento-Componente");
			return mensajeError;
		}
		
		//verificar que no se repitan fechas
		Integer cantRegistrosEntreFechas = obtenerCantidadPuntaGondolaEntreFechas(puntaGondolaDTO);

		// Any overlapping enabled record with the same package, segment, component and certificate
		// rejects the save.
		if (cantRegistrosEntreFechas.intValue() != 0){
			mensajeError = "punta.gondola.error.promos.por.fecha";
			logger.info(LOG_HEAD + "Error al validar el registro de Punta de Gondola: Ya existe un registro para esa Fecha de Vigencia");
			return mensajeError;
		}
		return mensajeError;
	}
	
	/**
	 * @ejb.interface-method 
	 */ 
	public void eliminarPuntaGondola(String id){
		
		// Soft delete: the row stays in the table, but every query here filters on enabled = true,
		// so it no longer appears anywhere.
		PuntaGondola puntaGondola = retrieveByPK(manager,PuntaGondola.class, Long.parseLong(id));
		puntaGondola.setEnabled(false);
		persist(manager,puntaGondola);
	}	
	
	/**
	 * Rows are restricted by each non-empty DTO field and by the given date, then only the row
	 * count is fetched.
	 */
	public Integer obtenerCantidadPuntaGondolaVigentes(PuntaGondolaDTO dto, Date fechaActual){
		
		Criteria crit = ((Session)manager.getDelegate()).createCriteria(PuntaGondola.class);
		// The alias is needed so the component filter below can reach the component's businessPK.
		crit.createAlias("componente", "comp");
		
		if (!StringUtils.isEmpty(dto.getCodPaquete())){
			crit.add(Restrictions.eq("codPaquete", dto.getCodPaquete()));
		}
		
		if (!StringUtils.isEmpty(dto.getCodSegmento())){
			crit.add(Restrictions.eq("codSegmento", dto.getCodSegmento()));
		}		

		if (!StringUtils.isEmpty(dto.getCodComponente())){
			crit.add(Restrictions.eq("comp.businessPK", dto.getCodComponente()));
		}
		
		// Excludes the record being edited so it is not counted against itself; for example,
		// editing id 7 adds id <> 7.
		if (!StringUtils.isEmpty(dto.getId())){
			crit.add(Restrictions.ne("id", Long.parseLong(dto.getId())));
		}
		
		if (fechaActual != null) {
			
			// The two branches together keep any record ending on or after the date, whether it
			// has started or not. With today as the 10th, a record running from the 12th to the
			// 20th counts and one from the 1st to the 5th does not.
			crit.add(Restrictions.or(Restrictions.and(Restrictions.le("fechaVigencia", fechaActual),Restrictions.ge("fechaFinalizacion", fechaActual)),
					Restrictions.and(Restrictions.ge("fechaVigencia", fechaActual),Restrictions.ge("fechaFinalizacion", fechaActual))));
		}

		crit.add(Restrictions.eq("enabled", Boolean.TRUE));
		crit.setProjection(Projections.rowCount());
		
		// The row-count projection comes as a Long and is returned as an Integer.
		Integer result = ((Number)crit.uniqueResult()).intValue();
		
		return result;		
	}

	/**
	 * Counts enabled records with the same keys whose date range overlaps the DTO's range. For
	 * example, an existing range from the 1st to the 10th and a new one from the 5th to the 15th
	 * match because the 1st is on or before the 15th and the 10th is on or after the 5th.
	 */
	public Integer obtenerCantidadPuntaGondolaEntreFechas(PuntaGondolaDTO dto){
		
		Criteria crit = ((Session)manager.getDelegate()).createCriteria(PuntaGondola.class);
		crit.createAlias("componente", "comp");
		
		if (!StringUtils.isEmpty(dto.getCodPaquete())){
			crit.add(Restrictions.eq("codPaquete", dto.getCodPaquete()));
		}
		
		if (!StringUtils.isEmpty(dto.getCodSegmento())){
			crit.add(Restrictions.eq("codSegmento", dto.getCodSegmento()));
		}		

		if (!StringUtils.isEmpty(dto.getCodComponente())){
			crit.add(Restrictions.eq("comp.businessPK", dto.getCodComponente()));
		}
		
		if (!StringUtils.isEmpty(dto.getId())){
			crit.add(Restrictions.ne("id", Long.parseLong(dto.getId())));
		}		

		// A real certificate narrows the check to records with that certificate; when it is empty
		// or "-", records with any certificate are compared.
		if (!StringUtils.isEmpty(dto.getCodCertificado()) &&  !dto.getCodCertificado().equals("-")){
			crit.add(Restrictions.eq("codCertificado", Long.parseLong(dto.getCodCertificado())));
		}		
		
		
		// Matches existing records whose range overlaps the new one in any way: starting on or
		// before the new end date and finishing on or after the new start date.
		crit.add(Restrictions.and(
					Restrictions.le("fechaVigencia", dto.getFechaFinalizacion()),
					Restrictions.ge("fechaFinalizacion", dto.getFechaVigencia())
		));
		
		crit.add(Restrictions.eq("enabled", Boolean.TRUE));
		crit.setProjection(Projections.rowCount());
		
		Integer result = ((Number)crit.uniqueResult()).intValue();
		
		return result;		
	}	
	
	/**
	 * Both the package and the segment filter are always applied, and every matching row is
	 * returned in display order with no cap on the count.
	 */
	public List obtenerPuntaGondolaPrimerosSeis(String codPaquete, String codSegmento, Date fechaActual){
		
		List result = CollectionFactory.createList();
		Criteria crit = ((Session)manager.getDelegate()).createCriteria(PuntaGondola.class);
        		
		crit.add(Restrictions.eq("codPaquete", codPaquete));
		
		// The segment string is split on a comma plus space, so "A, B" gives two segments while
		// "A,B" stays one value.
		String[] segmentos = codSegmento.split(", ");      	
		crit.add(Restrictions.in("codSegmento", 
			segmentos));
		
		crit.add(Restrictions.eq("enabled", Boolean.TRUE));

		//ordeno por el campo 'ordenVisualizacion'
		crit.addOrder(Order.asc("ordenVisualizacion"));

		// Only records whose range contains the date are returned; a null date skips this filter
		// and includes records of any range.
		if (fechaActual != null) {
			crit.add(Restrictions.le("fechaVigencia", fechaActual));
			crit.add(Restrictions.ge("fechaFinalizacion", fechaActual));
		}

		result = crit.list();
		
		return result;
	}

	private CommonQueriesServiceLocal getCommonQueriesService() throws ServiceException
	{
		// Unlike the plazo fijo service, this one is looked up again on every call.
		return (CommonQueriesServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(CommonQueriesService.class);
	}	
	
	/**
	 * @ejb.interface-method 
	 */
	public PuntaGondolaDTO obtenerPuntaGondola(String id) throws Exception{
		
		// A missing id would leave a null entity, which transformarPuntaGondolaADTO dereferences
		// immediately.
		PuntaGondola puntaGondola = retrieveByPK(manager,PuntaGondola.class, Long.parseLong(id));
		
		return transformarPuntaGondolaADTO(puntaGondola);
	}

	
}
