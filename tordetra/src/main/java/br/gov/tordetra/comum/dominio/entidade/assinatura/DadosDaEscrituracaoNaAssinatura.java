package br.gov.tordetra.comum.dominio.entidade.assinatura;

import java.nio.charset.StandardCharsets;

/**
 * Dados do programa e do leiaute gravados junto à assinatura, no formato
 * "|versaoFormato|versaoPVA|idDescritor|versaoDescritor" (texto em UTF-16LE sem marca).
 */
public class DadosDaEscrituracaoNaAssinatura {

	/**
	 * Set to "1" when built from fields. The parsing constructor takes the value from the text
	 * instead.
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

	/** Lê os dados no formato de getDadosFormatados (já decodificado para texto). */
	public DadosDaEscrituracaoNaAssinatura(String dadosFormatados) {
		// The text starts with "|", so dados[0] is empty and the fields start at index 1. Example:
		// "|1|x|12|3" gives ["", "1", "x", "12", "3"].
		String[] dados = dadosFormatados.split("\\|");
		versaoFormatoDosDados = dados[1];
		versaoPVA = dados[2];
		// The trim allows surrounding spaces. Fewer than five parts throws
		// ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
		idXmlDescritorEscrituracao = Integer.parseInt(dados[3].trim());
		versaoXmlDescritorEscrituracao = Integer.parseInt(dados[4].trim());
	}

	public String getVersaoFormatoDosDados() {
		return versaoFormatoDosDados;
	}

	public String getVersaoPVA() {
		return versaoPVA;
	}

	public int getIdXmlDescritorEscrituracao() {
		return idXmlDescritorEscrituracao;
	}

	public int getVersaoXmlDescritorEscrituracao() {
		return versaoXmlDescritorEscrituracao;
	}

	/** Os dados formatados, com os bytes UTF-16LE lidos no charset padrão, como são gravados. */
	public String getDadosFormatados() {
		String texto = "|" + versaoFormatoDosDados + "|" + versaoPVA + "|" + idXmlDescritorEscrituracao + "|"
				+ versaoXmlDescritorEscrituracao;
		// Each character becomes two bytes, for example "|1" becomes 7C 00 31 00. Those bytes are
		// then decoded with the platform default charset, so the result depends on that charset.
		return new String(texto.getBytes(StandardCharsets.UTF_16LE));
	}
}
