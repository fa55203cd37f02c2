package br.gov.tordetra.sped.contabilpva.desautenticacao1_0;

import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.IdArquivoType;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.IdEscrituracaoType;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.RequerentesType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Tipo complexo de autenticação
 * 
 * <p>Classe Java de desautenticacaoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "desautenticacaoType", propOrder = {
    "idArq",
    "idEsc",
    "requerentes",
    "assinaturasEsc"
})
public class DesautenticacaoType {

    // Element order is fixed by propOrder: idArq, idEsc, requerentes, then assinaturasEsc.
    // Required elements left null are omitted unless validation is on.
    @XmlElement(required = true)
    protected IdArquivoType idArq;
    @XmlElement(required = true)
    protected IdEscrituracaoType idEsc;
    @XmlElement(required = true)
    protected RequerentesType requerentes;
    // Holds the list of assinatura entries. The getter returns null until this is set or
    // unmarshalled.
    @XmlElement(required = true)
    protected AssinaturasEscrituracaoType assinaturasEsc;
    // These fields are attributes on desautenticacao, and the required flags are not enforced when
    // marshalling.
    @XmlAttribute(required = true)
    protected String id;
    @XmlAttribute(required = true)
    protected String numDesaut;
    @XmlAttribute(required = true)
    protected String versao;
    // Bound to xs:date, so only the date part is written.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dtDesaut;
    // When unmarshalling, surrounding whitespace is trimmed and inner runs of whitespace are
    // collapsed to one space.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String local;
    @XmlAttribute(required = true)
    protected TextoDeclaracaoDesautenticacaoType textoDeclaracaoDesautenticacao;
    // consAdic is the only optional attribute here. When it is null it is omitted, and the getter
    // returns null.
    @XmlAttribute
    protected String consAdic;

    /**
     * Obtém o valor da propriedade idArq.
     * 
     * @return
     *     possible object is
     *     {@link IdArquivoType }
     *     
     */
    public IdArquivoType getIdArq() {
        return idArq;
    }

    /**
     * Define o valor da propriedade idArq.
     * 
     * @param value
     *     allowed object is
     *     {@link IdArquivoType }
     *     
     */
    public void setIdArq(IdArquivoType value) {
        this.idArq = value;
    }

    /**
     * Obtém o valor da propriedade idEsc.
     * 
     * @return
     *     possible object is
     *     {@link IdEscrituracaoType }
     *     
     */
    public IdEscrituracaoType getIdEsc() {
        return idEsc;
    }

    /**
     * Define o valor da propriedade idEsc.
     * 
     * @param value
     *     allowed object is
     *     {@link IdEscrituracaoType }
     *     
     */
    public void setIdEsc(IdEscrituracaoType value) {
        this.idEsc = value;
    }

    /**
     * Obtém o valor da propriedade requerentes.
     * 
     * @return
     *     possible object is
     *     {@link RequerentesType }
     *     
     */
    public RequerentesType getRequerentes() {
        return requerentes;
    }

    /**
     * Define o valor da propriedade requerentes.
     * 
     * @param value
     *     allowed object is
     *     {@link RequerentesType }
     *     
     */
    public void setRequerentes(RequerentesType value) {
        this.requerentes = value;
    }

    /**
     * Obtém o valor da propriedade assinaturasEsc.
     * 
     * @return
     *     possible object is
     *     {@link AssinaturasEscrituracaoType }
     *     
     */
    public AssinaturasEscrituracaoType getAssinaturasEsc() {
        return assinaturasEsc;
    }

    /**
     * Define o valor da propriedade assinaturasEsc.
     * 
     * @param value
     *     allowed object is
     *     {@link AssinaturasEscrituracaoType }
     *     
     */
    public void setAssinaturasEsc(AssinaturasEscrituracaoType value) {
        this.assinaturasEsc = value;
    }

    /**
     * Obtém o valor da propriedade id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        // A null id reads back as "docAut" through the getter, but the field itself stays null.
        // With field access, JAXB reads the field directly, so marshalling omits the attribute and
        // does not write "docAut".
        if (id == null) {
            return "docAut";
        } else {
            return id;
        }
    }

    /**
     * Define o valor da propriedade id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Obtém o valor da propriedade numDesaut.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumDesaut() {
        return numDesaut;
    }

    /**
     * Define o valor da propriedade numDesaut.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumDesaut(String value) {
        this.numDesaut = value;
    }

    /**
     * Obtém o valor da propriedade versao.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersao() {
        return versao;
    }

    /**
     * Define o valor da propriedade versao.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersao(String value) {
        this.versao = value;
    }

    /**
     * Obtém o valor da propriedade dtDesaut.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDtDesaut() {
        return dtDesaut;
    }

    /**
     * Define o valor da propriedade dtDesaut.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDtDesaut(XMLGregorianCalendar value) {
        this.dtDesaut = value;
    }

    /**
     * Obtém o valor da propriedade local.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocal() {
        return local;
    }

    /**
     * Define o valor da propriedade local.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocal(String value) {
        this.local = value;
    }

    /**
     * Obtém o valor da propriedade textoDeclaracaoDesautenticacao.
     * 
     * @return
     *     possible object is
     *     {@link TextoDeclaracaoDesautenticacaoType }
     *     
     */
    public TextoDeclaracaoDesautenticacaoType getTextoDeclaracaoDesautenticacao() {
        return textoDeclaracaoDesautenticacao;
    }

    /**
     * Define o valor da propriedade textoDeclaracaoDesautenticacao.
     * 
     * @param value
     *     allowed object is
     *     {@link TextoDeclaracaoDesautenticacaoType }
     *     
     */
    public void setTextoDeclaracaoDesautenticacao(TextoDeclaracaoDesautenticacaoType value) {
        this.textoDeclaracaoDesautenticacao = value;
    }

    /**
     * Obtém o valor da propriedade consAdic.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConsAdic() {
        return consAdic;
    }

    /**
     * Define o valor da propriedade consAdic.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConsAdic(String value) {
        this.consAdic = value;
    }

}
