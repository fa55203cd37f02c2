package br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir;

/** Eventos da exclusão de uma escrituração, avisados à interação. */
public enum EnumEventosExcluirEscrituracao {
	/** O usuário confirmou a exclusão (antes de apagar). */
	EVENTO_EXCLUSAO_CONFIRMADA,
	/** A escrituração foi apagada. */
	EVENTO_ESCRITURACAO_EXCLUIDA
}
