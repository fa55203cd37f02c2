/*
 * Carries one accountant into the metadata XML, with elements named after the fields cpf, nome,
 * codigoqualificacao, qualificacao and uf. MetadadosEcd uses the package constructor, and the
 * private one lets JAXB instantiate the class while unmarshalling.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
class ContadorAssinanteMetadados {

    private String cpf;
    private String nome;
    private String codigoqualificacao;
    private String qualificacao;
    private String uf;

    ContadorAssinanteMetadados(String cpfContador, String nomeContador, String codigoQualificacaoContador, String qualificacaoContador, String uf) {
        super();

        this.cpf = cpfContador;
        this.nome = nomeContador;
        this.codigoqualificacao = codigoQualificacaoContador;
        this.qualificacao = qualificacaoContador;
        this.uf = uf;
    }

    private ContadorAssinanteMetadados() {
        super();
    }
}
