/*
 * Extends the version-2 requerimento reader with one more XPath constant, for the scp attribute of
 * idEsc. It inherits the version-2 paths and the parsing unchanged.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento;

import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;

@SuppressWarnings("nls")
public class LeitorXmlRequerimentoV3 extends LeitorXmlRequerimentoV2 {

    public static final String codSCP = "docSPEDContabil/requerimento/idEsc/@scp";

    public LeitorXmlRequerimentoV3(String caminhoArquivoXML) throws ExcecaoManipulacaoXML, ExcecaoXMLMalFormado {
        super(caminhoArquivoXML);
    }
}
