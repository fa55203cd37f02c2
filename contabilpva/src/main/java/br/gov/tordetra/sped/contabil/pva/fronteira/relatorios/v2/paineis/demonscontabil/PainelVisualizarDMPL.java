/*
 * Shows the DMPL report for the period chosen in the inherited selector. It reuses a JasperPrint
 * from the DMPL cache when one exists for the selected J005 record and this panel's unique
 * identifier, and otherwise asks the controller to build the report. The idPesquisa field
 * remembers which escrituração id is on screen, so a repeated click with the same period does
 * nothing. Reload drops the cache entry and clears that field before running the view step again.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v2.paineis.demonscontabil;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.DemonstracaoContabil;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;

import java.awt.Cursor;
import java.io.IOException;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PainelVisualizarDMPL extends DemonstracaoContabil {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the escrituração id whose report is on screen. It is null until the first view and
	 * after a reload, and it is "" after an empty result or a report, I/O or system error.
	 */
	protected String idPesquisa = null;
	String identificadorUnico = "";

	public PainelVisualizarDMPL(IControleGerarRelatorios iControleGerarDMPL) {
		super(iControleGerarDMPL);
		// Computed once from the imported file entity and passed with every cache lookup, view and
		// cache clear, so cached DMPL prints are kept apart per imported file.
		identificadorUnico = obterIdentificadorUnico(iControleGerarDMPL.getEntidadeDeArquivoImportado());
	}

	@Override
	protected void btnVisualizarClick() {
		if (super.getIdEscrituracaoSelecionada() == null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagem("Selecione um período.", "Sped Contábil", 1);
		} else if (!super.getIdEscrituracaoSelecionada().equals(idPesquisa)) {
			try {
				PlataformaPPGD.getPlataforma().getJanelaPrincipal()
						.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Recorded before generation, so a later click for the same period is ignored once
				// this one succeeds; the failure paths overwrite it.
				idPesquisa = super.getIdEscrituracaoSelecionada();
				DemonsContabilREGJ005 parametroPesquisa = getDemonsContabilREGJ005Selecionada();
				JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoV1.DMPL.obterRelatorioDoCache(parametroPesquisa,
						identificadorUnico);
				super.limparPainelRelatorio();
				super.remove(getPnlComboPeriodo());

				if (jasperPrint != null) {
					viewRelatorioDoCache(jasperPrint);
				} else {
					Relatorio relatorio = (Relatorio) getControle().gerarRelatorioDMPL(parametroPesquisa);

					// A null result fails this test and reaches viewRelatorio without the empty
					// check.
					if (relatorio instanceof Relatorio) {
						if (relatorio.getQuantidadeRegistros() < 1) {
							ExibirMensagem.obterUnicaInstancia()
									.exibirMensagemAviso("Não existem dados para gerar a visualização.");
							// Clearing the id lets the same period be requested again; the return
							// skips the divider and layout steps below.
							idPesquisa = "";
							PlataformaPPGD.getPlataforma().getJanelaPrincipal()
									.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							return;
						}
					}
					viewRelatorio(relatorio, parametroPesquisa, EnumRelatoriosTitulosExibidoV1.DMPL, identificadorUnico);
				}
				// Moves the split divider to 0 pixels, which collapses the first side so the
				// report takes the space.
				getJSplitPane().setDividerLocation(0);
				PlataformaPPGD.getPlataforma().getJanelaPrincipal()
						.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} catch (ExcecaoBanco e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				TratadorExcecao.getSingleton().tratarExcecao(e);
				// idPesquisa still holds the selected id on this path, so only a reload or a
				// different period starts another attempt.
				limpaPnlRelatorio();
			} catch (JRException | IOException | ExcecaoErroSistema e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				idPesquisa = "";
				// Dropping the selection together with the remembered id makes the user pick the
				// period again before retrying.
				super.clearSelection();
				TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
			}
		}
		getParent().getParent().doLayout();
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
	}

	@Override
	protected void btnReloadClick() {
		EnumRelatoriosTitulosExibidoV1.DMPL.limparRelatorioCache(getDemonsContabilREGJ005Selecionada(),
				identificadorUnico);
		// A selected id never equals null, so the guard in btnVisualizarClick passes and the
		// report is rebuilt without the entry just removed.
		idPesquisa = null;
		btnVisualizarClick();
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(EnumRelatoriosTitulosExibidoV1.DMPL.getTitulo());
	}
}
