/*
 * Menu action that, once the user confirms, generates every analytic record through
 * GeradorRegistroFachada, refreshes the table of the record panel currently open and reports
 * success. Generator errors are shown to the user as a warning carrying their message; persistence
 * errors go to the inherited exception handler.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.gerarregistros.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.geradorregistro.excecao.ExcecaoGeradorRegistro;
import br.gov.tordetra.geradorregistro.fachada.GeradorRegistroFachada;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;

public class ActionGerarRegistrosAnaliticos extends ActionAbstrata {

    /**
     * No keyboard shortcut is configured for this action.
     */
    public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
        return null;
    }

    /**
     * Metodo para gerar todos os registros analiticos
     * 
     */
    @Override
    public void actionPerformed(ActionEvent evento) {
        System.out.println("Gerar Registros Analíticos");
        // Confirmation is asked before any work; only the answer 0 starts generation, and any
        // other answer ends the action with nothing changed.
        int opcaoSelecionada = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_AVISO_GERACAO_AUT_TODOS_REG_ANALITICO.getMensagem());
        try {
            if (opcaoSelecionada == 0) {
                GeradorRegistroFachada.geraTodosRegistrosAnaliticos(fabricaObjetos);
                PainelEditarDadosComCabecalho painel = FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class).getPainelRegistroAberto();
                // The refresh is skipped when no record panel is open; it and the success message
                // run only after generation finished without an exception.
                if (painel != null) {
                    painel.getPnlRegistro().getModelRegistro().refresh();
                }
                ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_GERAR_REG_ANALITICO_SUCESSO.getMensagem());
            }
        } catch (ExcecaoGeradorRegistro e) {
            e.printStackTrace();
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(e.getMessage());
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
            tratadorExcecao.tratarExcecao(e);
        }
    }
}
