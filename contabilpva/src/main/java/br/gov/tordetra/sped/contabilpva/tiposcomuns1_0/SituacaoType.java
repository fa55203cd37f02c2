/*
 * Enum whose XML tokens equal the constant names, including the two-letter AJ; fromValue uses
 * valueOf, so matching is exact and case-sensitive.
 */
package br.gov.tordetra.sped.contabilpva.tiposcomuns1_0;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "situacaoType")
@XmlEnum
public enum SituacaoType {

    A,
    R,
    E,
    AJ,
    I,
    S,
    C;

    public String value() {
        return name();
    }

    public static SituacaoType fromValue(String v) {
        return valueOf(v);
    }

}
