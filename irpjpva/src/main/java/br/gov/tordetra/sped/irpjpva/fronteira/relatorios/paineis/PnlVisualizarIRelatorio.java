/*
 * Displays an already built IRelatorio in the main report panel layout, with the given title set
 * feeding the help text and the progress dialog. The constructor attaches the report panel to the
 * split pane and renders at once, and reload renders again.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

/**
 * Painel de visualização de relatório comum
 *
 *
 */
public class PnlVisualizarIRelatorio extends PainelRelatorioPrincipal {

	private static final long serialVersionUID = 1L;
	IRelatorio relatorio;
	private IRelatoriosTitulosExibido titulosExibido;

	/**
	 * Construtor
	 *
	 * @param relatorio - relatório a ser exibido
	 * @param titulosExibido - títulos que serão exibidos
	 * @throws ExcecaoBanco - Caso haja algum problema com o banco
	 */
	public PnlVisualizarIRelatorio(IRelatorio relatorio, IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super();
		this.titulosExibido = titulosExibido;
		getPnlAjuda().setDescricaoAjuda(this.titulosExibido.getTitulo());

		this.relatorio = relatorio;

		// Attached before the render call below, so any pages drawn go into a panel already in the
		// split pane.
		getJSplitPane().setBottomComponent(getPnlRelatorio());
		btnGerarRelatorioClick();
	}

	@Override
	protected void btnReloadClick() {
		try {
			btnGerarRelatorioClick();
		} catch (Exception e) {
			// Any exception, including ExcecaoBanco, is only printed and is not shown to the user.
			e.printStackTrace();
		}
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// Identity check on the enum constant. Only the transmission receipt is drawn, from all of
		// the report's pages; for any other title the method only moves the divider to 0.
		if (titulosExibido == EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO) {
			viewRelatorioDoCache(relatorio.getTodasAsPaginas());
		}
		getJSplitPane().setDividerLocation(0);
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(titulosExibido.getTitulo());
	}
}
