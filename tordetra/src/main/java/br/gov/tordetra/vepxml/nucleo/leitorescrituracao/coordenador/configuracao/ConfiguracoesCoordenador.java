/*
 * Parses a coordinator configuration XML with the JDK DOM parser and keeps, in document order, one
 * metadata entry for each "observador" element, holding its trimmed "classe" attribute. Both
 * constructors end up in the InputStream one, so a missing classpath resource arrives as null and
 * fails at once, before any parsing.
 */
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.metadados.MetadadosObservadorLeitorEscrituracao;

/**
 * Configuração de um coordenador de leitura, lida de um XML:
 * {@code <coordenador><observador classe="..."/>...</coordenador>}; os observadores são chamados
 * na ordem do arquivo.
 */
public class ConfiguracoesCoordenador {

	private final List<MetadadosObservadorLeitorEscrituracao> listaMetadadosObservadores = new ArrayList<>();

	public ConfiguracoesCoordenador(InputStream xml) {
		if (xml == null) {
			throw new ExcecaoVEPNaoChecada("Configuração do coordenador não encontrada.");
		}
		try {
			Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
			// getElementsByTagName searches every descendant of the root, not only its direct
			// children, so nested "observador" elements are counted too.
			NodeList observadores = raiz.getElementsByTagName("observador");
			for (int i = 0; i < observadores.getLength(); i++) {
				// getAttribute returns "" when the attribute is absent, so such an element adds an
				// entry with an empty class name.
				String classe = ((Element) observadores.item(i)).getAttribute("classe").trim();
				listaMetadadosObservadores.add(new MetadadosObservadorLeitorEscrituracao(classe));
			}
		} catch (Exception e) {
			throw new ExcecaoVEPNaoChecada("Erro ao ler a configuração do coordenador.", e);
		}
	}

	/** Lê a configuração do recurso do classpath com o caminho (absoluto) dado. */
	public ConfiguracoesCoordenador(String recurso) {
		this(ConfiguracoesCoordenador.class.getResourceAsStream(recurso));
	}

	public List<MetadadosObservadorLeitorEscrituracao> getListaMetadadosObservadores() {
		// Returns the internal list itself, so a caller that changes it changes this
		// configuration.
		return listaMetadadosObservadores;
	}
}
