/*
 * Action that recomputes the apuração records without asking for confirmation: it runs the
 * facade's two generators in order, geraTodosRegistrosApuracao then geraRegistrosApuracao, and
 * then refreshes the open record panel's table.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.gerarregistros.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.geradorregistro.excecao.ExcecaoGeradorRegistro;
import br.gov.tordetra.geradorregistro.fachada.GeradorRegistroFachada;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;

public class ActionGerarRegistrosApuracao extends ActionAbstrata {

    public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
        return null;
    }

    /**
     * Metodo para gerar registros de apuração
     * 
     */
    @Override
    public void actionPerformed(ActionEvent evento) {
        try {
            GeradorRegistroFachada.geraTodosRegistrosApuracao(fabricaObjetos);
            // Runs only if the first call returned normally; an exception there skips this call
            // and the refresh.
            GeradorRegistroFachada.geraRegistrosApuracao(fabricaObjetos);
            // Unlike the analytic actions, no success message is shown after the refresh.
            PainelEditarDadosComCabecalho painel = FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class).getPainelRegistroAberto();
            if (painel != null) {
                painel.getPnlRegistro().getModelRegistro().refresh();
            }
        } catch (ExcecaoGeradorRegistro e) {
            // Generator errors are both shown as a warning and handed to the exception handler,
            // while external-table read errors below are only printed, with no message to the
            // user.
            e.printStackTrace();
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(e.getMessage());
            tratadorExcecao.tratarExcecao(e);
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
            tratadorExcecao.tratarExcecao(e);
        } catch (ExcecaoLeituraTabelaExterna e) {
            e.printStackTrace();
        }
    }
}
