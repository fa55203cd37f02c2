/*
 * Maps federation-unit codes to XML enumeration values, and each value is serialised as its
 * constant name.
 */
package br.gov.tordetra.sped.contabilpva.tiposcomuns1_0;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Siglas das unidades da federação.
 */
@XmlType(name = "ufType")
@XmlEnum
public enum UfType {

    AC, AL, AM, AP, BA, CE, DF, ES, GO, MA, MG, MS, MT, PA, PB, PE, PI, PR, RJ, RN, RO, RR, RS, SC, SE, SP, TO;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown codes, and the match is case-sensitive.
     */
    public static UfType fromValue(String v) {
        return valueOf(v);
    }

}
