/*
 * Turns a DOM node into XML text through one shared, stateless instance. The file, in-memory and
 * standard-output entry points all hand the work to escrever, which turns transformer failures
 * into ExcecaoManipulacaoXML.
 */
package br.gov.tordetra.comum.xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;

/** Gravação de documentos DOM como texto XML. */
public final class EscreverXML {

	private static final EscreverXML INSTANCIA = new EscreverXML();

	private EscreverXML() {
	}

	public static EscreverXML obterUnicaInstancia() {
		return INSTANCIA;
	}

	/** Grava o documento no arquivo dado (substituindo-o). */
	public void gravarXML(String caminho, Node documento, EnumEncoding codificacao) throws ExcecaoManipulacaoXML {
		File arquivo = new File(caminho);
		// FileOutputStream truncates an existing file, and try-with-resources closes it even if
		// escrever throws. An open failure, such as a missing directory, is wrapped below.
		try (OutputStream out = new FileOutputStream(arquivo)) {
			escrever(out, documento, codificacao);
		} catch (IOException e) {
			throw new ExcecaoManipulacaoXML("Não foi possível gravar o arquivo XML " + arquivo.getAbsolutePath(), e);
		}
	}

	/** Escreve o documento na saída em memória dada. */
	public void escreverEmByteArray(ByteArrayOutputStream saida, Node documento, EnumEncoding codificacao)
			throws ExcecaoManipulacaoXML {
		// The buffer is not reset, so the XML is appended after whatever it already holds.
		escrever(saida, documento, codificacao);
	}

	/** Escreve o documento na saída padrão. */
	public void escreverXmlNaSaidaPadrao(Node documento, EnumEncoding codificacao) throws ExcecaoManipulacaoXML {
		escrever(System.out, documento, codificacao);
		// Standard output is flushed but left open because it is shared.
		System.out.flush();
	}

	private static void escrever(OutputStream saida, Node documento, EnumEncoding codificacao) throws ExcecaoManipulacaoXML {
		try {
			// A new factory and transformer are built on every call, so nothing is kept between
			// writes.
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// A null codificacao falls back to UTF-8. The chosen name also appears in the output's
			// XML declaration.
			t.setOutputProperty(OutputKeys.ENCODING, (codificacao == null ? EnumEncoding.UTF_8 : codificacao).getNome());
			t.setOutputProperty(OutputKeys.METHOD, "xml");
			t.transform(new DOMSource(documento), new StreamResult(saida));
		} catch (TransformerException e) {
			throw new ExcecaoManipulacaoXML("Não foi possível escrever o documento XML.", e);
		}
	}
}
