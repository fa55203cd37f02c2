/*
 * Maps the one declaration text accepted by the textoDeclaracao attribute of AutenticacaoType to
 * an enum constant; JAXB writes the text held in value and reads it back, while fromValue gives
 * callers the same lookup.
 */
package br.gov.tordetra.sped.contabilpva.autenticacao1_0;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * String com os mesmos textos definidos na legislação oficial
 * 
 * <p>Classe Java de textoDeclaracaoType.
 */
@XmlType(name = "textoDeclaracaoType")
@XmlEnum
public enum TextoDeclaracaoType {

    @XmlEnumValue("Declaro a exatid\u00e3o dos termos de abertura e de encerramento do livro digital de caracter\u00edsticas abaixo, por mim examinado e conferido:")
    DECLARO_A_EXATIDÃO_DOS_TERMOS_DE_ABERTURA_E_DE_ENCERRAMENTO_DO_LIVRO_DIGITAL_DE_CARACTERÍSTICAS_ABAIXO_POR_MIM_EXAMINADO_E_CONFERIDO("Declaro a exatid\u00e3o dos termos de abertura e de encerramento do livro digital de caracter\u00edsticas abaixo, por mim examinado e conferido:");
    private final String value;

    TextoDeclaracaoType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v with each constant's text using exact, case- and accent-sensitive equals, and
     * returns the first match.
     */
    public static TextoDeclaracaoType fromValue(String v) {
        for (TextoDeclaracaoType c: TextoDeclaracaoType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any unmatched text, null included; the exception message is the rejected
        // text.
        throw new IllegalArgumentException(v);
    }

}
