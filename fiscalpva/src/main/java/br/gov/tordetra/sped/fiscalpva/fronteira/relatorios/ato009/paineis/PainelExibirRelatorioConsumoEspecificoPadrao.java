/*
 * Shows the standard specific consumption report, which takes no period, on top of the
 * parameterless panel base that receives the controller and title set.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato009.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosTitulosExibidoAto010;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Painel concreto para a apresentação do relatório do ATO 009.
 * 
 * 
 */
public class PainelExibirRelatorioConsumoEspecificoPadrao extends PnlVisualizarRelatorioSemParametro {
	private static final long serialVersionUID = 2441;

	private static String TITULO = EnumRelatoriosTitulosExibidoAto010.CONSUMOESPECIFICOPADRAO.getTitulo();

	/**
	 * Construtor do painel.
	 * 
	 * @param controle
	 * @param titulos
	 * @throws ExcecaoBanco
	 */
	public PainelExibirRelatorioConsumoEspecificoPadrao(IControleGerarRelatorio controle, IRelatoriosTitulosExibido titulos) throws ExcecaoBanco {
		super(controle, titulos);
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// This report's cache holds a single entry not keyed by any parameter; a stored report is
		// shown without regenerating.
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto010.CONSUMOESPECIFICOPADRAO.obterRelatorioDoCacheSemParametro();
		if (jasperPrint != null) {
			this.viewRelatorioDoCache(jasperPrint);
		} else {
			// The detail-documents choice is stored on the shared enum constant before building;
			// an empty ParametroPesquisa stands for the absent period, and a new progress dialog
			// is handed to the controller.
			EnumRelatoriosTitulosExibidoAto010.CONSUMOESPECIFICOPADRAO.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			viewRelatorioSemparametro(getControleGerarRelatorio().gerarRelatorioConsumoEspecificoPadrao(new ParametroPesquisa(), adicionarMostrarProgresso()), EnumRelatoriosTitulosExibidoAto010.CONSUMOESPECIFICOPADRAO);
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Each call creates a new dialog owned by a new, never-shown Frame and titled with this
		// report's title.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}
}
