/*
 * Shows one report, fixed at construction, in the lower part of a split pane, and renders it
 * already in the constructor. The displayed title decides how pages are fetched:
 * CONSULTAR_SITUACAO uses the progress-showing fetch, four other titles the plain one, and the
 * result goes to viewRelatorioDoCache. Reload repeats the same generation unless desabilitaReload
 * was called.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.util.logging.Level;

public class PnlVisualizarIRelatorio extends PainelRelatorioPrincipal {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient fields are skipped by Java serialization and come back null after deserialization.
	 */
	transient IRelatorio relatorio;
	private transient IRelatoriosTitulosExibido titulosExibido;

	private boolean desabilitaReload = false;

	public PnlVisualizarIRelatorio(IRelatorio relatorio, IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super();
		// titulosExibido is set before its title feeds the help description, and relatorio is set
		// before btnGerarRelatorioClick renders it, so a database error there makes the
		// constructor fail.
		this.titulosExibido = titulosExibido;
		getPnlAjuda().setDescricaoAjuda(this.titulosExibido.getTitulo());
		this.relatorio = relatorio;
		getJSplitPane().setBottomComponent(getPnlRelatorio());
		btnGerarRelatorioClick();
	}

	@Override
	protected void btnReloadClick() {
		try {
			// Any exception, not only ExcecaoBanco, is logged without telling the user.
			if (!desabilitaReload) {
				btnGerarRelatorioClick();
			}
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);

		}
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// Titles are compared by identity; a title outside these five renders nothing and keeps
		// the previous contents, though the divider still moves.
		if (titulosExibido == EnumRelatoriosTitulosExibidoV1.CONSULTAR_SITUACAO) {
			viewRelatorioDoCache(relatorio.getTodasAsPaginasComProgresso());
		} else if (titulosExibido == EnumRelatoriosTitulosExibidoV1.DADOS_ASSINATURA) {
			viewRelatorioDoCache(relatorio.getTodasAsPaginas());
		} else if (titulosExibido == EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO) {
			viewRelatorioDoCache(relatorio.getTodasAsPaginas());
		} else if (titulosExibido == EnumRelatoriosTitulosExibidoV1.TERMO_DE_AUTENTICACAO) {
			viewRelatorioDoCache(relatorio.getTodasAsPaginas());
		} else if (titulosExibido == EnumRelatoriosTitulosExibidoV1.NOTIFICACAO_AO_REQUERENTE) {
			viewRelatorioDoCache(relatorio.getTodasAsPaginas());
		}
		// Divider at 0 gives the report the full height of the split pane.
		getJSplitPane().setDividerLocation(0);
	}

	/**
	 * One-way: nothing here resets the flag, so reload stays inactive for the rest of the panel's
	 * life.
	 */
	public void desabilitaReload() {
		desabilitaReload = true;
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// A new dialog for each generation, titled with the report title.
		return new DialogoProgressoRelatorio(titulosExibido.getTitulo());
	}

}
