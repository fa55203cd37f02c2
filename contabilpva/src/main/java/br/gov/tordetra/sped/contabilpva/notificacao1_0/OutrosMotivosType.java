package br.gov.tordetra.sped.contabilpva.notificacao1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for outrosMotivosType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="outrosMotivosType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="motivo" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao}dadosOutrosMotivosType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "outrosMotivosType", propOrder = { "motivo" })
public class OutrosMotivosType {

    // The schema requires at least one motivo, but that minimum is not enforced by this class.
    @XmlElement(required = true)
    protected List<DadosOutrosMotivosType> motivo;

    /**
     * Gets the value of the motivo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the motivo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMotivo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DadosOutrosMotivosType }
     * 
     * 
     */
    public List<DadosOutrosMotivosType> getMotivo() {
        // Created lazily, so the getter never returns null. The returned list is the live field.
        if (motivo == null) {
            motivo = new ArrayList<DadosOutrosMotivosType>();
        }
        return this.motivo;
    }

}
