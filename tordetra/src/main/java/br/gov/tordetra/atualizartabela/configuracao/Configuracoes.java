package br.gov.tordetra.atualizartabela.configuracao;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerConfiguracao;
import br.gov.tordetra.atualizartabela.tabela.LeitorMetadadosTabelasLocal;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Sistema;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.File;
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

	/**
	 * Lê a configuração do fluxo e substitui a anterior, depois de acertá-la com a pasta local de
	 * tabelas (LeitorMetadadosTabelasLocal: tabelas já atualizadas e instalação das distribuídas).
	 */
	public synchronized void carregarConfiguracao(InputStream is) throws ExcecaoLerConfiguracao {
		// A null stream is reported as a missing configuration file instead of failing later
		// inside the parser.
		if (is == null) {
			throw new ExcecaoLerConfiguracao("Arquivo de configuração do atualizador de tabelas não encontrado.");
		}
		// The document is read and adjusted in a local variable first. A failed read or a failing
		// aplicarNaConfiguracao therefore leaves the previous configuration in place.
		Sistema lido = ler(is);
		LeitorMetadadosTabelasLocal.obterMetadadosLocal().aplicarNaConfiguracao(lido);
		this.sistema = lido;
	}

	/** Lê um documento &lt;sistema&gt; (XML sem DTD nem entidades externas). */
	public static Sistema ler(InputStream is) throws ExcecaoLerConfiguracao {
		try {
			XMLInputFactory fabrica = XMLInputFactory.newFactory();
			// With DTDs and external entities off, the document cannot make the parser read other
			// files or addresses.
			fabrica.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			fabrica.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader leitor = fabrica.createXMLStreamReader(is);
			// A root element that does not bind to Sistema shows up as ClassCastException, which
			// is caught below.
			return (Sistema) JAXBContext.newInstance(Sistema.class).createUnmarshaller().unmarshal(leitor);
		} catch (JAXBException | XMLStreamException | ClassCastException e) {
			throw new ExcecaoLerConfiguracao("Erro ao ler a configuração do atualizador de tabelas: " + e.getMessage(), e);
		}
	}

	/** Grava um documento &lt;sistema&gt; no arquivo dado (UTF-8, indentado). */
	public static void gravar(Sistema sistema, File arquivo) throws ExcecaoLerConfiguracao {
		try {
			Marshaller gravador = JAXBContext.newInstance(Sistema.class).createMarshaller();
			gravador.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			gravador.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			gravador.marshal(sistema, arquivo);
		} catch (JAXBException e) {
			throw new ExcecaoLerConfiguracao("Erro ao gravar " + arquivo + ": " + e.getMessage(), e);
		}
	}

	/** A configuração lida, ou null antes de carregarConfiguracao. */
	public synchronized Sistema getSistema() {
		return sistema;
	}

	/**
	 * Not synchronized itself, but it reads through the synchronized getter.
	 */
	public boolean isCarregada() {
		return getSistema() != null;
	}
}
