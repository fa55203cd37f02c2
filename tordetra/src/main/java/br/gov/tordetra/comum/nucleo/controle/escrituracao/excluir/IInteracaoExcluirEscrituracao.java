package br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir;

import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoUsuario;

/** Interação com o usuário na exclusão de uma escrituração. */
public interface IInteracaoExcluirEscrituracao extends IInteracaoUsuario {

	/** Avisa um evento (EnumEventosExcluirEscrituracao) com seus dados (a escrituração). */
	void ocorreuUmEvento(Enum<?> codigoEvento, Object... parametros);
}
