/*
 * Maps the bookkeeping descriptor's id and version to the integers identificador and versao. Both
 * go through Integer.parseInt, so a non-numeric value throws NumberFormatException out of the
 * constructor.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
class DescritorXmlMetadados {

    private int identificador;
    private int versao;


    private DescritorXmlMetadados() {
        super();
    }


    public DescritorXmlMetadados(Escrituracao escrituracao) {
        super();

        this.identificador = Integer.parseInt(escrituracao.getDescritor().getId());
        this.versao = Integer.parseInt(escrituracao.getDescritor().getVersao());

    }

}
