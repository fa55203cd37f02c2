package br.gov.tordetra.sped.contabilpva.desautenticacao1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tipo complexo de assinaturas dos responsáveis
 * 
 * <p>Classe Java de assinaturasEscrituracaoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "assinaturasEscrituracaoType", propOrder = {
    "assinatura"
})
public class AssinaturasEscrituracaoType {

    // Each entry is a byte array. Under JAXB's default mapping for byte[], it appears in XML as
    // base64 text.
    @XmlElement(required = true)
    protected List<byte[]> assinatura;

    /**
     * Gets the value of the assinatura property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the assinatura property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAssinatura().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link byte[]}
     * 
     * 
     */
    public List<byte[]> getAssinatura() {
        // Created lazily, so an unmarshalled document with no assinatura elements still returns an
        // empty list, never null. There is no setter, so callers add items through the returned
        // live list.
        if (assinatura == null) {
            assinatura = new ArrayList<byte[]>();
        }
        return this.assinatura;
    }

}
