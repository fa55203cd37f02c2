/*
 * Panel for the register of services provided by a financial institution. A click shows the print
 * already cached by its enum entry when there is one. Otherwise it generates the report through
 * the controller with a progress dialog and displays the result through the inherited viewer.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato013.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.EnumRelatoriosISSAtoCotepe018;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;

import net.sf.jasperreports.engine.JasperPrint;

public class PainelExibirRelatorioServicosPrestadosInstituicaoFinanceira extends PnlVisualizarRelatorioSemParametro {
	
	private static final long serialVersionUID = 23242L;
	
	/**
	 * Static and computed at class load, so every instance of this panel shares the same title.
	 */
	private static String TITULO = EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA.getTitulo();
	
	public PainelExibirRelatorioServicosPrestadosInstituicaoFinanceira(final IControleGerarRelatorio controleGerarRelatorio, final IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super(controleGerarRelatorio, titulosExibido); 
	}
	
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		JasperPrint jasperPrint = EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA.obterRelatorioDoCacheSemParametro();
		if(jasperPrint != null){
			viewRelatorioDoCache(jasperPrint); 
		}else{
			// Stored on the shared enum entry before the controller call, so the choice is already
			// set when generation runs. The cached path above does not refresh it.
			EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			viewRelatorioSemparametro(getControleGerarRelatorio().gerarRelatorioServicosPrestadosInstituicaoFinanceira(adicionarMostrarProgresso()), EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA);
		}
	}
	
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() { 
		// Each call builds a new owner Frame and Dialog for the progress window instead of reusing
		// an earlier one.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}
	
}
