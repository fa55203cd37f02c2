/*
 * Shows the register of services provided by the declarant. The generate click reuses a cached
 * print from the report's enum entry when one exists. Otherwise it builds the report through the
 * controller and then displays it with the panel's inherited viewer.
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

public class PainelExibirRelatorioServicosPrestadosPeloDeclarante extends PnlVisualizarRelatorioSemParametro {
	
	private static final long serialVersionUID = 23242L;
	
	private static String TITULO = EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_DECLARANTE.getTitulo();
	
	public PainelExibirRelatorioServicosPrestadosPeloDeclarante(final IControleGerarRelatorio controleGerarRelatorio, final IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super(controleGerarRelatorio, titulosExibido); 
	}
	
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// The lookup goes through the same enum entry that later receives the detail flag and is
		// passed to the viewer.
		JasperPrint jasperPrint = EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_DECLARANTE.obterRelatorioDoCacheSemParametro();
		if(jasperPrint != null){
			viewRelatorioDoCache(jasperPrint); 
		}else{
			EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_DECLARANTE.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// adicionarMostrarProgresso is evaluated first as an argument, so the dialog is
			// created before generation starts. The generated print and the entry then go to
			// viewRelatorioSemparametro.
			viewRelatorioSemparametro(getControleGerarRelatorio().gerarRelatorioServicosPrestadosPeloDeclarante(adicionarMostrarProgresso()), EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_DECLARANTE);
		}
	}
	
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() { 
		// Titled with the static report title and parented to a new Dialog whose owner is a new
		// Frame.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}	
	
}
