/*
 * Holds the legal representative's NI, CPF and birth date as strings. MetadadosEcd passes a
 * separate CPF when the NI exceeds 11 characters, and the NI twice otherwise.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
class ResponsavelLegalMetadados {
    private String ni;
    private String cpf;

    private String dataNascimento;

ResponsavelLegalMetadados(String ni, String cpf, String dataNascimento) {
    super();

    this.cpf = cpf;
    this.dataNascimento = dataNascimento;
    this.ni = ni;

}

private ResponsavelLegalMetadados() {
    super();
}
}
