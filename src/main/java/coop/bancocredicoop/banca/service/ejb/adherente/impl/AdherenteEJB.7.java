package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.wellknowninstance.CanalesVentaWellKnownInstanceHome;
import com.dorberio.cbank.web.utils.wellknowninstance.SegmentosWellKnownInstanceHome;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless @Remote(AdherenteService.class)
@RemoteBinding(jndiBinding = "AdherenteServiceEJB/remote")
@Local(AdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "AdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdherenteEJB extends RegistroAuditoria implements AdherenteService, AdherenteServiceLocal {

    private static Logger logger = Logger.getLogger( AdherenteEJB.class );

    @Override
    public Map generarComparableMap(Adherente adherente) throws Exception {

        // TreeMap orders entries by the string key, so the two-digit prefix sets the order of
        // sections ("00." first, "51." last); keys sharing a prefix sort by the text that follows
        // it. A key put twice keeps only the last value.
        Map comparableMap = new TreeMap();

		comparableMap.put("00.id_mainframe", adherente.getIdMainframe());
		comparableMap.put("01.datos_socio_razon_social", adherente.getRazonSocial());
		if (adherente.getTipoDoc() != null) {
			comparableMap.put("03.datos_socio_tipo_documento_descripcion", adherente.getTipoDoc().getDescription() + " - "+ adherente.getTipoDoc().getBusinessPK());
		}
		comparableMap.put("04.datos_socio_numero_documento", adherente.getNroDoc());
		if (adherente.getProvDoc() != null) {
			comparableMap.put("05.datos_socio_emisor_documento", adherente.getProvDoc().getBusinessPK()+ " - "+adherente.getProvDoc().getDescription());
		}
		comparableMap.put("43.informacion_adicional_mail", adherente.getMail());
		if (adherente.getMaxCertifiablePcs() != null){
		    comparableMap.put("44.informacion_adicional_pcs_certificables", adherente.getMaxCertifiablePcs().toString());
		}
		if (adherente.getSucursal() != null) comparableMap.put("13.datos_socio_sucursal", adherente.getSucursal().getCode() + " - " +adherente.getSucursal().getDescription());
		comparableMap.put("07.datos_socios_cuit", adherente.getCuit());
		if (adherente.getDomicilio() != null) {
			comparableMap.put("08.datos_socios_calle", adherente
					.getDomicilio().getCalle());
			comparableMap.put("10.datos_socios_localidad", adherente.getDomicilio().getCodigoPostal()+" - "+
					adherente.getDomicilio().getLocalidad());
			comparableMap.put("12.datos_socios_provincia_domicilio", adherente
					.getDomicilio().getProvincia().getDescription());
			comparableMap.put("11.datos_socios_telefono", adherente.getDomicilio()
					.getTelefono());
		}
		if (adherente.getAdherentType() != null) {
			comparableMap.put("14.contrato_tipo_adherente",adherente.getAdherentType().getDescription());
		}
		if (adherente.getOperadores() != null) {
			Iterator iter = adherente.getOperadores().iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();

				// Only operators whose active flag is null take part. Any operator with a non-null
				// flag is left out of the map entirely, along with its profiles, functions,
				// accounts and limits.
				if (operador.getActive() == null) {
					/*
					 *  EL MAPA QUE GENERO TIENE QUE TENER LOS OPERADORES DEFINITIVOS MAS LOS OPERADORES AGREGADOS MENOS
					 *  LOS OPERADORES BAJA LOGICA
					 */
					String operadorKey = operador.getTipoDoc().getBusinessPK() + " - " + operador.getNroDoc();
					// provDoc stays empty when there is no issuing province. The displayed text
					// then ends in a space, but the key gets no " - " suffix, so two operators
					// with the same type and number but one without a province still get distinct
					// keys.
					String provDoc ="";
					if (operador.getProvinciaEmisora() != null) {
	 					provDoc = operador.getProvinciaEmisora().getBusinessPK();
        				operadorKey = operadorKey + " - " +provDoc;
					}
					StringBuffer nombre = new StringBuffer();
					if (operador.getLastName()  != null) {
						nombre.append(operador.getLastName() + ", ");
					}
					nombre.append(operador.getName());
					String operadorDatos = "<table border=\"0\" class=\"gridText\"><tr><td>" + operador.getTipoDoc().getDescription() +
					" " + operador.getNroDoc() + " " + provDoc + "</td><td>&nbsp;</td>"
					+ "<td>" + nombre + "<td></tr></table>";
					comparableMap.put("35.operadores_nombre_operador_"+ operadorKey, operadorDatos);

                    if (operador.getPerfilesEnOperador() != null) {
                        try {
                            StringBuffer perfiles = new StringBuffer();
                            // The set drops duplicate profile codes. Each entry carries a trailing
                            // space so the sorted codes can be concatenated directly, e.g. "ADM "
                            // + "CON " gives "ADM CON ".
                            Set perfilesSet = CollectionFactory.createSet();
                            List perfilesList = new LinkedList();
                            String perfilKey = null;
                            Iterator iterator = operador.getPerfilesEnOperador().iterator();
                            while (iterator.hasNext()) {
                                PerfilEnOperador perfilEnOperador = (PerfilEnOperador) iterator.next();
                                OperatorProfile perfil = obtenerPerfilEnOperador(perfilEnOperador.getIdProfile());
                                perfilesSet.add(perfil.getBusinessPK() + " ");
                            }
                            perfilesList.addAll(perfilesSet);

                            // Sorting makes the joined profile text independent of collection
                            // iteration order, so two maps built from the same data compare equal.
                            Collections.sort(perfilesList);
                            iterator = perfilesList.iterator();
                            while (iterator.hasNext()) {
                                perfilKey = (String) iterator.next();
                                perfiles.append(perfilKey);
                            }
                            comparableMap.put("42.perfiles_operador_"+ operadorKey, perfiles.toString());
                        }catch (LazyInitializationException e) {
                            logger.error("", e);
                        }
                    }

					if (operador.getFunctionsOperator() != null) {
					    try {
    						Iterator iterator = operador.getFunctionsOperator().iterator();
    						while (iterator.hasNext()) {
    							FunctionOperator funcionOperador = (FunctionOperator) iterator.next();
    							Function function = obtenerFuncion(funcionOperador.getFunctionId());
    							// A null visibility flag is replaced on the Function object itself
    							// with the class default before the test, so the following
    							// unboxing cannot throw. The object stays changed after this call.
    							if (function.getVisible() == null) {
    								function.setVisible(Function.visibleDefaultValue);
    							}
    							// A function is listed only when it is visible, has no expiration
    							// date and is enabled. Because getEnabled is unboxed here, a null
    							// value would throw a NullPointerException, which the catch below
    							// does not handle.
    							if (function.getVisible() && funcionOperador.getExpirationDate() == null &&
    							    funcionOperador.getEnabled()) {
    									String functionKey = function.getComponent().getCode()+ "_" +
    														 function.getCode();
        								comparableMap.put("42.atributos_funcion_operador_"+operadorKey+ "_"+functionKey,
        										"<b>COMPONENTE:</b> " + function.getComponent().getName() +
        										 "<b> FUNCION: </b>" + function.getDescription());
    							
    							}
    						}
					    }catch (LazyInitializationException lex) {
                            logger.error("", lex);
						}
					}
					if (operador.getOperatorAccounts() != null) {
					    try {
    						Iterator iterator = operador.getOperatorAccounts().iterator();
    						while (iterator.hasNext()) {
    							OperatorAccounts cuentaOperador = (OperatorAccounts) iterator.next();
    							// Disabled account links are skipped. An enabled link with none of
    							// the three permissions yields an empty string after trim and adds
    							// no entry.
    							if ( cuentaOperador.getEnabled() ) {
    								String cuentaKey = cuentaOperador.getAccount().getShortDescription() + " " +
    												   cuentaOperador.getAccount().getNumeroCuenta();
    								// The buffer starts with a space and each word ends with one,
    								// so trim is needed to strip both ends. For example, writable
    								// and signatory gives "Opera Firma".
    								StringBuffer ocf = new StringBuffer(" ");
    								if (cuentaOperador.getIsWritable()) {
    									ocf.append("Opera ");
    								}
    								if (cuentaOperador.getIsReadable()) {
    									ocf.append("Consulta ");
    								}
    								if (cuentaOperador.getIsSignatory()) {
    									ocf.append("Firma ");
    								}
    								// Atributos que el operador tiene respecto de la cuenta
        							String opera_consulta_firma = ocf.toString().trim();
        							if (!opera_consulta_firma.equals("")) {
        								comparableMap.put("40.cuenta_operadores_cuenta_operador_"+operadorKey+ "_"+cuentaKey,
        										"<b>CUENTA:</b> "+cuentaKey + " <b>ATRIBUTOS:</b> " +opera_consulta_firma);
        							}
    							}
    						}
					    }catch (LazyInitializationException lex) {
                            logger.error("", lex);
                        }
					}
					if (operador.getDailyAmountLimits() != null) {
						try {
    						StringBuffer limiteDiario = new StringBuffer();
    						TreeSet orderedSet = new TreeSet();
    						Iterator iterator = operador.getDailyAmountLimits().iterator();
    						while (iterator.hasNext()) {
    							Limit limite = (Limit) iterator.next();
    							// The return value is discarded. The call only forces the currency
    							// to load inside the try, so a lazy failure is caught here and not
    							// at getSymbol further down.
    							limite.getCurrency().getCode();
    							String ammount = NumberFormaterCBK.format(limite.getAmount(),
                                        Constants.APPLICATION_LOCALE, 2, 2);
                                // This default is formatted with the same locale and two decimals
                                // as the amount so the two strings can be compared directly. Any
                                // limit whose formatted amount equals the default is treated as
                                // not set and left out.
                                String limiteDolaresDefaultString = NumberFormaterCBK.format(
                                        PKConstants.LIMITE_DOLARES_DEFAULT,
                                        Constants.APPLICATION_LOCALE, 2, 2);
    							// Unlike the component limits below, this branch has no null check
    							// on the amount before formatting.
    							if (!ammount.equals(limiteDolaresDefaultString)) {
    								orderedSet.add(limite.getCurrency().getSymbol() + 
    										" " + ammount + 
    										"   ");
                                }
    						}
    						// TreeSet sorts the "symbol amount" strings and removes exact
    						// duplicates, which keeps the text stable across runs. The sort is by
    						// string, not by number.
    						iterator = orderedSet.iterator();
    						while (iterator.hasNext()) {
    							String element = (String) iterator.next();
    							limiteDiario.append(element);
    						}
    	    				// limites de los operadores
    						if (!limiteDiario.toString().equals("")) {
    							comparableMap.put("39.operadores_limite_diario_operador_"+operadorKey, "<b>LIMITE:</b> "
    									+limiteDiario.toString());
    						}
						} catch (LazyInitializationException lex) {
                            logger.error("", lex);
                        }

					}
					if (operador.getComponents() != null) {
						try {
    						Iterator iterator = operador.getComponents().iterator();
    						while (iterator.hasNext()) {
    							ComponentOperator componenteOperador = (ComponentOperator) iterator.next();
    							// Only component assignments with no expiration date are listed.
    							// Each entry's key combines the operator key and the component
    							// code.
    							if (componenteOperador.getExpirationDate() == null) {
    								String componentKey = componenteOperador.getComponent().getCode();
    								// limite diario por componente de los operadores
    								if (componenteOperador.getServiceLimits() != null) {
    									StringBuffer limiteComponente = new StringBuffer();
        								TreeSet orderedSet = new TreeSet();
        								Iterator i = componenteOperador.getServiceLimits().iterator();
        								while (i.hasNext()) {
        									Limit limite = (Limit) i.next();
        									limite.getCurrency().getCode();
        									// Limits with a null amount are skipped here before
        									// formatting. The default-amount filter is the same as
        									// for daily limits.
        									if (limite.getAmount() != null) {
        									    String ammount = NumberFormaterCBK.format(limite.getAmount(),
                                                        Constants.APPLICATION_LOCALE, 2, 2);
                                                String limiteDolaresDefaultString = NumberFormaterCBK.format(
                                                        PKConstants.LIMITE_DOLARES_DEFAULT,
                                                        Constants.APPLICATION_LOCALE, 2, 2);
    	                      				    if (!ammount.equals(limiteDolaresDefaultString)) {
            									     orderedSet.add(limite.getCurrency().getSymbol() + 
            	    										" " + ammount + 
            	    										"    ");
        									    }
        								    }
        								}
        								i = orderedSet.iterator();
    									while (i.hasNext()) {
    										String element = (String) i.next();    										
    										limiteComponente.append(element);
    									}
    									if (!limiteComponente.toString().equals("")) {
    										comparableMap.put("42.atributos_limite_servicio_componente_operador_"+operadorKey+ "_"+componentKey,
    												"<b>COMPONENTE:</b>" + componenteOperador.getComponent().getName() +
    												 " <b>LIMITE:</b> " + limiteComponente.toString());
    									}
        							}
    							}
    						}
					    }catch (LazyInitializationException lex) {
                            logger.error("", lex);
                        }
					}
				}
			}
		}
    	if (adherente.getAccounts() != null) {
    		Iterator iter = adherente.getAccounts().iterator();
    		while (iter.hasNext()) {
    			Account cuenta = (Account) iter.next();

    			// Accounts whose active flag is null are the only ones listed, which mirrors the
    			// operator filter above.
    			if (cuenta.getActive() == null) {
                    String cuentaKey = cuenta.getShortDescription() + " " + cuenta.getNumeroCuenta();
    				// Every listed account writes the same key, and only the value changes: linked
    				// with a debit order, linked without one, or marked as not linked.
    				if (cuenta.getLinked()) {
                        if (cuenta.getPriorityOrder() != null) {
                            comparableMap.put("32.cuentas_cuenta_vinculada_"+cuentaKey,
                                              cuentaKey + " <b>ORDEN DEBITO:</b>"+cuenta.getPriorityOrder().toString());
                        } else {
                            comparableMap.put("32.cuentas_cuenta_vinculada_"+cuentaKey, cuentaKey);
                        }
    				}else {
    					comparableMap.put("32.cuentas_cuenta_vinculada_"+cuentaKey, cuentaKey + " <b>(Cuenta no vinculada)</b>");
    				}

    				if(cuenta.getComponents() != null){
    				    try {
        					Iterator iterator = cuenta.getComponents().iterator();
        					while (iterator.hasNext()) {
        						ContractComponent componente = (ContractComponent) iterator.next();
        						// An entry is added only when the adherent marks this component as
        						// exclusive to this account.
        						if(adherente.esCuentaExclusiva(cuenta, componente.getPackageComponent().getComponent().getId()))
        							comparableMap.put("45.componentes_exclusivos_cuenta_componente_"+cuentaKey+"_"+componente.getPackageComponent().getComponent().getCode(), componente.getPackageComponent().getComponent().getName());
        					}
    				    }catch (LazyInitializationException lex) {
                            logger.error("", lex);
                        }
    				}

    				// This call sits outside the try below, so a lazy load failure inside
    				// findSignatureSchemes is not caught here.
    				Set signatureSchemes = cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());
    				if(signatureSchemes != null){
    				    try {
    				    	// limites de los esquemas de firmas
    						Iterator iterator = signatureSchemes.iterator();
    					    while (iterator.hasNext()) {
        						SignatureScheme esquema = (SignatureScheme) iterator.next();
        						String schemaKey = esquema.getSchemaComposition();
        	    				String ammount = "";
        						// A scheme with no limits, or a limit with a null amount, falls
        						// back to a key without a currency code. Limits that do have
        						// amounts append the currency business key directly to the schema
        						// text with no separator.
        						if ((esquema.getSchemeLimits()!=null) && (! esquema.getSchemeLimits().isEmpty())) {
        							Iterator schemeLimitsIt = esquema.getSchemeLimits().iterator();
        							while (schemeLimitsIt.hasNext()) {
        								Limit schemeLimit = (Limit) schemeLimitsIt.next();
        								if (schemeLimit.getAmount() != null) {
        									ammount = schemeLimit.getCurrency().getSymbol() + " " +
        	      												   NumberFormaterCBK.format(schemeLimit.getAmount());
        									comparableMap.put("46.esquemas_cuenta_esquema_"+cuentaKey+"_"+
           											 schemaKey + schemeLimit.getCurrency().getBusinessPK(),
                                                     "<b>ESQUEMA: </b>" + schemaKey + " <b>LIMITE:</b> " + ammount);
        								} else {
            	 		    				comparableMap.put("46.esquemas_cuenta_esquema_"+cuentaKey+"_"+
               											 schemaKey,
                                                         "<b>ESQUEMA: </b>" + schemaKey);
            						    }
            	      				}
            			        } else {
    	 		    				comparableMap.put("46.esquemas_cuenta_esquema_"+cuentaKey+"_"+
       											 schemaKey,
                                                 "<b>ESQUEMA: </b>" + schemaKey);

        						}
    						}
    				    }catch (LazyInitializationException lex) {
                            logger.error("", lex);
                        }
    				}
    			}
    		}
    	}

    	if (adherente.getStatus() != null) {
    		comparableMap.put("47.estado_adherente", adherente.getStatus().getTipoEstado().getDescripcion());
    	}

    	if (adherente.getContract() != null) {
    		// Every contract entry, including components, commissions and adhesion type, is
    		// written only when the package has an id.
    		if (adherente.getContract().get_package().getId() != null) {
	    		comparableMap.put("15.contrato_paquete", adherente.getContract().get_package().getId().toString() + " - " +
	    				adherente.getContract().get_package().getDescription());
	    		comparableMap.put("15.contrato_precio_paquete", NumberFormaterCBK.format(adherente.getContract().getPrice(), Constants.APPLICATION_LOCALE, 2, 2));
	    		// Dates are shown as day/month/year, for example 05/03/2020. A new formatter is
	    		// created on each call because SimpleDateFormat is not thread-safe.
	    		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	    		if (adherente.getContract().getBonusExpirationDate() != null) {
	    			comparableMap.put("26.contrato_fecha_expiracion_contrato", sdf.format(adherente.getContract().getBonusExpirationDate()));
	    		}
	    		comparableMap.put("24.contrato_porcentaje_bonificacion", 
                                  NumberFormaterCBK.format(adherente.getContract().getPackage().getBonusPackage(),Constants.APPLICATION_LOCALE, 2, 2));
	    		String bonifica ="";
	    		// Unboxing the flag means a null value here would throw a NullPointerException.
	    		if (adherente.getContract().getBonusOptionalsComponents() ){
	    			bonifica = "Si";
	    		} else {
	    			bonifica = "No";
	    		}
	    		comparableMap.put("23.contrato_bonifica_opcionales", bonifica);
	    		comparableMap.put("22.contrato_vendedor", adherente.getContract().getSalesman());
	    		comparableMap.put("16.contrato_costo_adhesion",NumberFormaterCBK.format(adherente.getContract().getAdhesionPrice(), Constants.APPLICATION_LOCALE, 2, 2));
	    		comparableMap.put("17.contrato_porcentaje_adhesion",NumberFormaterCBK.format(adherente.getContract().getBonusAdhesion(), Constants.APPLICATION_LOCALE, 2, 2));
                try {

                    // Everything from here to the catch below shares one try block. A lazy failure
                    // partway through skips the remaining promotion, component and commission
                    // entries, but the adhesion type is still added.
                    Set componentes = adherente.getContract().getContractComponents();
                    if (adherente.getContract().getPromotion() != null) {
                        comparableMap.put("19.contrato_bonificacion_campania",NumberFormaterCBK.format(adherente.getContract().getPromotion().getBonusPercentage(), Constants.APPLICATION_LOCALE, 2, 2));
                        comparableMap.put("20.contrato_fecha_vigencia_campania", sdf.format(adherente.getContract().getPromotion().getExpirationDate()));
                        Promotion promo = adherente.getContract().getPromotion().getPromotion();
                        comparableMap.put("21.contrato_campania", promo.getDescription());
                    }

                    if (componentes != null) {
                        Iterator iter = componentes.iterator();
                        while (iter.hasNext()) {
                            ContractComponent componente = (ContractComponent) iter.next();
                            // Optional and basic components are keyed by component name, so two
                            // components with the same name overwrite each other.
                            if (componente.getOptional()) {
                                comparableMap.put("29.contrato_componente_opcional_" + componente.getPackageComponent().getComponent().getName(), "<b>COMPONENTE:</b> " +
                                        componente.getPackageComponent().getComponent().getName() + " <b>PRECIO:</b> " + NumberFormaterCBK.format(componente.getPrice(), Constants.APPLICATION_LOCALE, 2, 2));
                            } else {
                                comparableMap.put("27.contrato_basico_componente_" + componente.getPackageComponent().getComponent().getName(), "<b>COMPONENTE:</b>" + componente.getPackageComponent().getComponent().getName());
                            }
                            Set limites = componente.getMaxAuthorizedLimits();
                            if (limites != null) {
                                Iterator iterator = limites.iterator();
                                while (iterator.hasNext()) {
                                    Limit limite = (Limit) iterator.next();
                                    // The limit key combines the currency code and the package
                                    // component id. That way the same component can hold one limit
                                    // per currency.
                                    comparableMap.put("31.contrato_limite_componente_"
                                            + limite.getCurrency().getBusinessPK().toString() + "_" + componente
                                            .getPackageComponent().getId().toString(), "<b>COMPONENTE:</b>" + componente.getPackageComponent().getComponent().getName() + " <b>LIMITE:</b> "
                                            + limite.getCurrency().getSymbol() + " " + NumberFormaterCBK.format(limite.getAmount(), Constants.APPLICATION_LOCALE, 2, 2));
                                }
                            }
                        }
                    }

                    // Tramos de comisiones del contrato
                    Set costGrid = adherente.getContract().getComisionesActivas();
                    if (costGrid != null) {
                        Iterator iter = costGrid.iterator();
                        while (iter.hasNext()) {
                            ContractCommissionSection tramo = (ContractCommissionSection) iter.next();
                            // The key joins the commission id and the section with no separator
                            // between them.
                            comparableMap.put("51.contrato_tramo_" + tramo.getId() + tramo.getSection(), "<b>PAQUETE:</b> " +
                                    tramo.getPackage_().getBusinessPK() + " <b>COMPONENTE:</b> " +
                                    tramo.getComponent().getName() + " <b>TRAMO:</b> " +
                                    tramo.getSection() + " <b>PORC. ALICUOTA:</b> " +
                                    tramo.getAliquotPercentage() + " <b>IMPORTE:</b> " +
                                    tramo.getAmount() + " <b>COM. M\u00c1X.:</b> " +
                                    tramo.getMaximaCommission() + " <b>COM. M\u00cdN.:</b> " +
                                    tramo.getMinimumCommission() + " <b>COSTO:</b> " +
                                    tramo.getPrice());
                        }
                    }
                } catch (LazyInitializationException lex) {
                    logger.error("", lex);
                }
	    		// A null result from this lookup just leaves the adhesion type out of the map.
	    		Adhesion adhesion = obtenerAdhesion(adherente.getContract().getAdhesionType());
	    		if (adhesion != null) {
	    			comparableMap.put("18.contrato_tipo_adhesion",adhesion.getDescription());
	    		}
    		}
    	}
    	if (adherente.getTargets() != null) {
    	    try {
    		Iterator iter = adherente.getTargets().iterator();
    		while (iter.hasNext()) {
    		    NonLocalId target = (NonLocalId) iter.next();
    		    // The target key serves as both the map key suffix and the value, so duplicate
    		    // targets collapse into one entry.
    		    comparableMap.put("48.informacion_adicional_target_"+target.getNonLocalKey(), target.getNonLocalKey());
    		}
    	    } catch (LazyInitializationException lex) {
                logger.error("", lex);
            }
    	}
    	/* segmento */
    	try {
    	    if (adherente.getSegment() != null) {
    		// Only LazyInitializationException is caught here. If the lookup returns null for an
    		// unknown code, the resulting NullPointerException goes up to the caller.
    		String segmentDesc =
    		    SegmentosWellKnownInstanceHome.findSegmentoByCode(adherente.getSegment()).getDescription();
    		comparableMap.put("49.informacion_adicional_segmento", segmentDesc);
    	    }
    	}catch (LazyInitializationException lex) {
                    logger.error("", lex);
        }
    	/* canal de venta */
    	try {
    	    if (adherente.getChannel() != null) {
    		String channelDesc =
    		    CanalesVentaWellKnownInstanceHome.findCanalVentaByCode(adherente.getChannel()).getDescription();
    		comparableMap.put("50.informacion_adicional_canal_venta", channelDesc);
    	    }
    	}catch (LazyInitializationException lex) {
                    logger.error("", lex);
        }

        return comparableMap;
    }

}
