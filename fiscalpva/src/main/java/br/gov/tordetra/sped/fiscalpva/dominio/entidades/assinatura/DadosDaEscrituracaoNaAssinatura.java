package br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura;

/**
 * Dados do PVA e do leiaute gravados junto à assinatura da escrituração fiscal; o formato é o
 * comum aos PVAs.
 */
public class DadosDaEscrituracaoNaAssinatura
		extends br.gov.tordetra.comum.dominio.entidade.assinatura.DadosDaEscrituracaoNaAssinatura {

	/**
	 * Used when signing, from the PVA version and the descriptor's id and version. The string
	 * constructor reads this back.
	 */
	public DadosDaEscrituracaoNaAssinatura(String versaoPVA, Integer idXmlDescritorEscrituracao,
			Integer versaoXmlDescritorEscrituracao) {
		super(versaoPVA, idXmlDescritorEscrituracao, versaoXmlDescritorEscrituracao);
	}

	/** Lê os dados no formato de getDadosFormatados (já decodificado para texto). */
	public DadosDaEscrituracaoNaAssinatura(String dadosFormatados) {
		super(dadosFormatados);
	}
}
