/*
 * Loads a requirement XML file into a DOM and answers XPath queries on it: node text, node counts,
 * authorization items, signature checks and signer details. The constructor loads the DOM once;
 * retornaConteudoXML and contaNode evaluate the path constants, which are built from the root
 * docSPEDContabil, against that DOM. isAssinado, temNumeroMaxAssinantes, verificaIdUnico and
 * obterCargo each build a fresh reader on the same path, so they read the file as it is on disk at
 * call time. testaIntegridadeRequerimento and getAssinante reload the file with getDOM's second
 * argument true and verify its signatures. A failed integrity check moves the file to a " -
 * corrompido" name.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoRequerimento;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaQualificacao;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.AssinaturaXML;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.XMLX509KeySelector;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSource;

import java.io.File;
import java.util.List;
import java.util.logging.Level;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.crypto.icp.CertificadoICPBrasil;
import jsignnet.crypto.icp.FabricaCertificadoICPBrasil;
import jsignnet.crypto.icp.FiltroICP;

import org.w3c.dom.Document;

public class LeitorXmlRequerimento {

	/**
	 * Campos do Objeto
	 */
	private Document doc;
	/**
	 * Assigned after getDOM succeeds. It stays null when loading throws ExcecaoManipulacaoXML,
	 * because the constructor then only shows the message.
	 */
	private XPath xpath;
	private String caminhoRequerimento = null;

	/**
	 * XPath para busca de informações no xml.
	 */
	public static final String DOCUMENTOSPED = "docSPEDContabil";
	public static final String SIGNATURE = DOCUMENTOSPED + "/Signature";
	public static final String REQUERIMENTO = DOCUMENTOSPED + "/requerimento";
	public static final String ID = REQUERIMENTO + "/@id";
	public static final String VERSAO = REQUERIMENTO + "/@versao";
	public static final String IDDOCARREC = REQUERIMENTO + "/@idDocArrec";
	public static final String DATAPAGAMENTO = REQUERIMENTO + "/@dataPagamento";
	public static final String HASHSUB = REQUERIMENTO + "/@hashSub";
	public static final String DV = REQUERIMENTO + "/@dv";
	public static final String AUTACES = REQUERIMENTO + "/@autAces";
	public static final String IDARQ = REQUERIMENTO + "/idArq";
	public static final String TIPO = IDARQ + "/@tipo";
	public static final String HASH = IDARQ + "/@hash";
	public static final String IDESC = REQUERIMENTO + "/idEsc";
	public static final String UF = IDESC + "/@uf";
	public static final String NOME = IDESC + "/@nome";
	public static final String CNPJ = IDESC + "/@cnpj";
	public static final String NIRE = IDESC + "/@nire";
	public static final String INDESC = IDESC + "/@indEsc";
	public static final String DTINI = IDESC + "/@dtIni";
	public static final String DTFIN = IDESC + "/@dtFin";
	public static final String NUMORD = IDESC + "/@numOrd";
	public static final String NATLIVR = IDESC + "/@natLiv";
	public static final String DADOSREQUERIMENTO = REQUERIMENTO + "/dadosRequerimento";
	public static final String LOCAL = DADOSREQUERIMENTO + "/@local";
	public static final String DATA = DADOSREQUERIMENTO + "/@data";
	public static final String DESTINATARIO = DADOSREQUERIMENTO + "/@destinatario";
	public static final String PEDIDO = DADOSREQUERIMENTO + "/@pedido";
	public static final String AUTORIZACAO = DADOSREQUERIMENTO + "/@autorizacao";
	public static final String ITENS = DADOSREQUERIMENTO + "/itens";
	public static final String ITEM = ITENS + "/item";
	public static final String AUT_ACES = REQUERIMENTO + "/autAces";
	public static final String NUM_REC = REQUERIMENTO + "/numRec";
	

	
	/**
	 * Malformed XML is rethrown as a new exception carrying the altered-file message. A
	 * manipulation error is shown to the user, and construction then completes normally with the
	 * DOM unset.
	 */
	public LeitorXmlRequerimento(String caminhoArquivoXML) throws ExcecaoManipulacaoXML, ExcecaoXMLMalFormado {
		caminhoRequerimento = caminhoArquivoXML;
		try {
			doc = LerXML.obterUnicaInstancia().getDOM(caminhoRequerimento, false);
			xpath = XPathFactory.newInstance().newXPath();
		} catch (ExcecaoXMLMalFormado e) {
			throw new ExcecaoXMLMalFormado(MensagensSistema.MSG_REQUERIMENTO_ARQUIVO_ALTERADO.getMensagem());
		} catch (ExcecaoManipulacaoXML e1) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e1.getMessage());
		}
	}

	public boolean testaIntegridadeRequerimento() throws ExcecaoRequerimento, ExcecaoManipulacaoXML,
			ExcecaoXMLMalFormado, ExcecaoAssinatura {
		boolean retorno = false;
		// This DOM, unlike the constructor's, is loaded with the second getDOM argument true and
		// is the one passed to the signature check.
		Document document = LerXML.obterUnicaInstancia().getDOM(this.caminhoRequerimento, true);
		XMLX509KeySelector key = new XMLX509KeySelector();

		@SuppressWarnings("unused")
		JSignNet jsignNet = new JSignNet();
		// An unsigned file counts as intact. This method returns true or throws, never false.
		if (!isAssinado()) {
			return true;
		}

		if (AssinaturaXML.obterUnicaInstancia().isAssinaturaOk(document, key)) {
			retorno = true;
		} else {
			// Mudanças de nome do documento quando o mesmo estiver corrompido.
			if (new File(this.caminhoRequerimento + " - corrompido").exists()) {
				new File(this.caminhoRequerimento + " - corrompido").delete();
			}

			new File(this.caminhoRequerimento).renameTo(new File(this.caminhoRequerimento + " - corrompido"));
			throw FabricaExcecao.getExcecaoRequerimento(MensagensSistema.MSG_REQUERIMENTO_ASSINADO.getMensagem()
					+ "\n" + MensagensSistema.MSG_REQUERIMENTO_MODIFICADO.getMensagem());
		}
		return retorno;
	}

	/**
	 * Logs and rethrows any failure. The result is trimmed, so an attribute value " AB " returns
	 * "AB", and a missing node returns "".
	 */
	public static String retornaConteudoXML(String caminhoXml, String caminhoNodo) throws Exception {
		String resultado = "";
		try {
			LeitorXmlRequerimento leitor = new LeitorXmlRequerimento(caminhoXml);
			resultado = leitor.retornaConteudoXML(caminhoNodo);

		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return resultado.trim();
	}

	/**
	 * Not trimmed. An invalid expression is logged and yields "".
	 */
	public String retornaConteudoXML(String caminhoNodo) {
		String resultado = "";
		try {
			resultado = (String) xpath.evaluate(caminhoNodo, doc, XPathConstants.STRING);
		} catch (XPathExpressionException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return resultado;
	}

	/**
	 * Builds one row per item with columns letter, title and subitem text. XPath positions start
	 * at 1, hence i + 1. An item with subitems "x" and "y" gets "\n\nx\ny\n" in column 2; items
	 * without subitems leave column 2 null.
	 */
	public String[][] getItemAutorizacao() {

		String[][] itens = new String[contaNode(LeitorXmlRequerimento.ITEM)][3];
		for (int i = 0; i < contaNode(LeitorXmlRequerimento.ITEM); i++) {
			itens[i][0] = retornaConteudoXML(LeitorXmlRequerimento.ITEM + "[" + (i + 1) + "]/@letra");
			itens[i][1] = retornaConteudoXML(LeitorXmlRequerimento.ITEM + "[" + (i + 1) + "]/@titulo");
			if ((contaNode(LeitorXmlRequerimento.ITEM + "[" + (i + 1) + "]/subitem")) > 0) {
				String subItem = "";
				for (int idx = 0; idx < contaNode(LeitorXmlRequerimento.ITEM + "[" + (i + 1) + "]/subitem"); idx++) {
					subItem = subItem + retornaConteudoXML(LeitorXmlRequerimento.ITEM + "[" + (i + 1) + "]/subitem["
							+ (idx + 1) + "]") + "\n";
				}
				itens[i][2] = "\n\n" + subItem;
			}
		}
		return itens;
	}

	public String obterCargo(int idx) throws Exception {
		LeitorXmlRequerimento leitor = new LeitorXmlRequerimento(this.caminhoRequerimento);
		int index = leitor.retornaConteudoXML(LeitorXmlRequerimento.SIGNATURE + "[" + (idx + 1) + "]/@Id").indexOf(
				'_');
		String codigoCargo = leitor.retornaConteudoXML(LeitorXmlRequerimento.SIGNATURE + "[" + (idx + 1) + "]/@Id")
				.substring(0, index);

		TabelaQualificacao tabelaQualificacao = TabelaQualificacao.obterUnicaInstancia();
		IItemDataSource item = tabelaQualificacao.getItem(codigoCargo.replace("C", ""));
		return item.getDescricao();
	}

	/**
	 * Reads the file again from disk and is true when at least one Signature child exists under
	 * the root.
	 */
	public boolean isAssinado() throws ExcecaoErroSistema, ExcecaoManipulacaoXML, ExcecaoXMLMalFormado {
		LeitorXmlRequerimento leitor = new LeitorXmlRequerimento(this.caminhoRequerimento);
		return leitor.contaNode("docSPEDContabil/Signature") > 0;
	}

	public boolean temNumeroMaxAssinantes() throws ExcecaoManipulacaoXML, ExcecaoXMLMalFormado {
		LeitorXmlRequerimento leitor = new LeitorXmlRequerimento(this.caminhoRequerimento);
		// True only when there are exactly six Signature nodes; five or seven both give false.
		return leitor.contaNode("docSPEDContabil/Signature") == 6;
	}

	public boolean verificaIdUnico(String id) throws ExcecaoManipulacaoXML, ExcecaoXMLMalFormado,
			ExcecaoXMLMalFormado {
		LeitorXmlRequerimento leitor = new LeitorXmlRequerimento(this.caminhoRequerimento);

		for (int i = 0; i < leitor.contaNode(LeitorXmlRequerimento.SIGNATURE); i++) {
			if (leitor.retornaConteudoXML(LeitorXmlRequerimento.SIGNATURE + "[" + (i + 1) + "]/@Id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns zero rows when the file is unsigned or its signatures fail. Otherwise it returns one
	 * row per certificate from the key selector, with columns name, formatted NI, cargo, serial
	 * and validity "start até end". Certificates rejected by the ICP filter fill only column 0.
	 * Any exception is logged and returns whatever array exists at that point, possibly null.
	 */
	public String[][] getAssinante() {
		String[][] assinantes = null;
		try {
			if (isAssinado()) {
				Document dom = LerXML.obterUnicaInstancia().getDOM(this.caminhoRequerimento, true);
				XMLX509KeySelector key = new XMLX509KeySelector();
				new JSignNet();
				if (AssinaturaXML.obterUnicaInstancia().isAssinaturaOk(dom, key)) {
					List<X509CertificadoWrapper> lista = key.getListX509certificadoWrapper();
					assinantes = new String[lista.size()][5];
					int idx = -1;
					for (X509CertificadoWrapper wrapper : lista) {
						idx++;
						assinantes[idx][0] = wrapper.getEmitidoPara().trim();
						if (FiltroICP.singleton().isCertificadoValido(wrapper)) {
							CertificadoICPBrasil certificadoICP = FabricaCertificadoICPBrasil
									.criarCertificado(wrapper);
							assinantes[idx][0] = wrapper.getEmitidoPara().trim();
							assinantes[idx][1] = Formatador.getCPFFormatado(String.valueOf(certificadoICP
									.getNI()));
							// The certificate's list position is used as the Signature position,
							// so certificate order is assumed to follow Signature order.
							assinantes[idx][2] = obterCargo(idx).trim();
							assinantes[idx][3] = wrapper.getSerie().trim();
							assinantes[idx][4] = Formatador.dateParaString(wrapper.getDataEmissao()).trim()
									+ " até " + Formatador.dateParaString(wrapper.getDataVencimento()).trim();
						}
					}
				} else {
					return new String[0][5];
				}
			} else {
				return new String[0][5];
			}

		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return assinantes;

	}

	/**
	 * Wraps the path in count() and reads the number as a string; XPath renders a whole number
	 * such as 3 as "3", which parseInt accepts. Evaluation errors are logged and give 0.
	 */
	public Integer contaNode(String node) {
		String resultado = "0";
		try {
			resultado = (String) xpath.evaluate("count(" + node + ")", doc, XPathConstants.STRING);
		} catch (XPathExpressionException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (NullPointerException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return Integer.parseInt(resultado);
	}

}
