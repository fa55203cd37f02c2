/*
 * Parses an XML stream once, in the constructor, into a ConfiguracaoFabricaObjetos that maps each
 * interface class to an implementation class, both loaded by name with Class.forName;
 * getConfiguracaoFabricaObjetos then returns that finished result.
 */
package br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;

/**
 * Lê a configuração da fábrica de objetos de um XML:
 * {@code <configuracao><mapeamento interface="..." implementacao="..."/>...</configuracao>},
 * com nomes completos de classes.
 */
public class LeitorConfiguracaoXml {

	private final ConfiguracaoFabricaObjetos configuracao = new ConfiguracaoFabricaObjetos();

	public LeitorConfiguracaoXml(InputStream xml) {
		if (xml == null) {
			throw new IllegalArgumentException("Configuração da fábrica de objetos não encontrada.");
		}
		try {
			Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
			// Finds mapeamento elements at any depth under the root, in document order; a later
			// mapping for the same interface replaces an earlier one.
			NodeList mapeamentos = raiz.getElementsByTagName("mapeamento");
			for (int i = 0; i < mapeamentos.getLength(); i++) {
				Element m = (Element) mapeamentos.item(i);
				// Names are trimmed of surrounding whitespace; an unknown class name throws, and
				// the catch below rethrows it as IllegalStateException, so the constructor never
				// returns a partial configuration.
				Class<?> interfaceMapeada = Class.forName(m.getAttribute("interface").trim());
				Class<?> implementacao = Class.forName(m.getAttribute("implementacao").trim());
				configuracao.adicionarMapeamentoInterfaceImplementacao(interfaceMapeada, implementacao);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Erro ao ler a configuração da fábrica de objetos.", e);
		}
	}

	public ConfiguracaoFabricaObjetos getConfiguracaoFabricaObjetos() {
		return configuracao;
	}
}
