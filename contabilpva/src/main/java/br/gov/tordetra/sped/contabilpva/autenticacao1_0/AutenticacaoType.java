package br.gov.tordetra.sped.contabilpva.autenticacao1_0;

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
 * <p>Classe Java de autenticacaoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autenticacaoType", propOrder = {
    "idArq",
    "idEsc",
    "requerentes"
})
public class AutenticacaoType {

    // Elements are written in the propOrder sequence, idArq then idEsc then requerentes, whatever
    // order the fields are declared in. required = true marks the element as mandatory in the
    // schema, but a null field is simply left out when marshalling unless schema validation is
    // switched on.
    @XmlElement(required = true)
    protected IdArquivoType idArq;
    @XmlElement(required = true)
    protected IdEscrituracaoType idEsc;
    @XmlElement(required = true)
    protected RequerentesType requerentes;
    // The remaining fields are XML attributes on the autenticacao element, not child elements.
    // required = true is not enforced at runtime, so a null attribute is omitted from the output.
    @XmlAttribute(required = true)
    protected String id;
    @XmlAttribute(required = true)
    protected String numAut;
    @XmlAttribute(required = true)
    protected String versao;
    // Bound to xs:date, so only the date part is written. A calendar that also holds time fields
    // still prints in date form on output.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dtAut;
    // When unmarshalling, CollapsedStringAdapter trims leading and trailing whitespace and
    // collapses inner runs of whitespace to one space. For example, "  Sao   Paulo " is read back
    // as "Sao Paulo".
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String local;
    // Written as the enum's XmlEnumValue text. An attribute text that matches no constant cannot
    // be mapped to a TextoDeclaracaoType.
    @XmlAttribute(required = true)
    protected TextoDeclaracaoType textoDeclaracao;

    /**
     * Obtém o valor da propriedade idArq.
     * 
     * @return
     *     possible object is
     *     {@link IdArquivoType }
     *     
     */
    public IdArquivoType getIdArq() {
        // Returns the live object held by this instance, not a copy.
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
     * Obtém o valor da propriedade id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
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
     * Obtém o valor da propriedade numAut.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumAut() {
        return numAut;
    }

    /**
     * Define o valor da propriedade numAut.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumAut(String value) {
        this.numAut = value;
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
     * Obtém o valor da propriedade dtAut.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDtAut() {
        return dtAut;
    }

    /**
     * Define o valor da propriedade dtAut.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDtAut(XMLGregorianCalendar value) {
        this.dtAut = value;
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
     * Obtém o valor da propriedade textoDeclaracao.
     * 
     * @return
     *     possible object is
     *     {@link TextoDeclaracaoType }
     *     
     */
    public TextoDeclaracaoType getTextoDeclaracao() {
        return textoDeclaracao;
    }

    /**
     * Define o valor da propriedade textoDeclaracao.
     * 
     * @param value
     *     allowed object is
     *     {@link TextoDeclaracaoType }
     *     
     */
    public void setTextoDeclaracao(TextoDeclaracaoType value) {
        this.textoDeclaracao = value;
    }

}
