package br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura;

/** Os dados da escrituração gravados junto da assinatura, como nos demais PVAs. */
public class DadosDaEscrituracaoNaAssinatura extends br.gov.tordetra.comum.dominio.entidade.assinatura.DadosDaEscrituracaoNaAssinatura {

	/**
	 * Both constructors only delegate; the stored format is the one defined in the parent class.
	 */
	public DadosDaEscrituracaoNaAssinatura(String versaoPVA, int idXmlDescritorEscrituracao, int versaoXmlDescritorEscrituracao) {
		super(versaoPVA, idXmlDescritorEscrituracao, versaoXmlDescritorEscrituracao);
	}

	public DadosDaEscrituracaoNaAssinatura(String dadosFormatados) {
		super(dadosFormatados);
	}
}
