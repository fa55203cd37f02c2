package br.gov.tordetra.sped.contabilpva.autenticacao1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.w3._2000._09.xmldsig_.SignatureType;

/**
 * Documento SPED Contábil para obtenção de autenticação
 * 
 * <p>Classe Java de documentoSPEDContabilType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "documentoSPEDContabilType", propOrder = {
    "autenticacao",
    "signature"
})
@XmlRootElement(name = "docSPEDContabil")
public class DocumentoSPEDContabilType {

    // autenticacao is written before Signature, as fixed by propOrder.
    @XmlElement(required = true)
    protected AutenticacaoType autenticacao;
    // Bound to the XML-DSig namespace instead of this package's namespace, so the element is
    // written as ds:Signature-style Signature.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    /**
     * Obtém o valor da propriedade autenticacao.
     * 
     * @return
     *     possible object is
     *     {@link AutenticacaoType }
     *     
     */
    public AutenticacaoType getAutenticacao() {
        return autenticacao;
    }

    /**
     * Define o valor da propriedade autenticacao.
     * 
     * @param value
     *     allowed object is
     *     {@link AutenticacaoType }
     *     
     */
    public void setAutenticacao(AutenticacaoType value) {
        this.autenticacao = value;
    }

    /**
     * Obtém o valor da propriedade signature.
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
     * Define o valor da propriedade signature.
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
