/*
 * Maps each of the five SPED Contabil document namespaces to a schema path prefix, a root tag name
 * and a highest accepted version, and uses them to read a document's version and load the matching
 * XSD. getSchema first calls getVersao, which rejects versions above the maximum, then builds the
 * schema path from prefix and version and caches each compiled Schema in the singleton instance.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml;

import static javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI;

import br.gov.tordetra.comum.xml.ValidarXML;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Esta classe fornece métodos para tratar os schemas dos arquivos XML e diversas informações relativas à manipulação destes arquivos.
 */
public class ControleSchemas {
	private static final String CAMINHO_SCHEMA_RETORNO_CONSULTA_SITUACAO = "/schemas/RetornoConsultaSituacaoSPEDContabil";
	private static final String CAMINHO_SCHEMA_AUTENTICACAO = "/schemas/AutenticacaoSPEDContabil";
	private static final String CAMINHO_SCHEMA_NOTIFICACAO = "/schemas/NotificacaoSPEDContabil";
	private static final String CAMINHO_SCHEMA_REQUERIMENTO = "/schemas/RequerimentoSPEDContabil";
	private static final String CAMINHO_SCHEMA_DESAUTENTICACAO = "/schemas/DesautenticacaoSPEDContabil";

	public static final String NS_AUTENTICACAO = "http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao";
	public static final String NS_NOTIFICACAO = "http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao";
	public static final String NS_REQUERIMENTO = "http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento";
	public static final String NS_RETORNO_CONSULTA_SITUACAO = "http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao";
	public static final String NS_DESAUTENTICACAO = "http://www.sped.fazenda.gov.br/SPEDContabil/Desautenticacao";

	/**
	 * Highest version accepted per namespace; getVersao compares against it as text with
	 * String.compareTo, so for the requerimento namespace "2.0" and "3.0" pass and "3.1" is
	 * rejected.
	 */
	public static Map<String, String> mapVersoesMaximas = new HashMap<String, String>();
	static {
		mapVersoesMaximas.put(NS_AUTENTICACAO, "1.0");
		mapVersoesMaximas.put(NS_NOTIFICACAO, "1.0");
		mapVersoesMaximas.put(NS_REQUERIMENTO, "3.0");
		mapVersoesMaximas.put(NS_RETORNO_CONSULTA_SITUACAO, "1.0");
		mapVersoesMaximas.put(NS_DESAUTENTICACAO, "1.0");
	}

	/**
	 * Schema path prefix per namespace, without version or extension; getSchema appends both.
	 */
	public static Map<String, String> mapLocalizacaoSchemas;
	static {
		mapLocalizacaoSchemas = new HashMap<String, String>();

		mapLocalizacaoSchemas.put(NS_AUTENTICACAO, CAMINHO_SCHEMA_AUTENTICACAO);
		mapLocalizacaoSchemas.put(NS_NOTIFICACAO, CAMINHO_SCHEMA_NOTIFICACAO);
		mapLocalizacaoSchemas.put(NS_REQUERIMENTO, CAMINHO_SCHEMA_REQUERIMENTO);
		mapLocalizacaoSchemas.put(NS_RETORNO_CONSULTA_SITUACAO, CAMINHO_SCHEMA_RETORNO_CONSULTA_SITUACAO);
		mapLocalizacaoSchemas.put(NS_DESAUTENTICACAO, CAMINHO_SCHEMA_DESAUTENTICACAO);
	}

	private static final String TAG_RAIZ_AUTENTICACAO = "autenticacao";
	private static final String TAG_RAIZ_REQUERIMENTO = "requerimento";
	private static final String TAG_RAIZ_RETORNO_CONSULTA_SITUACAO = "consSituacaoResult";
	private static final String TAG_RAIZ_NOTIFICACAO = "notificacao";
	private static final String TAG_RAIZ_DESAUTENTICACAO = "desautenticacao";

