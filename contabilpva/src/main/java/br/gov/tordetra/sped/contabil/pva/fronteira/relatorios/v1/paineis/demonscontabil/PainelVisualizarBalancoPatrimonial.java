/*
 * Shows the balance sheet for the statement period the user selects in the inherited table. A
 * click on Visualizar first checks that a row is selected and does nothing more when that row's ID
 * equals idPesquisa, the ID last shown. Otherwise it asks the controller for the report, warns
 * when the report has no records, and shows it in the report panel with the top panel collapsed.
 * Reload clears the cached report and resets idPesquisa so that the same period is built again.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;

import java.awt.Cursor;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Classe de visualização do Balanço Patrimonial
 *
 */
public class PainelVisualizarBalancoPatrimonial extends DemonstracaoContabil {

    private static final long serialVersionUID = 1L;
    /**
     * ID of the statement whose report is shown; null or empty matches no selected ID, so the next
     * click regenerates the report.
     */
    protected String idPesquisa = null;
    /**
     * Key for the imported file, passed with the selected record when the cached report is
     * cleared.
     */
    private String identificadorUnico = "";

    public PainelVisualizarBalancoPatrimonial(IControleGerarRelatorios controleGerarRelatorios) {
        super(controleGerarRelatorios);
        this.identificadorUnico = this.obterIdentificadorUnico(controleGerarRelatorios.getEntidadeDeArquivoImportado());
    }

    /**
     * Gera e exibe o balanço patrimonial do período selecionado.
     */
    @Override
    protected void btnVisualizarClick() {

        if(super.getIdEscrituracaoSelecionada() == null){
            ExibirMensagem.obterUnicaInstancia().exibirMensagem("Selecione um período.", "Sped Contábil", JOptionPane.INFORMATION_MESSAGE);
        }else{
            // A repeated click on the period already shown skips generation and only relays out
            // the parent.
            if(!super.getIdEscrituracaoSelecionada().equals(idPesquisa)){
                try {

                    // The wait cursor is reset on success, on an empty report and in the
                    // ExcecaoBanco branch.
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Stored before generation so that a later click on the same row is ignored,
                    // unless an empty result or an error resets it.
                    this.idPesquisa = super.getIdEscrituracaoSelecionada();
                    DemonsContabilREGJ005 parametroPesquisa = getDemonsContabilREGJ005Selecionada();
                    // The old report is removed and the parent redrawn before the new one is
                    // built.
                    super.limparPainelRelatorio();
                    this.getParent().validate();
                    this.getParent().repaint();

                    Relatorio relatorio = (Relatorio) getControle().gerarRelatorioBalancoPatrimonial(parametroPesquisa);
                    if(relatorio instanceof Relatorio){
                        // An empty report shows a warning, sets idPesquisa to an empty string so
                        // the period can be tried again, restores the cursor and leaves the panel
                        // empty.
                        if (relatorio.getQuantidadeRegistros() < 1) {
                            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
                            this.idPesquisa = "";
                            PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            return;
                        }
                    }
                    viewRelatorio(relatorio, parametroPesquisa, EnumRelatoriosTitulosExibidoV1.BALANCO_PATRIMONIAL, null);
                    // Putting the divider at 0 hides the selection panel so that the report fills
                    // the split pane.
                    this.getJSplitPane().setDividerLocation(0);
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } catch (ExcecaoBanco e) {
                    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                    TratadorExcecao.getSingleton().tratarExcecao(e);
                    // In this branch the wait cursor is restored and idPesquisa is reset so the
                    // same period can be tried again.
                    this.idPesquisa = "";
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    this.limpaPnlRelatorio();
                } catch (ExcecaoErroSistema e) {
                    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                    // Resets the stored ID and clears the selection, so the user must pick a
                    // period again after the warning.
                    this.idPesquisa = "";
                    super.clearSelection();
                    TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
                }
            }
        }
        // Runs on every click, including when no row is selected.
        this.getParent().getParent().doLayout();
    }

    @Override
    protected void btnGerarRelatorioClick() throws ExcecaoBanco {

    }

    @Override
    protected void btnReloadClick() {

        EnumRelatoriosTitulosExibidoV1.BALANCO_PATRIMONIAL.limparRelatorioCache(this.getDemonsContabilREGJ005Selecionada(),
                this.identificadorUnico);
        // With idPesquisa null, equals on the selected ID is false, so the call below regenerates
        // the report even for the period already shown.
        idPesquisa = null;
        btnVisualizarClick();

    }

    @Override
    protected IMostrarProgresso adicionarMostrarProgresso() {
        // Progress dialog titled with the balance sheet title.
        return new DialogoProgressoRelatorio(EnumRelatoriosTitulosExibidoV1.BALANCO_PATRIMONIAL.getTitulo());
    }
}
