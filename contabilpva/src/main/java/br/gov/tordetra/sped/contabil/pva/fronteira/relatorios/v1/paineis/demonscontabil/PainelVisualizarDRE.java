/*
 * Shows the Demonstração de Resultados do Exercício report for the period selected in the parent
 * panel, and regenerates it only when the selection differs from the one already shown.
 * btnVisualizarClick sets a wait cursor, clears the old report, asks the controller for a new one
 * and hands it to viewRelatorio together with identificadorUnico. The shared field idPesquisa
 * records the period on display and is reset whenever nothing usable was shown. btnReloadClick
 * drops the cached report for the current period and nulls idPesquisa, which forces the same flow
 * to rebuild it.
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

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Painel que exibe o menu de opções para visualização da Demonstração de
 * Resultados do Exercício.
 */
public class PainelVisualizarDRE extends DemonstracaoContabil {

    private static final long serialVersionUID = 1L;
    /**
     * Id of the escrituração whose report is on screen; null or "" means nothing is shown, so the
     * next click on any period regenerates.
     */
    protected String idPesquisa = null;
    
    String identificadorUnico = "";

    public PainelVisualizarDRE(IControleGerarRelatorios controleGerarRelatorio) {
        super(controleGerarRelatorio);
        // Derived from the imported file's entity and passed to every cache and view call, so
        // those calls are keyed by file as well as by period.
        identificadorUnico = obterIdentificadorUnico(controleGerarRelatorio.getEntidadeDeArquivoImportado());
    }

    @Override
    protected IMostrarProgresso adicionarMostrarProgresso() {
        // Progress dialog titled with the DRE report title.
        return new DialogoProgressoRelatorio(EnumRelatoriosTitulosExibidoV1.DRE.getTitulo());
    }

    @Override
    protected void btnGerarRelatorioClick() throws ExcecaoBanco {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.DemonstracaoContabil#btnVisualizarClick()
     */
    @Override
    protected void btnVisualizarClick() {
        // With no period selected, only the message is shown and the layout refresh at the end
        // still runs.
        if (super.getIdEscrituracaoSelecionada() == null) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagem("Selecione um período.", "Sped Contábil", 1);
        } else {
            // Clicking again on the period already displayed does nothing; for example, clicking
            // twice on period X generates the report only the first time.
            if (!super.getIdEscrituracaoSelecionada().equals(this.idPesquisa)) {
                try {
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    this.idPesquisa = super.getIdEscrituracaoSelecionada();
                    DemonsContabilREGJ005 parametroPesquisa = getDemonsContabilREGJ005Selecionada();
                    
                    EnumRelatoriosTitulosExibidoV1.DRE.obterRelatorioDoCache(parametroPesquisa, identificadorUnico);
                    // The previous report is removed and the parent revalidated and repainted
                    // before the generation starts, so the old content does not stay visible while
                    // the new one is built.
                    super.limparPainelRelatorio();
                    
                    this.getParent().validate();
                    this.getParent().repaint();

                    Relatorio relatorio = (Relatorio) this.getControle().gerarRelatorioDRE(parametroPesquisa);
                    
                    // A report with zero records warns, resets idPesquisa to "" so the same period
                    // can be retried, restores the cursor and returns before viewRelatorio.
                    if (relatorio instanceof Relatorio && relatorio.getQuantidadeRegistros() < 1) {
                        ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
                        this.idPesquisa = "";
                        PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        return;
                    }
                    
                    super.viewRelatorio(relatorio, parametroPesquisa, EnumRelatoriosTitulosExibidoV1.DRE, identificadorUnico);
                    // Moves the split divider to its start edge after the report is placed.
                    this.getJSplitPane().setDividerLocation(0);
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } catch (ExcecaoBanco e) {
                    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                    TratadorExcecao.getSingleton().tratarExcecao(e);
                    // A database error clears idPesquisa, so the next click on that period
                    // retries, and the wait cursor is restored on this path.
                    this.idPesquisa = "";
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    super.limpaPnlRelatorio();
                } catch (ExcecaoErroSistema e) {
                    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                    this.idPesquisa = "";
                    super.clearSelection();
                    TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
                } 
            }
        }
        // Runs on every path, including the no-selection and same-period cases.
        this.getParent().getParent().doLayout();
    }

	@Override
	protected void btnReloadClick() {
		// The cache entry is keyed by the selected REGJ005 and identificadorUnico; nulling
		// idPesquisa makes the test in btnVisualizarClick fail so the report is rebuilt.
		EnumRelatoriosTitulosExibidoV1.DRE.limparRelatorioCache(getDemonsContabilREGJ005Selecionada(), identificadorUnico);
		this.idPesquisa = null; 
		btnVisualizarClick();
	}


}
