/*
 * Lets the user view the summary of services the declarant itself provided, grouped by rate and
 * service-list item, in the inherited panel for reports without parameters. On a generate click it
 * first asks the report's EnumRelatoriosISSAtoCotepe018 entry for a cached print and shows that
 * print if one exists. Otherwise it stores the document-detail choice on that entry, has the
 * controller build the report under a new progress dialog, and passes the print and the entry to
 * the inherited viewer.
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
 * RESUMO DOS SERVIÇOS PRESTADOS PELO PRÓPRIO DECLARANTE POR COMBINAÇÃO DE
 * ALÍQUOTAS E ITENS DA LISTA DE SERVIÇOS.
 */
public class PainelExibirRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos extends PnlVisualizarRelatorioSemParametro {
	
	private static final long serialVersionUID = 23242L;
	
	/**
	 * Read once when the class loads, from the same enum entry the click handler uses, and used as
	 * the progress dialog title.
	 */
	private static String TITULO = EnumRelatoriosISSAtoCotepe018.RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM.getTitulo();
	
	public PainelExibirRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(final IControleGerarRelatorio controleGerarRelatorio, final IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
		super(controleGerarRelatorio, titulosExibido); 
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		JasperPrint jasperPrint = EnumRelatoriosISSAtoCotepe018.RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM.obterRelatorioDoCacheSemParametro();
		// A null print means nothing is cached, so only this case regenerates the report and opens
		// a progress dialog.
		if(jasperPrint != null){
			viewRelatorioDoCache(jasperPrint); 
		}else{
			EnumRelatoriosISSAtoCotepe018.RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// The progress dialog is created as an argument, so it exists before the controller
			// starts generating.
			viewRelatorioSemparametro(getControleGerarRelatorio().gerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(adicionarMostrarProgresso()), EnumRelatoriosISSAtoCotepe018.RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM);
		} 
	}
	
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() { 
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}
	
}
