/*
 * Maps the XML tokens "sim" and "nao" to Java constants for JAXB, and fromValue finds the constant
 * whose stored token matches the input exactly.
 */
package br.gov.tordetra.sped.contabilpva.tiposcomuns1_0;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "enumSimNaoType")
@XmlEnum
public enum EnumSimNaoType {

    @XmlEnumValue("sim")
    SIM("sim"),
    @XmlEnumValue("nao")
    NAO("nao");
    private final String value;

    EnumSimNaoType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumSimNaoType fromValue(String v) {
        for (EnumSimNaoType c: EnumSimNaoType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached by any token other than exactly "sim" or "nao", including null or different
        // letter case; the exception message is the input itself.
        throw new IllegalArgumentException(v);
    }

}
