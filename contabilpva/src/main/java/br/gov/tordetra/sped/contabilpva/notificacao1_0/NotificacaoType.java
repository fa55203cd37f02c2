package br.gov.tordetra.sped.contabilpva.notificacao1_0;

import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.IdArquivoType;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.RequerentesType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for notificacaoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="notificacaoType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="idArq" type="{http://www.sped.fazenda.gov.br/SPEDContabil/TiposComuns}idArquivoType"/&gt;
 *         &lt;element name="idEsc" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao}idEscrituracaoType"/&gt;
 *         &lt;element name="requerentes" type="{http://www.sped.fazenda.gov.br/SPEDContabil/TiposComuns}requerentesType"/&gt;
 *         &lt;element name="itensNotif" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao}itensNotificacaoType"/&gt;
 *         &lt;element name="consAdicionais" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao}consideracoesAdicionaisType" minOccurs="0"/&gt;
 *         &lt;element name="outrosMotivos" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao}outrosMotivosType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="protocolo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="versao" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="local" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="data" use="required" type="{http://www.w3.org/2001/XMLSchema}date" /&gt;
 *       &lt;attribute name="txtNotif" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="prazo" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "notificacaoType", propOrder = { "idArq", "idEsc", "requerentes", "itensNotif", "consAdicionais", "outrosMotivos" })
public class NotificacaoType {

    // The propOrder on the class fixes the child element sequence as idArq, idEsc, requerentes,
    // itensNotif, consAdicionais, outrosMotivos. The order of these field declarations does not
    // matter.
    @XmlElement(required = true)
    protected IdArquivoType idArq;
    // This uses the IdEscrituracaoType from this package, which extends the common one with
    // especie, livrSubs and motSubs.
    @XmlElement(required = true)
    protected IdEscrituracaoType idEsc;
    @XmlElement(required = true)
    protected RequerentesType requerentes;
    @XmlElement(required = true)
    protected ItensNotificacaoType itensNotif;
    // Optional element with no annotation, bound by field access. A null value is simply not
    // written.
    protected ConsideracoesAdicionaisType consAdicionais;
    // The schema allows zero or more outrosMotivos elements. A null or empty list writes none.
    protected List<OutrosMotivosType> outrosMotivos;
    // The id, protocolo, versao and txtNotif attributes keep their whitespace exactly as read,
    // unlike local.
    @XmlAttribute(required = true)
    protected String id;
    @XmlAttribute(required = true)
    protected String protocolo;
    @XmlAttribute(required = true)
    protected String versao;
    // The only string attribute in this class whose whitespace is collapsed when read.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String local;
    // Bound as an xs:date, so it is written with only the date part and any time fields left
    // unset. A timezone is included in the text if one is set.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar data;
    @XmlAttribute(required = true)
    protected String txtNotif;
    // Uses the boxed Integer so that an absent attribute reads as null instead of 0. Null is not
    // written when marshalling.
    @XmlAttribute
    protected Integer prazo;

    /**
     * Gets the value of the idArq property.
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
     * Sets the value of the idArq property.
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
     * Gets the value of the idEsc property.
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
     * Sets the value of the idEsc property.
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
     * Gets the value of the requerentes property.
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
     * Sets the value of the requerentes property.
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
     * Gets the value of the itensNotif property.
     * 
     * @return
     *     possible object is
     *     {@link ItensNotificacaoType }
     *     
     */
    public ItensNotificacaoType getItensNotif() {
        return itensNotif;
    }

    /**
     * Sets the value of the itensNotif property.
     * 
     * @param value
     *     allowed object is
     *     {@link ItensNotificacaoType }
     *     
     */
    public void setItensNotif(ItensNotificacaoType value) {
        this.itensNotif = value;
    }

    /**
     * Gets the value of the consAdicionais property.
     * 
     * @return
     *     possible object is
     *     {@link ConsideracoesAdicionaisType }
     *     
     */
    public ConsideracoesAdicionaisType getConsAdicionais() {
        return consAdicionais;
    }

    /**
     * Sets the value of the consAdicionais property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConsideracoesAdicionaisType }
     *     
     */
    public void setConsAdicionais(ConsideracoesAdicionaisType value) {
        this.consAdicionais = value;
    }

    /**
     * Gets the value of the outrosMotivos property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outrosMotivos property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutrosMotivos().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OutrosMotivosType }
     * 
     * 
     */
    public List<OutrosMotivosType> getOutrosMotivos() {
        // Created lazily, as with itemNotif. An unmarshalled document with no outrosMotivos also
        // reads back as an empty list here.
        if (outrosMotivos == null) {
            outrosMotivos = new ArrayList<OutrosMotivosType>();
        }
        return this.outrosMotivos;
    }

    /**
     * Gets the value of the id property.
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
     * Sets the value of the id property.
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
     * Gets the value of the protocolo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProtocolo() {
        return protocolo;
    }

    /**
     * Sets the value of the protocolo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProtocolo(String value) {
        this.protocolo = value;
    }

    /**
     * Gets the value of the versao property.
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
     * Sets the value of the versao property.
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
     * Gets the value of the local property.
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
     * Sets the value of the local property.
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
     * Gets the value of the data property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setData(XMLGregorianCalendar value) {
        this.data = value;
    }

    /**
     * Gets the value of the txtNotif property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTxtNotif() {
        return txtNotif;
    }

    /**
     * Sets the value of the txtNotif property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTxtNotif(String value) {
        this.txtNotif = value;
    }

    /**
     * Gets the value of the prazo property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPrazo() {
        return prazo;
    }

    /**
     * Sets the value of the prazo property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPrazo(Integer value) {
        this.prazo = value;
    }

}
