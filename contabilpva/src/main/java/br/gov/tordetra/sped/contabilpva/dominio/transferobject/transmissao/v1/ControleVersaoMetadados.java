/*
 * Builds the version-control block of the metadata from the application version, the layout's
 * transmission id and the XML descriptor. The external tables stay null until
 * MetadadosEcd.setTabelas delegates to setTabelas here.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.VersaoAplicativo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

@XmlAccessorType(XmlAccessType.FIELD)
public class ControleVersaoMetadados {

    @XmlElement(name = "versaopva")
    private String versaoPva;
    @XmlElement(name = "versaoleiaute")
    private String versaoLeiaute;
    @XmlElement(name = "descritorxml")
    private DescritorXmlMetadados descritorXml;

    @XmlElement(name = "tabelaexterna")
    @XmlElementWrapper(name = "tabelasexternas")
    private ArrayList<TabelaExternaMetadados> tabelasExternas;

    private ControleVersaoMetadados() {
        super();
    }

    public ControleVersaoMetadados(Escrituracao escrituracao, boolean isAmbienteDesenvolvimento) {
        super();

        versaoPva = VersaoAplicativo.getVersaoProduto();

        // Em desenvolvimento, descarta o quarto componente da versao
        if (isAmbienteDesenvolvimento && StringUtils.countMatches(versaoPva, ".") == 3) {
            // Only exactly three dots trigger the cut, so a.b.c.d becomes a.b.c. Any other number
            // of dots, or a non-development run, leaves the version unchanged.
            versaoPva = versaoPva.substring(0, versaoPva.lastIndexOf("."));
        }

        this.versaoLeiaute = escrituracao.getLeiaute().getIdLeiauteTransmissao();
        this.descritorXml = new DescritorXmlMetadados(escrituracao);

    }

    public void setTabelas(Collection<TabelaExternaMetadados> tabelas) {
        // Copies the collection, so later changes to the caller's collection do not reach the XML.
        // A second call replaces the first list, and a null argument throws NullPointerException.
        this.tabelasExternas = new ArrayList<>(tabelas);
    }

}
