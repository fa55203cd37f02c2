/*
 * Shows the LACS part B report for the selected period, reusing a cached JasperPrint when one is
 * found. A view click builds a PeriodoApuracaoFiltro from the selection, searches the cache with
 * that filter plus an identifier derived from the escrituração, and shows either the cached print
 * or a report freshly generated by the controller. The last filter is kept in a field so reload
 * can clear its cache entry before repeating the view.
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
 * Painel de Visualização do Relatório LACS Parte B
 * 
 * 
 */

public class PainelVisualizarLacsParteB extends PainelFiltroPeriodos {

	private static final long serialVersionUID = 1L;

	private static final String REG_PERIODO = "M030";
	@Inject
	protected IPersistencia persistencia;
	/**
	 * Null until the first view; reload passes whatever filter was used last to the cache
	 * clearing.
	 */
	protected PeriodoApuracaoFiltro periodoPesquisa = null;
	/**
	 * Set once from the escrituração in the constructor; it is the second half of the cache key
	 * used in lookup, view and clearing.
	 */
	private String identificadorUnico = "";

	/**
	 * Cria um novo painel de visualização de LACS parte B
	 *
	 * @param controleGerarRelatorio
	 */
	public PainelVisualizarLacsParteB(IControleGerarRelatorios controleGerarRelatorio) {
		super(controleGerarRelatorio, REG_PERIODO);
		identificadorUnico = obterIdentificadorUnico(controleGerarRelatorio.getEscrituracao());
	}

	@Override
	protected void btnVisualizarClick() {

		// No selection skips everything except the info message and the final layout.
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
				JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoV1.LACS_PARTE_B.obterRelatorioDoCache(periodoPesquisa, identificadorUnico);

				// limpar painelRelatorio
				super.limparPainelRelatorio();

				// ajustando o tamanho do painel de acordo com 
				// opções de relatórios escolhidas	
				super.getParent().validate();
				super.getParent().repaint();

				// verifica se existe no cache
				if (jasperPrint != null) {
					// A hit bypasses the controller and the record count check.
					viewRelatorioDoCache(jasperPrint);
				} else {
					Relatorio relatorio = getControle().gerarRelatorioLacsParteB(getControle().getEscrituracao(), periodoPesquisa);
					// instanceof rejects null before the count is read. With 0 records a warning
					// appears and the method returns, so the divider reset and the doLayout at the
					// end are skipped.
					if (relatorio instanceof Relatorio && relatorio.getQuantidadeRegistros() < 1) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
						return;
					}

					// The identifier is passed along with the filter and the report enum, matching
					// the key the lookup above used.
					viewRelatorio(relatorio, periodoPesquisa, EnumRelatoriosTitulosExibidoV1.LACS_PARTE_B, identificadorUnico);
				}

				// Setting the divider to 0 collapses the top component of the split pane, leaving
				// the report the whole height.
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

		getParent().getParent().doLayout();
	}

	/**
	 * Empty; generation for this panel happens inside btnVisualizarClick.
	 */
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
	}

	@Override
	protected void btnReloadClick() {
		// Drops the cached print for the last filter and identifier and then repeats the view,
		// whose lookup then falls through to generation.
		EnumRelatoriosTitulosExibidoV1.LACS_PARTE_B.limparRelatorioCache(periodoPesquisa, identificadorUnico);
		btnVisualizarClick();
	}

	/**
	 * Obter a instância do progresso
	 * 
	 * @return - instância do progresso
	 */
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {

		return new DialogoProgressoRelatorio(EnumRelatoriosTitulosExibidoV1.LACS_PARTE_B.getTitulo());
	}
}
