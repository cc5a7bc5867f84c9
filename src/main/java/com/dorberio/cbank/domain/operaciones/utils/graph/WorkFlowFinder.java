/*
 * Builds a fixed set of state graphs for banking operations once, then hands out the graph that
 * matches an operation's type. Each graph is a Map from Node.getId() to a Node built from three
 * things: a PKConstants state, an array of linked nodes and a display label. The private
 * constructor calls every create method and stores the resulting maps in fields. locateWF reads
 * the type's business PK from the Operacion and walks an if/else chain. It returns a stored map, a
 * newly built map, or the default graph for any type whose branch throws
 * UnsupportedOperationException inside the try.
 */
package com.dorberio.cbank.domain.operaciones.utils.graph;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Final with a private constructor, so getInstance is the only way to obtain an instance and no
 * subclass can add or replace graphs.
 */
public final class WorkFlowFinder {
	
	/**
	 * Created lazily by getInstance and never reset, so every caller after the first receives the
	 * same object and, through it, the same stored map instances.
	 */
	private static WorkFlowFinder instance; //Singleton
	
	/**
	 * Graph shared by the two batch transfer types. locateWF returns this very object for both, so
	 * a change made through one type's result is seen through the other.
	 */
	private Map batchWF;
	private Map pagoRecaudacionesWorkFlow;
	private Map pagoServiciosWorkFlow;
	/**
	 * Returned only for PAGO_ANTICIPADO. The six other types that use this graph shape get a map
	 * newly built by createPagoAnticipado on each call instead.
	 */
	private Map pagoAnticipadoWorkFlow;
	/**
	 * Fallback graph for every type whose branch throws UnsupportedOperationException. Unlike the
	 * other fields, it is assigned inside createDefaultNodeWorkFlow rather than from a return
	 * value.
	 */
	private Map defaultNodeWorkFlow;
	private Map solicitudTarjetaWorkFlow;
	private Map solicitudReposicionTarjetaWorkFlow;
	private Map debitoAutomaticoWorkFlow;
	private Map debitoAutomaticoBajaWorkFlow;
	private Map pagarCuotaPrestamoWorkFlow;
	private Map modificacionBajaSegurosWorkFlow;
	private Map bajaTarjetasWorkFlow;
	private Map nominaVivaWorkFlow;
	private Map solicitudAperturaCuentaDolarWorkFlow;
	private Map chequesCustodiaWorkFlow;


	/**
	 * Takes the class lock on every call, so the null check and the creation cannot interleave
	 * between threads. The first caller pays for building all fifteen graphs. Later calls only
	 * read and return the stored instance.
	 */
	public static WorkFlowFinder getInstance() {
			synchronized(WorkFlowFinder.class) {
			    if (instance == null) {
			       instance  = new WorkFlowFinder();
			    }
			}

		return instance;
	}

	/**
	 * Fills every graph field before the instance becomes visible, since getInstance assigns
	 * instance only after this constructor returns. The call order does not matter: each create
	 * method builds its own nodes and shares none with the others, so no graph references a node
	 * belonging to another graph.
	 */
	private WorkFlowFinder() {
		super();
		this.batchWF=this.createBatch();
		this.pagoRecaudacionesWorkFlow = this.createPagoRecaudaciones();
		this.pagoServiciosWorkFlow = this.createPagoServicios();
		// Returns nothing and writes defaultNodeWorkFlow itself. Any code that reads that field
		// must run after this line or it will see null.
		this.createDefaultNodeWorkFlow();
		this.pagoAnticipadoWorkFlow = this.createPagoAnticipado();
		this.solicitudTarjetaWorkFlow = this.createSolicitudTarjeta();
		this.debitoAutomaticoWorkFlow = this.createDebitoAutomatico();
		this.debitoAutomaticoBajaWorkFlow = this.createDebitoAutomaticoBaja();
		this.pagarCuotaPrestamoWorkFlow = this.createPagarCuotaPrestamo();
		this.modificacionBajaSegurosWorkFlow = this.createModificacionBajaSeguros();
		this.bajaTarjetasWorkFlow = this.createBajaTarjetas();
		this.nominaVivaWorkFlow = this.createNominaViva();
		this.solicitudReposicionTarjetaWorkFlow = this.createSolicitudReposicionTarjeta();
		this.solicitudAperturaCuentaDolarWorkFlow = this.createSolicitudAperturaCuentaDolar();
		this.chequesCustodiaWorkFlow = this.createChequesCustodiaWorkFlow();
		
	}
	
