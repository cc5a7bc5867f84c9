/*
 * Snapshot of a bank account for XML output, built in the context of an AdherenteAsXML. Besides
 * plain account data, it keeps the account's enabled, unexpired signature schemes as
 * EsquemaCuentaAsXML. It also links the account both ways with the contract components already
 * held by the adherente's contract, so that contract must be converted first. Accounts order by id
 * when both have one and otherwise by bank, branch and number. getNumeroCuenta formats those three
 * parts into a zero-padded display string.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;

import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class CuentaAsXML extends IdentificableTags {
    private String banco;
    private String sucursal;
    private String numero;
    private Long monedaBPK;
    private String descripcionLarga;
    private String descripcionCorta;
    private Boolean vinculada;
    private Short ordenDebito;
    private SortableList esquemasCuentas;
    private String tipo;
    private Short minOperadoresEsquema;
    /**
     * Kept as the collection the account returned; this class makes no copy of its own.
     */
    private Collection operadoresFirmantes;
    private SortableList componentes;
    private Date active;

    public CuentaAsXML(Account account, AdherenteAsXML adXML) {
        super(account.getId());
        banco = account.getBank();
        sucursal = account.getSucursal();
        numero = account.getNumber();
        monedaBPK = (account.getCurrency() != null) ? account.getCurrency().getBusinessPK() : null;
        descripcionCorta = account.getShortDescription();
        descripcionLarga = account.getDescription();
        vinculada = account.getLinked();
        ordenDebito = account.getPriorityOrder();
        generateEsquemasCuentas(account.findSignatureSchemes(AccountPredicateFactory.makeHasAllSignatureSchemes()), adXML);
        tipo = account.getType();
        minOperadoresEsquema = account.getMinOperatorsInSchema();
        operadoresFirmantes = account.getSignatureOperatorsCollection();
        // Relies on adXML already exposing its contract, since asignComponentes reads
        // adXML.getContrato() to link this account into matching contract components.
        asignComponentes(account.getComponents(), adXML);
        active = account.getActive();
    }

    /**
     * Keeps only schemes that are non-null, have no expiration date and are enabled, so every
     * EsquemaCuentaAsXML built here starts with activo TRUE and fechaExpiracion null. adAsXML is
     * passed on so each scheme can resolve its operators from the adherente.
     */
    private void generateEsquemasCuentas(Set esquemas, AdherenteAsXML adAsXML) {
        esquemasCuentas = new  SortableList();
        if (!CollectionUtils.isEmpty(esquemas)) {
            Iterator it = esquemas.iterator();
            while (it.hasNext()) {
                SignatureScheme esquema = (SignatureScheme)it.next();
                if (esquema != null && esquema.getExpirationDate() == null && esquema.getEnabled()) {
                    esquemasCuentas.add(new EsquemaCuentaAsXML(esquema, adAsXML));
                }
            }
        }
    }

    /**
     * For each account component, finds the contract component with the same package-component id
     * and records the link on both sides. The contract component goes into componentes, and this
     * account is added to it via addCuenta. Components with no match are dropped. addCuenta
     * receives this while the constructor is still running, so fields assigned after this call,
     * such as active, are not yet set at that moment.
     */
    private void asignComponentes(Set comps, AdherenteAsXML adXML) {
        componentes = new SortableList();
        if (!CollectionUtils.isEmpty(comps)) {
            Iterator iter = comps.iterator();
            while (iter.hasNext()) {
                ContractComponent contractComp = (ContractComponent)iter.next();
                ComponenteContratoAsXML compContrato = findContractComponent(contractComp,
                                                                             adXML.getContrato().getComponentesContrato());
                if (compContrato != null) {
                    componentes.add(compContrato);
                    compContrato.addCuenta(this);
                }
            }
        }
    }
    
    /**
     * Linear scan returning the first contract component whose package component id equals that of
     * contractComp, or null when none does. The contract component's ComponentePaqueteAsXML id
     * must be non-null because equals is called on it.
     */
    public ComponenteContratoAsXML findContractComponent(ContractComponent contractComp, SortableList componentesContrato) {
        for (Iterator it = componentesContrato.iterator(); it.hasNext();) {
            ComponenteContratoAsXML compContrato = (ComponenteContratoAsXML)it.next();
            if (compContrato.getComponentePaquete().getId().equals(contractComp.getPackageComponent().getId())) {
                return compContrato;
            }
        }
        return null;
    }


    public String getBanco() {
        return banco;
    }


    public void setBanco(String banco) {
        this.banco = banco;
    }


    public String getDescripcionCorta() {
        return descripcionCorta;
    }


    public void setDescripcionCorta(String descripcionCorta) {
        this.descripcionCorta = descripcionCorta;
    }


    public String getDescripcionLarga() {
        return descripcionLarga;
    }


    public void setDescripcionLarga(String descripcionLarga) {
        this.descripcionLarga = descripcionLarga;
    }


    public Long getMonedaBPK() {
        return monedaBPK;
    }


    public void setMonedaBPK(Long monedaBPK) {
        this.monedaBPK = monedaBPK;
    }


    public String getNumero() {
        return numero;
    }


    public void setNumero(String numero) {
        this.numero = numero;
    }


    public Short getOrdenDebito() {
        return ordenDebito;
    }


    public void setOrdenDebito(Short ordenDebito) {
        this.ordenDebito = ordenDebito;
    }


    public String getSucursal() {
        return sucursal;
    }


    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }


    public Boolean getVinculada() {
        return vinculada;
    }


    public void setVinculada(Boolean vinculada) {
        this.vinculada = vinculada;
    }


    public SortableList getEsquemasCuentas() {
        return esquemasCuentas;
    }


    public void setEsquemasCuentas(SortableList esquemasCuentas) {
        this.esquemasCuentas = esquemasCuentas;
    }


    /**
     * Content comparison applies when either side lacks an id; other must be a CuentaAsXML for the
     * cast.
     */
    public int compareTo(Object other) {
        if (this.id == null || ((IdentificableTags)other).getId() == null) {
            return this.compareCuenta((CuentaAsXML)other);
        }
        return super.compareTo(other);
    }

    /**
     * banco, sucursal and numero are all compared before any result is checked, so all three must
     * be non-null on this object. Ties break by bank, then branch, then number. Comparison is
     * lexicographic on strings, so branch "10" sorts before "9".
     */
    private int compareCuenta(CuentaAsXML other) {
        int compBanco = this.banco.compareTo(other.getBanco());
        int compSucursal = this.sucursal.compareTo(other.getSucursal());
        int compNumero = this.numero.compareTo(other.getNumero());

        if (compBanco != 0) {
            return compBanco;
        }

        if (compSucursal != 0) {
            return compSucursal;
        }

        if (compNumero != 0) {
            return compNumero;
        }
        return 0;
    }


    public String getTipo() {
        return tipo;
    }


    public void setTipo(String tipo) {
        this.tipo = tipo;
    }


    public Short getMinOperadoresEsquema() {
        return minOperadoresEsquema;
    }


    public void setMinOperadoresEsquema(Short minOperadoresEsquema) {
        this.minOperadoresEsquema = minOperadoresEsquema;
    }


    public Collection getOperadoresFirmantes() {
        return operadoresFirmantes;
    }


    public void setOperadoresFirmantes(Collection operadoresFirmantes) {
        this.operadoresFirmantes = operadoresFirmantes;
    }


    public SortableList getComponentes() {
        return componentes;
    }


    public void setComponentes(SortableList componentes) {
        this.componentes = componentes;
    }


    /**
     * Creates the list only if it is null, which the constructor never leaves it; duplicates are
     * not checked.
     */
    public void addComponent(ComponenteContratoAsXML contrComp) {
        if (componentes == null) {
            componentes = new SortableList();
        }
        componentes.add(contrComp);
    }


    /**
     * Left-pads bank and branch with zeros to three characters and the number to seven, then puts
     * a slash before the number's last character. Example: banco "191", sucursal "5" and numero
     * "12345" give "191-005-001234/5". Longer values are kept whole rather than cut, and all three
     * parts must be non-null.
     */
    public String getNumeroCuenta() {
        String b = banco;
        String s = sucursal;
        String c = numero;
    
        for(;b.length() < 3;b = "0" + b);
        for(;s.length() < 3;s = "0" + s);
        for(;c.length() < 7;c = "0" + c);
    
        return b + "-" + s + "-" + c.substring(0, c.length() - 1) + "/" + c.charAt(c.length() - 1);
    }


    public Date getActive() {
        return active;
    }


    public void setActive(Date active) {
        this.active = active;
    }
    
}
