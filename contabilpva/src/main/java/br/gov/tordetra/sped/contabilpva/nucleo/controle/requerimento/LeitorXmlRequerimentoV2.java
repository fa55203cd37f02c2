/*
 * Reads a requerimento XML file through the inherited constructor. It adds two XPath constants
 * that address the substitutoLivroSemNire and nireSubstituido attributes of the idEsc element
 * under docSPEDContabil/requerimento.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento;

import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;

@SuppressWarnings("nls")
public class LeitorXmlRequerimentoV2 extends LeitorXmlRequerimento {

    public static final String substitutoLivroSemNire = "docSPEDContabil/requerimento/idEsc/@substitutoLivroSemNire";
    public static final String nireSubstituido = "docSPEDContabil/requerimento/idEsc/@nireSubstituido";

    public LeitorXmlRequerimentoV2(String caminhoArquivoXML) throws ExcecaoManipulacaoXML, ExcecaoXMLMalFormado {
        super(caminhoArquivoXML);
    }
}
