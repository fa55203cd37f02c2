/*
 * Pairs the replaced bookkeeping's hash with the substitute NIRE. MetadadosEcd builds it from
 * register 0000 and passes an empty NIRE when that field is missing.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
class EcdSubstituidaMetadados {

    private String hash;
    private String nire;

    EcdSubstituidaMetadados(String hash, String nire) {
        super();

        this.hash = hash;
        this.nire = nire;
    }

    private EcdSubstituidaMetadados() {
        super();
    }

}
