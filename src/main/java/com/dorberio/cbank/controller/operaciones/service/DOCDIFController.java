/*
 * Abstract OperacionController subtype that declares nothing beyond its parent.
 */
package com.dorberio.cbank.controller.operaciones.service;

public abstract class DOCDIFController extends OperacionController {

	
}
