/*
 * Builds a readable receipt from the reply to a web-service query. The constructor takes the first
 * returned XML element and parses it. It then Base64-decodes and AES-decrypts the text of that
 * element's resultadoConsulta child and parses the decrypted text as a second XML document.
 * Private setters copy single tag values and each evento entry from the decrypted element into
 * string fields and a list of Evento objects, which the getters expose. The access key comes from
 * the queried DFe, not from the XML. Two static helpers punctuate an access-key string and a CNPJ
 * string for display.
 */
package br.gov.tordetra.sped.nfe.visualizador.model.recibos;

import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.util.Criptografia;
import br.gov.tordetra.sped.nfe.visualizador.util.DOMFactory;
import br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ReciboDeConsultaRetornadoPeloPortalDaNFe;

import java.util.ArrayList;
import java.util.List;

import org.apache.axis.message.MessageElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReciboConsulta {

	public static final String AUTORIZADA = "Autorizada";
	public static final String CANCELADA = "Cancelada";
	public static final String DENEGADA = "Denegada";
	public static final String INEXISTENTE = "Inexistente";

	/**
	 * Each text field starts as "", and that is what its getter returns when the setter for it
	 * fails.
	 */
	protected String strXmlDoReciboDoPortal = "";
	protected String strChaveAcesso = "";
	protected String strSituacao = "";
	protected String strDataSped = "";
	protected String strAssinatura = "";
	protected String strDataRecebimento = "";
	protected String strNumeroProtocolo = "";
	protected ArrayList<Evento> listaEventos;
	protected String strHash = "";

	protected MessageElement[] msgElementosRetornadosPelaConsulta = null;
	/**
	 * Holds the portal's outer document first and is then replaced by the decrypted one, so
	 * resultadoConsulta points into the decrypted document.
	 */
	protected Document domReciboDeConsultaNFe = null;
	protected Element resultadoConsulta = null;
	protected DFe dfe = null;

	/**
	 * Provides the Base64 decoding, the AES decryption and the key and IV passed to that
	 * decryption.
	 */
	protected Criptografia cripto = new Criptografia();

	/** Construtor padrão */
	public ReciboConsulta() {
		// Runs none of the setters, so every field keeps its initial value and the event list
		// stays empty.
		listaEventos = new ArrayList<Evento>();
	}

	/** Construtor principal */
	public ReciboConsulta(ReciboDeConsultaRetornadoPeloPortalDaNFe objetoReciboDeConsultaRetornado, DFe dfeConsultada) throws Exception {
		listaEventos = new ArrayList<Evento>();
		dfe = dfeConsultada;
		// This line is outside the try, so a null reply or a null get_any() result throws a plain
		// NullPointerException instead of the wrapped exception below.
		msgElementosRetornadosPelaConsulta = new MessageElement[objetoReciboDeConsultaRetornado.get_any().length];
		msgElementosRetornadosPelaConsulta = objetoReciboDeConsultaRetornado.get_any();

		try {
			// Guarda o texto XML Bruto retornado pelo portal da nfe
			strXmlDoReciboDoPortal = msgElementosRetornadosPelaConsulta[0].getAsString();
			// Pega o documento
			domReciboDeConsultaNFe = DOMFactory.createDocument(strXmlDoReciboDoPortal, false);
			// The encrypted payload is the Base64 text held as the first child of the first
			// resultadoConsulta element. If that element is missing or empty, the exception is
			// caught here and the check fails.
			String strBase64 = domReciboDeConsultaNFe.getElementsByTagName("resultadoConsulta").item(0).getFirstChild().getNodeValue();
			// Descriptografa o Documento
			byte[] byteEncriptado = cripto.decodeBase64(strBase64);
			// The decrypted result is plain XML text, which is parsed again on the next step.
			String strDesencriptada = cripto.decryptStringToBytes_AES(byteEncriptado, cripto.getKey(), cripto.getIv());
			// Refaz o documento
			domReciboDeConsultaNFe = DOMFactory.createDocument(strDesencriptada, false);
			// The decrypted document must itself contain a resultadoConsulta element. If it does
			// not, item(0) is null, every tag setter fails on its own, and those fields stay "".
			resultadoConsulta = (Element) domReciboDeConsultaNFe.getElementsByTagName("resultadoConsulta").item(0);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in decoding, decrypting or parsing ends construction here with a message
			// key as text and the original cause attached, so no half-parsed receipt is returned.
			throw new Exception("Situacao.MessageDialog.NaoVerificadaSituacao", e);
		}

		// These calls must run after the try block has set resultadoConsulta. A tag missing from
		// it makes its setter catch its own exception, and its field keeps the default "".
		setSituacao();
		setDataSped();
		setAssinatura();
		setChaveAcesso();
		setDataRecebimento();
		setNumeroProtocolo();
		setEventos();
		setHash();
	}

	private void setChaveAcesso() {
		// This reads the key from the queried DFe and not from the XML. A null dfe therefore
		// throws out of the constructor, because nothing catches it here.
		strChaveAcesso = formatarChaveAcesso(dfe.getChave());
	}

	private void setSituacao() {
		try {
			// A missing tag makes item(0) null and throws at getFirstChild, which the catch
			// absorbs. A present but empty tag has no first child, so the null check keeps "". The
			// search covers all descendants but matches exact names only, so for example
			// numeroProtocoloEvento is never taken for numeroProtocolo.
			Node tempNode = (((Element) resultadoConsulta.getElementsByTagName("situacao").item(0)).getFirstChild());
			if (tempNode != null)
				strSituacao = tempNode.getNodeValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDataSped() {
		try {
			Node tempNode = (((Element) resultadoConsulta.getElementsByTagName("dataSped").item(0)).getFirstChild());
			if (tempNode != null)
				strDataSped = tempNode.getNodeValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDataRecebimento() {
		try {
			Node tempNode = (((Element) resultadoConsulta.getElementsByTagName("dataRecebimento").item(0)).getFirstChild());
			if (tempNode != null)
				strDataRecebimento = tempNode.getNodeValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setAssinatura() {
		try {
			Node tempNode = (((Element) resultadoConsulta.getElementsByTagName("assinatura").item(0)).getFirstChild());
			if (tempNode != null)
				strAssinatura = tempNode.getNodeValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setHash() {
		try {
			Node tempNode = (((Element) resultadoConsulta.getElementsByTagName("hash").item(0)).getFirstChild());
			if (tempNode != null)
				strHash = tempNode.getNodeValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setNumeroProtocolo() {
		try {
			Node tempNode = (((Element) resultadoConsulta.getElementsByTagName("numeroProtocolo").item(0)).getFirstChild());
			if (tempNode != null)
				strNumeroProtocolo = tempNode.getNodeValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("static-access")
	private void setEventos() {
		try {
			// getElementsByTagName returns an empty list when nothing matches. With no eventos
			// element, item(0) is null, the cast yields null, and the next line throws into the
			// catch, leaving the list empty.
			NodeList eventosNodeList = resultadoConsulta.getElementsByTagName("eventos");
			NodeList tempNodeList = null;

			if (eventosNodeList != null) {
				Element elemEventos = (Element) eventosNodeList.item(0);
				// Only evento elements under the first eventos element are collected, in document
				// order.
				NodeList eventoNodeList = elemEventos.getElementsByTagName("evento");

				/* Percorre a lista de eventos */
				for (int i = 0; i < eventoNodeList.getLength(); i++) {
					Evento evento = new Evento();
					tempNodeList = ((Element) eventoNodeList.item(i)).getElementsByTagName("codigoEvento");
					// Each lookup takes the first matching tag inside this evento. A missing or
					// empty tag throws, and the catch ends the whole loop: events already added
					// are kept, while this one and every later one are dropped.
					if (tempNodeList != null)
						evento.setCodigoEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
					tempNodeList = ((Element) eventoNodeList.item(i)).getElementsByTagName("descricaoEvento");
					if (tempNodeList != null)
						evento.setDescricaoEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
					tempNodeList = ((Element) eventoNodeList.item(i)).getElementsByTagName("numeroProtocoloEvento");
					if (tempNodeList != null)
						evento.setNumeroProtocoloEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
					tempNodeList = ((Element) eventoNodeList.item(i)).getElementsByTagName("dataEvento");
					if (tempNodeList != null)
						evento.setDataEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
					tempNodeList = ((Element) eventoNodeList.item(i)).getElementsByTagName("dataRecebimentoEvento");
					if (tempNodeList != null)
						evento.setDataRecebimentoEvento(tempNodeList.item(0).getFirstChild().getNodeValue());
					listaEventos.add(evento);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getSituacao() {
		return strSituacao;
	}

	public String getDataSped() {
		return strDataSped;
	}

	public String getAssinatura() {
		return strAssinatura;
	}

	public String getHash() {
		return strHash;
	}

	public String getChaveAcesso() {
		return strChaveAcesso;
	}

	public String getDataRecebimento() {
		return strDataRecebimento;
	}

	public String getNumeroProtocolo() {
		return strNumeroProtocolo;
	}

	/**
	 * Returns the list held by the receipt, so changes a caller makes are seen by the receipt too.
	 */
	public List<Evento> getEventos() {
		return listaEventos;
	}

	/**
	 * This is an inner class, so each Evento belongs to an enclosing ReciboConsulta instance. Its
	 * fields start as "" for any value never set.
	 */
	public class Evento {
		private String codigoEvento = "";
		private String descricaoEvento = "";
		private String numeroProtocoloEvento = "";
		private String dataEvento = "";
		private String dataRecebimentoEvento = "";

		public String getCodigoEvento() {
			return codigoEvento;
		}

		public void setCodigoEvento(String codigoEvento) {
			this.codigoEvento = codigoEvento;
		}

		public String getDescricaoEvento() {
			return descricaoEvento;
		}

		public void setDescricaoEvento(String descricaoEvento) {
			this.descricaoEvento = descricaoEvento;
		}

		public String getNumeroProtocoloEvento() {
			return numeroProtocoloEvento;
		}

		public void setNumeroProtocoloEvento(String numeroProtocoloEvento) {
			this.numeroProtocoloEvento = numeroProtocoloEvento;
		}

		public String getDataEvento() {
			return dataEvento;
		}

		public void setDataEvento(String dataEvento) {
			this.dataEvento = dataEvento;
		}

		public String getDataRecebimentoEvento() {
			return dataRecebimentoEvento;
		}

		public void setDataRecebimentoEvento(String dataRecebimentoEvento) {
			this.dataRecebimentoEvento = dataRecebimentoEvento;
		}
	}

	public static String formatarChaveAcesso(String ca) {
		String outStr = "";
		try {
			// Expects a 44-character key. For example, "1234567890" repeated four times followed
			// by "1234" gives "12-3456-78.901.234/5678-90-12-345-678.901.234-567.890.123-4". A
			// shorter key or a null one throws before the assignment completes, so "" is returned.
			// Characters after the 44th are ignored.
			outStr += ca.substring(0, 2) + "-" + ca.substring(2, 6) + "-" + ca.substring(6, 8) + "." + ca.substring(8, 11) + "." + ca.substring(11, 14) + "/" + ca.substring(14, 18) + "-" + ca.substring(18, 20) + "-" + ca.substring(20, 22) + "-" + ca.substring(22, 25) + "-" + ca.substring(25, 28) + "." + ca.substring(28, 31) + "." + ca.substring(31, 34) + "-" + ca.substring(34, 37) + "." + ca.substring(37, 40) + "." + ca.substring(40, 43) + "-"
					+ ca.substring(43, 44);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outStr;
	}

	public static String formatarCNPJ(String cnpj) {
		String outStr = "";

		// This call is outside the try, so a null cnpj throws to the caller.
		int tamanhoCNPJ = cnpj.length();

		try {
			// Completa o CNPJ até 14 caracteres
			if (tamanhoCNPJ < 14) {
				char[] charArray = new char[14];
				cnpj.getChars(0, tamanhoCNPJ - 1, charArray, 0);
				for (int count = tamanhoCNPJ; count < charArray.length; count++) {
					// Left-pads with zeros up to 14 characters. For example, "123456789012"
					// becomes "00123456789012" and then "00.123.456/7890-12". An empty string
					// makes getChars throw, which is caught, and "" is returned.
					cnpj = "0" + cnpj;
				}
			}
			// Input longer than 14 characters is cut to its first 14.
			outStr += cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
		} catch (Exception e) {
		}
		return outStr;
	}

}
