/*
 * Shows the LALUR part A report for the chosen period, using a cached JasperPrint when the cache
 * has one. The view click derives a PeriodoApuracaoFiltro from the selection, queries the cache
 * with it and an identifier computed from the escrituração, and shows the cached print or a report
 * generated by the controller. Because the last filter is stored, reload can clear its cache entry
 * and then rerun the same view.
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
 * Painel de Visualização do Relatório LALUR - Registro M030
 *
 *
 */
public class PainelVisualizarLalurParteA extends PainelFiltroPeriodos {

	@Inject
	protected IPersistencia persistencia;

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the filter of the last view and stays null until one has run; reload clears the cache
	 * entry for it.
	 */
	protected PeriodoApuracaoFiltro periodoPesquisa = null;
	private static final String REG_PERIODO = "M030";
	/**
	 * Derived once from the controller's escrituração; paired with the filter it forms the cache
	 * key for lookup, view and clearing.
	 */
	private String identificadorUnico = "";

	/**
	 * Cria um novo painel de visualização de LALUR
	 *
	 * @param controleGerarRelatorio
	 */
	public PainelVisualizarLalurParteA(IControleGerarRelatorios controleGerarRelatorio) {
		super(controleGerarRelatorio, REG_PERIODO);
		identificadorUnico = obterIdentificadorUnico(controleGerarRelatorio.getEscrituracao());

	}

	@Override
	protected void btnVisualizarClick() {

		// Without a selection only the info message and the closing layout run.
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
				JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoV1.LALUR_PARTE_A.obterRelatorioDoCache(periodoPesquisa, identificadorUnico);

				// limpar painelRelatorio
				super.limparPainelRelatorio();

				// ajustando o tamanho do painel de acordo com 
				// opções de relatórios escolhidas		
				super.getParent().validate();
				super.getParent().repaint();

				// verifica se existe no cache
				if (jasperPrint != null) {
					// Cached print is shown as is, with no call to the controller and no record
					// count check.
					viewRelatorioDoCache(jasperPrint);
				} else {
					// On a cache miss the report is generated for the same filter used as the
					// cache key.
					Relatorio relatorio = getControle().gerarRelatorioLalurParteA(getControle().getEscrituracao(), periodoPesquisa);
					// instanceof is false for null, so the count is only read from a real report.
					// Zero records gives the warning and an early return, which skips the divider
					// reset and the final doLayout.
					if (relatorio instanceof Relatorio && relatorio.getQuantidadeRegistros() < 1) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
						return;
					}

					// Receives the filter, the report enum and the identifier, the same pair that
					// keyed the lookup above.
					viewRelatorio(relatorio, periodoPesquisa, EnumRelatoriosTitulosExibidoV1.LALUR_PARTE_A, identificadorUnico);
				}

				// Divider at 0 collapses the split pane's top component so the report takes all
				// the height.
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

		// Reached after success, errors and the no-period message, but not after the empty-report
		// return.
		getParent().getParent().doLayout();
	}

	/**
	 * Empty; this panel builds its report in btnVisualizarClick.
	 */
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
	}

	@Override
	protected void btnReloadClick() {
		// Clears the cached print for the last filter and identifier, then reruns the view so the
		// lookup can fall through to generation.
		EnumRelatoriosTitulosExibidoV1.LALUR_PARTE_A.limparRelatorioCache(periodoPesquisa, identificadorUnico);
		btnVisualizarClick();
	}

	/**
	 * Obter a instância do progresso
	 *
	 * @return - instância do progresso
	 */
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {

		return new DialogoProgressoRelatorio(EnumRelatoriosTitulosExibidoV1.LALUR_PARTE_A.getTitulo());
	}
}
