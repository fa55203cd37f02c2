/*
 * JAXB enum whose XML token is the constant name itself; fromValue delegates to valueOf, so an
 * unknown or null token throws.
 */
package br.gov.tordetra.sped.contabilpva.tiposcomuns1_0;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "formaEscrituracaoType")
@XmlEnum
public enum FormaEscrituracaoType {

    G,
    R,
    A,
    B,
    F,
    Z,
    S;

    public String value() {
        return name();
    }

    public static FormaEscrituracaoType fromValue(String v) {
        return valueOf(v);
    }

}
