package br.gov.tordetra.sped.contabilpva.retornoconsultasituacao1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Retorno da consulta de situacao
 * 
 * <p>
 * Classe Java de documentoSPEDContabilType complex type.
 * 
 * <p>
 * O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro
 * desta classe.
 * 
 * <pre>
 * &lt;complexType name="documentoSPEDContabilType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="consSituacaoResult" type="{http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao}consultaSituacaoResultadoType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "documentoSPEDContabilType", propOrder = { "consSituacaoResult" })
public class DocumentoSPEDContabilType {

    // Required, but without validation a response lacking this element unmarshals with the field
    // null. Check for null before using it.
    @XmlElement(required = true)
    protected ConsultaSituacaoResultadoType consSituacaoResult;

    /**
     * Obtém o valor da propriedade consSituacaoResult.
     * 
     * @return
     *     possible object is
     *     {@link ConsultaSituacaoResultadoType }
     *     
     */
    public ConsultaSituacaoResultadoType getConsSituacaoResult() {
        // Returns the stored reference itself, not a copy, so changes made by the caller are
        // visible through this object.
        return consSituacaoResult;
    }

    /**
     * Define o valor da propriedade consSituacaoResult.
     * 
     * @param value
     *     allowed object is
     *     {@link ConsultaSituacaoResultadoType }
     *     
     */
    public void setConsSituacaoResult(ConsultaSituacaoResultadoType value) {
        this.consSituacaoResult = value;
    }

}
