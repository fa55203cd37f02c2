/*
 * A hand-written SOAP 1.1 client built on HttpURLConnection and DOM. getPort returns an inner
 * Porta object. Both of its operations go through chamar, which builds the envelope, POSTs it to
 * the URL given at construction, parses the reply and returns the <operacao>Result element. The
 * static helpers valor, data and texto read child values, parse dates and escape parameters. The
 * only state is the address, and each call opens its own connection.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Cliente do serviço WSConsulta no endereço dado: SOAP 1.1, document/literal "wrapped". */
public class WSConsulta {

	/**
	 * Used as the default namespace of the operation element and as the prefix of the SOAPAction
	 * header.
	 */
	static final String NAMESPACE = "http://tempuri.org/";

	private final URL endereco;

	public WSConsulta(URL endereco) {
		this.endereco = endereco;
	}

	public URL getEndereco() {
		return endereco;
	}

	/**
	 * The cast only succeeds for a type that Porta implements, such as WSConsultaSoap. Any other
	 * class throws ClassCastException.
	 */
	public <T> T getPort(Class<T> interfaceServico) {
		return interfaceServico.cast(new Porta());
	}

	/** A porta SOAP: cada operação é um POST do envelope ao endereço do serviço. */
	private class Porta implements WSConsultaSoap {

		@Override
		public RetornoSituacaoEscrituracao consultarSituacaoEscrituracao(String cnpj, String hashArquivo) {
			// Both parameters go through texto, so a null cnpj is sent as empty element content,
			// not as the word null.
			Element resultado = chamar("consultarSituacaoEscrituracao", "<cnpj>" + texto(cnpj) + "</cnpj><hashArquivo>"
					+ texto(hashArquivo) + "</hashArquivo>");
			RetornoSituacaoEscrituracao retorno = new RetornoSituacaoEscrituracao();
			retorno.setSituacao(valor(resultado, "situacao"));
			// A malformed date makes newXMLGregorianCalendar throw IllegalArgumentException.
			retorno.setDataEnvio(data(valor(resultado, "dataEnvio")));
			retorno.setDataConsulta(data(valor(resultado, "dataConsulta")));
			retorno.setHashSubstituido(valor(resultado, "hashSubstituido"));
			retorno.setSCP(valor(resultado, "scp"));
			return retorno;
		}

		@Override
		public String consultarVersaoAtualPVA() {
			// Takes the whole trimmed text of the result element. An empty result gives "".
			return chamar("consultarVersaoAtualPVA", "").getTextContent().trim();
		}

		/** Envia a operação com os parâmetros dados e devolve o elemento &lt;operacaoResult&gt; da resposta. */
		private Element chamar(String operacao, String parametros) {
			// The operation element declares the service namespace as its default, so the
			// parameter elements written inside it inherit that namespace.
			String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><" + operacao + " xmlns=\"" + NAMESPACE + "\">" + parametros + "</" + operacao
					+ "></soap:Body></soap:Envelope>";
			try {
				HttpURLConnection conexao = (HttpURLConnection) endereco.openConnection();
				conexao.setRequestMethod("POST");
				conexao.setDoOutput(true);
				conexao.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				// The value is the namespace followed by the operation name, wrapped in double
				// quotes.
				conexao.setRequestProperty("SOAPAction", "\"" + NAMESPACE + operacao + "\"");
				try (OutputStream saida = conexao.getOutputStream()) {
					saida.write(envelope.getBytes(StandardCharsets.UTF_8));
				}
				// This sends the request and reads the status. At 400 and above the body comes
				// from the error stream, so a fault sent with an error status is still parsed.
				int status = conexao.getResponseCode();
				Document resposta;
				try (InputStream entrada = status < 400 ? conexao.getInputStream() : conexao.getErrorStream()) {
					// getErrorStream returns null when there is no body. That case becomes an
					// IOException carrying the status.
					if (entrada == null) {
						throw new IOException("Resposta HTTP " + status + " do serviço " + endereco);
					}
					DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
					// Namespace awareness is required for the getElementsByTagNameNS lookups
					// below, which use "*" to match a local name in any namespace.
					fabrica.setNamespaceAware(true);
					resposta = fabrica.newDocumentBuilder().parse(entrada);
				}
				// A Fault anywhere in the reply takes precedence over any result. Its full text,
				// with all child values joined, goes into the message.
				NodeList falha = resposta.getElementsByTagNameNS("*", "Fault");
				if (falha.getLength() > 0) {
					throw new IllegalStateException("Falha do serviço " + endereco + ": " + falha.item(0).getTextContent().trim());
				}
				NodeList resultado = resposta.getElementsByTagNameNS("*", operacao + "Result");
				if (resultado.getLength() == 0) {
					throw new IllegalStateException("Resposta sem " + operacao + "Result do serviço " + endereco);
				}
				return (Element) resultado.item(0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (ParserConfigurationException | SAXException e) {
				throw new IllegalStateException("Resposta inválida do serviço " + endereco, e);
			}
		}
	}

	/**
	 * Searches all descendants, not only direct children, and takes the first match in document
	 * order.
	 */
	private static String valor(Element pai, String nome) {
		NodeList nos = pai.getElementsByTagNameNS("*", nome);
		return nos.getLength() == 0 ? null : nos.item(0).getTextContent().trim();
	}

	private static XMLGregorianCalendar data(String texto) {
		return texto == null || texto.isEmpty() ? null : DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar(texto);
	}

	/**
	 * Escapes the ampersand first, so the entities added after it are not escaped again. For
	 * example, "a<b&c" becomes "a&lt;b&amp;c", and null becomes empty text.
	 */
	private static String texto(String texto) {
		return texto == null ? "" : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
