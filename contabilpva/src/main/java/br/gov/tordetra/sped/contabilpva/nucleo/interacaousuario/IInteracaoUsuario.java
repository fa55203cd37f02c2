package br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario;

import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;

/**
 * Responsavel por ditar todos os metodos de interacao com o usuario
 * 
 *
 */
public interface IInteracaoUsuario {
	/**
	 * Exibe uma mensagem de aviso para o usuario
	 * 
	 * @param mensagem
	 *            {@link MensagensSistema}
	 */
	void exibirMensagemAviso( MensagensSistema mensagem );

	/**
	 * Exibe uma mensagem de aviso para o usuario
	 * 
	 * @param mensagem
	 *            {@link MensagensSistema}
	 * @param parametrosMensagem
	 *            lista de parametros especificos da mensagem
	 */
	void exibirMensagemAviso( MensagensSistema mensagem, Object... parametrosMensagem );

	/**
	 * Exibe uma mensagem de erro para o usuario
	 * 
	 * @param mensagem
	 *            {@link MensagensSistema}
	 */
	void exibirMensagemErro( MensagensSistema mensagem );

	/**
	 * Exibe uma mensagem de confirmacao para o usuario e solicita uma resposta
	 * 
	 * @param mensagem
	 *            texto da mensagem
	 * @return Verdadeiro se a opcao SIM foi escolhida
	 */
	boolean solicitarConfirmacao( String mensagem );
	
	/**
	 * Exibe uma mensagem de confirmacao para o usuario e solicita uma resposta
	 * 
	 * @param mensagem
	 *            texto da mensagem
	 * @param textoCheckBox
	 *            O texto que sera exibido no check box
	 * @return Null se nada foi selecionado, caso contrario retorna o valor selecionado
	 */
	Object solicitarConfirmacaoComCheckBox( String mensagem, String textoCheckBox );

	/**
	 * Notifica os ouvintes caso ocorra algum evento
	 * 
	 * @param evento
	 *            {@link Enum}
	 * @param parametrosEvento
	 *            lista de parametros especificos do evento
	 */
	void ocorreuUmEvento( Enum evento, Object... parametrosEvento );		

}
