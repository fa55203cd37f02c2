/*
 * Panel for the report on single-profession firms and the service types of each firm, built on the
 * panel for reports without parameters. The generate click checks the report's enum entry for a
 * cached print and shows it if present. Otherwise it sets the detail flag on that entry, asks the
 * controller to generate the report with a progress dialog, and hands the print and entry to the
 * inherited viewer.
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

/**
 * SOCIEDADES UNIPROFISSIONAIS E TIPOS DE SERVIÇO DE CADA SOCIEDADE.
 */
public class PainelExibirRelatorioSociedadesProfissionais extends PnlVisualizarRelatorioSemParametro {

	private static final long serialVersionUID = 23242L;

	/**
	 * Static and fixed when the class loads, so all panels of this type share one title.
	 */
	private static String TITULO = EnumRelatoriosISSAtoCotepe018.SOCIEDADES_UNIPROFISSIONAIS.getTitulo();

	public PainelExibirRelatorioSociedadesProfissionais(final IControleGerarRelatorio controleGerarRelatorio, final IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super(controleGerarRelatorio, titulosExibido);
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		JasperPrint jasperPrint = EnumRelatoriosISSAtoCotepe018.SOCIEDADES_UNIPROFISSIONAIS.obterRelatorioDoCacheSemParametro();
		if(jasperPrint != null){
			viewRelatorioDoCache(jasperPrint); 
		}else{
			// Set only when the report is about to be generated, before the controller call that
			// may depend on it.
			EnumRelatoriosISSAtoCotepe018.SOCIEDADES_UNIPROFISSIONAIS.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			viewRelatorioSemparametro(getControleGerarRelatorio().gerarRelatorioSociedadesProfissionais(adicionarMostrarProgresso()), EnumRelatoriosISSAtoCotepe018.SOCIEDADES_UNIPROFISSIONAIS);
		} 
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() { 
		// Returns a new progress dialog on every call, owned by freshly created AWT Dialog and
		// Frame objects.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

}
