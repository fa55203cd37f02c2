package br.gov.tordetra.atualizartabela.configuracao;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerConfiguracao;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Sistema;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Configuração do atualizador de tabelas: guarda o &lt;sistema&gt; lido de
 * atualizadorTabela.conf.xml. Uma única instância por processo.
 */
public class Configuracoes {

	private static Configuracoes unicaInstancia;

	private Sistema sistema;

	private Configuracoes() {
	}

	/** A instância única, sem ler configuração alguma. */
	public static synchronized Configuracoes obterUnicaInstanciaSemCarregarConfiguracao() {
		if (unicaInstancia == null) {
			unicaInstancia = new Configuracoes();
		}
		return unicaInstancia;
	}

	/** Lê a configuração do fluxo (XML sem DTD nem entidades externas) e substitui a anterior. */
	public synchronized void carregarConfiguracao(InputStream is) throws ExcecaoLerConfiguracao {
		if (is == null) {
			throw new ExcecaoLerConfiguracao("Arquivo de configuração do atualizador de tabelas não encontrado.");
		}
		try {
			XMLInputFactory fabrica = XMLInputFactory.newFactory();
			fabrica.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			fabrica.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader leitor = fabrica.createXMLStreamReader(is);
			this.sistema = (Sistema) JAXBContext.newInstance(Sistema.class).createUnmarshaller().unmarshal(leitor);
		} catch (JAXBException | XMLStreamException | ClassCastException e) {
			throw new ExcecaoLerConfiguracao("Erro ao ler a configuração do atualizador de tabelas: " + e.getMessage(), e);
		}
	}

	/** A configuração lida, ou null antes de carregarConfiguracao. */
	public synchronized Sistema getSistema() {
		return sistema;
	}

	public boolean isCarregada() {
		return getSistema() != null;
	}
}
