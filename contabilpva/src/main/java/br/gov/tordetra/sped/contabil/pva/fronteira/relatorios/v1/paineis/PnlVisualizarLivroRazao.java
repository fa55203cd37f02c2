/*
 * Shows the RAZAO report for an account and a date range, taken from a PainelConsultaContaPeriodo
 * placed on top of the split pane. A click checks the account, then the fields, builds a search
 * parameter and tries the cache keyed by that parameter and idUnico. On a cache miss it generates
 * the report and counts its records, each step run through a DialogAguarde. The string identifier
 * passed to the dialog matches the @Aguarde identifier on getRelatorio or getQuantidadeRegistros.
 * Zero records gives a warning; otherwise the inherited viewer shows the report, and Reload clears
 * the cached entry before viewing again.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;

import java.awt.Cursor;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PnlVisualizarLivroRazao extends PainelRelatorioPrincipal {
	private static final long serialVersionUID = 1L;
	private PainelConsultaContaPeriodo painelConsultaLivroRazao;
	private transient IControleGerarRelatorios controleGerarRelatorio;
    String idUnico = "";

	public PnlVisualizarLivroRazao(IControleGerarRelatorios controleGerarRelatorio) {
		super();
		this.controleGerarRelatorio = controleGerarRelatorio;
		// idUnico is derived from the imported file entity before the panes are built and is used
		// in every cache call below.
		this.idUnico = obterIdentificadorUnico(controleGerarRelatorio.getEntidadeDeArquivoImportado());
		initialize();
	}

	private void initialize() {
		this.getJSplitPane().setTopComponent(getPainelConsultaLivroRazao());
		this.getJSplitPane().setBottomComponent(getPnlRelatorio());
	}

	private PainelConsultaContaPeriodo getPainelConsultaLivroRazao() {
		if (painelConsultaLivroRazao == null) {
			painelConsultaLivroRazao = new PainelConsultaContaPeriodo(controleGerarRelatorio);
			// Registered only when the query panel is first created, so the button gets a single
			// listener.
			painelConsultaLivroRazao.getBtnVisualizar().addActionListener(e -> btnVisualizarClick());
		}
		return painelConsultaLivroRazao;
	}

	private void btnVisualizarClick() {
		try {
			// The account check comes first; a missing account shows only a warning and leaves any
			// shown report in place.
			if(!painelConsultaLivroRazao.contaExiste()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Conta inexistente ou não informada.");
			}else if (painelConsultaLivroRazao.isCamposPreenchidosCorretamente()) {
				ParametroPesquisaLivrosBalancete parametroPesquisa = getParametrosLivroRazao();
				JasperPrint relatorioDoCache = EnumRelatoriosTitulosExibidoV1.RAZAO.obterRelatorioDoCache(parametroPesquisa, this.idUnico);
				if(relatorioDoCache != null) {
					this.viewRelatorioDoCache(relatorioDoCache);					
				} else {
					PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The identifier and the one-element argument array must stay in step with the
					// @Aguarde identifier and the parameter list of getRelatorio.
					DialogAguarde dialogAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal() , "GET_RELATORIO", this,
							new Object[]{parametroPesquisa});
					Relatorio relatorio = (Relatorio)dialogAguarde.iniciar();
					// The default cursor comes back after generation, before the record count runs
					// in its own dialog.
					PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					dialogAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal() , "GET_QUANTIDADE_REGISTROS", this ,
						new Object [] {relatorio});
					Integer quantidadeRegistros = (Integer)dialogAguarde.iniciar();
					if (relatorio instanceof Relatorio) {
						// Zero records ends the click with a warning, before anything is displayed
						// or the divider moves.
						if (quantidadeRegistros.intValue() < 1) {
							ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
							return;
						}
					}
					this.viewRelatorio(relatorio, parametroPesquisa, EnumRelatoriosTitulosExibidoV1.RAZAO,this.idUnico);
				}
				this.getJSplitPane().setDividerLocation(0);
			} else {
				// Invalid fields clear the report area before the error message appears.
				limparPainel();
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem());
			}
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Aguarde(
			tituloJanela = "Aguarde...", 
			tituloAcao = "Executando processamento inicial do relatório...",
			identificador= "GET_RELATORIO")
   public Relatorio getRelatorio(ParametroPesquisaLivrosBalancete parametroPesquisa) throws ExcecaoBanco {
           return (Relatorio) controleGerarRelatorio.gerarRelatorioLivroRazao(parametroPesquisa);
   }
	
	@Aguarde(
			tituloJanela = "Aguarde...",
			tituloAcao = "Executando processamento inicial do relatório...",
			identificador= "GET_QUANTIDADE_REGISTROS")
	public Integer getQuantidadeRegistros(Relatorio relatorio) {
		
		return relatorio.getQuantidadeRegistros();
	}
	
	/**
	 * Builds a new parameter on each call from the query fields. Start and end dates are parsed
	 * from the formatted field content, idConta is the formatted account code, and
	 * contaSelecionada joins code and description, e.g. "1.01" and "Caixa" give "1.01 - Caixa".
	 */
	public ParametroPesquisaLivrosBalancete getParametrosLivroRazao() {
		ParametroPesquisaLivrosBalancete parametros = new ParametroPesquisaLivrosBalancete();
		parametros.setDataParametroInicial(Formatador.stringParaDate(painelConsultaLivroRazao.getTxtDiaInicio().getInformacao().getConteudoFormatado()));
		parametros.setDataParametroFinal(Formatador.stringParaDate(painelConsultaLivroRazao.getTxtDiaFim().getInformacao().getConteudoFormatado()));
		parametros.paramentrosPesquisa().put("contaSelecionada", painelConsultaLivroRazao.getTxtConta().getInformacao().getConteudoFormatado() + " - "
				+ painelConsultaLivroRazao.getTxtDescricaoConta().getText());
		parametros.setIdConta(painelConsultaLivroRazao.getTxtConta().getInformacao().getConteudoFormatado());
		return parametros;
	}

	/**
	 * removeAll alone would leave the old report drawn; repaint and revalidate redraw and lay out
	 * the now-empty area.
	 */
	protected void limparPainel() {
		super.getPnlRelatorio().removeAll();
		super.getPnlRelatorio().repaint();
		super.getPnlRelatorio().revalidate();
	}

	@Override
	protected void btnReloadClick() {
		// Clears the entry for the current field contents without validating them, so an invalid
		// entry fails inside the clear or is reported by the following view call.
		EnumRelatoriosTitulosExibidoV1.RAZAO.limparRelatorioCache(this.getParametrosLivroRazao(),this.idUnico);
		btnVisualizarClick();
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// Nao precisa fazer nada no paines livro Razao
	}
	
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(EnumRelatoriosTitulosExibidoV1.RAZAO.getTitulo());
	}
}
