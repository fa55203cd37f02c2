/*
 * Reads a deauthentication term XML file, using the inherited helpers and XPath-style path
 * constants rooted at docSPEDContabil/desautenticacao. Besides the constants, it adds one method
 * that gathers every assinatura element under assinaturasEsc.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource;

import br.gov.tordetra.sped.contabilpva.nucleo.controle.termo.LeitorArquivoComplementar;

/**
 * 
 * Classe para ler um termo de desautenticação na forma de XML.
 * 
 */
public class LeitorTermoDesautenticacao extends LeitorArquivoComplementar {

	public LeitorTermoDesautenticacao(String caminhoArquivoXML) {
		super(caminhoArquivoXML);

	}

	// Termo de Desautenticação
	public static final String DOCUMENTOSPED = "docSPEDContabil";

	public static final String SIGNATURE = DOCUMENTOSPED + "/Signature";

	/**
	 * DTAUT and NUMAUT point to the dtDesaut and numDesaut attributes of this element, not to
	 * attributes with the same names.
	 */
	public static final String DESAUTENTICACAO = DOCUMENTOSPED
			+ "/desautenticacao";

	public static final String ASSINATURASESC = DESAUTENTICACAO
			+ "/assinaturasEsc";

	public static final String CONSADIC = DESAUTENTICACAO + "/@consAdic";

	public static final String ASSINATURA = ASSINATURASESC + "/assinatura";

	public static final String DTAUT = DESAUTENTICACAO + "/@dtDesaut";

	public static final String LOCAL = DESAUTENTICACAO + "/@local";

	public static final String NUMAUT = DESAUTENTICACAO + "/@numDesaut";

	public static final String TEXTODECLARACAO = DESAUTENTICACAO
			+ "/@textoDeclaracaoDesautenticacao";

	public static final String IDARQ = DESAUTENTICACAO + "/idArq";

	public static final String HSESC = IDARQ + "/@hsEsc";

	public static final String HSREQ = IDARQ + "/@hsReq";

	public static final String IDESC = DESAUTENTICACAO + "/idEsc";

	public static final String CNPJ = IDESC + "/@cnpj";

	public static final String DTFIN = IDESC + "/@dtFin";

	public static final String DTINI = IDESC + "/@dtIni";

	public static final String INDESC = IDESC + "/@indEsc";

	public static final String NATLIV = IDESC + "/@natLiv";

	public static final String NIRE = IDESC + "/@nire";

	public static final String NOME = IDESC + "/@nome";

	public static final String NUMORD = IDESC + "/@numOrd";

	public static final String UF = IDESC + "/@uf";

	public static final String VERSAO = DESAUTENTICACAO + "/@versao";

	/**
	 * Obtém o vetor de assinaturas da escrituração
	 * 
	 * @return vetor de assinaturas
	 */
	public String[] obterAssinaturasEscrituracao() {
		// The array length is the node count, so a file with no assinatura nodes gives an empty
		// array.
		String[] ass = new String[contaNode(ASSINATURA).intValue()];
		// The count is taken again on each pass. The path ends at the element with no attribute,
		// so each slot holds what retornaConteudoXML returns for the i+1 assinatura element. For
		// example, i = 0 reads assinatura[1].
		for (int i = 0; i < contaNode(ASSINATURA).intValue(); i++)
			ass[i] = retornaConteudoXML(ASSINATURA + "[" + (i + 1) + "]");
		return ass;
	}

}
