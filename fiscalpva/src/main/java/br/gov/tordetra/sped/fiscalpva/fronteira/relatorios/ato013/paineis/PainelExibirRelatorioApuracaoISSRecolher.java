/*
 * Shows the report of the APURACOES_ISS_RECOLHER enum constant, which takes no search parameter.
 * The controller and titles go to the superclass. btnGerarRelatorioClick shows the constant's
 * cached print when one exists and otherwise has the controller generate the report behind a
 * progress dialog.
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

public class PainelExibirRelatorioApuracaoISSRecolher extends PnlVisualizarRelatorioSemParametro {
	private static final long serialVersionUID = 23242L;
	
	/**
	 * Read from the enum constant when the class loads and used as the progress dialog title.
	 */
	private static String TITULO = EnumRelatoriosISSAtoCotepe018.APURACOES_ISS_RECOLHER.getTitulo();	
	
	public PainelExibirRelatorioApuracaoISSRecolher(IControleGerarRelatorio controleGerarRelatorio, IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super(controleGerarRelatorio, titulosExibido );
	}
	
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// The cache lookup takes no parameter, so there is at most one cached print per constant.
		JasperPrint jasperPrint= EnumRelatoriosISSAtoCotepe018.APURACOES_ISS_RECOLHER.obterRelatorioDoCacheSemParametro();
		
	    if (jasperPrint != null){
	    	// A non-null print is a report already built, so it is shown without calling the
	    	// controller again.
	    	viewRelatorioDoCache(jasperPrint);
	    }else{	    
	    	// The current detail choice is stored on the constant before the controller builds the
	    	// report.
	    	EnumRelatoriosISSAtoCotepe018.APURACOES_ISS_RECOLHER.setExibirDetalheDocumentos( exibirDetalheDocumentos() );
	    	viewRelatorioSemparametro(getControleGerarRelatorio().gerarRelatorioApuracaoISSRecolher(adicionarMostrarProgresso()), EnumRelatoriosISSAtoCotepe018.APURACOES_ISS_RECOLHER);
	    }
	}
	

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Each call creates a new dialog owned by a new Frame, so each generation gets its own
		// progress window.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

}
