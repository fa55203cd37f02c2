/*
 * Shows the PIS/PASEP consolidation report in a panel whose parameter controls are removed, so no
 * filtering is offered. The constructor stores the controller and title, then generates at once,
 * reusing a cached report when one exists. Reloading clears the cache first, which makes the next
 * generation call the report controller again.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;

import net.sf.jasperreports.engine.JasperPrint;

public class PnlVisualizarRelatorioPisPasep extends PainelVisualizarRelatorioComParametro {

	private static final long serialVersionUID = 1L;
	private IControleGerarRelatorio controleGerarRelatorio;
	private IRelatoriosTitulosExibido titulosExibido;

	/**
	 * The report is generated inside the constructor, so an ExcecaoBanco from generation is thrown
	 * to whoever creates the panel.
	 */
	public PnlVisualizarRelatorioPisPasep(IControleGerarRelatorio controleGerarRelatorio,
			IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super();
		this.titulosExibido = titulosExibido;
		getPnlAjuda().setDescricaoAjuda(this.titulosExibido.getTitulo());
		this.controleGerarRelatorio = controleGerarRelatorio;

		// Removes the combos before generating, which is why both combo reload methods are empty.
		removerComponetesDeParametro();
		btnGerarRelatorioClick();
	}

	@Override
	protected void btnReloadClick() {
		// Clearing the cache here is what forces a fresh report, since btnGerarRelatorioClick
		// itself never clears it.
		titulosExibido.limparRelatorioCacheSemParametro();
		try {
			btnGerarRelatorioClick();
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// Any title other than CONSOLIDACAO_PIS_PASEP_PERIODO leaves the panel empty.
		if (titulosExibido == EnumRelatoriosTitulosExibido.CONSOLIDACAO_PIS_PASEP_PERIODO) {
			JasperPrint jasperPrint = titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			}
			else if (titulosExibido == EnumRelatoriosTitulosExibido.CONSOLIDACAO_PIS_PASEP_PERIODO) {
				// Reached only on a cache miss; the controller receives null and the result is
				// shown with the title.
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioContribuicaoPisPasep(null), titulosExibido);
			}
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Creates a new progress dialog and owner Frame per call, titled with the report title.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), titulosExibido.getTitulo());
	}
	
	// Painel sem parâmetros: não há combos a recarregar
	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
	   
	}
    
    /**
     * Empty because the panel has no auxiliary combo.
     */
    @Override
    public void recarregarJcomboAux(FocusEvent e) throws ExcecaoBanco {

    }
}
