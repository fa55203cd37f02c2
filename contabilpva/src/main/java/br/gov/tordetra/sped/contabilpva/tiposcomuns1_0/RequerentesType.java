/*
 * Wraps an ordered list of requerente elements, each one an IdRequerenteType, for JAXB.
 */
package br.gov.tordetra.sped.contabilpva.tiposcomuns1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "requerentesType", propOrder = {
		"requerente"
})
public class RequerentesType {

    @XmlElement(required = true)
    protected List<IdRequerenteType> requerente;

    // Creates the list on first use and returns the list itself, so callers add or remove entries
    // through it; there is no setter.
    public List<IdRequerenteType> getRequerente() {
        if (requerente == null) {
            requerente = new ArrayList<IdRequerenteType>();
        }
        return this.requerente;
    }

}
