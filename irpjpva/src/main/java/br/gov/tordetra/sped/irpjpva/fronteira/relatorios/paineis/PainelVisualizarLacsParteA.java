/*
 * Shows the LACS part A report for the period picked in the inherited period filter, reusing a
 * cached JasperPrint when one exists. A view click turns the selection into a
 * PeriodoApuracaoFiltro, looks it up in the cache together with the identifier taken from the
 * escrituração, and either shows the stored print or asks the controller to generate the report.
 * The filter of the last view is kept in a field so that reload can clear that same cache entry
 * and run the view flow again.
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

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Painel de Visualização do Relatório LACS - Registro M030
 * 
 * 
 */

public class PainelVisualizarLacsParteA extends PainelFiltroPeriodos {

	@Inject
	protected IPersistencia persistencia;

	private static final long serialVersionUID = 1L;
	/**
	 * Filter of the most recent view; it stays null until the first view, and reload clears the
	 * cache entry for whatever it holds.
	 */
	protected PeriodoApuracaoFiltro periodoPesquisa = null;
	private static final String REG_PERIODO = "M030";
	/**
	 * Computed once in the constructor from the escrituração; together with the period filter it
	 * keys the cache lookup, the view call and the clearing on reload.
	 */
	private String identificadorUnico = "";

	/**
	 * Cria um novo painel de visualização de LACS
	 * 
	 * @param controleGerarRelatorio
	 */
	public PainelVisualizarLacsParteA(IControleGerarRelatorios controleGerarRelatorio) {
		super(controleGerarRelatorio, REG_PERIODO);
		identificadorUnico = obterIdentificadorUnico(controleGerarRelatorio.getEscrituracao());
	}

	@Override
	protected void btnVisualizarClick() {
		// With no period chosen, only the message in the else branch and the final layout run.
		if (super.getPeriodoSelecionado() != null) {
			try {
				PeriodoApuracao periodoSelecionado = getPeriodoSelecionado();
                periodoPesquisa = new PeriodoApuracaoFiltro();
				if (periodoSelecionado.getPerApur().equals("Todos")) {
					periodoPesquisa.setPeriodos(controle.obterPeriodos(REG_PERIODO));
				} else {
					periodoPesquisa.addPeriodo(periodoSelecionado);
				}

				// recupera JasperPrint do cache
				JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoV1.LACS_PARTE_A.obterRelatorioDoCache(periodoPesquisa, identificadorUnico);

				// limpar painelRelatorio
				super.limparPainelRelatorio();

				// ajustando o tamanho do painel de acordo com 
				// opções de relatórios escolhidas
				super.getParent().validate();
				super.getParent().repaint();

				// verifica se existe no cache
				if (jasperPrint != null) {
					// A cache hit shows the stored print directly, skipping the controller and the
					// empty-data check.
					viewRelatorioDoCache(jasperPrint);
				} else {
					// On a miss the controller builds the report for the same filter that served
					// as the cache key.
					Relatorio relatorio = getControle().gerarRelatorioLacsParteA(getControle().getEscrituracao(), periodoPesquisa);
					// The instanceof test is false for null, so getQuantidadeRegistros is only
					// called on a real result. A count of 0 shows the warning and returns, which
					// also skips the divider reset and the final doLayout, leaving the panel
					// cleared.
					if (relatorio instanceof Relatorio && relatorio.getQuantidadeRegistros() < 1) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
						return;
					}

					viewRelatorio(relatorio, periodoPesquisa, EnumRelatoriosTitulosExibidoV1.LACS_PARTE_A, identificadorUnico);
				}

				// A divider location of 0 shrinks the top component of the split pane so the
				// report gets the full height.
				getJSplitPane().setDividerLocation(0);

			} catch (ExcecaoBanco e) {
				e.printStackTrace();
				TratadorExcecao.getSingleton().tratarExcecao(e);
				limpaPnlRelatorio();
			} catch (ExcecaoErroSistema e) {
				e.printStackTrace();
				TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
				TratadorExcecao.getSingleton().tratarExcecao(e);
				limpaPnlRelatorio();
			}
		} else {
			ExibirMensagem.obterUnicaInstancia().exibirMensagem("Selecione um período.", "Sped ECF", JOptionPane.INFORMATION_MESSAGE);
		}

		// Runs after success, after a handled error and after the no-period message, but not after
		// the early return for an empty report.
		getParent().getParent().doLayout();
	}

	/**
	 * Left empty; in this panel the report is produced from btnVisualizarClick.
	 */
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
	}

	@Override
	protected void btnReloadClick() {
		// Clears the cached print for the last filter and identifier, then reruns the view so the
		// lookup can fall through to generation.
		EnumRelatoriosTitulosExibidoV1.LACS_PARTE_A.limparRelatorioCache(periodoPesquisa, identificadorUnico);
		btnVisualizarClick();
	}

	/**
	 * Obter a instância do progresso
	 * 
	 * @return - instância do progresso
	 */
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {

		return new DialogoProgressoRelatorio(EnumRelatoriosTitulosExibidoV1.LACS_PARTE_A.getTitulo());
	}
}
