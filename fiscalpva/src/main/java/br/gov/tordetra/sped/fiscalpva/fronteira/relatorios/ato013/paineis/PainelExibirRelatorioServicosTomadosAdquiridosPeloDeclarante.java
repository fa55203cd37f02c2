/*
 * Displays the register of services the declarant took or acquired. A click either shows the print
 * already cached by the matching EnumRelatoriosISSAtoCotepe018 entry or, when none is cached,
 * records the detail choice on that entry. In that case it generates the report through the
 * controller under a progress dialog and shows it with the inherited viewer.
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

public class PainelExibirRelatorioServicosTomadosAdquiridosPeloDeclarante extends PnlVisualizarRelatorioSemParametro {
	
	private static final long serialVersionUID = 23242L;
	
	/**
	 * Taken from the enum entry when the class loads and shown only as the progress dialog title.
	 */
	private static String TITULO = EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE.getTitulo();
	
	public PainelExibirRelatorioServicosTomadosAdquiridosPeloDeclarante(final IControleGerarRelatorio controleGerarRelatorio, final IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super(controleGerarRelatorio, titulosExibido); 
	}
	
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		JasperPrint jasperPrint = EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE.obterRelatorioDoCacheSemParametro();
		// When the cache returns a print, the click ends here, with no controller call and no
		// progress dialog.
		if(jasperPrint != null){
			viewRelatorioDoCache(jasperPrint); 
		}else{
			EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// Generation runs with a progress dialog made for this call. Its result is displayed
			// together with the entry that identifies the report.
			viewRelatorioSemparametro(getControleGerarRelatorio().gerarRelatorioServicosTomadosAdquiridosPeloDeclarante(adicionarMostrarProgresso()), EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE);
		}
	}
	
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() { 
		// A new Frame, which AWT leaves hidden until shown, owns a new Dialog that in turn parents
		// the progress window.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}
	
}
