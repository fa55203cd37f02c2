/*
 * Shows the transmission receipt report in a panel without parameter controls. The constructor
 * keeps the controller and title, removes the combos and generates immediately, taking a cached
 * report when available. Reloading clears the cache and regenerates; the fields are protected, so
 * subclasses can reuse the same controller and title.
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

public class PnlVisualizarRelatorioSemParametro extends PainelVisualizarRelatorioComParametro {

	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so it is excluded when the panel is serialized.
	 */
	protected transient IControleGerarRelatorio controleGerarRelatorio;
	protected transient IRelatoriosTitulosExibido titulosExibido;

	public PnlVisualizarRelatorioSemParametro(IControleGerarRelatorio controleGerarRelatorio,
			IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super();
		this.titulosExibido = titulosExibido;
		getPnlAjuda().setDescricaoAjuda(this.titulosExibido.getTitulo());
		this.controleGerarRelatorio = controleGerarRelatorio;

		removerComponetesDeParametro();
		// Generating in the constructor means an ExcecaoBanco here is thrown to the code creating
		// the panel.
		btnGerarRelatorioClick();
	}

	@Override
	protected void btnReloadClick() {
		titulosExibido.limparRelatorioCacheSemParametro();
		try {
			btnGerarRelatorioClick();
		} catch (ExcecaoBanco e) {
			// Unlike the other panels, the exception is not printed, only passed to the front-end
			// handler.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// Only the RECIBO title produces a report; other titles leave the panel empty.
		if (titulosExibido == EnumRelatoriosTitulosExibido.RECIBO) {
			JasperPrint jasperPrint = titulosExibido.obterRelatorioDoCacheSemParametro();
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
			} else if (titulosExibido == EnumRelatoriosTitulosExibido.RECIBO) {
				// On a cache miss the receipt is generated with a null argument and displayed.
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioReciboTransmissao(null), titulosExibido);
			}
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Every call builds a new dialog on a new Frame with the report title.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), titulosExibido.getTitulo());
	}
	
	// Painel sem parâmetros: não há combos a recarregar
	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {

	}

	/**
	 * Nothing to reload: the parameter components were removed in the constructor.
	 */
	@Override
	public void recarregarJcomboAux(FocusEvent e) throws ExcecaoBanco {

	}
}
