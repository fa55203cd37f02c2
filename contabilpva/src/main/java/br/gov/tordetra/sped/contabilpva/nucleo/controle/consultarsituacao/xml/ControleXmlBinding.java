/*
 * Turns a SPED Contabil XML node into its JAXB-bound object, choosing the generated package from
 * the document's namespace and version. The version comes from ControleSchemas.getVersao, so the
 * same maximum-version check and parameter errors apply before any unmarshalling.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml;

import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

public class ControleXmlBinding {

	private static final String PACOTE_REQUERIMENTO = "br.gov.tordetra.sped.contabilpva.requerimento";
	private static final String PACOTE_AUTENTICACAO = "br.gov.tordetra.sped.contabilpva.autenticacao";
	private static final String PACOTE_NOTIFICACAO = "br.gov.tordetra.sped.contabilpva.notificacao";
	private static final String PACOTE_RETORNO_CONSULTA_SITUACAO = "br.gov.tordetra.sped.contabilpva.retornoconsultasituacao";
	private static final String PACOTE_DESAUTENTICACAO = "br.gov.tordetra.sped.contabilpva.desautenticacao";

	/**
	 * Base JAXB package per namespace, keyed by the namespace constants of ControleSchemas and
	 * filled only inside obterUnicaInstancia.
	 */
	private Map<String, String> mapPacotes;

	private static ControleXmlBinding unicaInstancia;

	public synchronized static ControleXmlBinding obterUnicaInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new ControleXmlBinding();
			// The map is filled before the lock is released, so no caller receives the instance
			// with a null map.
			unicaInstancia.mapPacotes = new HashMap<String, String>();
			unicaInstancia.mapPacotes.put(ControleSchemas.NS_AUTENTICACAO, PACOTE_AUTENTICACAO);
			unicaInstancia.mapPacotes.put(ControleSchemas.NS_NOTIFICACAO, PACOTE_NOTIFICACAO);
			unicaInstancia.mapPacotes.put(ControleSchemas.NS_RETORNO_CONSULTA_SITUACAO, PACOTE_RETORNO_CONSULTA_SITUACAO);
			unicaInstancia.mapPacotes.put(ControleSchemas.NS_REQUERIMENTO, PACOTE_REQUERIMENTO);
			unicaInstancia.mapPacotes.put(ControleSchemas.NS_DESAUTENTICACAO, PACOTE_DESAUTENTICACAO);
		}
		return unicaInstancia;
	}

	@SuppressWarnings("unchecked")
	public Object getDocSpedContabil(final String namespace, final Node node) {

		try {
			String versao;
			// ExcecaoArquivo thrown by getVersao is not a JAXBException and propagates unchanged
			// past the catch below.
			versao = ControleSchemas.obterUnicaInstancia().getVersao(namespace, node);

			// The context package is the base package plus the version with dots replaced by
			// underscores, for example version "3.0" gives
			// "br.gov.tordetra.sped.contabilpva.requerimento3_0".
			final JAXBContext jc = JAXBContext.newInstance(mapPacotes.get(namespace) + versao.replace(".", "_"));
			// A new JAXBContext is built on every call; no context is kept between calls.
			final Unmarshaller u = jc.createUnmarshaller();

			return ((JAXBElement) u.unmarshal(node)).getValue();
		} catch (final JAXBException e) {
			// Only the generic reading message is raised; the JAXBException is not attached as
			// cause.
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_ERRO_LENDO_ARQUIVO.getMensagem());
		}
	}

	/**
	 * Builds the same package name as getDocSpedContabil from a version supplied directly, writes
	 * it to standard output and returns it; an unknown namespace yields a name starting with
	 * "null".
	 */
	public String getPacoteJaxb(final String namespace, final String versao) {
		System.out.println(mapPacotes.get(namespace) + versao.replace(".", "_"));
		return mapPacotes.get(namespace) + versao.replace(".", "_");
	}
}
