package br.gov.tordetra.sped.contabilpva.notificacao1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import org.w3._2000._09.xmldsig_.SignatureType;

/**
 * <p>Java class for documentoSPEDContabilType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="documentoSPEDContabilType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="notificacao" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao}notificacaoType"/&gt;
 *         &lt;element ref="{http://www.w3.org/2000/09/xmldsig#}Signature"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "documentoSPEDContabilType", propOrder = { "notificacao", "signature" })
public class DocumentoSPEDContabilType {

    // The notification comes first and the Signature second. The propOrder on the class fixes this
    // order, so reordering the fields does not change the XML.
    @XmlElement(required = true)
    protected NotificacaoType notificacao;
    // Bound to the XML Signature namespace, not this package's namespace, so the element is
    // written as a qualified Signature in the xmldsig namespace. It is required by the schema, but
    // a null value is simply omitted.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    /**
     * Gets the value of the notificacao property.
     * 
     * @return
     *     possible object is
     *     {@link NotificacaoType }
     *     
     */
    public NotificacaoType getNotificacao() {
        return notificacao;
    }

    /**
     * Sets the value of the notificacao property.
     * 
     * @param value
     *     allowed object is
     *     {@link NotificacaoType }
     *     
     */
    public void setNotificacao(NotificacaoType value) {
        this.notificacao = value;
    }

    /**
     * Gets the value of the signature property.
     * 
     * @return
     *     possible object is
     *     {@link SignatureType }
     *     
     */
    public SignatureType getSignature() {
        return signature;
    }

    /**
     * Sets the value of the signature property.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureType }
     *     
     */
    public void setSignature(SignatureType value) {
        this.signature = value;
    }

}