	/**
	 * Root element name per namespace, used by getVersao to find the element carrying the versao
	 * attribute when given a whole Document.
	 */
	public static Map<String, String> mapTagsRaiz;
	static {
		mapTagsRaiz = new HashMap<String, String>();

		mapTagsRaiz.put(NS_AUTENTICACAO, TAG_RAIZ_AUTENTICACAO);
		mapTagsRaiz.put(NS_REQUERIMENTO, TAG_RAIZ_REQUERIMENTO);
		mapTagsRaiz.put(NS_NOTIFICACAO, TAG_RAIZ_NOTIFICACAO);
		mapTagsRaiz.put(NS_RETORNO_CONSULTA_SITUACAO, TAG_RAIZ_RETORNO_CONSULTA_SITUACAO);
		mapTagsRaiz.put(NS_DESAUTENTICACAO, TAG_RAIZ_DESAUTENTICACAO);
	}

	public static final String NODO_RAIZ = "docSPEDContabil";

	/**
	 * Compiled schemas keyed by full resource path, so each version of each type is compiled once
	 * per instance; a failed load is not stored and is retried on the next call.
	 */
	private Map<String, Schema> mapSchemas = new HashMap<String, Schema>();

	private static ControleSchemas unicaInstancia;

	/**
	 * Creates the instance lazily under the class lock so concurrent first calls share one
	 * instance and one schema cache.
	 */
	public synchronized static ControleSchemas obterUnicaInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new ControleSchemas();
		}
		return unicaInstancia;
	}

	/**
	 * Obtém o objeto Schema associado ao objeto Document de um arquivo com o determinado Namespace.
	 *
	 * @param namespace
	 *            O Namespace representando o tipo do arquivo.
	 * @param dom
	 *            O objeto Document que representa o XML.
	 *
	 * @return O objeto Schema associado ao objeto Document de um arquivo com o determinado Namespace.
	 */
	public Schema getSchema(final String namespace, final Document dom) {

		// Runs before the cache lookup, so an unreadable or too-new version raises ExcecaoArquivo
		// even when a schema for that path is already cached.
		final String versao = getVersao(namespace, dom);

		// For example NS_REQUERIMENTO with versao "3.0" gives
		// "/schemas/RequerimentoSPEDContabil3.0.xsd".
		final String caminhoSchema = mapLocalizacaoSchemas.get(namespace) + versao + ".xsd";

		Schema schema;
		if ((schema = mapSchemas.get(caminhoSchema)) != null) {
			return schema;
		}

		final SchemaFactory schfactory = SchemaFactory.newInstance(W3C_XML_SCHEMA_NS_URI);

		try {
			// The leading slash makes the path resolve from the classpath root through
			// ValidarXML's class loader.
			schema = schfactory.newSchema(ValidarXML.class.getResource(caminhoSchema));

			mapSchemas.put(caminhoSchema, schema);

			return schema;
		} catch (final SAXException e) {
			// A schema that fails to parse is logged and reported as null instead of an exception,
			// so callers must handle a null result.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return null;
		}

	}

	/**
	 * Obtém a versão do XML segundo um objeto Document.
	 *
	 * @param node
	 *            pode ser um objeto Document ou Node
	 * @param namespace
	 *            O namespace do arquivo.
	 *
	 * @return A versão do XML segundo o objeto Document.
	 */
	public String getVersao(final String namespace, final Node node) {
		String versao;

		try {
			// A Document is searched for the first element named after the namespace's root tag;
			// any other node must have the versioned element as the first child of its first
			// child.
			if (node instanceof Document) {
				versao = ((Document) node).getElementsByTagName(mapTagsRaiz.get(namespace)).item(0).getAttributes().getNamedItem("versao").getNodeValue();
			} else {
				versao = node.getChildNodes().item(0).getChildNodes().item(0).getAttributes().getNamedItem("versao").getNodeValue();
			}
		} catch (final Exception e) {
			// Any missing element, attribute or map entry along either path surfaces here as one
			// ExcecaoArquivo with the original exception as cause.
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_PARAM_INCONSISTENTES.getMensagem(), e);
		}

		final String versaoMaxima = mapVersoesMaximas.get(namespace);
		if (versao.compareTo(versaoMaxima) > 0) {
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_VERSAO_NAO_SUPORTADA.getMensagem());
		}

		return versao;
	}
}
