/*
 * Cancel action for the signers screen. In edit mode with an altered record it offers to save
 * through a freshly built signers-table update action, and in every case it then closes the panel
 * and its window.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;

import java.awt.event.ActionEvent;

public class ActionFecharTelaAssinantes extends ActionBotaoCancelar {

    public void processarCancelamento(ActionEvent e) {
        if (painelExibirRegistro.isModoEdicao()){
            if (painelExibirRegistro.getRegistroExibido() != null && 
                painelExibirRegistro.getRegistroExibido().isAlterado()){
                if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Salvar?") == 0){
                    ActionBotaoSalvar action = new ActionAtualizarTabelaAssinantes();
                    // The new action gets its attributes from fabricaObjetos and the current panel
                    // before it runs with the same event.
                    fabricaObjetos.injetarAtributosDoObjeto(action);
                    action.setPainelExibirRegistro(painelExibirRegistro);
                    action.actionPerformed(e);
                }
            }
        }
        painelExibirRegistro.fechar();
        fecharJanela();
    }
}
