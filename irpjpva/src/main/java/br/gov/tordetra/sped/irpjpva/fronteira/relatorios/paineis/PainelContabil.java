/*
 * Builds the view of an accounting report whose periods come from register K030, filtered by
 * period and by how analytic accounts are shown. Subclasses supply the report type and the
 * Relatorio. btnVisualizarClick looks in a cache keyed by the period filter, the analytic-accounts
 * option and identificadorUnico before generating a report, and it stores new results there.
 * periodoPesquisa is kept in a field so the inherited reload action can clear that cache entry and
 * then call btnVisualizarClick again.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;

import java.awt.Cursor;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public abstract class PainelContabil extends PainelContabilReferencial {

	private static final long serialVersionUID = -1389877373736564682L;

	/* Registro que define os períodos de apuração usados neste painel */
	protected static final String REG_PERIODO = "K030";
	
	public PainelContabil(IControleGerarRelatorios controleGerarRelatorio) {
	     super(controleGerarRelatorio, "K030");
	     // The identifier is computed once per panel from the bookkeeping. When it is null,
	     // generated reports are not stored in the cache.
	     identificadorUnico = obterIdentificadorUnico(controleGerarRelatorio.getEscrituracao());
	}

	/**
	 * Gera a visualização do relatório para o período e o nível de contas analíticas
	 * selecionados, usando o relatório em cache quando existir.
	 */
	protected void btnVisualizarClick() {

		//checa se existe algum período selecionado.
		if (super.getPeriodoSelecionado() != null) {

			try {
				
				// muda para cursor de espera
				PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				PeriodoApuracao periodoSelecionado = getPeriodoSelecionado();
				periodoPesquisa = new PeriodoApuracaoFiltro();
				if (periodoSelecionado.getPerApur().equals("Todos")) {
					periodoPesquisa.setPeriodos(controle.obterPeriodos(REG_PERIODO));
				} else {
					periodoPesquisa.addPeriodo(periodoSelecionado);
				}
				// The combo index is part of the key: 0 shows all analytic accounts, 1 hides them
				// all and 2 hides those with zero balance, so each option is cached separately.
				JasperPrint jasperPrint = 
						getEnumRelatorio().obterRelatorioDoCache(periodoPesquisa, 
								getComboContasAnaliticas().getSelectedIndex(), 
								identificadorUnico);
				
				// The old report is cleared and the parent revalidated before either the cached
				// report or a new one is shown.
				super.limparPainelRelatorio();

				getParent().validate();
				getParent().repaint();
				
				if (jasperPrint != null) {
					viewRelatorioDoCache(jasperPrint);
				} else {
					Relatorio relatorio = getRelatorio();
					// With no records, the method restores the cursor, shows a warning and returns
					// early, which also skips the final doLayout.
					if (relatorio.getQuantidadeRegistros() < 1) {
						PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(
								Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						ExibirMensagem.obterUnicaInstancia().
							exibirMensagemAviso("Não existem dados para gerar a visualização.");
						return;
					}
					jasperPrint = viewRelatorio(relatorio, periodoPesquisa, getEnumRelatorio(), identificadorUnico);
					if (identificadorUnico != null)
						getEnumRelatorio().guardarNoCache(
								periodoPesquisa, 
								getComboContasAnaliticas().getSelectedIndex(), 
								jasperPrint, 
								identificadorUnico);
				}
				PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
				getJSplitPane().setDividerLocation(0);
			} catch (Exception  e) {
				// caso ocorra alguma exceção, volta para cursor normal
				PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// Any failure in the cache lookup, the data reading or the generation ends up
				// here. The cursor is reset first so it is not left waiting while the error is
				// handled, and then the report panel is cleared.
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				limpaPnlRelatorio();				
			}

		} else {
			ExibirMensagem.obterUnicaInstancia().exibirMensagem("Selecione um período.", "Sped ECF", 1);
		}
		// Runs after a report is shown, after a handled error and when no period is selected, but
		// not after the no-data return.
		getParent().getParent().doLayout();
	}

}
