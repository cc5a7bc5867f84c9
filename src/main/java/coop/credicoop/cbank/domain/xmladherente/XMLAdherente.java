/*
 * Persistible record of one adherent XML document together with the identifying data around it:
 * document type, number and province, operator, branch, type and package numbers, a bloqued flag,
 * an operation and a session. Its status is an EstadoXMLAdherente. addStatus both makes an entry
 * current and appends it to statusHistory, while setStatus only replaces the current one. toMap
 * flattens the id, mainframe number, name, operation, package, adherent id and the fields of the
 * current status into a string-keyed map.
 */
package coop.credicoop.cbank.domain.xmladherente;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;

/**
 *
 *         Clase para guardar los XMLs de Adherentes.
 */
public class XMLAdherente implements Persistible
{

    // ---------------------------------------------------------------------
    // INSTANCE VARIABLES.
    // ---------------------------------------------------------------------
    private Long id;
    private Long adherentId;
    private TipoDocumento documentType;
    private String documentNumber; 
    private Province documentProvince;
    private Operador operator;
    private String xml;
    private String xmlOriginal;
    /**
     * Current status; toMap dereferences it, so it must be set before that call.
     */
    private EstadoXMLAdherente status;
    
    /**
     * Raw Set of EstadoXMLAdherente entries; it stays null until addStatus first runs or
     * setStatusHistory is called.
     */
    private Set statusHistory;
    
    private Boolean bloqued;
    private String operacion;
    
    private String sessionId;
    
    private String nroAdherente;
    private String razonSocial;
    private String numSucursal;
    private Long tipoAdherente;
    private Long paqueteAdherente;

    public String getNroAdherente()
    {
        return nroAdherente;
    }

    public void setNroAdherente(String nroAdherente)
    {
        this.nroAdherente = nroAdherente;
    }

    public String getRazonSocial()
    {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial)
    {
        this.razonSocial = razonSocial;
    }

    public String getDocumentNumber()
    {
        return documentNumber;
    }

    public TipoDocumento getDocumentType()
    {
        return documentType;
    }

    public Long getId()
    {
        return id;
    }

    public Operador getOperator()
    {
        return operator;
    }

    public EstadoXMLAdherente getStatus()
    {
        return status;
    }

    public String getXml()
    {
        return xml;
    }

    public void setDocumentNumber(String documentNumber)
    {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(TipoDocumento documento)
    {
        documentType = documento;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setOperator(Operador operador)
    {
        this.operator = operador;
    }

    /**
     * Replaces only the current status and does not add the entry to statusHistory, so use
     * addStatus when the change must be kept in the history.
     */
    public void setStatus(EstadoXMLAdherente adherente)
    {
        status = adherente;
    }

    public void setXml(String xml)
    {
        this.xml = xml;
    }

    public Boolean getBloqued()
    {
        return bloqued;
    }

    public void setBloqued(Boolean bloqued)
    {
        this.bloqued = bloqued;
    }

    public String getOperacion()
    {
        return operacion;
    }

    public void setOperacion(String operacion)
    {
        this.operacion = operacion;
    }

    public String getXmlOriginal()
    {
        return xmlOriginal;
    }

    public void setXmlOriginal(String xmlOriginal)
    {
        this.xmlOriginal = xmlOriginal;
    }

    public Province getDocumentProvince()
    {
        return documentProvince;
    }

    public void setDocumentProvince(Province province)
    {
        documentProvince = province;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public Long getAdherentId()
    {
        return adherentId;
    }

    public void setAdherentId(Long adherentId)
    {
        this.adherentId = adherentId;
    }

    /**
     * Builds a new map on each call. Preconditions: id, status, the status creation date and its
     * TipoEstado are non-null, otherwise a NullPointerException is thrown. nroAdherente,
     * razonSocial, operacion and the operator are put as they are.
     */
    public Map toMap()
    {
        Map xmlAdherente = CollectionFactory.createMap();
        xmlAdherente.put("id", id.toString());
        xmlAdherente.put("idMainframe", nroAdherente);
        xmlAdherente.put("razon_social", razonSocial);
        xmlAdherente.put("operacionID", operacion);
        // A new formatter per call: day/month/four-digit year, a dash, then 24-hour
        // hours:minutes:seconds in the default time zone. SimpleDateFormat is not thread-safe, so
        // a shared instance would need guarding.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
        xmlAdherente.put("creation_date", sdf.format(status.getFechaCreacion()));
        xmlAdherente.put("status", status.getTipoEstado().getDescripcion());
        xmlAdherente.put("operador", status.getOperador());
        // Stored as the Long itself, unlike id and adherentId, which are stored as strings.
        xmlAdherente.put("packageId", paqueteAdherente);
        // A missing adherent id becomes an empty string rather than null, so this key always holds
        // a String.
        if (adherentId == null)
        {
            xmlAdherente.put("adherentId", "");
        }
        else
        {
            xmlAdherente.put("adherentId", adherentId.toString());
        }
        return xmlAdherente;
    }

    public String getNumSucursal()
    {
        return numSucursal;
    }

    public void setNumSucursal(String numSucursal)
    {
        this.numSucursal = numSucursal;
    }

    public Long getTipoAdherente()
    {
        return tipoAdherente;
    }

    public void setTipoAdherente(Long tipoAdherente)
    {
        this.tipoAdherente = tipoAdherente;
    }

    public Long getPaqueteAdherente()
    {
        return paqueteAdherente;
    }

    public void setPaqueteAdherente(Long paqueteAdherente)
    {
        this.paqueteAdherente = paqueteAdherente;
    }
    
    /**
     * @return status history
     */
	public Set getStatusHistory() {
		return statusHistory;
	}
	
    /**
     * @param statusHistory set
     */
	public void setStatusHistory(Set statusHistory) {
		this.statusHistory = statusHistory;
	}
	
	/**
	 * Add status to history and set status to the given status
	 */
	public void addStatus(EstadoXMLAdherente estado) {
		// Creates the set lazily, so the first addStatus also works on an object whose history was
		// never set.
		if (statusHistory == null)
			statusHistory = CollectionFactory.createSet();
		// Current status and history change together: after the call, the given entry is both the
		// status and a member of statusHistory.
		this.status = estado;
		statusHistory.add(estado);
	}
}
