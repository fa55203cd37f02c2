/*
 * Shows the LALUR part B report for the selected period, generating it on each view without a
 * cache lookup. obterFiltroPeriodoApuracao turns the selection into a PeriodoApuracaoFiltro, or
 * null when nothing is selected. btnVisualizarClick stores that result, clears the report panel
 * and asks the controller for the report. Reload clears the cache entry for the stored filter and
 * identifier, then runs the same view flow.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import javax.swing.JOptionPane;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroSistema;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.demonscontabil.PainelFiltroPeriodos;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Painel de Visualização do Relatório LALUR Parte B - Registro M030
 * 
 * 
 */
public class PainelVisualizarLalurParteB extends PainelFiltroPeriodos {

	private static final long serialVersionUID = 1L;
	private static final String REG_PERIODO = "M030";
	@Inject
	protected IPersistencia persistencia;
	/**
	 * Set once from the escrituração; in this panel only reload uses it, when clearing the cache
	 * entry.
	 */
	private String identificadorUnico = "";
	/**
	 * Overwritten on every view, with null when no period is selected.
	 */
	private PeriodoApuracaoFiltro periodoPesquisa = null;

	/**
	 * Cria um novo painel de visualização de LALUR parte B
	 * 
	 * @param controleGerarRelatorio
	 */
	public PainelVisualizarLalurParteB(IControleGerarRelatorios controleGerarRelatorio) {
		super(controleGerarRelatorio, REG_PERIODO);
		this.identificadorUnico = obterIdentificadorUnico(controleGerarRelatorio.getEscrituracao());
	}

	/**
	 * Obter o filtro da pesquisa
	 * 
	 * @return - filtro de pesquisa
	 */
	private PeriodoApuracaoFiltro obterFiltroPeriodoApuracao() {
		// Stays null when nothing is selected, which the caller treats as the no-period case.
		PeriodoApuracaoFiltro filtro = null;

		PeriodoApuracao periodoSelecionado = getPeriodoSelecionado();

		if (periodoSelecionado != null) {
			filtro = new PeriodoApuracaoFiltro();

			boolean todos = "Todos".equals(periodoSelecionado.getPerApur());

			if (todos) {
				filtro.setPeriodos(controle.obterPeriodos(REG_PERIODO));
			} else {
				filtro.addPeriodo(periodoSelecionado);
			}
		}

		return filtro;
	}

	/**
	 * Obter a instância do progresso
	 * 
	 * @return - instância do progresso
	 */
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(EnumRelatoriosTitulosExibidoV1.LALUR_PARTE_B.getTitulo());
	}

	/**
	 * Evento para gerar o relatório
	 * 
	 * @throws ExcecaoBanco
	 */
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
	}

	@Override
	protected void btnReloadClick() {
		// Clears the cache entry for the last filter and identifier, then repeats the view;
		// periodoPesquisa is still null if no view has run yet.
		EnumRelatoriosTitulosExibidoV1.LALUR_PARTE_B.limparRelatorioCache(periodoPesquisa, identificadorUnico);
		btnVisualizarClick();
	}

	/**
	 * Evento para visualizar o relatório
	 * 
	 */
	@Override
	protected void btnVisualizarClick() {
		try {

			periodoPesquisa = obterFiltroPeriodoApuracao();

			if (periodoPesquisa != null) {
				// The panel is cleared only once a filter exists, so with no selection the current
				// report stays on screen.
				limparPainelRelatorio();
				super.getParent().validate();
				super.getParent().repaint();

				Relatorio relatorio = getControle().gerarRelatorioLalurParteB(getControle().getEscrituracao(), periodoPesquisa);
				// A count of 0, for example a filter whose periods hold no records, shows the
				// warning; the divider moves only when a report is shown.
				if (relatorio.getQuantidadeRegistros() < 1) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
				} else {
					// No cache lookup comes before this call and the identifier passed is null, so
					// each view shows the report the controller has just generated.
					viewRelatorio(relatorio, periodoPesquisa, EnumRelatoriosTitulosExibidoV1.LALUR_PARTE_B, null);
					// INTEGER_ZERO is 0, which collapses the top component of the split pane so
					// the report fills it.
					getJSplitPane().setDividerLocation(NumberUtils.INTEGER_ZERO);
				}
			} else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagem("Selecione um período.", "Sped ECF", JOptionPane.INFORMATION_MESSAGE);
			}

		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			TratadorExcecao.getSingleton().tratarExcecao(e);
			limpaPnlRelatorio();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
			TratadorExcecao.getSingleton().tratarExcecao(e);
			limpaPnlRelatorio();
		} catch (ExcecaoErroSistema e) {
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
		}

	}
}
