package br.gov.tordetra.sped.contabilpva.desautenticacao1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import org.w3._2000._09.xmldsig_.SignatureType;

/**
 * Documento SPED Contábil para desautenticação
 * 
 * <p>Classe Java de documentoSPEDContabilType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "documentoSPEDContabilType", propOrder = {
    "desautenticacao",
    "signature"
})
public class DocumentoSPEDContabilType {

    // desautenticacao is written before Signature, as fixed by propOrder.
    @XmlElement(required = true)
    protected DesautenticacaoType desautenticacao;
    // Bound to the XML-DSig namespace, not the Desautenticacao namespace.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    /**
     * Obtém o valor da propriedade desautenticacao.
     * 
     * @return
     *     possible object is
     *     {@link DesautenticacaoType }
     *     
     */
    public DesautenticacaoType getDesautenticacao() {
        return desautenticacao;
    }

    /**
     * Define o valor da propriedade desautenticacao.
     * 
     * @param value
     *     allowed object is
     *     {@link DesautenticacaoType }
     *     
     */
    public void setDesautenticacao(DesautenticacaoType value) {
        this.desautenticacao = value;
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
