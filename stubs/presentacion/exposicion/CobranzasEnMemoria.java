// Stand-in for the gruposms collections system (not served): a small in-memory replacement of its
// six remote services. Its catalogues, the collecting companies, the people's adhesions to them, the
// companies that each collecting subscriber collects as, the companies' agreements, clients,
// vouchers and the payments made to them are loaded at start from CobranzasEnMemoria.txt beside
// this class; clients, payment profiles, vouchers and processed operations are kept in maps and
// every answer is computed from them.
package presentacion.exposicion;

import com.gruposms.recenlinea.trasnporte.dtos.*;
import com.gruposms.recenlinea.trasnporte.dtos.cfypf.ClienteYpfDTO;
import com.gruposms.recenlinea.trasnporte.dtos.cfypf.ComprobanteYpfDTO;

import coop.bancocredicoop.stub.Registros;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CobranzasEnMemoria implements ConsultasService, ClienteService, EmpresaService, PerfilService,
        OperacionService, ComprobanteService {

    /** State the collections system gives a processed operation. */
    public static final long ESTADO_PROCESADA = 10L;
    /** State the collections system gives a rejected operation. */
    public static final long ESTADO_RECHAZADA = 16L;

    private static final CobranzasEnMemoria INSTANCE = new CobranzasEnMemoria();

    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, ClienteDTO> clientes = new LinkedHashMap<Long, ClienteDTO>();
    private final Map<Long, EmpresaItemDTO> empresas = new LinkedHashMap<Long, EmpresaItemDTO>();
    private final List<AdhesionDTO> adhesiones = new ArrayList<AdhesionDTO>();
    /** The companies that each collecting subscriber collects as (its sub-companies). */
    private final List<AdhesionDTO> subEmpresas = new ArrayList<AdhesionDTO>();
    private final Map<Long, PerfilDePagoDTO> perfiles = new LinkedHashMap<Long, PerfilDePagoDTO>();
    private final Map<Long, ComprobanteDTO> comprobantes = new LinkedHashMap<Long, ComprobanteDTO>();
    private final Map<Long, OperacionDTO> operaciones = new LinkedHashMap<Long, OperacionDTO>();
    /** The operation that paid each voucher, by the voucher's id. */
    private final Map<Long, OperacionDTO> pagoDe = new LinkedHashMap<Long, OperacionDTO>();
    /** The means of payment of each company's agreement, by the company's id. */
    private final Map<Long, List<MedioDePagoEnConvenioDTO>> convenios = new LinkedHashMap<Long, List<MedioDePagoEnConvenioDTO>>();
    /** The catalogues by name, each in the order of the data file. */
    private final Map<String, List<Object>> catalogos = new LinkedHashMap<String, List<Object>>();

    private CobranzasEnMemoria() {
        for (String[] r : Registros.de(CobranzasEnMemoria.class)) {
            if ("empresa".equals(r[0])) {
                EmpresaItemDTO empresa = new EmpresaItemDTO();
                empresa.setId(Long.valueOf(r[1]));
                empresas.put(empresa.getId(), empresa);
            } else if ("adhesion".equals(r[0]) || "subempresa".equals(r[0])) {
                AdhesionDTO adhesion = new AdhesionDTO();
                adhesion.setEmpresa(empresas.get(Long.valueOf(r[1])));
                adhesion.setClienteSocio(socio(r[2], r[3], r[4]));
                ("adhesion".equals(r[0]) ? adhesiones : subEmpresas).add(adhesion);
            } else if ("convenio".equals(r[0])) {
                MedioDePagoEnConvenioDTO medio = new MedioDePagoEnConvenioDTO();
                medio.setMedioDePago((MedioDePagoDTO) elemento(new String[] {"medioDePago", r[2]}));
                List<Object> canales = new ArrayList<Object>();
                for (String canal : r[3].split(",")) {
                    canales.add(elemento(new String[] {"canal", canal}));
                }
                medio.setCanales(canales);
                medio.setValorMaximo(Registros.importe(r[4]));
                convenio(Long.valueOf(r[1])).add(medio);
            } else if ("cliente".equals(r[0])) {
                ClienteDTO cliente = new ClienteDTO();
                cliente.setEmpresa(empresas.get(Long.valueOf(r[1])));
                cliente.setClienteSocio(socio(r[2], r[3], r[4]));
                createCliente(cliente);
            } else if ("operacion".equals(r[0])) {
                OperacionDTO op = new OperacionDTO();
                op.setId(Long.valueOf(r[1]));
                ids.set(Math.max(ids.get(), op.getId().longValue()));
                op.setEmpresa(empresas.get(Long.valueOf(r[2])));
                op.setClienteSocio(socio(r[3], r[4], r[5]));
                op.setMedioDePago((MedioDePagoDTO) elemento(new String[] {"medioDePago", r[6]}));
                op.setCanal((CanalDTO) elemento(new String[] {"canal", r[7]}));
                for (Object estado : catalogo("estado")) {
                    if (((EstadoDTO) estado).getId().toString().equals(r[8])) {
                        op.setEstado((EstadoDTO) estado);
                    }
                }
                op.setImporte(BigDecimal.ZERO);
                operaciones.put(op.getId(), op);
            } else if ("comprobante".equals(r[0])) {
                ComprobanteDTO comprobante = new ComprobanteDTO();
                comprobante.setEmpresa(empresas.get(Long.valueOf(r[1])));
                comprobante.setTipoDeComprobante((TipoDeComprobanteDTO) elemento(new String[] {"tipoDeComprobante", r[2]}));
                comprobante.setClienteSocio(socio(r[3], r[4], r[5]));
                comprobante.setImporte(Registros.importe(r[6]));
                createComprobante(comprobante);
                if (r.length > 7) {
                    OperacionDTO op = operaciones.get(Long.valueOf(r[7]));
                    op.setImporte(op.getImporte().add(comprobante.getImporte()));
                    pagoDe.put(comprobante.getId(), op);
                }
            } else {
                catalogo(r[0]).add(elemento(r));
            }
        }
    }

    private List<Object> catalogo(String nombre) {
        if (!catalogos.containsKey(nombre)) {
            catalogos.put(nombre, new ArrayList<Object>());
        }
        return catalogos.get(nombre);
    }

    /** An element of a catalogue: tipoDeDocumento, provincia (codes), moneda, canal, medioDePago, formaDePago (ids), tipoDeComprobante (code), estado (id and description). */
    private static Object elemento(String[] r) {
        if ("tipoDeDocumento".equals(r[0])) {
            TipoDeDocumentoDTO tipo = new TipoDeDocumentoDTO();
            tipo.setCodigo(r[1]);
            return tipo;
        } else if ("provincia".equals(r[0])) {
            return provincia(r[1]);
        } else if ("moneda".equals(r[0])) {
            MonedaDTO moneda = new MonedaDTO();
            moneda.setId(Long.valueOf(r[1]));
            return moneda;
        } else if ("canal".equals(r[0])) {
            CanalDTO canal = new CanalDTO();
            canal.setId(Long.valueOf(r[1]));
            return canal;
        } else if ("medioDePago".equals(r[0])) {
            MedioDePagoDTO medio = new MedioDePagoDTO();
            medio.setId(Long.valueOf(r[1]));
            return medio;
        } else if ("formaDePago".equals(r[0])) {
            FormaDePagoDTO forma = new FormaDePagoDTO();
            forma.setId(Long.valueOf(r[1]));
            return forma;
        } else if ("tipoDeComprobante".equals(r[0])) {
            TipoDeComprobanteDTO tipo = new TipoDeComprobanteDTO();
            tipo.setCodigo(r[1]);
            return tipo;
        } else if ("estado".equals(r[0])) {
            return estado(Long.parseLong(r[1]), r[2]);
        }
        throw new IllegalStateException("Registro desconocido: " + r[0]);
    }

    private static DocumentoDTO documento(String tipo, String nro) {
        TipoDeDocumentoDTO tipoDeDocumento = new TipoDeDocumentoDTO();
        tipoDeDocumento.setCodigo(tipo);
        DocumentoDTO documento = new DocumentoDTO();
        documento.setTipoDeDocumento(tipoDeDocumento);
        documento.setNro(nro);
        return documento;
    }

    private static ClienteSocioItemDTO socio(String tipo, String nro, String provincia) {
        ClienteSocioItemDTO socio = new ClienteSocioItemDTO();
        socio.setDocumento(documento(tipo, nro));
        socio.setProvincia(provincia(provincia));
        return socio;
    }

    private List<MedioDePagoEnConvenioDTO> convenio(Long empresa) {
        if (!convenios.containsKey(empresa)) {
            convenios.put(empresa, new ArrayList<MedioDePagoEnConvenioDTO>());
        }
        return convenios.get(empresa);
    }

    private static ProvinciaDTO provincia(String codigo) {
        ProvinciaDTO provincia = new ProvinciaDTO();
        provincia.setCodigo(codigo);
        return provincia;
    }

    public static CobranzasEnMemoria getInstance() {
        return INSTANCE;
    }

    private Long nextId() {
        return Long.valueOf(ids.incrementAndGet());
    }

    private static EstadoDTO estado(long id, String descripcion) {
        EstadoDTO estado = new EstadoDTO();
        estado.setId(Long.valueOf(id));
        estado.setDescripcion(descripcion);
        return estado;
    }

    private static boolean mismoDocumento(ClienteSocioItemDTO a, DocumentoDTO b) {
        return a != null && a.getDocumento() != null && b != null
                && String.valueOf(a.getDocumento().getNro()).equals(String.valueOf(b.getNro()));
    }

    private static Long id(EmpresaItemDTO empresa) {
        return empresa != null ? empresa.getId() : null;
    }

    // ---- catalogs
    public synchronized Collection findAllEstados() { return new ArrayList(catalogo("estado")); }
    public synchronized Collection findAllTiposDeDocumento() { return new ArrayList(catalogo("tipoDeDocumento")); }
    public synchronized Collection findAllProvincias() { return new ArrayList(catalogo("provincia")); }
    public synchronized Collection findAllTiposMoneda() { return new ArrayList(catalogo("moneda")); }
    public synchronized Collection findAllCanalesPago() { return new ArrayList(catalogo("canal")); }
    public synchronized Collection findAllFormasDePago() { return new ArrayList(catalogo("formaDePago")); }
    public synchronized Collection findAllMediosDePagoConDetalle() { return new ArrayList(catalogo("medioDePago")); }
    public synchronized Collection findAllTiposDeComprobante() { return new ArrayList(catalogo("tipoDeComprobante")); }

    // ---- account statements: what each payer owes a company (its vouchers not paid by a processed
    // operation, credit notes less) and what it paid
    /** The statement of each payer of the company in the summary. */
    public synchronized Collection findEstadoCuentaEmpresa(ResumenGrupoEconomicoDTO filtro) {
        return estados(filtro.getEmpresa(), null);
    }

    /** A summary of each company that the subscriber collects as: what its payers owe and what it collected. */
    public synchronized Collection findEstadosConsolidadosCuenta(FiltroEstadoDeCuentaConsolidadaPorGrupoDTO filtro) {
        List<ResumenGrupoEconomicoDTO> result = new ArrayList<ResumenGrupoEconomicoDTO>();
        for (EmpresaItemDTO empresa : empresas(subEmpresas, filtro.getAdherente().getDocumento())) {
            ResumenGrupoEconomicoDTO resumen = new ResumenGrupoEconomicoDTO();
            resumen.setEmpresa(empresa);
            resumen.setSaldo(total(comprobantes(empresa, null), false));
            resumen.setCobrado(total(comprobantes(empresa, null), true));
            result.add(resumen);
        }
        return result;
    }

    public synchronized Collection findEstadosDeCuentaDeSocioByFiltro(FiltroEstadoDeCuentaEmpresaSocioDTO filtro) {
        return estados(filtro.getEmpresa(), filtro.getClienteSocio());
    }

    /** The vouchers of the statement's payer with its company. */
    public synchronized Collection findEstadosDeCuentaDeSocioDetalleByFiltro(EstadoDeCuentaDeSocioDTO filtro) {
        return comprobantes(filtro.getEmpresa(), filtro.getClienteSocio());
    }

    /** The company's payments in the state asked. */
    public synchronized Collection findValoresPorEstadoByFiltro(FiltroDetalleDeValoresPorEstadoDTO filtro) {
        return operaciones(filtro.getEmpresa(), filtro.getEstado().getId());
    }

    /** The statement of each payer with vouchers of the company, or of the payer given. */
    private List<EstadoDeCuentaDeSocioDTO> estados(EmpresaItemDTO empresa, ClienteSocioItemDTO socio) {
        List<EstadoDeCuentaDeSocioDTO> result = new ArrayList<EstadoDeCuentaDeSocioDTO>();
        List<String> socios = new ArrayList<String>();
        for (ComprobanteDTO comprobante : comprobantes(empresa, socio)) {
            ClienteSocioItemDTO deudor = comprobante.getClienteSocio();
            if (deudor != null && deudor.getDocumento() != null && !socios.contains(deudor.getDocumento().getNro())) {
                socios.add(deudor.getDocumento().getNro());
                EstadoDeCuentaDeSocioDTO estado = new EstadoDeCuentaDeSocioDTO();
                estado.setEmpresa(comprobante.getEmpresa());
                estado.setClienteSocio(deudor);
                estado.setSaldo(total(comprobantes(empresa, deudor), false));
                estado.setPagado(total(comprobantes(empresa, deudor), true));
                result.add(estado);
            }
        }
        return result;
    }

    /** The company's vouchers, of the payer when one is given. */
    private List<ComprobanteDTO> comprobantes(EmpresaItemDTO empresa, ClienteSocioItemDTO socio) {
        List<ComprobanteDTO> result = new ArrayList<ComprobanteDTO>();
        for (ComprobanteDTO comprobante : comprobantes.values()) {
            if (igual(id(comprobante.getEmpresa()), id(empresa))
                    && (socio == null || mismoDocumento(comprobante.getClienteSocio(), socio.getDocumento()))) {
                result.add(comprobante);
            }
        }
        return result;
    }

    /** The vouchers of the list not paid by a processed operation. */
    private List<ComprobanteDTO> pendientes(List<ComprobanteDTO> lista) {
        List<ComprobanteDTO> result = new ArrayList<ComprobanteDTO>();
        for (ComprobanteDTO comprobante : lista) {
            if (!pagado(comprobante)) {
                result.add(comprobante);
            }
        }
        return result;
    }

    /** The client's vouchers pending, of its company to its document; none for an unknown client. */
    private List<ComprobanteDTO> pendientesDelCliente(Long id) {
        ClienteDTO cliente = clientes.get(id);
        return cliente != null && cliente.getClienteSocio() != null
                ? pendientes(comprobantes(cliente.getEmpresa(), cliente.getClienteSocio())) : new ArrayList<ComprobanteDTO>();
    }

    /** Whether the company's agreement takes payments by the channel. */
    private boolean tomaCanal(Long empresa, CanalDTO canal) {
        for (MedioDePagoEnConvenioDTO medio : convenio(empresa)) {
            for (Object suyo : medio.getCanales()) {
                if (canal != null && igual(((CanalDTO) suyo).getId(), canal.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean pagado(ComprobanteDTO comprobante) {
        OperacionDTO op = pagoDe.get(comprobante.getId());
        return op != null && op.getEstado().getId().longValue() == ESTADO_PROCESADA;
    }

    /** The amount of the vouchers paid, or of those pending. */
    private BigDecimal total(List<ComprobanteDTO> lista, boolean pagados) {
        BigDecimal total = BigDecimal.ZERO;
        for (ComprobanteDTO comprobante : lista) {
            if (pagado(comprobante) == pagados && comprobante.getImporte() != null) {
                total = total.add(comprobante.getImporte());
            }
        }
        return total;
    }

    /** The company's operations, in the state given or in any. */
    private List<OperacionDTO> operaciones(EmpresaItemDTO empresa, Long estado) {
        List<OperacionDTO> result = new ArrayList<OperacionDTO>();
        for (OperacionDTO op : operaciones.values()) {
            if (igual(id(op.getEmpresa()), id(empresa)) && (estado == null || estado.equals(op.getEstado().getId()))) {
                result.add(op);
            }
        }
        return result;
    }

    /** The vouchers that the operation paid, when it is one of the company's in the state given. */
    private List<ComprobanteDTO> comprobantes(EmpresaItemDTO empresa, Long idOperacion, long estado) {
        List<ComprobanteDTO> result = new ArrayList<ComprobanteDTO>();
        for (OperacionDTO op : operaciones(empresa, Long.valueOf(estado))) {
            if (op.getId().equals(idOperacion)) {
                result.addAll(comprobantes(op));
            }
        }
        return result;
    }

    private List<ComprobanteDTO> comprobantes(OperacionDTO op) {
        List<ComprobanteDTO> result = new ArrayList<ComprobanteDTO>();
        for (ComprobanteDTO comprobante : comprobantes.values()) {
            if (pagoDe.get(comprobante.getId()) == op) {
                result.add(comprobante);
            }
        }
        return result;
    }

    private static boolean igual(Long a, Long b) {
        return a != null && a.equals(b);
    }

    /** The company's rejected operations. */
    public synchronized Collection findNovedades(FiltroRechazoDeNovedadesDTO filtro) {
        return operaciones(filtro.getEmpresa(), Long.valueOf(ESTADO_RECHAZADA));
    }

    /** The vouchers of the company's rejected operation. */
    public synchronized Collection findNovedadesDetail(FiltroDetalleRechazoDeNovedadesDTO filtro) {
        return comprobantes(filtro.getEmpresa(), filtro.getIdOperacion(), ESTADO_RECHAZADA);
    }

    /** The company's operations by the means of payment and the channel asked. */
    public synchronized Collection findOperacionesMedioPagoCanalByFiltro(FiltroOperacionesMedioDePagoCanalDTO filtro) {
        List<OperacionDTO> result = new ArrayList<OperacionDTO>();
        for (OperacionDTO op : operaciones(filtro.getEmpresa(), null)) {
            if (op.getMedioDePago().getId().equals(filtro.getMedioDePago().getId())
                    && op.getCanal().getId().equals(filtro.getCanal().getId())) {
                result.add(op);
            }
        }
        return result;
    }

    /** The vouchers that the company's processed operation paid. */
    public synchronized Collection findPagosRecibidosDetail(PagosRecibidosDTO pagos) {
        return comprobantes(pagos.getEmpresa(), pagos.getIdOperacion(), ESTADO_PROCESADA);
    }

    /** The operation with the vouchers it paid; none when there is no such operation. */
    public synchronized OperacionParaConsultaDeComprobantesDTO findPagoRealizadoDetail(OperacionesDeComprobanteDTO filtro) {
        OperacionDTO op = operaciones.get(filtro.getIdOperacion());
        if (op == null) {
            return null;
        }
        OperacionParaConsultaDeComprobantesDTO detalle = new OperacionParaConsultaDeComprobantesDTO();
        detalle.setOperacion(op);
        detalle.setComprobantes(comprobantes(op));
        return detalle;
    }

    /**
     * The means of payment of the agreements of the vouchers' companies, each up to the vouchers'
     * pending amount when it is under the agreement's maximum.
     */
    public synchronized Collection getValoresMaximos(FiltroMedioDePagoDTO filtro) {
        List<ComprobanteDTO> elegidos = new ArrayList<ComprobanteDTO>();
        List<Long> empresasElegidas = new ArrayList<Long>();
        for (Object item : filtro.getComprobantes()) {
            ComprobanteDTO comprobante = comprobantes.get(((ComprobanteItemDTO) item).getId());
            if (comprobante != null) {
                elegidos.add(comprobante);
                if (!empresasElegidas.contains(id(comprobante.getEmpresa()))) {
                    empresasElegidas.add(id(comprobante.getEmpresa()));
                }
            }
        }
        List<MedioDePagoEnConvenioDTO> result = new ArrayList<MedioDePagoEnConvenioDTO>();
        for (Long empresa : empresasElegidas) {
            for (MedioDePagoEnConvenioDTO medio : convenio(empresa)) {
                MedioDePagoEnConvenioDTO valor = new MedioDePagoEnConvenioDTO();
                valor.setMedioDePago(medio.getMedioDePago());
                valor.setCanales(medio.getCanales());
                valor.setValorMaximo(medio.getValorMaximo().min(total(elegidos, false)));
                result.add(valor);
            }
        }
        return result;
    }

    public synchronized Collection findMediosDePagoEnConvenio(EmpresaItemDTO empresa) {
        return new ArrayList<MedioDePagoEnConvenioDTO>(convenio(empresa.getId()));
    }

    /** The client's credit notes not yet applied, of its company to its document. */
    public synchronized Collection findNotasDeCredito(ClienteLoginDTO login) {
        List<ComprobanteDTO> result = new ArrayList<ComprobanteDTO>();
        for (ComprobanteDTO comprobante : pendientesDelCliente(login.getId())) {
            if (comprobante.getTipoDeComprobante() != null && "NC".equals(comprobante.getTipoDeComprobante().getCodigo())) {
                result.add(comprobante);
            }
        }
        return result;
    }

    public Collection<ComprobanteYpfDTO> findComprobantesYpfPendientesDePago(ClienteYpfDTO filtro) { return new ArrayList<ComprobanteYpfDTO>(); }

    /** The report of the company's rejected operations: a heading line, then one line an operation. */
    public synchronized byte[] findNovedadesDetailReport(String desEmpresa, Long idProceso, Date currentDate,
            FiltroDetalleRechazoDeNovedadesDTO filtro) {
        StringBuilder report = new StringBuilder("Novedades " + desEmpresa + " proceso " + idProceso + " " + currentDate + "\n");
        for (OperacionDTO op : operaciones(filtro.getEmpresa(), Long.valueOf(ESTADO_RECHAZADA))) {
            report.append("Operacion ").append(op.getId()).append(" banca ").append(op.getIdBanca()).append(" ")
                    .append(op.getEstado().getDescripcion()).append("\n");
        }
        return report.toString().getBytes();
    }

    public Collection findRestriccionesEnPerfilGraph(MediosDePagoEnPerfilSeleccionadosDTO filtro) {
        return filtro.getMediosDePagoEnPerfil() != null ? new ArrayList(filtro.getMediosDePagoEnPerfil()) : new ArrayList();
    }

    // ---- operations (payments)
    /** The payer's operations, in every state. */
    public synchronized Collection findPagosRealizados(FiltroOperacionesEfectuadasDelClienteDTO filtro) {
        List<OperacionDTO> result = new ArrayList<OperacionDTO>();
        for (OperacionDTO op : operaciones.values()) {
            if (mismoDocumento(op.getClienteSocio(), filtro.getClienteSocio().getDocumento())) {
                result.add(op);
            }
        }
        return result;
    }

    /** The company's processed operations. */
    public synchronized Collection findPagosRecibidos(FiltroOperacionesRecibidasDTO filtro) {
        return operaciones(filtro.getEmpresa(), Long.valueOf(ESTADO_PROCESADA));
    }

    /** The payer's vouchers pending with each company whose agreement takes the channel asked. */
    public synchronized Collection findDeudasPendientes(FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO filtro) {
        List<ComprobanteDTO> result = new ArrayList<ComprobanteDTO>();
        for (EmpresaItemDTO empresa : empresas.values()) {
            if (tomaCanal(empresa.getId(), filtro.getCanal())) {
                result.addAll(pendientes(comprobantes(empresa, filtro.getClienteSocio())));
            }
        }
        return result;
    }

    public synchronized OperacionDTO findOperacionByBancaId(Long opBancaId) {
        for (OperacionDTO op : operaciones.values()) {
            if (op.getIdBanca() != null && op.getIdBanca().equals(opBancaId)) {
                return op;
            }
        }
        return null;
    }

    public void validarOperacionDePago(OperacionPorBancaDTO operacion) {
        if (operacion == null) {
            throw new IllegalArgumentException("operacion requerida");
        }
    }

    public void preProcesarOperacionDePago(OperacionPorBancaDTO operacion) {
        validarOperacionDePago(operacion);
    }

    /** Records the operation; it is processed when it carries the bank's id and at least one signer. */
    public synchronized OperacionDTO procesarOperacionDePago(OperacionAProcesarPorBancaDTO operacion) {
        OperacionDTO existente = findOperacionByBancaId(operacion.getIdBanca());
        if (existente != null) {
            return existente;
        }
        OperacionDTO op = new OperacionDTO();
        op.setId(nextId());
        op.setIdBanca(operacion.getIdBanca());
        op.setEsquemaDeFirmas(operacion.getEsquemaDeFirmas());
        boolean ok = operacion.getIdBanca() != null && operacion.getEsquemaDeFirmas() != null
                && !operacion.getEsquemaDeFirmas().isEmpty();
        op.setEstado(ok ? estado(ESTADO_PROCESADA, "Procesada") : estado(ESTADO_RECHAZADA, "Rechazada"));
        operaciones.put(op.getId(), op);
        return op;
    }

    /** The vouchers that the operation paid; none for an unknown operation. */
    public synchronized Collection findComprobantesByOperacion(OperacionDTO operacion) {
        OperacionDTO op = operaciones.get(operacion.getId());
        return op != null ? comprobantes(op) : new ArrayList<ComprobanteDTO>();
    }

    // ---- vouchers
    public synchronized ComprobanteDTO createComprobante(ComprobanteDTO comprobante) {
        comprobante.setId(nextId());
        comprobantes.put(comprobante.getId(), comprobante);
        return comprobante;
    }

    /** The company's vouchers that can still be cancelled: those pending. */
    public synchronized Collection findComprobantes(FiltroComprobanteParaBajaDTO filtro) {
        return pendientes(comprobantes(filtro.getEmpresa(), null));
    }

    /** The client's vouchers pending, of its company to its document. */
    public synchronized Collection<ComprobanteDTO> findComprobantesPendientesDePago(FiltroComprobantesPendientesDTO filtro) {
        return pendientesDelCliente(filtro.getCliente().getId());
    }

    public synchronized DetalleComprobanteParaBajaDTO findDetalleDeComprobante(ComprobanteItemDTO comprobante) {
        ComprobanteDTO found = comprobantes.get(comprobante.getId());
        if (found == null) {
            return null;
        }
        DetalleComprobanteParaBajaDTO detalle = new DetalleComprobanteParaBajaDTO();
        detalle.setComprobante(found);
        return detalle;
    }

    public synchronized ComprobanteItemDTO eliminarComprobante(ComprobanteItemDTO comprobante) {
        return comprobantes.remove(comprobante.getId()) != null ? comprobante : null;
    }

    // ---- clients
    public synchronized ClienteDTO createCliente(ClienteDTO cliente) {
        cliente.setId(nextId());
        clientes.put(cliente.getId(), cliente);
        if (cliente.getEmpresa() != null && cliente.getEmpresa().getId() != null) {
            empresas.putIfAbsent(cliente.getEmpresa().getId(), cliente.getEmpresa());
        }
        return cliente;
    }

    public synchronized ClienteDTO getCliente(ClienteItemDTO clienteItem) {
        return clientes.get(clienteItem.getId());
    }

    public synchronized ClienteDTO updateCliente(ClienteDTO cliente) {
        if (!clientes.containsKey(cliente.getId())) {
            throw new IllegalArgumentException("Cliente inexistente: " + cliente.getId());
        }
        clientes.put(cliente.getId(), cliente);
        return cliente;
    }

    public synchronized void deleteCliente(ClienteItemDTO clienteItem) {
        clientes.remove(clienteItem.getId());
    }

    public synchronized String resetPassword(ClienteLoginDTO clienteLogin) {
        ClienteDTO cliente = clientes.get(clienteLogin.getId());
        if (cliente == null) {
            throw new IllegalArgumentException("Cliente inexistente: " + clienteLogin.getId());
        }
        String password = Long.toString(Math.abs(new SecureRandom().nextLong()) % 100000000L, 36);
        cliente.setPassword(password);
        return password;
    }

    // ---- companies
    public synchronized EmpresaItemDTO getEmpresaItemById(EmpresaItemDTO empresaItem) {
        return empresas.get(empresaItem.getId());
    }

    public synchronized EmpresaDTO getEmpresa(EmpresaItemDTO empresaItem) {
        if (!empresas.containsKey(empresaItem.getId())) {
            return null;
        }
        EmpresaDTO empresa = new EmpresaDTO();
        empresa.setId(empresaItem.getId());
        return empresa;
    }

    public synchronized Collection getEmpresasHabilitadas() {
        return new ArrayList<EmpresaItemDTO>(empresas.values());
    }

    public synchronized Collection findClientesByFiltro(FiltroClienteDTO filtro) {
        List result = new ArrayList();
        for (ClienteDTO cliente : clientes.values()) {
            if (filtro.getEmpresa() == null || (id(cliente.getEmpresa()) != null && id(cliente.getEmpresa()).equals(id(filtro.getEmpresa())))) {
                result.add(cliente);
            }
        }
        return result;
    }

    public synchronized void adhesionAEmpresa(AdhesionDTO adhesion) {
        if (adhesion.getEmpresa() != null && adhesion.getEmpresa().getId() != null) {
            empresas.putIfAbsent(adhesion.getEmpresa().getId(), adhesion.getEmpresa());
            adhesion.setEmpresa(empresas.get(adhesion.getEmpresa().getId()));
        }
        adhesiones.add(adhesion);
    }

    private List<EmpresaItemDTO> adheridas(DocumentoDTO documento) {
        return empresas(adhesiones, documento);
    }

    private static List<EmpresaItemDTO> empresas(List<AdhesionDTO> relaciones, DocumentoDTO documento) {
        List<EmpresaItemDTO> result = new ArrayList<EmpresaItemDTO>();
        for (AdhesionDTO adhesion : relaciones) {
            if (mismoDocumento(adhesion.getClienteSocio(), documento) && !result.contains(adhesion.getEmpresa())) {
                result.add(adhesion.getEmpresa());
            }
        }
        return result;
    }

    public synchronized Collection<EmpresaItemDTO> findEmpresasAdheridas(ClienteSocioItemDTO clienteSocioItem) {
        return adheridas(clienteSocioItem.getDocumento());
    }

    public Collection findEmpresasAdheridasRCC(ClienteSocioItemDTO clienteSocioItem) {
        return findEmpresasAdheridas(clienteSocioItem);
    }

    public synchronized Collection findSubEmpresasAdherente(AdherenteSocioItemDTO adherenteSocioItem) {
        return empresas(subEmpresas, adherenteSocioItem.getDocumento());
    }

    public synchronized Collection<EmpresaRelacionClienteDTO> findEmpresasConOSinAdhesion(ClienteSocioDTO clienteSocio) {
        List<Long> adheridas = new ArrayList<Long>();
        for (EmpresaItemDTO empresa : adheridas(clienteSocio.getDocumento())) {
            adheridas.add(empresa.getId());
        }
        List<EmpresaRelacionClienteDTO> result = new ArrayList<EmpresaRelacionClienteDTO>();
        for (EmpresaItemDTO empresa : empresas.values()) {
            EmpresaRelacionClienteDTO relacion = new EmpresaRelacionClienteDTO();
            relacion.setEmpresa(empresa);
            relacion.setAdherido(adheridas.contains(empresa.getId()));
            result.add(relacion);
        }
        return result;
    }

    public Collection findEmpresasConOSinAdhesionRCC(ClienteSocioDTO clienteSocio) {
        return findEmpresasConOSinAdhesion(clienteSocio);
    }

    // ---- payment profiles
    public synchronized PerfilDePagoDTO createPerfil(PerfilDePagoDTO perfilDePago) {
        perfilDePago.setId(nextId());
        perfiles.put(perfilDePago.getId(), perfilDePago);
        return perfilDePago;
    }

    public synchronized PerfilDePagoDTO getPerfil(PerfilDePagoDTO perfil) {
        return perfiles.get(perfil.getId());
    }

    public synchronized PerfilDePagoDTO updatePerfil(PerfilDePagoDTO perfil) {
        if (!perfiles.containsKey(perfil.getId())) {
            throw new IllegalArgumentException("Perfil inexistente: " + perfil.getId());
        }
        perfiles.put(perfil.getId(), perfil);
        return perfil;
    }

    public synchronized void deletePerfil(PerfilDePagoItemDTO perfil) {
        perfiles.remove(perfil.getId());
    }

    public synchronized PerfilDePagoDTO clonePerfil(PerfilDePagoDTO perfil) {
        PerfilDePagoDTO copia = new PerfilDePagoDTO();
        copia.setEmpresa(perfil.getEmpresa());
        copia.setMediosDePagoParaPerfilConImputacion(perfil.getMediosDePagoParaPerfilConImputacion());
        return createPerfil(copia);
    }

    public synchronized Collection findPerfilesByFiltro(FiltroPerfilDTO filtro) {
        List result = new ArrayList();
        for (PerfilDePagoDTO perfil : perfiles.values()) {
            if (filtro.getEmpresa() == null || (id(perfil.getEmpresa()) != null && id(perfil.getEmpresa()).equals(id(filtro.getEmpresa())))) {
                result.add(perfil);
            }
        }
        return result;
    }
}
