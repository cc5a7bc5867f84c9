/*
 * Loads the list of migrated branch ids once from the locally looked-up CommonQueriesService into
 * a single shared instance. It then answers whether every branch in a given list is one of them,
 * and the instance is never reloaded here.
 */
package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;

import java.util.HashMap;
import java.util.List;

public class SucursalesMigradasCrecer {
	
	private HashMap<Long, String> sucursalesMigradas = new HashMap<Long, String>();
	
	private static SucursalesMigradasCrecer instance;
	
	
	public static SucursalesMigradasCrecer getInstance() throws Exception{
		// Locking on the class makes concurrent first callers load the list only once; if the
		// service call throws, instance stays null and a later call tries again.
		synchronized (SucursalesMigradasCrecer.class) {
			if(instance == null){
				createInstance();
			}
		}
		return instance;
	}
	
	

	private static  void createInstance() throws Exception {
		
		CommonQueriesServiceLocal service = (CommonQueriesServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(CommonQueriesService.class);
		
		List<Long> sucursales= service.getSucursalesMigradas();
		
		instance= new SucursalesMigradasCrecer();
		
		for (Long sucursal : sucursales) {
			instance.sucursalesMigradas.put(sucursal, Long.toString(sucursal));
		}
	}


	public static Boolean verificarSucursalesMigradas(List<Long> sucursalesCuentasDestino) 
			throws Exception{
		
		return getInstance().destinoMigrado(sucursalesCuentasDestino) ? true : false ;
	}
	
	
	/**
	 * An empty list gives true; otherwise it stops at the first unknown branch, e.g. cached {10,
	 * 20} and list [10, 30] returns false at 30.
	 */
	private boolean destinoMigrado(List<Long> sucursalesCuentasDestino) {
		for(Long key : sucursalesCuentasDestino){
			if(!contains(key)){
				return false;
			}
		}
		return true;
	}



	private boolean contains(Long key) {
		return sucursalesMigradas.containsKey(key);
	}
	
	
	private boolean origenMigrado(Long sucursalCtaOrigen) {
		return contains(sucursalCtaOrigen);
	}
	
}
