/*
 * Gathers the metadata of an ECD bookkeeping into one JAXB root object and converts it to XML and
 * back. The public constructor reads registers 0000, 0007, I030 and C040 through persistence,
 * together with the bookkeeping entity and the signer, and fills the contributor, version-control
 * and legal-representative blocks. setTabelas and setContadoresAssinantes add tables and
 * accountants afterwards, and gerarXml marshals the current state. obterObjeto parses bytes back
 * into an instance. With field access every field is mapped, and fields without XmlElement, such
 * as forma, finalidade and responsavelLegal, use their own names as element names.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class MetadadosEcd {

    private ContribuinteMetadados contribuinte;
    private String forma;
    @XmlElement(name = "numerolivro")
    private String numeroLivro;

    @XmlElement(name = "naturezalivro")
    private String naturezaLivro;

    @XmlElement(name = "datainicio")
    private String dataInicio;

    @XmlElement(name = "datafim")
    private String dataFim;

    protected short finalidade;

    @XmlElement(name = "codigoinstituicaocadref")
    private String codigoinstituicaocadref;

    @XmlElement(name = "ecdsubstituida")
    private EcdSubstituidaMetadados ecdSubstituida;

    /**
     * The element name hash is shared with the ecdssubstituidas list; only the wrapper tells the
     * two lists apart.
     */
    @XmlElement(name = "hash")
    @XmlElementWrapper(name = "livrosauxiliares")
    private ArrayList<String> hashLivrosAuxiliares = new ArrayList<>();

    private byte[] requerimento;

    @XmlElement(name = "controleversao")
    private ControleVersaoMetadados controleVersao;

    @XmlElement(name = "indicadorRecuperacaoRecibo")
    private String indicadorRecuperacaoRecibo;

    private ResponsavelLegalMetadados responsavelLegal;

    private String indicadorInicioPeriodo;

    private String indicadorSituacaoEspecial;

    private String indicadorCentralizada;

    /**
     * The constructor never fills this list; only setEcdsSubstituidas replaces it, and the getter
     * hands out the live list.
     */
    @XmlElement(name = "hash")
    @XmlElementWrapper(name = "ecdssubstituidas")
    private List<String> ecdsSubstituidas = new ArrayList<>();

    @XmlElement(name = "hashecdrecuperada")
    private String hashEcdRecuperada;

    /**
     * Starts as "1" even on unmarshalled instances whose XML lacks the element, because field
     * initializers run before JAXB sets the fields.
     */
    @XmlElement(name = "etapavalidacaocontador")
    private String etapavalidacaocontador = "1";

    @XmlElement(name = "codigomunicipioempresa")
    private String codigomunicipioempresa;

    @XmlElement(name = "contadorassinante")
    private ContadorAssinanteMetadados contadorAssinante;

    /**
     * Starts empty and grows only through setContadoresAssinantes, which appends. The XML holds
     * one contador element per entry.
     */
    @XmlElement(name = "contador")
    @XmlElementWrapper(name = "contadoresassinantes")
    private List<ContadorAssinanteMetadados> contadoresAssinantes = new ArrayList<>();

    /**
     * Register 0000 is read first because it supplies the UF that the contributor block needs.
     * responsavelLegal must be non-null, since its NI is read unconditionally.
     */
    public MetadadosEcd(Escrituracao escrituracao, IPersistencia persistencia,
                        boolean recuperarRecibo, DadosAssinatura responsavelLegal, boolean isAmbienteDesenvolvimento) throws ExcecaoAcessoPersistencia {
        String uf;

        uf = preencheDadosReg0000(escrituracao, persistencia);

        contribuinte = new ContribuinteMetadados(
                escrituracao.getCnpj(),
                escrituracao.getNire(),
                uf,
                escrituracao.getCodScp()
        );
        setContribuinte(contribuinte);

        // Also parses the descriptor's id and version, so a non-numeric descriptor fails here.
        controleVersao = new ControleVersaoMetadados(escrituracao, isAmbienteDesenvolvimento);

        // NI com mais de 11 digitos e um CNPJ: usa o CPF do responsavel
        String cpfResponsavel = responsavelLegal.getNi().length() > 11 ? responsavelLegal.getCpfResponsavel() : responsavelLegal.getNi();
        // An NI of 11 characters or fewer is itself taken as the CPF, so ni and cpf then hold the
        // same value. The birth date passes through unchanged.
        this.responsavelLegal = new ResponsavelLegalMetadados(responsavelLegal.getNi(), cpfResponsavel, responsavelLegal.getDataNascimento());

        // Defaults to "00". The first 0007 register whose COD_ENT_REF is "05" switches it to "05"
        // and stops the scan. For example, codes "01","05","03" give "05", while "01","03" give
        // "00".
        String codigo = "00";
        for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("0007"))) {
            if ("05".equals(registro.getCampo("COD_ENT_REF").getValor())) {
                codigo = "05";
                break;
            }
        }
        setCodigoInstituicaoCadRef(codigo);

        // A null list is skipped and entries without a hash are left out, so the wrapper may be
        // empty. The order follows the entity's list.
        if (escrituracao.getEscrituracoesAuxiliares() != null) {
            for (EscrituracaoAuxiliar ea : escrituracao.getEscrituracoesAuxiliares()) {
                if (ea.getCodHashAux() != null) {
                    hashLivrosAuxiliares.add(ea.getCodHashAux());
                }
            }
        }
        // Renders year-month-day in the JVM default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dataInicio = sdf.format(escrituracao.getDataInicial());
        dataFim = sdf.format(escrituracao.getDataFinal());

        // With several I030 registers, the last one read wins for both number and nature; with
        // none, both stay null.
        for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("I030"))) {
            numeroLivro = registro.getCampo("NUM_ORD").getValor();
            setNumeroLivro(numeroLivro);
            naturezaLivro = registro.getCampo("NAT_LIVR").getValor();
        }

        indicadorRecuperacaoRecibo = recuperarRecibo ? "S" : "N";

        // The query is skipped when the descriptor defines no C040 metadata. Otherwise the last
        // C040 register sets the recovered hash, and having none leaves it null.
        if (escrituracao.getDescritor().getMetadadosRegistro("C040") != null) {
            for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("C040"))) {
                hashEcdRecuperada = registro.getCampo("HASH_ECD_REC").getValor();
            }
        }
    }

    /**
     * Sets ecdSubstituida, the three indicators, finalidade and forma as side effects and returns
     * the UF. Each 0000 register overwrites the previous values, so the last one wins. With no
     * register, the UF is the empty string and the indicators stay null.
     */
    private String preencheDadosReg0000(Escrituracao escrituracao, IPersistencia persistencia) {
        String uf = "";
        for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("0000"))) {
            // A missing NIRE_SUBST becomes the empty string, so the substituted block is still
            // built with the entity's hash.
            String nireSubst = registro.getCampo("NIRE_SUBST") == null ? "" : registro.getCampo("NIRE_SUBST").getValor();
            this.ecdSubstituida = new EcdSubstituidaMetadados(escrituracao.getHashEscrituracaoSubstituida(), nireSubst);
            uf = registro.getCampo("UF").getValor();

            // Sem IND_SIT_INI_PER, o indicador e derivado de IND_SIT_ESP
            if (registro.getCampo("IND_SIT_INI_PER") != null) {
                this.indicadorInicioPeriodo = registro.getCampo("IND_SIT_INI_PER").getValor();
            } else {
                // IND_SIT_ESP "0" maps to "1", and any other value maps to "0"; for example, "2"
                // gives "0".
                this.indicadorInicioPeriodo = registro.getCampo("IND_SIT_ESP").getValor().equals("0") ? "1" : "0";
            }

            if (registro.getCampo("IND_SIT_ESP") != null) {
                this.indicadorSituacaoEspecial = registro.getCampo("IND_SIT_ESP").getValor();
            } else {
                // An absent IND_SIT_ESP is written as "255", and an absent IND_CENTRALIZADA below
                // is written as "9", instead of leaving the element out.
                this.indicadorSituacaoEspecial = "255";
            }

            if (registro.getCampo("IND_CENTRALIZADA") != null) {
                this.indicadorCentralizada = registro.getCampo("IND_CENTRALIZADA").getValor();
            } else {
                this.indicadorCentralizada = "9";
            }
        }

        // Without a finalidade the field keeps 0. The code is narrowed with shortValue, so it has
        // to fit in a short.
        if (escrituracao.getFinalidade() != null) {
            this.finalidade = escrituracao.getFinalidade().getCodigo().shortValue();
        }

        // Without a form of bookkeeping, forma stays null and JAXB omits its element.
        if (escrituracao.getFormaEscrituracao() != null) {
            this.forma = escrituracao.getFormaEscrituracao().getCodigo();
            setForma(forma);
        }

        return uf;
    }

    /**
     * JAXB calls this by reflection when obterObjeto unmarshals. Field initializers still run, so
     * the lists start empty before the XML fills them.
     */
    private MetadadosEcd() {
    }

    /**
     * The bytes are decoded as UTF-8, which the marshaller writes by default. Any failure is
     * rethrown as a system error.
     */
    public String gerarXml() {
        try {
            // A new context is built on every call, covering this class and the classes its fields
            // reach.
            JAXBContext jContext = JAXBContext.newInstance(MetadadosEcd.class);
            Marshaller marshaller = jContext.createMarshaller();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            marshaller.marshal(this, outputStream);

            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
    }

    /**
     * Parses bytes such as those from gerarXml back into an instance; the root element must be the
     * one JAXB derives from this class. Any failure, including a rejected DOCTYPE, is rethrown as
     * a system error.
     */
    public static MetadadosEcd obterObjeto(byte[] xml) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(MetadadosEcd.class);

            ByteArrayInputStream inputStream = new ByteArrayInputStream(xml);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

            // Recusa DOCTYPE para impedir entidades externas
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            SAXSource source = new SAXSource(parserFactory.newSAXParser().getXMLReader(), new InputSource(inputStream));

            return (MetadadosEcd) unmarshaller.unmarshal(source);
        } catch (Exception e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
    }

    public String getDataInicio() {
        return this.dataInicio;
    }

    public String getDataFim() {
        return this.dataFim;
    }

    /**
     * Delegates to controleVersao, which the public constructor always sets. On an unmarshalled
     * object without a controleversao element it is null, and this call throws.
     */
    public void setTabelas(Collection<TabelaExternaMetadados> tabelas) {
        this.controleVersao.setTabelas(tabelas);
    }

    public String getIndicadorRecuperacaoRecibo() {
        return indicadorRecuperacaoRecibo;
    }

    public void setIndicadorRecuperacaoRecibo(String indicadorRecuperacaoRecibo) {
        this.indicadorRecuperacaoRecibo = indicadorRecuperacaoRecibo;
    }

    public ContribuinteMetadados getContribuinte() {
        return contribuinte;
    }

    public void setContribuinte(ContribuinteMetadados contribuinte) {
        this.contribuinte = contribuinte;
    }

    public String getNumeroLivro() {
        return numeroLivro;
    }

    public void setNumeroLivro(String numeroLivro) {
        this.numeroLivro = numeroLivro;
    }

    public String getForma() {
        return forma;
    }

    public void setForma(String forma) {
        this.forma = forma;
    }

    public List<String> getEcdsSubstituidas() {
        return ecdsSubstituidas;
    }

    public void setEcdsSubstituidas(List<String> ecdsSubstituidas) {
        this.ecdsSubstituidas = ecdsSubstituidas;
    }

    public String getCodigoInstituicaoCadRef() {
        return codigoinstituicaocadref;
    }

    public void setCodigoInstituicaoCadRef(String codigoinstituicaocadref) {
        this.codigoinstituicaocadref = codigoinstituicaocadref;
    }

    public String getEcdRecuperada() {
        return this.hashEcdRecuperada;
    }

    public void setEcdRecuperada(String ecdRecuperada) {
        this.hashEcdRecuperada = ecdRecuperada;
    }

    public String getIndicadorSituacaoEspecial() {
        return indicadorSituacaoEspecial;
    }

    public void setIndicadorSituacaoEspecial(String indicadorSituacaoEspecial) {
        this.indicadorSituacaoEspecial = indicadorSituacaoEspecial;
    }

    public String getIndicadorCentralizada() {
        return indicadorCentralizada;
    }

    public void setIndicadorCentralizada(String indicadorCentralizada) {
        this.indicadorCentralizada = indicadorCentralizada;
    }

    public List<ContadorAssinanteMetadados> getContadoresAssinantes() {
        return contadoresAssinantes;
    }

    /**
     * Appends each converted accountant instead of replacing the list, so calling twice duplicates
     * entries. The argument list itself is not kept.
     */
    public void setContadoresAssinantes(List<ContadorAssinante> contadoresAssinantes) {
        for (ContadorAssinante contadorAssinante : contadoresAssinantes) {
            ContadorAssinanteMetadados contador = new ContadorAssinanteMetadados(contadorAssinante.getCpfContador(),
                    contadorAssinante.getNomeContador(), contadorAssinante.getCodQualificacaoContador(),
                    contadorAssinante.getQualificacaoContador(), contadorAssinante.getUFCRC());
            getContadoresAssinantes().add(contador);
        }
    }

    public String getEtapavalidacaocontador() {
        return etapavalidacaocontador;
    }

    public void setEtapavalidacaocontador(String etapavalidacaocontador) {
        this.etapavalidacaocontador = etapavalidacaocontador;
    }

    public String getCodigomunicipioempresa() {
        return codigomunicipioempresa;
    }

    public void setCodigomunicipioempresa(String codigomunicipioempresa) {
        this.codigomunicipioempresa = codigomunicipioempresa;
    }
}
