/*
 * Shows the report of the DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL enum constant, which needs no
 * search parameter. The superclass receives the controller and titles. btnGerarRelatorioClick
 * reuses the constant's cached print when present and otherwise asks the controller to build the
 * report while a progress dialog is shown.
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

public class PainelExibirRelatorioDeducoesISSProprioSTUniprofissional extends PnlVisualizarRelatorioSemParametro {
	private static final long serialVersionUID = 23242L;
	
	/**
	 * Fixed when the class loads from the enum constant; used only as the progress dialog title.
	 */
	private static String TITULO = EnumRelatoriosISSAtoCotepe018.DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL.getTitulo();	
	
	public PainelExibirRelatorioDeducoesISSProprioSTUniprofissional(IControleGerarRelatorio controleGerarRelatorio, IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super(controleGerarRelatorio, titulosExibido );
	}
	
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// Without a parameter the cache holds a single print for this constant, and null means
		// none has been built yet.
		JasperPrint jasperPrint= EnumRelatoriosISSAtoCotepe018.DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL.obterRelatorioDoCacheSemParametro();
		
	    if (jasperPrint != null){
	    	// A cached print is displayed directly, which skips report generation.
	    	viewRelatorioDoCache(jasperPrint);
	    }else{	    
	    	// The constant takes the current detail choice before the controller is asked for the
	    	// report.
	    	EnumRelatoriosISSAtoCotepe018.DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL.setExibirDetalheDocumentos( exibirDetalheDocumentos() );
	    	viewRelatorioSemparametro(getControleGerarRelatorio().gerarRelatorioDeducoesISSProprioSTUniprofissional(adicionarMostrarProgresso()), EnumRelatoriosISSAtoCotepe018.DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL);
	    }
	}
	

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Every call builds a new dialog with its own owner Frame, so separate generations do not
		// share a progress window.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

}
