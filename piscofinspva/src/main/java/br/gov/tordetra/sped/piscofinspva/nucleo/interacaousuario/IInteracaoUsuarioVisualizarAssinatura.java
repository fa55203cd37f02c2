package br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.entidade.Assinatura;

/**
 * Interface que define o contrato necessário para efetuar a interação com o
 * usuário no contexto da Visualização de Informações da Assinatura da
 * Escrituração
 *
 */
public interface IInteracaoUsuarioVisualizarAssinatura {

	/**
	 * Operação responsável por exibir uma mensagem indicando que o estado do
	 * objeto Escrituração não permite a visualização das informações da
	 * assinatura
	 */
	public void exibirMensagemEstadoEscrituracaoInvalido();

	/**
	 * Operação responsável por exibir o relatório com as informações da
	 * assinatura da Escrituração
	 * 
	 * @param assinatura
	 * @throws ExcecaoBanco
	 */
	public void exibirRelatorioComAssinatura(Assinatura assinatura) throws ExcecaoBanco;
}
