package br.gov.tordetra.sped.contabilpva.notificacao1_0;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for especieType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="especieType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="SOB_EXIGENCIA"/&gt;
 *     &lt;enumeration value="INDEFERIDO"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "especieType")
@XmlEnum
public enum EspecieType {

    /**
     * The constant names are the XML values exactly. Renaming one changes the accepted and emitted
     * text.
     */
    SOB_EXIGENCIA,
    INDEFERIDO;

    public String value() {
        return name();
    }

    /**
     * Uses valueOf, so any string that is not an exact constant name throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static EspecieType fromValue(String v) {
        return valueOf(v);
    }

}
