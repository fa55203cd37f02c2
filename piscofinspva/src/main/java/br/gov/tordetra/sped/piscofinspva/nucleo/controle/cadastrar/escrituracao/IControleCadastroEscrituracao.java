package br.gov.tordetra.sped.piscofinspva.nucleo.controle.cadastrar.escrituracao;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Contrato com os serviços de gerênciamento da entidade Escrituração.
 * 
 * @see Escrituracao
 */
public interface IControleCadastroEscrituracao {
	/**
	 * Cria uma escrituração no sistema a partir do registro 0000.
	 * 
	 * @param escrituracao
	 * @param registro0000
	 * @param iud
	 * @return
	 */
	Escrituracao criarEscrituracao(Escrituracao escrituracao, Registro registro0000, IInteracaoImportacaoEscrituracao iud);

	/**
	 * Método responsável por excluir escrituração
	 * 
	 * @param escrituracao
	 */
	void excluirEscrituracao(Escrituracao escrituracao);

	/**
	 * Método responsável por atualizar dados da escrituração
	 * 
	 * @param escrituracao
	 */
	void atualizarEscrituracao(Escrituracao escrituracao);
}
