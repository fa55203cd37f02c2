package br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Interface que define o contrato necessário para efetuar a importação de uma
 * escrituração. As concretizações desta interface devem permitir realizar as
 * ações descritas por ela, considerando que a interação com o usuário pode ser
 * realizada de diversas formas (por exemplo, gráfica, linha de comando ou
 * webservice).
 */
public interface IInteracaoImportacaoEscrituracao extends IInteracaoUsuario {
	
	/**
	 * Label for a check box offered through solicitarConfirmacaoComCheckBox. Being a constant in
	 * the interface, every implementation sees the same text, so graphical and non-graphical
	 * variants show the same wording to the user.
	 */
	public final static String STR_SEMPRE_VERIFICAR_ATUALIZACOES = "Sempre atualizar a versão das tabelas antes de verificar pendências";

    /**
     * Operação responsável por exibir o relatório de erros(integrados e não integrados). 
     * Somente o relatório de erros integrados será apresentado.
     * @param escrituracao
     * @param comEdicao
     * @throws ExcecaoAcessoPersistencia
     */
    void exibirRelatorioIntegradoComEdicao(Escrituracao escrituracao, boolean comEdicao) throws ExcecaoAcessoPersistencia;
    
    /**
     * Operação responsável por exibir o relatório de erros(integrados e não integrados). 
     * Somente o relatório de erros não integrados será apresentado.
     * @param escrituracao
     * @param comEdicao
     * @throws ExcecaoAcessoPersistencia
     */
    void exibirRelatorioNaoIntegradoComEdicao(Escrituracao escrituracao, boolean comEdicao) throws ExcecaoAcessoPersistencia;
    
    /**
     * Questiona o usuário acerca de um sinalizar (CheckBox) ligado a determinada operação de seleção
     *
     * @param descricao - mensagem à ser exibida
     * @param selecao - texto para a seleção/check box
     * 
     * @return <code>SelecaoOptionPane.SelecaoOK</code> Continuar. </p>
     *         <code>SelecaoOptionPane.SelecaoDesistir</code> Desistir.
     * @throws ExcecaoAcessoPersistencia
     */
    ExibirMensagem.SelecaoOptionPane solicitarConfirmacaoComCheckBox(String descricao, String selecao) throws ExcecaoAcessoPersistencia;

}
