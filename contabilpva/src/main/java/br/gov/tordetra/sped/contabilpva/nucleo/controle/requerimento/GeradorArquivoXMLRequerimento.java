package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento;

import br.gov.tordetra.comum.xml.EnumEncoding;
import br.gov.tordetra.comum.xml.EscreverXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.V1.ControleGerenciarRequerimentoV1;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import org.w3c.dom.Document;

/**
 * 
 * Componente responsável em gerar o Xml de requerimento
 * 
 */
public class GeradorArquivoXMLRequerimento {

	// Hash do arquivo XML Gerado.
	public static String hashDoArquivoXMLGerado = "";

	/**
	 * Shared static value, so every caller sees the last hash set, and it starts as an empty
	 * string.
	 */
	public static String getHashDoArquivoXMLGerado() {
		return hashDoArquivoXMLGerado;
	}

	public static void setHashDoArquivoXMLGerado(String hashDoArquivoXMLGerado) {
		GeradorArquivoXMLRequerimento.hashDoArquivoXMLGerado = hashDoArquivoXMLGerado;
	}

	/**
	 * Não gera documento algum: sempre retorna null.
	 * 
	 * @throws ExcecaoSerializacaoXml
	 * @throws ExcecaoLeituraTabelaExterna
	 */
	public static Document obterDocumentRequerimentoXML(Escrituracao escrituracaoAberta,
			ControleGerenciarRequerimentoV1 controle, String namespace, String versao) throws ExcecaoSerializacaoXml,
			ExcecaoLeituraTabelaExterna {

		// The instance is created and discarded; callers must handle the null result.
		new GeraXmlRequerimentoJAX();
		return null;
	}

	/**
	 * Grava o documento do requerimento no caminho informado, em UTF-8.
	 * 
	 * @param caminhoArquivo
	 * @param requerimentoDoc
	 * @throws ExcecaoArquivo
	 * @throws ExcecaoManipulacaoXML
	 */
	public static void gerarArquivoXML(String caminhoArquivo, Document requerimentoDoc) throws ExcecaoArquivo,
			ExcecaoManipulacaoXML {
		// Uses the shared writer, so an existing file at this path is handled however that writer
		// decides.
		EscreverXML escreveXml = EscreverXML.obterUnicaInstancia();
		escreveXml.gravarXML(caminhoArquivo, requerimentoDoc, EnumEncoding.UTF_8);

	}
}
