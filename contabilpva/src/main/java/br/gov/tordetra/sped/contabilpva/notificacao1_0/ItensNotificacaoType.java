package br.gov.tordetra.sped.contabilpva.notificacao1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for itensNotificacaoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="itensNotificacaoType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="itemNotif" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao}itemNotificacaoType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itensNotificacaoType", propOrder = { "itemNotif" })
public class ItensNotificacaoType {

    // The schema requires one or more items, but nothing here enforces that minimum. An empty list
    // simply marshals to no itemNotif elements.
    @XmlElement(required = true)
    protected List<ItemNotificacaoType> itemNotif;

    /**
     * Gets the value of the itemNotif property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the itemNotif property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItemNotif().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ItemNotificacaoType }
     * 
     * 
     */
    public List<ItemNotificacaoType> getItemNotif() {
        // The list is created lazily on first access, so the getter never returns null. Callers
        // add items to the returned list in place.
        if (itemNotif == null) {
            itemNotif = new ArrayList<ItemNotificacaoType>();
        }
        return this.itemNotif;
    }

}
