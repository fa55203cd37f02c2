/*
 * Shows the daily trial balance for one account over a range of days in a chosen month. The query
 * panel sits above and the report area below in the inherited split pane. Clicking Visualizar
 * checks that the account exists and that the fields are valid. It then builds the search
 * parameters and first tries a cached JasperPrint keyed by those parameters plus an identifier for
 * the imported file. Only on a cache miss does it ask the controller to generate the report.
 * Reload removes that cache entry and runs the same steps again, so the report is generated anew.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.util.Meses;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;

import java.awt.Cursor;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PainelVisualizarBalanceteDiarioPorConta extends PainelRelatorioPrincipal {
	
	private static final long serialVersionUID = 1L;
	private PainelConsultaContaPeriodoMensal painelConsultaBalanceteDiarioPorConta;
	private transient IControleGerarRelatorios controleGerarRelatorio;
	private static final String TITULO = EnumRelatoriosTitulosExibidoV1.BALANCETE_DIARIO_POR_CONTA.getTitulo();
	/**
	 * This is the cache key half that belongs to the imported file. It is computed once in the
	 * constructor and passed to every cache lookup, store and clear.
	 */
	String identificadorUnico = "";
	

	public PainelVisualizarBalanceteDiarioPorConta(IControleGerarRelatorios controleGerarRelatorio) {
		this.controleGerarRelatorio = controleGerarRelatorio;
		identificadorUnico = obterIdentificadorUnico(controleGerarRelatorio.getEntidadeDeArquivoImportado());
		initialize();
	}

	private void initialize() {		
		// Calling the getter here creates the query panel during construction. btnVisualizarClick
		// and getParametrosBalanceteDiarioPorConta then read the field directly and depend on it
		// not being null.
		getJSplitPane().setTopComponent(getPainelConsultaBalanceteDiarioPorConta());
		getJSplitPane().setBottomComponent(getPnlRelatorio());
	}

	public PainelConsultaContaPeriodoMensal getPainelConsultaBalanceteDiarioPorConta() {
		if (painelConsultaBalanceteDiarioPorConta == null) {
			painelConsultaBalanceteDiarioPorConta = new PainelConsultaContaPeriodoMensal(controleGerarRelatorio);
			painelConsultaBalanceteDiarioPorConta.getBtnVisualizar().addActionListener(e -> btnVisualizarClick());
		}
		return painelConsultaBalanceteDiarioPorConta;
	}

	/**
	 * The account check runs before the field check, so an unknown account produces its own error
	 * even when other fields are also wrong. Any exception restores the default cursor before it
	 * goes to the front-end handler, so a failed run does not leave the window stuck on the wait
	 * cursor.
	 */
	private void btnVisualizarClick() {
		try {
			if (!painelConsultaBalanceteDiarioPorConta.contaExiste()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CONTA.getMensagem());
				return;
			}
			if (painelConsultaBalanceteDiarioPorConta.isCamposPreenchidosCorretamente()) {

				ParametroPesquisaLivrosBalancete parametroPesquisa = getParametrosBalanceteDiarioPorConta();
				JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoV1.BALANCETE_DIARIO_POR_CONTA.obterRelatorioDoCache(parametroPesquisa, identificadorUnico);
				// The wait cursor is set only after the cache lookup. Every later path puts the
				// default cursor back: the empty-result return, the normal end and the catch
				// block.
				PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				if (jasperPrint != null) {
					viewRelatorioDoCache(jasperPrint);
				} else {
					Relatorio relatorio = (Relatorio) controleGerarRelatorio.gerarRelatorioBalanceteDiarioConta(parametroPesquisa);
					// When the generated report has no records, the cursor is reset before the
					// early return and a warning is shown. Nothing is sent to the viewer.
					if (relatorio instanceof Relatorio && relatorio.getQuantidadeRegistros() < 1) {
						PlataformaPPGD.getPlataforma().getJanelaPrincipal()
								.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
						return;
					}
					viewRelatorio(relatorio, parametroPesquisa, EnumRelatoriosTitulosExibidoV1.BALANCETE_DIARIO_POR_CONTA, identificadorUnico);					
				}
				// A divider at position 0 collapses the query panel, so the report gets the whole
				// split pane.
				getJSplitPane().setDividerLocation(0);
				PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				// On invalid input the report area is cleared first, so no report from an earlier
				// query stays on screen under the error.
				limparJpaneRelatorio();
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem());
			}
		} catch (Exception e) {
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Builds a "year-month-" prefix and appends each day field to get the start and end dates. For
	 * example, if the year is "2023", the month's description is "03" and the day fields are "01"
	 * and "15", the strings are "2023-03-01" and "2023-03-15". The selected combo item must be the
	 * name of a Meses constant: Enum.valueOf throws for any other name and throws
	 * NullPointerException when nothing is selected.
	 */
	public ParametroPesquisaLivrosBalancete getParametrosBalanceteDiarioPorConta() {
		ParametroPesquisaLivrosBalancete parametroPesquisa = new ParametroPesquisaLivrosBalancete();
		StringBuilder base = new StringBuilder();

		base.append(painelConsultaBalanceteDiarioPorConta.getTxtAno().getText()).append("-");
		base.append(Meses.valueOf((String) painelConsultaBalanceteDiarioPorConta.getComboMes().getSelectedItem()).getDescricao());
		base.append("-");

		parametroPesquisa.setDataParametroInicial(Formatador.stringYYYYMMDDParaDate(base.toString()
				+ painelConsultaBalanceteDiarioPorConta.getTxtDiaInicio().getInformacao().getConteudoFormatado()));
		parametroPesquisa.setDataParametroFinal(Formatador.stringYYYYMMDDParaDate(base.toString()
				+ painelConsultaBalanceteDiarioPorConta.getTxtDiaFim().getInformacao().getConteudoFormatado()));

		parametroPesquisa.setIdConta(painelConsultaBalanceteDiarioPorConta.getTxtConta().getInformacao().getConteudoFormatado());
		parametroPesquisa.setDescricaoConta(painelConsultaBalanceteDiarioPorConta.getTxtDescricaoConta().getText());
		
		return parametroPesquisa;
	}

	protected void btnFecharClick() {
	}

	@Override
	protected void btnReloadClick() {
		// Only the cache entry for the parameters currently entered is removed. The visualise flow
		// then finds no cached copy and generates the report again.
		EnumRelatoriosTitulosExibidoV1.BALANCETE_DIARIO_POR_CONTA.limparRelatorioCache(getParametrosBalanceteDiarioPorConta(), identificadorUnico);
		this.btnVisualizarClick();
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(PainelVisualizarBalanceteDiarioPorConta.TITULO);
	}

}
