/*
 * Shows the monthly balance report for a month typed into a query panel placed in the top half of
 * the split pane, with the report area in the bottom half. The Visualizar button and the reload
 * button both run the same flow. It validates the fields and turns the month text into a date on
 * day 01. It then asks the controller to generate the report and either warns that there is no
 * data or shows the report and collapses the query panel. The wait cursor set during generation is
 * put back to the default on every exit path.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;

import java.awt.Cursor;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PainelVisualizarBalanceteMensal extends PainelRelatorioPrincipal {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getPainelConsultaBalanceteMensal, which initialize calls, so it is only
	 * non-null after the constructor has run initialize.
	 */
	private PainelConsultaPeriodoMensal painelConsultaPeriodoMensal;
	private transient IControleGerarRelatorios controleGerarRelatorio;
	private static final String TITULO = EnumRelatoriosTitulosExibidoV1.BALANCETE_MENSAL.getTitulo();
	
	public PainelVisualizarBalanceteMensal(final IControleGerarRelatorios controleGerarRelatorio) {
		this.controleGerarRelatorio = controleGerarRelatorio;
		
		this.initialize();
		
		// Needs initialize to have run first; before that the field is still null and this line
		// would throw.
		this.painelConsultaPeriodoMensal.getTxtMes().getInformacao().clear();
	}

	private void initialize() {
		getJSplitPane().setTopComponent(getPainelConsultaBalanceteMensal());
		getJSplitPane().setBottomComponent(getPnlRelatorio());
	}
	
	/**
	 * The listener is added only when the panel is first built, so calling this again never
	 * attaches a second click handler.
	 */
	public PainelConsultaPeriodoMensal getPainelConsultaBalanceteMensal() {
		if (painelConsultaPeriodoMensal == null) {
			painelConsultaPeriodoMensal = new PainelConsultaPeriodoMensal();
			painelConsultaPeriodoMensal.getBtnVisualizar().addActionListener(e -> {
				btnVisualizarClick();
			});
		}
		return painelConsultaPeriodoMensal;
	}
	
	private void btnVisualizarClick() {
		try {
			// If validation fails, the previous report is cleared from the bottom pane and an
			// error message is shown instead.
			if (this.painelConsultaPeriodoMensal.isCamposPreenchidosCorretamente()) {
				final ParametroPesquisaLivrosBalancete parametroPesquisa = this.getParametrosBalanceteMensal();
				
				// The cursor set here is reset on the no-data return, after a successful display
				// and in the catch block.
				PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				final Relatorio relatorio = (Relatorio) this.controleGerarRelatorio.gerarRelatorioBalanceteMensal(parametroPesquisa);
						
				// With zero records the method warns and returns without calling viewRelatorio.
				if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
					PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("N\u00e3o existem dados para gerar a visualiza\u00e7\u00e3o.");
					
					return;
				}
			
				viewRelatorio(relatorio, parametroPesquisa, EnumRelatoriosTitulosExibidoV1.BALANCETE_MENSAL, null);
				
				// A divider location of 0 hides the query panel so the report fills the split
				// pane.
				this.getJSplitPane().setDividerLocation(0);
				
				PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				this.limparJpaneRelatorio();
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem());
			}
		} catch (Exception e) {
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
	
	public ParametroPesquisaLivrosBalancete getParametrosBalanceteMensal() {
		// The text is read as MM followed by the year, for example "032024" becomes "01/03/2024".
		// A text shorter than two characters makes substring throw.
		final String txt = this.painelConsultaPeriodoMensal.getTxtMes().getInformacao().asString();
		
		final ParametroPesquisaLivrosBalancete param = new ParametroPesquisaLivrosBalancete();

		param.setDataParametro(Formatador.stringParaDate("01/" + txt.substring(0, 2) + "/" + txt.substring(2)));
		
		return param;
	}
	
	protected void btnFecharClick() {}

	@Override
	protected void btnReloadClick() {
		// Reload repeats the whole flow with the values currently in the fields.
		this.btnVisualizarClick();
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// The progress dialog is titled with the balance report title taken from the enum.
		return new DialogoProgressoRelatorio(TITULO);
	}
}
