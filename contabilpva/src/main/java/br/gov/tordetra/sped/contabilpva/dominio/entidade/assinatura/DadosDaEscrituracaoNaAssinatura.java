/*
 * Carries four values that tie a signature to a bookkeeping file: a data-format version, a PVA
 * version, and the id and version of an XML descriptor. The values can be set from the constructor
 * arguments, or parsed from a bar-separated text in which each value follows a "|".
 * getDadosFormatados builds that same bar-separated text and returns it after a byte conversion.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura;

import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;

import java.io.UnsupportedEncodingException;

/**
 * Esta classe guarda as informações da escrituração associadas em uma assinatura.
 * 
 */
public class DadosDaEscrituracaoNaAssinatura {

	/**
	 * Defaults to "1" for the three-argument constructor; the parsing constructor replaces it with
	 * the first field.
	 */
	private String versaoFormatoDosDados = "1";
	private String versaoPVA;
	private int idXmlDescritorEscrituracao;
	private int versaoXmlDescritorEscrituracao;

	public DadosDaEscrituracaoNaAssinatura(String versaoPVA, int idXmlDescritorEscrituracao, int versaoXmlDescritorEscrituracao) {
		this.versaoPVA = versaoPVA;
		this.idXmlDescritorEscrituracao = idXmlDescritorEscrituracao;
		this.versaoXmlDescritorEscrituracao = versaoXmlDescritorEscrituracao;
	}

	/**
	 * Example: "|1|A|5|3" splits into ["", "1", "A", "5", "3"]; index 0 is the empty text before
	 * the leading bar. Fewer than five pieces throws ArrayIndexOutOfBoundsException, and a
	 * non-numeric id or version throws NumberFormatException.
	 */
	public DadosDaEscrituracaoNaAssinatura(String dadosFormatados) {
		String[] vetorDeDados = dadosFormatados.split("\\|");

		// a versão do formato dos dados é a primera coisa no vetor depois de uma barra vertical "|" 
		versaoFormatoDosDados = vetorDeDados[1];

		versaoPVA = vetorDeDados[2];
		idXmlDescritorEscrituracao = Integer.parseInt(vetorDeDados[3]);
		versaoXmlDescritorEscrituracao = Integer.parseInt(vetorDeDados[4]);
	}

	public String getVersaoFormatoDosDados() {
		return versaoFormatoDosDados;
	}
	public void setVersaoFormatoDosDados(String versaoFormatoDosDados) {
		this.versaoFormatoDosDados = versaoFormatoDosDados;
	}
	public String getVersaoPVA() {
		return versaoPVA;
	}
	public void setVersaoPVA(String versaoPVA) {
		this.versaoPVA = versaoPVA;
	}
	public int getIdXmlDescritorEscrituracao() {
		return idXmlDescritorEscrituracao;
	}
	public void setIdXmlDescritorEscrituracao(int idXmlDescritorEscrituracao) {
		this.idXmlDescritorEscrituracao = idXmlDescritorEscrituracao;
	}

	public int getVersaoXmlDescritorEscrituracao() {
		return versaoXmlDescritorEscrituracao;
	}
	public void setVersaoXmlDescritorEscrituracao(int versaoXmlDescritorEscrituracao) {
		this.versaoXmlDescritorEscrituracao = versaoXmlDescritorEscrituracao;
	}

	public String getDadosFormatados() {
		try {
			// The text is encoded as little-endian UTF-16 without a byte-order mark, and those
			// bytes are then turned back into a String with the platform's default charset.
			return new String( ("|"+versaoFormatoDosDados+"|"+versaoPVA+"|"+idXmlDescritorEscrituracao+"|"+versaoXmlDescritorEscrituracao).getBytes("UnicodeLittleUnmarked") );
		}
		catch (UnsupportedEncodingException e) {
			// Reached only if the JVM does not know the charset name; the checked exception is
			// rethrown as a system error.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
