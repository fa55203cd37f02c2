/*
 * Maps the one text accepted by the textoDeclaracaoDesautenticacao attribute of
 * DesautenticacaoType to a single enum constant, converted both ways through value and fromValue.
 */
package br.gov.tordetra.sped.contabilpva.desautenticacao1_0;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * String com os mesmos textos definidos na legislação oficial
 * 
 * <p>Classe Java de textoDeclaracaoDesautenticacaoType.
 */
@XmlType(name = "textoDeclaracaoDesautenticacaoType")
@XmlEnum
public enum TextoDeclaracaoDesautenticacaoType {

    @XmlEnumValue("INSERIR ESTE TEXTO")
    INSERIR_ESTE_TEXTO("INSERIR ESTE TEXTO");
    private final String value;

    TextoDeclaracaoDesautenticacaoType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Does a linear exact match over all constants; with one constant this is a single equals
     * check.
     */
    public static TextoDeclaracaoDesautenticacaoType fromValue(String v) {
        for (TextoDeclaracaoDesautenticacaoType c: TextoDeclaracaoDesautenticacaoType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Unmatched or null input throws here, carrying the rejected text as the message.
        throw new IllegalArgumentException(v);
    }

}
