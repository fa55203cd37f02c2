/*
 * Reads a notification XML file through the helpers inherited from LeitorArquivoComplementar,
 * contaNode and retornaConteudoXML. The constants chain into XPath-style paths from the
 * docSPEDContabil root down to elements and their @attributes. Each list method counts the nodes
 * at one path, then reads them one at a time with a 1-based positional index. Each reading is
 * turned into a String array or a list of ItensNotif. The instance holds no state of its own
 * beyond what the superclass keeps for the file path given to the constructor.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource;

import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.termo.LeitorArquivoComplementar;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.entidades.ItensNotif;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * 
 * Classe para ler uma notificação na forma de XML.
 * 
 */
public class LeitorNotificacao extends LeitorArquivoComplementar {

	/**
	 * The path is handed straight to the superclass, and every read below goes through the
	 * superclass helpers.
	 */
	public LeitorNotificacao(String caminhoArquivoXML) {
		super(caminhoArquivoXML);

	}

	// Notificação
	public static final String DOCUMENTOSPED = "docSPEDContabil";

	/**
	 * Each constant is built from its parent's path by concatenation, so changing a parent string
	 * shifts every path that is built from it.
	 */
	public static final String SIGNATURE = DOCUMENTOSPED + "/Signature";

	public static final String NOTIFICACAO = DOCUMENTOSPED + "/notificacao";

	public static final String DATA = NOTIFICACAO + "/@data";

	public static final String LOCAL = NOTIFICACAO + "/@local";

	public static final String NUMAUT = NOTIFICACAO + "/@numAut";

	public static final String ID = NOTIFICACAO + "/@id";

	public static final String PROTOCOLO = NOTIFICACAO + "/@protocolo";

	public static final String ESPECIE = NOTIFICACAO + "/@especie";

	public static final String TXTNOIF = NOTIFICACAO + "/@txtNotif";

	public static final String IDARQ = NOTIFICACAO + "/idArq";

	public static final String HSESC = IDARQ + "/@hsEsc";

	public static final String IDESC = NOTIFICACAO + "/idEsc";

	public static final String MOTSUBS = IDESC + "/@motSubs";

	public static final String CNPJ = IDESC + "/@cnpj";

	public static final String DTFIN = IDESC + "/@dtFin";

	public static final String DTINI = IDESC + "/@dtIni";

	public static final String INDESC = IDESC + "/@indEsc";

	public static final String LIVRSUBS = IDESC + "/@livrSubs";

	public static final String NATLIV = IDESC + "/@natLiv";

	public static final String NIRE = IDESC + "/@nire";

	public static final String NOME = IDESC + "/@nome";

	public static final String NUMORD = IDESC + "/@numOrd";

	public static final String UF = IDESC + "/@uf";

	public static final String REQUERENTES = NOTIFICACAO + "/requerentes";

	public static final String REQUERENTE = REQUERENTES + "/requerente";

	public static final String CARGO = REQUERENTE + "/@cargo";

	public static final String CPF = REQUERENTE + "/@cpf";

	public static final String NOME_REQUETENTE = REQUERENTE + "/@nome";

	public static final String ITENSNOTIF = NOTIFICACAO + "/itensNotif";

	public static final String ITEMNOTIF = ITENSNOTIF + "/itemNotif";

	public static final String DESCRICAO = ITENSNOTIF + "/@descricao";

	public static final String TIPO = ITENSNOTIF + "/@tipo";

	public static final String OUTROSMOTIVOS = NOTIFICACAO + "/outrosMotivos";

	public static final String MOTIVO = OUTROSMOTIVOS + "/motivo";

	public static final String CONSADICIONAIS = NOTIFICACAO + "/consAdicionais";

	public static final String consAdic = CONSADICIONAIS + "/@consAdic";

	public static final String fundLegal = MOTIVO + "/@fundLegal";

	public static final String OUTMOT = MOTIVO + "/@outMot";

	public static final String VERSAO = NOTIFICACAO + "/@versao";

	/**
	 * Obtém a relação de requerentes da notificação.
	 */
	public String[][] getRequetes() {

		// The array has a fixed six rows of one column each. Rows at or beyond the number of
		// requerente nodes keep null.
		String[][] requerentes = new String[6][1];

		// contaNode is called again on every pass. Each row is "nome - cargo", read from the i+1
		// node because XPath positions start at 1. For example, i = 0 reads requerente[1].
		for (int i = 0; i < contaNode(REQUERENTE).intValue(); i++)
			requerentes[i][0] = retornaConteudoXML(REQUERENTE + "[" + (i + 1)
					+ "]/@nome") + " - "
					+ retornaConteudoXML(REQUERENTE + "[" + (i + 1) + "]/@cargo");

		return requerentes;
	}

	/**
	 * Obtém a lista de itens da notificação.
	 */
	public List<ItensNotif> listaItensNotif() {

		// The list starts empty, so a notification with no itemNotif nodes gives an empty list,
		// not null.
		List<ItensNotif> lista = new ArrayList<ItensNotif>();

		try {
			// Each itemNotif node gives one ItensNotif built from its descricao and tipo
			// attributes, taken at the same 1-based position.
			for (int i = 0; i < contaNode(ITEMNOTIF).intValue(); i++)
				lista.add(new ItensNotif(retornaConteudoXML(ITEMNOTIF
						+ "[" + (i + 1) + "]/@descricao"),
						retornaConteudoXML(ITEMNOTIF + "["
								+ (i + 1) + "]/@tipo")));
		} catch (ExcecaoErroSistema e) {
			// If a read fails, the error is logged and the list keeps the items read before the
			// failure. A final ItensNotif with empty descricao and tipo is then appended, so
			// callers always get at least one entry in that case.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			lista.add(new ItensNotif("", ""));
		}
		return lista;

	}

	/**
	 * Obtém a lista de considerações adicionais.
	 */
	public List<ItensNotif> listaConsAdicionais() {

		List<ItensNotif> lista = new ArrayList<ItensNotif>();

		try {
			// The loop counts the consAdicionais elements and reads the consAdic attribute of each
			// one. Every element gives an ItensNotif with only consAdic set.
			for (int i = 0; i < contaNode(CONSADICIONAIS).intValue(); i++)
				lista.add(new ItensNotif(retornaConteudoXML(CONSADICIONAIS
						+ "[" + (i + 1) + "]/@consAdic")));
		} catch (ExcecaoErroSistema e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			// On failure, one entry with an empty consAdic is appended after whatever was read.
			lista.add(new ItensNotif(""));
		}
		return lista;

	}

	/**
	 * Obtém a lista de outros motivos.
	 */
	public List<ItensNotif> listaOutrosMotivos() {

		List<ItensNotif> lista = new ArrayList<ItensNotif>();

		try {
			// Each motivo node fills a fresh ItensNotif through its setters, so descricao, tipo
			// and consAdic stay null on these entries.
			for (int i = 0; i < contaNode(MOTIVO).intValue(); i++) {
				ItensNotif motivo = new ItensNotif();
				motivo.setOutMot(retornaConteudoXML(MOTIVO + "[" + (i + 1)
						+ "]/@outMot"));
				motivo.setFundLegal(retornaConteudoXML(MOTIVO + "[" + (i + 1)
						+ "]/@fundLegal"));
				lista.add(motivo);
			}
		} catch (ExcecaoErroSistema e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			// The fallback uses the consAdic constructor, so this entry has outMot and fundLegal
			// null, not empty.
			lista.add(new ItensNotif(""));
		}
		return lista;

	}

}
