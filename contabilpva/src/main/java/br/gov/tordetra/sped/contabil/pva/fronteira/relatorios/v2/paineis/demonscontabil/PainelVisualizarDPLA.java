/*
 * Shows the DPLA report for the selected period, following the same flow as the DMPL panel. It
 * first looks for a cached JasperPrint keyed by the selected J005 record and this panel's unique
 * identifier. On a miss it asks the controller for gerarRelatorioDPLA. The idPesquisa field stops
 * repeated clicks with an unchanged period from rebuilding the report, and reload clears both the
 * cache entry and that field before running the view step again.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v2.paineis.demonscontabil;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.DemonstracaoContabil;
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

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PainelVisualizarDPLA extends DemonstracaoContabil {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the escrituração id currently displayed. It is null before the first view and after a
	 * reload, and "" after an empty result or a system or Jasper error.
	 */
	protected String idPesquisa = null;
	String identificadorUnico = "";

	public PainelVisualizarDPLA(IControleGerarRelatorios iControleGerarDPLA) {
		super(iControleGerarDPLA);
		// Derived once from the imported file entity; it becomes part of every DPLA cache key used
		// below.
		identificadorUnico = obterIdentificadorUnico(iControleGerarDPLA.getEntidadeDeArquivoImportado());
	}

	@Override
	protected void btnVisualizarClick() {
		if (super.getIdEscrituracaoSelecionada() == null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagem("Selecione um período.", "Sped Contábil", 1);
		} else if (!super.getIdEscrituracaoSelecionada().equals(idPesquisa)) {
			try {
				PlataformaPPGD.getPlataforma().getJanelaPrincipal()
						.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Set before the report is produced, so after a successful build, clicks for this
				// period are ignored.
				idPesquisa = super.getIdEscrituracaoSelecionada();
				DemonsContabilREGJ005 parametroPesquisa = getDemonsContabilREGJ005Selecionada();

				JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoV1.DPLA.obterRelatorioDoCache(parametroPesquisa,
						identificadorUnico);
				super.limparPainelRelatorio();
				// The period combo panel is taken out before either the cached or the freshly
				// built report is shown.
				super.remove(getPnlComboPeriodo());

				if (jasperPrint != null) {
					viewRelatorioDoCache(jasperPrint);
				} else {
					Relatorio relatorio = (Relatorio) getControle().gerarRelatorioDPLA(parametroPesquisa);
					// A null relatorio skips the record-count check and is passed to viewRelatorio
					// as is.
					if (relatorio instanceof Relatorio) {
						if (relatorio.getQuantidadeRegistros() < 1) {
							ExibirMensagem.obterUnicaInstancia()
									.exibirMensagemAviso("Não existem dados para gerar a visualização.");
							// An empty report resets the id so the period can be retried;
							// returning here skips the divider reset and the layout call.
							idPesquisa = "";
							PlataformaPPGD.getPlataforma().getJanelaPrincipal()
									.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							return;
						}
					}
					viewRelatorio(relatorio, parametroPesquisa, EnumRelatoriosTitulosExibidoV1.DPLA, identificadorUnico);
				}
				// A divider location of 0 pixels collapses the split pane's first side in favour
				// of the report.
				getJSplitPane().setDividerLocation(0);
				PlataformaPPGD.getPlataforma().getJanelaPrincipal()
						.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} catch (ExcecaoBanco e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				TratadorExcecao.getSingleton().tratarExcecao(e);
				// Unlike the two handlers below, this one leaves idPesquisa set to the selected
				// period.
				limpaPnlRelatorio();
			} catch (ExcecaoErroSistema e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				idPesquisa = "";
				// Clearing the selection along with the id forces a fresh choice of period before
				// the next attempt.
				super.clearSelection();
				TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
			} catch (JRException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				idPesquisa = "";
				super.clearSelection();
				TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
			}
		}
		getParent().getParent().doLayout();
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
	}

	@Override
	protected void btnReloadClick() {
		EnumRelatoriosTitulosExibidoV1.DPLA.limparRelatorioCache(getDemonsContabilREGJ005Selecionada(),
				identificadorUnico);
		// Resetting to null guarantees that the selected id compares unequal, so the view step
		// regenerates the report now that the cache entry is gone.
		idPesquisa = null;
		btnVisualizarClick();
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// The progress dialog uses the DPLA report title.
		return new DialogoProgressoRelatorio(EnumRelatoriosTitulosExibidoV1.DPLA.getTitulo());
	}
}