	/**
	 * Returns the graph for the operation's type, chosen by comparing its business PK against
	 * PKConstants values one branch at a time. A null Operacion, tipo de operación or business PK
	 * raises NullPointerException at the first line or first comparison. The catch below handles
	 * only UnsupportedOperationException, so that exception reaches the caller.
	 */
	public Map locateWF(Operacion aOperacion) {
		
		// Each branch compares with Long.equals, which returns false for any argument that is not
		// a Long. A constant must therefore box to Long for its branch to match; an Integer with
		// the same numeric value would not.
		Long tipoOperacion = aOperacion.getTipoOperacion().getBusinessPK();
		
		// Every throw inside this try is caught below and replaced by defaultNodeWorkFlow. The
		// exception message ('Funcionalidad no habilitada', 'Default Workflow ' or none) therefore
		// has no effect on the result. For example, TRANSFERENCIA_CTAS_PROPIAS throws at the first
		// branch and the caller receives the default graph.
		try {
			
			if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAS_CON_BASE)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAS_SIN_BASE)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAGO_SERVICIOS)) {
				// Returns the stored map itself, so every caller asking for this type shares one
				// instance and one set of nodes.
				return this.pagoServiciosWorkFlow;
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_COMPRA_VENTA_MONEX)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAGO_PRESTAMO)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAGO_FONDO_DESEMPLEO_A_CTAS_DEL_BANCO)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAGO_TARJETAS)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			 } else if (tipoOperacion.equals(PKConstants.TIPO_OPER_ANULAR_OPERACION)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			 } else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)) {
				// Both batch transfer types, haberes and proveedores, land on the same batchWF
				// instance.
				return this.batchWF; 
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {	
				return this.batchWF;
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA)) {
			 	throw new UnsupportedOperationException("Funcionalidad no habilitada");
			 } else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAGO_FACTURAS)) {				
				// PAGO_FACTURAS is served by the graph built in createPagoRecaudaciones; there is
				// no separate facturas graph.
				return this.pagoRecaudacionesWorkFlow;
			}else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAGO_ANTICIPADO)) {
			 	return this.pagoAnticipadoWorkFlow;
			 } else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOL_PRESTAMO_ONLINE)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			 } else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO)) {				
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR)
					|| tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL)) {				
				// The titular and the adicional card request types share this one stored graph.
				return this.solicitudTarjetaWorkFlow;
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_COMBINADO_FAMILIAR)
					|| tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_AUTOMOTOR)
					|| tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_INTEGRAL_COMERCIO)) {				
				// This throw has no message, unlike most branches. The catch ignores messages, so
				// these three insurance request types also receive the default graph.
				throw new UnsupportedOperationException();
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_ADHESION_DEBITO_AUTOMATICO)) {	
				return this.debitoAutomaticoWorkFlow;
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO)) {				
				return this.pagarCuotaPrestamoWorkFlow;
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_MODIFICACION_BAJA_SEGUROS)) {				
				// Builds a new map on every call instead of returning a stored field, so each
				// caller gets its own node objects. Comparing nodes by reference across two calls
				// will never match, even for the same state.
				return this.createModificacionBajaSeguros();
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_BAJA_TARJETAS)) {				
				// As above, this builds a new map per call with the shape produced by
				// createBajaTarjetas.
				return this.createBajaTarjetas();
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_ADHESION_DEBITO_AUTOMATICO_BAJA)) {				
				return this.debitoAutomaticoBajaWorkFlow;
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_NOMINA_VIVA)) {
				return this.nominaVivaWorkFlow;
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO_T24)) {
				throw new UnsupportedOperationException();
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAGO_VEP)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_CAMBIO_CLASE_TARJETA_DEBITO)) {
				throw new UnsupportedOperationException();
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SUSCRIPCION_FCI)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO)) {
			 	// SOLICITUD_LIQUIDACION_PAGO gets a newly built pago anticipado graph, not the
			 	// pagoAnticipadoWorkFlow field. The same holds for the ADMINISTRACION_MSD,
			 	// PAGO_MERCADERIA_EMBARCADA, SEGUIM_ANTICIPO_PREFINANCIACION,
			 	// TRANSFERENCIA_AL_EXTERIOR and MODALIDAD_ACREDITACION_FDOS_EXTERIOR branches
			 	// below.
			 	return createPagoAnticipado();
			}else if (tipoOperacion.equals(PKConstants.TIPO_OPER_MOVIMIENTO_ACCIONES)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_RESCATAR_FCI)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_MOVIMIENTO_TITULOS)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA)) {
				return this.solicitudReposicionTarjetaWorkFlow;
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PRESENTACION_COM_BCRA)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_APERTURA_CUENTA_DOLAR)) {
				return this.solicitudAperturaCuentaDolarWorkFlow;
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_ADHESION_CARGA_CREDITO)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_COMPRA_CHEQUES_CUSTODIA)) {
				// Builds a fresh cheques custodia graph per call, like the other create calls made
				// from this chain.
				return this.createChequesCustodiaWorkFlow();
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_CUENTA_COMITENTE)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES)) {
				throw new UnsupportedOperationException("Funcionalidad no habilitada");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_ADMINISTRACION_MSD)) {
			 	return createPagoAnticipado();
			}else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PUNTO_EFECTIVO)) {
				// 'Default Workflow ' is only a message. Like every throw in this try, it ends in
				// the catch and yields defaultNodeWorkFlow.
				throw new UnsupportedOperationException("Default Workflow ");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA)) {
			 	return createPagoAnticipado();
			}else if (tipoOperacion.equals(PKConstants.TIPO_OPER_ADHESION_DEBITO_AUTO_CABAL)) {
				throw new UnsupportedOperationException("Default Workflow ");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SEGUIM_ANTICIPO_PREFINANCIACION)) {
				 return createPagoAnticipado();	 
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TODOPAGO_BOTON_PAGO_ALTA)) {
			 	throw new UnsupportedOperationException("Funcionalidad no habilitada");
			}else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_BAJA_CUENTA)) {
				throw new UnsupportedOperationException("Default Workflow ");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_AL_EXTERIOR)) {
				return createPagoAnticipado();
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_MODALIDAD_ACREDITACION_FDOS_EXTERIOR)) {
			 	return createPagoAnticipado();
			}else if (tipoOperacion.equals(PKConstants.TIPO_OPER_SOLICITUD_AUTORIZAR_RETIRO_CHEQUERA)) {
				throw new UnsupportedOperationException("Default Workflow ");
			} else if (tipoOperacion.equals(PKConstants.TIPO_OPER_DEBITO_INMEDIATO)) {
				// Last listed type. A type that matches none of the conditions leaves the chain
				// without throwing, so the catch never runs for it.
				throw new UnsupportedOperationException("Default Workflow ");
			} 
		
		} catch (UnsupportedOperationException e) {
		 // LAS OPERACIONES SIN WORKFLOW PROPIO USAN EL WORKFLOW POR DEFECTO
		 return this.defaultNodeWorkFlow;
		}
		
		// Reached only when the type matched no branch. This throw sits after the try, so it is
		// not caught and propagates to the caller. For example, a PK equal to none of the tested
		// PKConstants values ends here, while TIPO_OPER_DEBITO_INMEDIATO ends in the default
		// graph.
		throw new UnsupportedOperationException("Metodo no terminado");
	}
	
	/**
	 * Builds the fallback graph with the widest set of states, including ACEPTADA_PARCIALMENTE,
	 * ANULADA, CAMARA COMPENSADORA, PENDIENTE DE AUTORIZACION, BANCO DESTINO, POSTDATADA and
	 * AUTO_CONFECCIONADA. Nodes are created leaves first because an array can only name nodes that
	 * already exist, so the only cycle is the EN_PROCESO_DE_FIRMA self-link. There are 19 puts; if
	 * two nodes report the same getId(), the later put replaces the earlier node.
	 */
	private void createDefaultNodeWorkFlow() {
		this.defaultNodeWorkFlow = CollectionFactory.createMap();
		
		// A zero-length array marks a state with no linked nodes. The first five nodes built this
		// way are ACEPTADA_PARCIALMENTE, ACEPTADA, RECHAZADA, ANULADA and CANCELADA.
		Node[] aceptadaParcialmenteNodes = new Node[0];
		Node aceptadaParcialmente = new Node(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE,aceptadaParcialmenteNodes,"ACEPTADA_PARCIALMENTE");
		this.defaultNodeWorkFlow.put(aceptadaParcialmente.getId(),aceptadaParcialmente);
		
		Node[] aceptadaNodes = new Node[0];
		Node aceptada = new Node(PKConstants.ESTADO_OPERACION_ACEPTADA,aceptadaNodes,"ACEPTADA");
		this.defaultNodeWorkFlow.put(aceptada.getId(),aceptada);
		
		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		this.defaultNodeWorkFlow.put(rechazada.getId(),rechazada);
		
		Node[] anuladaNodes = new Node[0];
		Node anulada = new Node(PKConstants.ESTADO_OPERACION_ANULADA,anuladaNodes,"ANULADA");
		this.defaultNodeWorkFlow.put(anulada.getId(),anulada);

		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		this.defaultNodeWorkFlow.put(cancelada.getId(),cancelada);
		
		
		// CAMARA COMPENSADORA and PENDIENTE DE AUTORIZACION link to the same three outcomes. Each
		// still gets its own array, so filling one leaves the other untouched.
		Node[] enviadaACamaraCompensadoraNodes = new Node[3];
		enviadaACamaraCompensadoraNodes[0] = aceptadaParcialmente;
		enviadaACamaraCompensadoraNodes[1] = aceptada;
		enviadaACamaraCompensadoraNodes[2] = rechazada;
		Node enviadaACamaraCompensadora = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA,enviadaACamaraCompensadoraNodes,"ENVIADA A CAMARA COMPENSADORA");
		this.defaultNodeWorkFlow.put(enviadaACamaraCompensadora.getId(),enviadaACamaraCompensadora);

		Node[] pendienteDeAutorizacionNodes = new Node[3];
		pendienteDeAutorizacionNodes[0] = aceptadaParcialmente;
		pendienteDeAutorizacionNodes[1] = aceptada;
		pendienteDeAutorizacionNodes[2] = rechazada; 
		Node pendienteDeAutorizacion = new Node(PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION,pendienteDeAutorizacionNodes,"PENDIENTE DE AUTORIZACION");
		this.defaultNodeWorkFlow.put(pendienteDeAutorizacion.getId(),pendienteDeAutorizacion);
		
		// Links to the two intermediate states built just above plus RECHAZADA and ANULADA. All
		// four must already exist, which fixes where this node sits in the creation order.
		Node[] enProcesamientoPorHostNodes = new Node[4];
		enProcesamientoPorHostNodes[0] = pendienteDeAutorizacion;
		enProcesamientoPorHostNodes[1] = enviadaACamaraCompensadora;
		enProcesamientoPorHostNodes[2] = rechazada;
		enProcesamientoPorHostNodes[3] = anulada; 
		Node enProcesamientoPorHost = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST,enProcesamientoPorHostNodes,"EN PROCESAMIENTO POR HOST");
		this.defaultNodeWorkFlow.put(enProcesamientoPorHost.getId(),enProcesamientoPorHost);
		
		// Built with an empty array, so in this graph the BANCO DESTINO state links nowhere. Its
		// label reads ENVIADA A BANCO DESTINO while the constant is
		// ESTADO_OPERACION_EN_BANCO_DESTINO.
		Node[] enTransmisionBcoDestinoNodes = new Node[0];
		Node enTransmisionBcoDestino = new Node(PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO,enTransmisionBcoDestinoNodes,"ENVIADA A BANCO DESTINO");
		this.defaultNodeWorkFlow.put(enTransmisionBcoDestino.getId(),enTransmisionBcoDestino);	
		
		// Six links: the three outcomes, ANULADA, and the two host-side states. RETENIDA, ACTIVADA
		// and POSTDATADA in turn link to this node, so it must be created before them.
		Node[] enTransmisionAHostNodes = new Node[6];
		enTransmisionAHostNodes[0] = aceptadaParcialmente;
		enTransmisionAHostNodes[1] = aceptada;
		enTransmisionAHostNodes[2] = rechazada;
		enTransmisionAHostNodes[3] = anulada;
		enTransmisionAHostNodes[4] = enProcesamientoPorHost;
		enTransmisionAHostNodes[5] = enTransmisionBcoDestino;		
		Node enTransmisionAHost = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enTransmisionAHostNodes,"EN TRANSMISION A HOST");
		this.defaultNodeWorkFlow.put(enTransmisionAHost.getId(),enTransmisionAHost);
		
		// RETENIDA links to EN TRANSMISION A HOST but not the reverse. A path from RETENIDA can
		// therefore reach host transmission, but host transmission never leads back to RETENIDA.
		Node[] retenidaNodes = new Node[4];
		retenidaNodes[0] = aceptadaParcialmente;
		retenidaNodes[1] = aceptada;
		retenidaNodes[2] = enTransmisionAHost;
		retenidaNodes[3] = rechazada;
		Node retenida = new Node(PKConstants.ESTADO_OPERACION_RETENIDA,retenidaNodes,"RETENIDA");
		this.defaultNodeWorkFlow.put(retenida.getId(),retenida);

		// ACTIVADA reaches the outcomes directly or through RETENIDA and host transmission.
		// ANULADA is among its links; CANCELADA is not.
		Node[] activadaNodes = new Node[6];
		activadaNodes[0] = aceptadaParcialmente;
		activadaNodes[1] = aceptada;
		activadaNodes[2] = rechazada;	
		activadaNodes[3] = retenida;	
		activadaNodes[4] = enTransmisionAHost;
		activadaNodes[5] = anulada;
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		this.defaultNodeWorkFlow.put(activada.getId(),activada);
		
		// POSTDATADA has ACTIVADA's six links in the same order plus CANCELADA at index 6, which
		// is why the array length is 7.
		Node[] postdatadaNodes = new Node[7];
		postdatadaNodes[0] = aceptadaParcialmente;
		postdatadaNodes[1] = aceptada;
		postdatadaNodes[2] = rechazada;	
		postdatadaNodes[3] = retenida;	
		postdatadaNodes[4] = enTransmisionAHost;
		postdatadaNodes[5] = anulada;
		postdatadaNodes[6] = cancelada;
		Node postdatada = new Node(PKConstants.ESTADO_OPERACION_POSTDATADA,postdatadaNodes,"POSTDATADA");
		this.defaultNodeWorkFlow.put(postdatada.getId(),postdatada);
		
		
		// FIRMADA is where the signing chain fans out: to ACTIVADA, RETENIDA, POSTDATADA or
		// CANCELADA. Example path through linked nodes: CONFECCIONADA, ENVIADA_A_FIRMA,
		// EN_PROCESO_DE_FIRMA, FIRMADA, ACTIVADA, EN TRANSMISION A HOST, ACEPTADA.
		Node[] firmadaNodes = new Node[4];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		firmadaNodes[2] = retenida;
		firmadaNodes[3] = postdatada;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		this.defaultNodeWorkFlow.put(firmada.getId(),firmada); 
		
		// The array holds 3 slots but only two are set before construction. The last slot receives
		// the node itself afterwards, because a node cannot be referenced before it exists. While
		// the constructor runs, slot 2 is still null. Every create method in this class builds
		// EN_PROCESO_DE_FIRMA with this self-link in the array's last slot.
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		this.defaultNodeWorkFlow.put(procesoFirma.getId(),procesoFirma);
		
		// CONFIRMADA can only move into the signing process or be cancelled. It is created after
		// EN_PROCESO_DE_FIRMA because its array names that node.
		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		this.defaultNodeWorkFlow.put(confirmada.getId(),confirmada);

		// ENVIADA_A_FIRMA may go straight to EN_PROCESO_DE_FIRMA or pass through CONFIRMADA first,
		// or it may end in CANCELADA.
		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = confirmada;
		enviadaFirmaNodes[1] = procesoFirma;
		enviadaFirmaNodes[2] = cancelada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		this.defaultNodeWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
  
		// CONFECCIONADA and AUTO_CONFECCIONADA share the same two targets. No node in this graph
		// links to either one, so they can only be starting points.
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		this.defaultNodeWorkFlow.put(confeccionada.getId(),confeccionada);
		
		Node[] autoconfeccionadaNodes = new Node[2];
		autoconfeccionadaNodes[0] = enviadaFirma;
		autoconfeccionadaNodes[1] = confirmada;
		Node autoconfeccionada = new Node(PKConstants.ESTADO_OPERACION_AUTO_CONFECCIONADA,autoconfeccionadaNodes,"AUTO_CONFECCIONADA");
		this.defaultNodeWorkFlow.put(autoconfeccionada.getId(),autoconfeccionada);
		
	}
	
	/**
	 * Card request graph with ten nodes and no ACEPTADA, ANULADA or CONFIRMADA. From ACTIVADA a
	 * path goes either to EN TRANSMISION A HOST and then EN PROCESAMIENTO POR HOST, or to RETENIDA
	 * and then RECHAZADA or host transmission. Its end states are EN PROCESAMIENTO POR HOST,
	 * RECHAZADA and CANCELADA.
	 */
	private Map createSolicitudTarjeta() {
		Map tarjetaWF = CollectionFactory.createMap();

		// Declared empty and used later for EN PROCESAMIENTO POR HOST, which therefore links
		// nowhere in this graph.
		Node[] enProcesamientoPorHostNodes = new Node[0];
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		tarjetaWF.put(cancelada.getId(),cancelada);
		
		Node enProcesamientoPorHost = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST,enProcesamientoPorHostNodes,"EN PROCESAMIENTO POR HOST");
		tarjetaWF.put(enProcesamientoPorHost.getId(),enProcesamientoPorHost);
		
		// Host transmission here has a single link, to host processing. RECHAZADA is reachable
		// only through RETENIDA.
		Node[] enTransmisionAHostNodes = new Node[1];
		enTransmisionAHostNodes[0] = enProcesamientoPorHost;
		Node enTransmisionAHost = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enTransmisionAHostNodes,"EN TRANSMISION A HOST");
		tarjetaWF.put(enTransmisionAHost.getId(),enTransmisionAHost);

		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		tarjetaWF.put(rechazada.getId(),rechazada);

		Node[] retenidaNodes = new Node[2];
		retenidaNodes[0] = enTransmisionAHost;
		retenidaNodes[1] = rechazada;
		Node retenida = new Node(PKConstants.ESTADO_OPERACION_RETENIDA,retenidaNodes,"RETENIDA");
		tarjetaWF.put(retenida.getId(),retenida);
		
		Node[] activadaNodes = new Node[2];
		activadaNodes[0] = enTransmisionAHost;
		activadaNodes[1] = retenida;
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		tarjetaWF.put(activada.getId(),activada);
		
		Node[] firmadaNodes = new Node[2];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		tarjetaWF.put(firmada.getId(),firmada); 
		
		// Only two slots: FIRMADA at 0 and the node itself at 1, unlike the three-slot arrays
		// elsewhere that also hold CANCELADA. In this graph CANCELADA is reached from
		// ENVIADA_A_FIRMA or FIRMADA instead.
		Node[] procesoFirmaNodes = new Node[2];
		procesoFirmaNodes[0] = firmada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[1] = procesoFirma;
		tarjetaWF.put(procesoFirma.getId(),procesoFirma);

		Node[] enviadaFirmaNodes = new Node[2];
		enviadaFirmaNodes[0] = procesoFirma;
		enviadaFirmaNodes[1] = cancelada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		tarjetaWF.put(enviadaFirma.getId(),enviadaFirma);
  
		// CONFECCIONADA links only to ENVIADA_A_FIRMA because this graph has no CONFIRMADA state
		// to link to.
		Node[] confeccionadaNodes = new Node[1];
		confeccionadaNodes[0] = enviadaFirma;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		tarjetaWF.put(confeccionada.getId(),confeccionada);
		
		return tarjetaWF;
	}
	
	
	/**
	 * Card replacement graph: like the card request graph but without RETENIDA, and with RECHAZADA
	 * linked directly from host transmission. It has nine nodes, and ACTIVADA has exactly one
	 * link.
	 */
	private Map createSolicitudReposicionTarjeta() {
		Map tarjetaWF = CollectionFactory.createMap();

		// As in createSolicitudTarjeta, this empty array makes host processing a state with no
		// links.
		Node[] enProcesamientoPorHostNodes = new Node[0];
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		tarjetaWF.put(cancelada.getId(),cancelada);

		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		tarjetaWF.put(rechazada.getId(),rechazada);
		
		Node enProcesamientoPorHost = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST,enProcesamientoPorHostNodes,"EN PROCESAMIENTO POR HOST");
		tarjetaWF.put(enProcesamientoPorHost.getId(),enProcesamientoPorHost);
		
		// RECHAZADA must be created above this point because this array names it.
		Node[] enTransmisionAHostNodes = new Node[2];
		enTransmisionAHostNodes[0] = enProcesamientoPorHost;
		enTransmisionAHostNodes[1] = rechazada;
		Node enTransmisionAHost = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enTransmisionAHostNodes,"EN TRANSMISION A HOST");
		tarjetaWF.put(enTransmisionAHost.getId(),enTransmisionAHost);

		Node[] activadaNodes = new Node[1];
		activadaNodes[0] = enTransmisionAHost;
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		tarjetaWF.put(activada.getId(),activada);
		
		Node[] firmadaNodes = new Node[2];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		tarjetaWF.put(firmada.getId(),firmada); 
		
		// Two-slot self-linking array, the same arrangement as in createSolicitudTarjeta.
		Node[] procesoFirmaNodes = new Node[2];
		procesoFirmaNodes[0] = firmada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[1] = procesoFirma;
		tarjetaWF.put(procesoFirma.getId(),procesoFirma);

		Node[] enviadaFirmaNodes = new Node[2];
		enviadaFirmaNodes[0] = procesoFirma;
		enviadaFirmaNodes[1] = cancelada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		tarjetaWF.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[1];
		confeccionadaNodes[0] = enviadaFirma;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		tarjetaWF.put(confeccionada.getId(),confeccionada);
		
		return tarjetaWF;
	}
	
	/**
	 * Dollar account opening graph with nine nodes. Paths end in ACEPTADA or ANULADA after the
	 * transmission state, or in CANCELADA from the signing states. It has no RECHAZADA, RETENIDA,
	 * EN PROCESAMIENTO POR HOST or CONFIRMADA node.
	 */
	private Map createSolicitudAperturaCuentaDolar() {
		Map tarjetaWF = CollectionFactory.createMap();

		Node[] anuladaNodes = new Node[0];
		Node anulada = new Node(PKConstants.ESTADO_OPERACION_ANULADA,anuladaNodes,"ANULADA");
		tarjetaWF.put(anulada.getId(),anulada);
		
		// Built inline with a zero-length array. This has the same effect as the separate empty
		// arrays used for terminal states elsewhere.
		Node aceptadaNode = new Node(PKConstants.ESTADO_OPERACION_ACEPTADA,new Node[0],"ACEPTADA");
		tarjetaWF.put(aceptadaNode.getId(), aceptadaNode);
		
		Node[] enviadaAProcesoNode = new Node[2];		
		enviadaAProcesoNode[0] = aceptadaNode;
		enviadaAProcesoNode[1] = anulada;
		
		// Uses the EN_TRANSMISION_A_HOST constant although its label reads ENVIADA A PROCESO. The
		// map entry is keyed by getId(), not by the label.
		Node enviadaAProceso = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enviadaAProcesoNode,"ENVIADA A PROCESO");
		tarjetaWF.put(enviadaAProceso.getId(), enviadaAProceso);
		
		Node[] activadaNodes = new Node[1];
		activadaNodes[0] = enviadaAProceso;		
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		tarjetaWF.put(activada.getId(),activada);
		
		// CANCELADA is created late here, which is fine because it only needs to exist before
		// FIRMADA and ENVIADA_A_FIRMA name it.
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,new Node[0],"CANCELADA");
		tarjetaWF.put(cancelada.getId(),cancelada);
		
		Node[] firmadaNodes = new Node[2];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		tarjetaWF.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[2];
		procesoFirmaNodes[0] = firmada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[1] = procesoFirma;
		tarjetaWF.put(procesoFirma.getId(),procesoFirma);

		Node[] enviadaFirmaNodes = new Node[2];
		enviadaFirmaNodes[0] = procesoFirma;
		enviadaFirmaNodes[1] = cancelada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		tarjetaWF.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[1];
		confeccionadaNodes[0] = enviadaFirma;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		tarjetaWF.put(confeccionada.getId(),confeccionada);
		
		return tarjetaWF;
	}	
	
	/*
	 * TRANSF. A PROVEEDORES Y A EMPLEADOS EN LOTE BATCH
	 */
	private Map createBatch() {
		
		// Batch transfer graph shared by two operation types, with twelve nodes and no ACEPTADA.
		// The furthest host-side state is EN PROCESAMIENTO POR HOST, which can only lead to
		// ANULADA. RECHAZADA is reached only from RETENIDA.
		Map batchWF = CollectionFactory.createMap();
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		batchWF.put(cancelada.getId(),cancelada);		
		
		Node[] anuladaNodes = new Node[0];
		Node anulada = new Node(PKConstants.ESTADO_OPERACION_ANULADA,anuladaNodes,"ANULADA");
		batchWF.put(anulada.getId(),anulada);

		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		batchWF.put(rechazada.getId(),rechazada);
		
		// Host processing links only to ANULADA, so it must follow ANULADA in creation order.
		Node[] enProcesamientoPorHostNodes = new Node[1];
		enProcesamientoPorHostNodes[0] = anulada;	
		Node enProcesamientoPorHost = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST,enProcesamientoPorHostNodes,"EN PROCESAMIENTO POR HOST");
		batchWF.put(enProcesamientoPorHost.getId(),enProcesamientoPorHost);
		
		Node[] enviadaAProcesoNodes = new Node[1];
		enviadaAProcesoNodes[0] = enProcesamientoPorHost;
		// Carries the ENVIADA A PROCESO label on the EN_TRANSMISION_A_HOST constant. Its one link
		// is to host processing.
		Node enviadaAProceso = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST, enviadaAProcesoNodes, "ENVIADA A PROCESO");
		batchWF.put(enviadaAProceso.getId(),enviadaAProceso);
		
		
		// RETENIDA can resume toward host transmission or host processing, or it can end in
		// RECHAZADA.
		Node[] retenidaNodes = new Node[3];
		retenidaNodes[0] = enviadaAProceso;
		retenidaNodes[1] = rechazada;
		retenidaNodes[2] = enProcesamientoPorHost;		
		Node retenida = new Node(PKConstants.ESTADO_OPERACION_RETENIDA,retenidaNodes,"RETENIDA");
		batchWF.put(retenida.getId(),retenida);

		// ACTIVADA can go straight to host processing, skipping the transmission state, or it can
		// pass through RETENIDA.
		Node[] activadaNodes = new Node[3];
		activadaNodes[0] = retenida;
		activadaNodes[1] = enviadaAProceso;
		activadaNodes[2] = enProcesamientoPorHost;		
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		batchWF.put(activada.getId(),activada);
		
		// FIRMADA here has no POSTDATADA option. Its three links are ACTIVADA, CANCELADA and
		// RETENIDA.
		Node[] firmadaNodes = new Node[3];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		firmadaNodes[2] = retenida;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		batchWF.put(firmada.getId(),firmada); 
		
		// Three slots, the last filled with the node itself once it exists, so the signing process
		// can stay in place, move to FIRMADA or be cancelled.
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		batchWF.put(procesoFirma.getId(),procesoFirma);
		
		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		batchWF.put(confirmada.getId(),confirmada);

		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = confirmada;
		enviadaFirmaNodes[1] = procesoFirma;
		enviadaFirmaNodes[2] = cancelada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		batchWF.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		batchWF.put(confeccionada.getId(),confeccionada);

		return batchWF;
	}
	
	
	
	/*
	 * PAGO DE RECAUDACIONES
	 */
	private Map createPagoRecaudaciones() {
		
		// Bill collection payment graph with eleven nodes. It has no EN PROCESAMIENTO POR HOST,
		// and ENVIADA_A_PROCESO links to ACEPTADA, RECHAZADA and RETENIDA. Example: ACTIVADA goes
		// to ENVIADA_A_PROCESO, which may drop to RETENIDA, which then ends in ACEPTADA or
		// RECHAZADA.
		Map pagoRecaudacionesWorkFlow = CollectionFactory.createMap();
		
		Node[] aceptadaNodes = new Node[0];
		Node aceptada = new Node(PKConstants.ESTADO_OPERACION_ACEPTADA,aceptadaNodes,"ACEPTADA");
		pagoRecaudacionesWorkFlow.put(aceptada.getId(),aceptada);		

		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		pagoRecaudacionesWorkFlow.put(rechazada.getId(),rechazada);
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		pagoRecaudacionesWorkFlow.put(cancelada.getId(),cancelada);

		// RETENIDA is built before the transmission node because the transmission node links to
		// it. RETENIDA itself links only to the two outcomes.
		Node[] retenidaNodes = new Node[2];
		retenidaNodes[0] = aceptada;
		retenidaNodes[1] = rechazada;		
		Node retenida = new Node(PKConstants.ESTADO_OPERACION_RETENIDA,retenidaNodes,"RETENIDA");
		pagoRecaudacionesWorkFlow.put(retenida.getId(),retenida);
		
		// The transmission node is labelled ENVIADA_A_PROCESO and built with the
		// EN_TRANSMISION_A_HOST constant. Here it can fall back to RETENIDA.
		Node[] enTransmisionAHostNodes = new Node[3];
		enTransmisionAHostNodes[0] = aceptada;
		enTransmisionAHostNodes[1] = rechazada;		
		enTransmisionAHostNodes[2] = retenida;		
		Node enviadaProceso = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enTransmisionAHostNodes,"ENVIADA_A_PROCESO");
		pagoRecaudacionesWorkFlow.put(enviadaProceso.getId(),enviadaProceso);

		// ACTIVADA has all four non-signing options: both outcomes, RETENIDA and the transmission
		// state.
		Node[] activadaNodes = new Node[4];
		activadaNodes[0] = aceptada;
		activadaNodes[1] = rechazada;		
		activadaNodes[2] = retenida;	
		activadaNodes[3] = enviadaProceso;		
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		pagoRecaudacionesWorkFlow.put(activada.getId(),activada);
		
		Node[] firmadaNodes = new Node[3];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		firmadaNodes[2] = retenida;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		pagoRecaudacionesWorkFlow.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		pagoRecaudacionesWorkFlow.put(procesoFirma.getId(),procesoFirma);
		
		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		pagoRecaudacionesWorkFlow.put(confirmada.getId(),confirmada);

		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = confirmada;
		enviadaFirmaNodes[1] = procesoFirma;
		enviadaFirmaNodes[2] = cancelada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		pagoRecaudacionesWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		pagoRecaudacionesWorkFlow.put(confeccionada.getId(),confeccionada);

		return pagoRecaudacionesWorkFlow;
	}
	
	
	/*
	 * PAGO DE SERVICIOS
	 */
	private Map createPagoServicios() {
		
		// Service payment graph with the same eleven states as the collection graph but one link
		// reversed. Here RETENIDA links to ENVIADA_A_PROCESO, and ENVIADA_A_PROCESO links only to
		// ACEPTADA and RECHAZADA.
		Map pagoServiciosWorkFlow = CollectionFactory.createMap();
		
		Node[] aceptadaNodes = new Node[0];
		Node aceptada = new Node(PKConstants.ESTADO_OPERACION_ACEPTADA,aceptadaNodes,"ACEPTADA");
		pagoServiciosWorkFlow.put(aceptada.getId(),aceptada);

		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		pagoServiciosWorkFlow.put(rechazada.getId(),rechazada);
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		pagoServiciosWorkFlow.put(cancelada.getId(),cancelada);

		// Built before RETENIDA because RETENIDA names it, the reverse of the order used in
		// createPagoRecaudaciones.
		Node[] enviadaProcesoNodes = new Node[2];
		enviadaProcesoNodes[0] = aceptada;
		enviadaProcesoNodes[1] = rechazada;		
		Node enviadaProceso = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enviadaProcesoNodes,"ENVIADA_A_PROCESO");
		pagoServiciosWorkFlow.put(enviadaProceso.getId(),enviadaProceso);

		Node[] retenidaNodes = new Node[3];
		retenidaNodes[0] = aceptada;
		retenidaNodes[1] = rechazada;
		retenidaNodes[2] = enviadaProceso;		
		Node retenida = new Node(PKConstants.ESTADO_OPERACION_RETENIDA,retenidaNodes,"RETENIDA");
		pagoServiciosWorkFlow.put(retenida.getId(),retenida);

		Node[] activadaNodes = new Node[4];
		activadaNodes[0] = aceptada;
		activadaNodes[1] = rechazada;		
		activadaNodes[2] = retenida;
		activadaNodes[3] = enviadaProceso;		
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		pagoServiciosWorkFlow.put(activada.getId(),activada);	
		
		Node[] firmadaNodes = new Node[3];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		firmadaNodes[2] = retenida;		
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		pagoServiciosWorkFlow.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		pagoServiciosWorkFlow.put(procesoFirma.getId(),procesoFirma);
		
		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;		
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		pagoServiciosWorkFlow.put(confirmada.getId(),confirmada);

		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = confirmada;
		enviadaFirmaNodes[1] = procesoFirma;
		enviadaFirmaNodes[2] = cancelada;		
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		pagoServiciosWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;		
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		pagoServiciosWorkFlow.put(confeccionada.getId(),confeccionada);

		return pagoServiciosWorkFlow;
	}
	
	
	/* PAGO ANTICIPADO */
	private Map createPagoAnticipado() {
		// Advance payment graph with twelve nodes. The constructor calls this once for
		// pagoAnticipadoWorkFlow, and locateWF calls it again for six other types, each call
		// creating new nodes. Host processing here can only end in RECHAZADA. Host transmission
		// can end in ACEPTADA or RECHAZADA, or move on to processing.
		Map pagoAnticipadoWorkFlow = CollectionFactory.createMap();
		
		Node[] aceptadaNodes = new Node[0];
		Node aceptada = new Node(PKConstants.ESTADO_OPERACION_ACEPTADA,aceptadaNodes,"ACEPTADA");
		pagoAnticipadoWorkFlow.put(aceptada.getId(),aceptada);

		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		pagoAnticipadoWorkFlow.put(rechazada.getId(),rechazada);
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		pagoAnticipadoWorkFlow.put(cancelada.getId(),cancelada);
		
		
		// One link, to RECHAZADA, so RECHAZADA is created first.
		Node[] enProcesamientoPorHostNodes = new Node[1];
		enProcesamientoPorHostNodes[0] = rechazada;
		Node enProcesamientoPorHost = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST,enProcesamientoPorHostNodes,"EN PROCESAMIENTO POR HOST");
		pagoAnticipadoWorkFlow.put(enProcesamientoPorHost.getId(),enProcesamientoPorHost);
		
		Node[] enTransmisionAHostNodes = new Node[3];
		enTransmisionAHostNodes[0] = aceptada;
		enTransmisionAHostNodes[1] = rechazada;
		enTransmisionAHostNodes[2] = enProcesamientoPorHost;		
		Node enTransmisionAHost = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enTransmisionAHostNodes,"EN TRANSMISION A HOST");
		pagoAnticipadoWorkFlow.put(enTransmisionAHost.getId(),enTransmisionAHost);

		// RETENIDA may resume host transmission or end directly in ACEPTADA or RECHAZADA.
		Node[] retenidaNodes = new Node[3];
		retenidaNodes[0] = aceptada;
		retenidaNodes[1] = enTransmisionAHost;
		retenidaNodes[2] = rechazada;		
		Node retenida = new Node(PKConstants.ESTADO_OPERACION_RETENIDA,retenidaNodes,"RETENIDA");
		pagoAnticipadoWorkFlow.put(retenida.getId(),retenida);

		Node[] activadaNodes = new Node[4];
		activadaNodes[0] = aceptada;
		activadaNodes[1] = rechazada;		
		activadaNodes[2] = retenida;
		activadaNodes[3] = enTransmisionAHost;		
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		pagoAnticipadoWorkFlow.put(activada.getId(),activada);	
		
		Node[] firmadaNodes = new Node[3];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		firmadaNodes[2] = retenida;		
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		pagoAnticipadoWorkFlow.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		pagoAnticipadoWorkFlow.put(procesoFirma.getId(),procesoFirma);
		
		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		pagoAnticipadoWorkFlow.put(confirmada.getId(),confirmada);

		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = confirmada;
		enviadaFirmaNodes[1] = procesoFirma;
		enviadaFirmaNodes[2] = cancelada;		
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		pagoAnticipadoWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;		
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		pagoAnticipadoWorkFlow.put(confeccionada.getId(),confeccionada);
		
		return pagoAnticipadoWorkFlow;
	}
	
	/* ADHESION DEBITO AUTOMATICO */
	private Map createDebitoAutomatico() {
		// Automatic debit enrolment graph with ten nodes and no ACEPTADA or RETENIDA. The host
		// side ends in EN PROCESAMIENTO POR HOST, which has no links, or in RECHAZADA.
		Map debitoAutomaticoWorkFlow = CollectionFactory.createMap();
		
		Node[] enProcesamientoPorHostNodes = new Node[0];
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		debitoAutomaticoWorkFlow.put(cancelada.getId(),cancelada);

		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		debitoAutomaticoWorkFlow.put(rechazada.getId(),rechazada);
		
		Node enProcesamientoPorHost = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST,enProcesamientoPorHostNodes,"EN PROCESAMIENTO POR HOST");
		debitoAutomaticoWorkFlow.put(enProcesamientoPorHost.getId(),enProcesamientoPorHost);
		
		Node[] enviadaAProcesoNodes = new Node[2];		
		enviadaAProcesoNodes[0] = enProcesamientoPorHost;
		enviadaAProcesoNodes[1] = rechazada;
		Node enviadaAProceso = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enviadaAProcesoNodes,"ENVIADA A PROCESO");
		debitoAutomaticoWorkFlow.put(enviadaAProceso.getId(),enviadaAProceso);
		
		// ACTIVADA can skip transmission and go straight to processing or to rejection.
		Node[] activadaNodes = new Node[3];
		activadaNodes[0] = enviadaAProceso;
		activadaNodes[1] = enProcesamientoPorHost;
		activadaNodes[2] = rechazada;
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		debitoAutomaticoWorkFlow.put(activada.getId(),activada);
		
		Node[] firmadaNodes = new Node[2];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		debitoAutomaticoWorkFlow.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		debitoAutomaticoWorkFlow.put(procesoFirma.getId(),procesoFirma);

		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		debitoAutomaticoWorkFlow.put(confirmada.getId(),confirmada);
		
		// Holds the same three targets as ENVIADA_A_FIRMA in the default graph, in a different
		// array order: EN_PROCESO_DE_FIRMA, CANCELADA, CONFIRMADA.
		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = procesoFirma;
		enviadaFirmaNodes[1] = cancelada;
		enviadaFirmaNodes[2] = confirmada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		debitoAutomaticoWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
		
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		debitoAutomaticoWorkFlow.put(confeccionada.getId(),confeccionada);
	    
		return debitoAutomaticoWorkFlow;
	    
	}
	
	/* ADHESION DEBITO AUTOMATICO BAJA */
	private Map createDebitoAutomaticoBaja() {
		// Automatic debit cancellation graph with nine nodes: the enrolment graph without
		// RECHAZADA. After ACTIVADA, every host path ends in EN PROCESAMIENTO POR HOST.
		Map debitoAutomaticoBajaWorkFlow = CollectionFactory.createMap();
		
		Node[] enProcesamientoPorHostNodes = new Node[0];
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		debitoAutomaticoBajaWorkFlow.put(cancelada.getId(),cancelada);
		
		Node enProcesamientoPorHost = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST,enProcesamientoPorHostNodes,"EN PROCESAMIENTO POR HOST");
		debitoAutomaticoBajaWorkFlow.put(enProcesamientoPorHost.getId(),enProcesamientoPorHost);
		
		Node[] enviadaAProcesoNodes = new Node[1];		
		enviadaAProcesoNodes[0] = enProcesamientoPorHost;
		Node enviadaAProceso = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enviadaAProcesoNodes,"ENVIADA A PROCESO");
		debitoAutomaticoBajaWorkFlow.put(enviadaAProceso.getId(),enviadaAProceso);

		// With no RECHAZADA here, ACTIVADA has only the two host-side links.
		Node[] activadaNodes = new Node[2];
		activadaNodes[0] = enviadaAProceso;
		activadaNodes[1] = enProcesamientoPorHost;
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		debitoAutomaticoBajaWorkFlow.put(activada.getId(),activada);
		
		Node[] firmadaNodes = new Node[2];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		debitoAutomaticoBajaWorkFlow.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		debitoAutomaticoBajaWorkFlow.put(procesoFirma.getId(),procesoFirma);
		
		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		debitoAutomaticoBajaWorkFlow.put(confirmada.getId(),confirmada);

		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = procesoFirma;
		enviadaFirmaNodes[1] = cancelada;
		enviadaFirmaNodes[2] = confirmada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		debitoAutomaticoBajaWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
		
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		debitoAutomaticoBajaWorkFlow.put(confeccionada.getId(),confeccionada);
		
			
	    
		return debitoAutomaticoBajaWorkFlow;
	    
	}  
	
	/* PAGAR_CUOTA_PRESTAMO */
	private Map createPagarCuotaPrestamo() {
		// Loan instalment payment graph with eleven nodes and the same links as createNominaViva.
		// Host transmission ends directly in ACEPTADA or RECHAZADA, and there is no processing
		// state.
		Map pagarCuotaPrestamoWorkFlow = CollectionFactory.createMap();
		
		Node[] aceptadaNodes = new Node[0];
		Node aceptada = new Node(PKConstants.ESTADO_OPERACION_ACEPTADA,aceptadaNodes,"ACEPTADA");
		pagarCuotaPrestamoWorkFlow.put(aceptada.getId(),aceptada);		

		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		pagarCuotaPrestamoWorkFlow.put(rechazada.getId(),rechazada);
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		pagarCuotaPrestamoWorkFlow.put(cancelada.getId(),cancelada);
		
		Node[] enTransmisionAHostNodes = new Node[2];
		enTransmisionAHostNodes[0] = aceptada;
		enTransmisionAHostNodes[1] = rechazada;		
		Node enTransmisionAHost = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enTransmisionAHostNodes,"EN TRANSMISION A HOST");
		pagarCuotaPrestamoWorkFlow.put(enTransmisionAHost.getId(),enTransmisionAHost);

		// RETENIDA can send the operation on to host transmission or reject it.
		Node[] retenidaNodes = new Node[2];
		retenidaNodes[0] = enTransmisionAHost;
		retenidaNodes[1] = rechazada;		
		Node retenida = new Node(PKConstants.ESTADO_OPERACION_RETENIDA,retenidaNodes,"RETENIDA");
		pagarCuotaPrestamoWorkFlow.put(retenida.getId(),retenida);
		
		// ACTIVADA has no direct outcome links, so an operation must pass through RETENIDA or host
		// transmission to reach an outcome.
		Node[] activadaNodes = new Node[2];
		activadaNodes[0] = retenida;
		activadaNodes[1] = enTransmisionAHost;		
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		pagarCuotaPrestamoWorkFlow.put(activada.getId(),activada);	

		Node[] firmadaNodes = new Node[2];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		pagarCuotaPrestamoWorkFlow.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		pagarCuotaPrestamoWorkFlow.put(procesoFirma.getId(),procesoFirma);
		
		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		pagarCuotaPrestamoWorkFlow.put(confirmada.getId(),confirmada);

		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = procesoFirma;
		enviadaFirmaNodes[1] = cancelada;
		enviadaFirmaNodes[2] = confirmada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		pagarCuotaPrestamoWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		pagarCuotaPrestamoWorkFlow.put(confeccionada.getId(),confeccionada);
		
		return pagarCuotaPrestamoWorkFlow;
	}
	
	
	/* BAJA DE TARJETAS */
	private Map createBajaTarjetas() {
		// Card cancellation graph with nine nodes. It has the same states and links as
		// createModificacionBajaSeguros and differs from createDebitoAutomaticoBaja only in the
		// transmission node's label. Its only end states are CANCELADA and EN PROCESAMIENTO POR
		// HOST.
		Map bajaTarjetasWorkFlow = CollectionFactory.createMap();
		
		Node[] enProcesamientoPorHostNodes = new Node[0];
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		bajaTarjetasWorkFlow.put(cancelada.getId(),cancelada);
		
		Node enProcesamientoPorHost = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST,enProcesamientoPorHostNodes,"EN PROCESAMIENTO POR HOST");
		bajaTarjetasWorkFlow.put(enProcesamientoPorHost.getId(),enProcesamientoPorHost);
		
		// Host transmission has a single link, to host processing, which has none.
		Node[] enTransmisionAHostNodes = new Node[1];
		enTransmisionAHostNodes[0] = enProcesamientoPorHost;		
		Node enTransmisionAHost = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enTransmisionAHostNodes,"EN TRANSMISION A HOST");
		bajaTarjetasWorkFlow.put(enTransmisionAHost.getId(),enTransmisionAHost);
		
		Node[] activadaNodes = new Node[2];
		activadaNodes[0] = enTransmisionAHost;
		activadaNodes[1] = enProcesamientoPorHost;		
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		bajaTarjetasWorkFlow.put(activada.getId(),activada);	
		
		Node[] firmadaNodes = new Node[2];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		bajaTarjetasWorkFlow.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		bajaTarjetasWorkFlow.put(procesoFirma.getId(),procesoFirma);
		
		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;		
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		bajaTarjetasWorkFlow.put(confirmada.getId(),confirmada);

		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = procesoFirma;
		enviadaFirmaNodes[1] = cancelada;
		enviadaFirmaNodes[2] = confirmada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		bajaTarjetasWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		bajaTarjetasWorkFlow.put(confeccionada.getId(),confeccionada);
		
		return bajaTarjetasWorkFlow;
	}
	
	
	/* MODIFICACION BAJA DE SEGUROS */
	private Map createModificacionBajaSeguros() {
		// Insurance modification and cancellation graph. locateWF builds it again on every call
		// for its type, creating nine new nodes with the same links as createBajaTarjetas.
		Map modificacionBajaSegurosWorkFlow = CollectionFactory.createMap();
		
		Node[] enProcesamientoPorHostNodes = new Node[0];
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		modificacionBajaSegurosWorkFlow.put(cancelada.getId(),cancelada);
		
		Node enProcesamientoPorHost = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST,enProcesamientoPorHostNodes,"EN PROCESAMIENTO POR HOST");
		modificacionBajaSegurosWorkFlow.put(enProcesamientoPorHost.getId(),enProcesamientoPorHost);
		
		Node[] enTransmisionAHostNodes = new Node[1];
		enTransmisionAHostNodes[0] = enProcesamientoPorHost;		
		Node enTransmisionAHost = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enTransmisionAHostNodes,"EN TRANSMISION A HOST");
		modificacionBajaSegurosWorkFlow.put(enTransmisionAHost.getId(),enTransmisionAHost);
		
		Node[] activadaNodes = new Node[2];
		activadaNodes[0] = enTransmisionAHost;
		activadaNodes[1] = enProcesamientoPorHost;		
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		modificacionBajaSegurosWorkFlow.put(activada.getId(),activada);	
		
		Node[] firmadaNodes = new Node[2];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		modificacionBajaSegurosWorkFlow.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		modificacionBajaSegurosWorkFlow.put(procesoFirma.getId(),procesoFirma);
		
		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;		
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		modificacionBajaSegurosWorkFlow.put(confirmada.getId(),confirmada);

		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = procesoFirma;
		enviadaFirmaNodes[1] = cancelada;
		enviadaFirmaNodes[2] = confirmada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		modificacionBajaSegurosWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		modificacionBajaSegurosWorkFlow.put(confeccionada.getId(),confeccionada);

		return modificacionBajaSegurosWorkFlow;
		
	} 
	
	
	/* NOMINA VIVA */
	private Map createNominaViva() {
		// Nomina viva graph with the same eleven states and links as createPagarCuotaPrestamo,
		// built as separate node objects.
		Map nominaVivaWorkFlow = CollectionFactory.createMap();
		
		Node[] aceptadaNodes = new Node[0];
		Node aceptada = new Node(PKConstants.ESTADO_OPERACION_ACEPTADA,aceptadaNodes,"ACEPTADA");
		nominaVivaWorkFlow.put(aceptada.getId(),aceptada);		

		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		nominaVivaWorkFlow.put(rechazada.getId(),rechazada);
		
		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		nominaVivaWorkFlow.put(cancelada.getId(),cancelada);		

		Node[] enTransmisionAHostNodes = new Node[2];
		enTransmisionAHostNodes[0] = aceptada;
		enTransmisionAHostNodes[1] = rechazada;		
		Node enTransmisionAHost = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enTransmisionAHostNodes,"EN TRANSMISION A HOST");
		nominaVivaWorkFlow.put(enTransmisionAHost.getId(),enTransmisionAHost);

		Node[] retenidaNodes = new Node[2];
		retenidaNodes[0] = enTransmisionAHost;
		retenidaNodes[1] = rechazada;		
		Node retenida = new Node(PKConstants.ESTADO_OPERACION_RETENIDA,retenidaNodes,"RETENIDA");
		nominaVivaWorkFlow.put(retenida.getId(),retenida);
		
		Node[] activadaNodes = new Node[2];
		activadaNodes[0] = retenida;
		activadaNodes[1] = enTransmisionAHost;		
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		nominaVivaWorkFlow.put(activada.getId(),activada);	
		
		Node[] firmadaNodes = new Node[2];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		nominaVivaWorkFlow.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		nominaVivaWorkFlow.put(procesoFirma.getId(),procesoFirma);
		
		Node[] confirmadaNodes = new Node[2];
		confirmadaNodes[0] = procesoFirma;
		confirmadaNodes[1] = cancelada;
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		nominaVivaWorkFlow.put(confirmada.getId(),confirmada);

		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = procesoFirma;
		enviadaFirmaNodes[1] = cancelada;
		enviadaFirmaNodes[2] = confirmada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		nominaVivaWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		nominaVivaWorkFlow.put(confeccionada.getId(),confeccionada);
		
		return nominaVivaWorkFlow;
	} 
	
	/**
	 * Custody cheque purchase graph with thirteen nodes. Host processing fans out to four results,
	 * including ACEPTADA_PARCIALMENTE and ANULADA. Host transmission can reject or hand on to
	 * processing. locateWF calls this on each request for its type, so each call returns new
	 * nodes.
	 */
	private Map createChequesCustodiaWorkFlow() {
		Map chequesCustodiaNodeWorkFlow = CollectionFactory.createMap();
		
		Node[] aceptadaParcialmenteNodes = new Node[0];
		Node aceptadaParcialmente = new Node(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE,aceptadaParcialmenteNodes,"ACEPTADA_PARCIALMENTE");
		chequesCustodiaNodeWorkFlow.put(aceptadaParcialmente.getId(),aceptadaParcialmente);
		
		Node[] aceptadaNodes = new Node[0];
		Node aceptada = new Node(PKConstants.ESTADO_OPERACION_ACEPTADA,aceptadaNodes,"ACEPTADA");
		chequesCustodiaNodeWorkFlow.put(aceptada.getId(),aceptada);
		
		Node[] rechazadaNodes = new Node[0];
		Node rechazada = new Node(PKConstants.ESTADO_OPERACION_RECHAZADA,rechazadaNodes,"RECHAZADA");
		chequesCustodiaNodeWorkFlow.put(rechazada.getId(),rechazada);
		
		Node[] anuladaNodes = new Node[0];
		Node anulada = new Node(PKConstants.ESTADO_OPERACION_ANULADA,anuladaNodes,"ANULADA");
		chequesCustodiaNodeWorkFlow.put(anulada.getId(),anulada);

		Node[] canceladaNodes = new Node[0];
		Node cancelada = new Node(PKConstants.ESTADO_OPERACION_CANCELADA,canceladaNodes,"CANCELADA");
		chequesCustodiaNodeWorkFlow.put(cancelada.getId(),cancelada);
		
		// All four results must exist before this array is filled, which is why the five terminal
		// nodes are created first.
		Node[] enProcesamientoPorHostNodes = new Node[4];
		enProcesamientoPorHostNodes[0] = aceptada;
		enProcesamientoPorHostNodes[1] = rechazada;
		enProcesamientoPorHostNodes[2] = anulada;
		enProcesamientoPorHostNodes[3] = aceptadaParcialmente;
		Node enProcesamientoPorHost = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST,enProcesamientoPorHostNodes,"EN PROCESAMIENTO POR HOST");
		chequesCustodiaNodeWorkFlow.put(enProcesamientoPorHost.getId(),enProcesamientoPorHost);
		
		Node[] enTransmisionAHostNodes = new Node[2];
		enTransmisionAHostNodes[0] = rechazada;
		enTransmisionAHostNodes[1] = enProcesamientoPorHost;
		Node enTransmisionAHost = new Node(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST,enTransmisionAHostNodes,"EN TRANSMISION A HOST");
		chequesCustodiaNodeWorkFlow.put(enTransmisionAHost.getId(),enTransmisionAHost);
		
		// ACTIVADA has a single link because this graph has no RETENIDA state.
		Node[] activadaNodes = new Node[1];
		activadaNodes[0] = enTransmisionAHost;		
		Node activada = new Node(PKConstants.ESTADO_OPERACION_ACTIVADA,activadaNodes,"ACTIVADA");
		chequesCustodiaNodeWorkFlow.put(activada.getId(),activada);
		
		Node[] firmadaNodes = new Node[2];
		firmadaNodes[0] = activada;
		firmadaNodes[1] = cancelada;		
		Node firmada = new Node(PKConstants.ESTADO_OPERACION_FIRMADA,firmadaNodes,"FIRMADA");
		chequesCustodiaNodeWorkFlow.put(firmada.getId(),firmada); 
		
		Node[] procesoFirmaNodes = new Node[3];
		procesoFirmaNodes[0] = firmada;
		procesoFirmaNodes[1] = cancelada;
		Node procesoFirma = new Node(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA,procesoFirmaNodes,"EN_PROCESO_DE_FIRMA");
		procesoFirmaNodes[2] = procesoFirma;
		chequesCustodiaNodeWorkFlow.put(procesoFirma.getId(),procesoFirma);

		// CONFIRMADA links only to EN_PROCESO_DE_FIRMA here. CANCELADA is still reachable from
		// ENVIADA_A_FIRMA, EN_PROCESO_DE_FIRMA and FIRMADA.
		Node[] confirmadaNodes = new Node[1];
		confirmadaNodes[0] = procesoFirma;		
		Node confirmada = new Node(PKConstants.ESTADO_OPERACION_CONFIRMADA,confirmadaNodes,"CONFIRMADA");
		chequesCustodiaNodeWorkFlow.put(confirmada.getId(),confirmada);
		
		Node[] enviadaFirmaNodes = new Node[3];
		enviadaFirmaNodes[0] = confirmada;
		enviadaFirmaNodes[1] = procesoFirma;
		enviadaFirmaNodes[2] = cancelada;
		Node enviadaFirma = new Node(PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA,enviadaFirmaNodes,"ENVIADA_A_FIRMA");
		chequesCustodiaNodeWorkFlow.put(enviadaFirma.getId(),enviadaFirma);
  
		Node[] confeccionadaNodes = new Node[2];
		confeccionadaNodes[0] = enviadaFirma;
		confeccionadaNodes[1] = confirmada;
		Node confeccionada = new Node(PKConstants.ESTADO_OPERACION_CONFECCIONADA,confeccionadaNodes,"CONFECCIONADA");
		chequesCustodiaNodeWorkFlow.put(confeccionada.getId(),confeccionada);
		
		return chequesCustodiaNodeWorkFlow;
	}	
}
