package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public abstract class PainelReferencial extends PainelContabilReferencial {

	/**
	 * Complementa a classe pai {@link PainelContabilReferencial} ajustando o construtor chamado 
	 * para montar a combo com os períodos dos registros
	 * {@link #REG_PERIODO1}, {@link #REG_PERIODO2} e  {@link #REG_PERIODO3}.
	 */
	private static final long serialVersionUID = -7933395916534161589L;

	/* Registros que definem os periodos usados neste painel */
	protected static final String REG_PERIODO1 = "L030";
	protected static final String REG_PERIODO2 = "P030";
	protected static final String REG_PERIODO3 = "U030";
	
	public PainelReferencial(IControleGerarRelatorios controleGerarRelatorio) {
		// The three record types supply the periods in the combo; their order is passed as is to
		// the superclass.
		super(controleGerarRelatorio, new String[] {REG_PERIODO1, REG_PERIODO2, REG_PERIODO3});
	     // This is assigned after super() returns, replacing the inherited empty default.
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
					// descarta o último item da lista de períodos
					List<PeriodoApuracao> listPer = new ArrayList<>(getListaPeriodos());
					// This assumes the list is not empty; an empty list would throw
					// IndexOutOfBoundsException here, which is handled by the catch below. A copy
					// is made so the combo's list is not changed.
					listPer.remove(listPer.size()-1);
					periodoPesquisa.setPeriodos(listPer);
				} else {
					periodoPesquisa.addPeriodo(periodoSelecionado);
				}
				// The cache key is the filter, the analytic-accounts index and identificadorUnico;
				// any difference misses the cache.
				JasperPrint jasperPrint = 
						getEnumRelatorio().obterRelatorioDoCache(periodoPesquisa, 
								getComboContasAnaliticas().getSelectedIndex(), 
								identificadorUnico);
				
				// Clearing happens before generation, so an exception leaves the report area
				// blank.
				super.limparPainelRelatorio();

				getParent().validate();
				getParent().repaint();
				
				if (jasperPrint != null) {
					viewRelatorioDoCache(jasperPrint);
				} else {
					Relatorio relatorio = getRelatorio();
					// An empty report returns early, skipping the cache store, the divider reset
					// and the final doLayout.
					if (relatorio.getQuantidadeRegistros() < 1) {
						PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(
								Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						ExibirMensagem.obterUnicaInstancia().
							exibirMensagemAviso("Não existem dados para gerar a visualização.");
						return;
					}
					jasperPrint = viewRelatorio(relatorio, periodoPesquisa, getEnumRelatorio(), identificadorUnico);
					// Caching only happens when identificadorUnico is non-null.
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
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				limpaPnlRelatorio();				
			}

		} else {
			ExibirMensagem.obterUnicaInstancia().exibirMensagem("Selecione um período.", "Sped ECF", 1);
		}
		// This re-lays out the grandparent so the new report or cleared panel is sized; it is
		// skipped on the empty-report return.
		getParent().getParent().doLayout();
	}
	
}
