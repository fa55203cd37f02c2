/*
 * Reads an authentication term, using XPath constants that describe its layout under the
 * docSPEDContabil root. The inherited helpers evaluate these paths on the document parsed in the
 * constructor. obterAssinaturasEscrituracao collects the text of each embedded signature element.
 * The signature validation compares those texts with the signatures of the bookkeeping file.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.termo;

/**
 * Leitor do termo de autenticacao da escrituracao
 */
public class LeitorTermoAutenticacao extends LeitorArquivoComplementar {
	
	public final static String DOCUMENTOSPED = "docSPEDContabil";

	public final static String SIGNATURE = DOCUMENTOSPED + "/Signature";
	
	public final static String AUTENTICACAO = DOCUMENTOSPED + "/autenticacao";
	
	public final static String ASSINATURASESC = AUTENTICACAO + "/assinaturasEsc";
	public final static String ASSINATURA = ASSINATURASESC + "/assinatura";
	public final static String DTAUT = AUTENTICACAO + "/@dtAut";
	public final static String LOCAL = AUTENTICACAO + "/@local";
	public final static String NUMAUT = AUTENTICACAO + "/@numAut";
	public final static String TEXTODECLARACAO = AUTENTICACAO + "/@textoDeclaracao";
	public final static String IDARQ = AUTENTICACAO + "/idArq";
	
	/**
	 * Holds the bookkeeping file's hash. The validation compares it with the hash of the file
	 * without signatures.
	 */
	public final static String HSESC = IDARQ + "/@hsEsc";
	
	public final static String IDESC = AUTENTICACAO + "/idEsc";
	
	public final static String CNPJ = IDESC + "/@cnpj";
	public final static String DTFIN = IDESC + "/@dtFin";
	public final static String DTINI = IDESC + "/@dtIni";
	public final static String INDESC = IDESC + "/@indEsc";
	public final static String NATLIV = IDESC + "/@natLiv";
	public final static String NIRE = IDESC + "/@nire";
	public final static String NOME = IDESC + "/@nome";
	public final static String NUMORD = IDESC + "/@numOrd";
	public final static String UF = IDESC + "/@uf";
	
	public final static String VERSAO = AUTENTICACAO + "/@versao";
	
	
	public LeitorTermoAutenticacao(final String caminhoArquivoXML) {
		super(caminhoArquivoXML);
	}
	
	public String[] obterAssinaturasEscrituracao() {
		// The array size comes from the count of assinatura nodes. With no such nodes the result
		// is an empty array, which matches only a file with no signatures.
		String[] ass = new String[contaNode(ASSINATURA)]; 
		for (int i = 0; i < contaNode(ASSINATURA); i++) {
			// XPath positions start at 1, so i=0 reads ".../assinatura[1]". The string value of
			// that element is its text content, a Base64 signature.
			ass[i] = retornaConteudoXML(ASSINATURA+"["+ (i+1) +"]");
		}
		
		return ass;
	}
}
