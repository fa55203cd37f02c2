/*
 * Shows the RESSARCIMENTO_RESTITUICAO_ESTORNO report in the parameterless viewer. It reuses a
 * cached JasperPrint when one exists, and otherwise generates the report through the controller
 * with a progress dialog titled from that enum constant. The superclass constructor already calls
 * btnGerarRelatorioClick, so this override first runs while the panel is being built.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato015.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.EnumRelatoriosTitulosExibidoAto015;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;

import net.sf.jasperreports.engine.JasperPrint;

public class PainelExibirRelatorioRessarcimentoSubstituicao extends PnlVisualizarRelatorioSemParametro {
	private static final long serialVersionUID = 3242L;
	/**
	 * Static, so it is set when the class initializes, before the superclass constructor calls the
	 * overridden methods that read it.
	 */
	private static String TITULO = EnumRelatoriosTitulosExibidoAto015.RESSARCIMENTO_RESTITUICAO_ESTORNO.getTitulo();

	public PainelExibirRelatorioRessarcimentoSubstituicao(IControleGerarRelatorio controleGerarRelatorio,
			IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super(controleGerarRelatorio, titulosExibido);
	}

	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto015.RESSARCIMENTO_RESTITUICAO_ESTORNO
				.obterRelatorioDoCacheSemParametro();
		if (jasperPrint != null) {
			viewRelatorioDoCache(jasperPrint);
		} else {
			// The detail flag is pushed onto the shared enum constant only on a cache miss, so a
			// cached report keeps the detail setting it was built with.
			EnumRelatoriosTitulosExibidoAto015.RESSARCIMENTO_RESTITUICAO_ESTORNO
					.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			viewRelatorioSemparametro(getControleGerarRelatorio()
					.gerarRelatorioRessarcimentoRestituicao(adicionarMostrarProgresso()), EnumRelatoriosTitulosExibidoAto015.RESSARCIMENTO_RESTITUICAO_ESTORNO);
		}
	}

	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}
}
