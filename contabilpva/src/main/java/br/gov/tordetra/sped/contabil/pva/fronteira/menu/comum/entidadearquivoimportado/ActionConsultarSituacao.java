/*
 * Implements a menu action that looks up the status of the filing open in an imported-file editor
 * and shows the result as a report in that editor's main panel. The query runs only when the
 * entity's state reports the file as synchronized. The status controller comes from the subclass
 * hook getControleConsultarSituacao, and the report controller is taken from the editor when the
 * action is built. A corrupt-file error is turned into a consultation exception and rethrown. Any
 * other error goes to the front-end exception handler, and no report is shown.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.entidadearquivoimportado;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PnlVisualizarIRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

public abstract class ActionConsultarSituacao<T extends EntidadeDeArquivoImportado> extends MenuAction {

	private IControleGerarRelatorios controleGerarRelatorios;
	
	protected PainelEditorArquivoImportado<T> editorArquivoImportado;
	
	public ActionConsultarSituacao(EnumRelatorios relatorio, PainelEditorArquivoImportado<T> editorArquivoImportado){
		
		setTitulo(relatorio.getDescricao());
		this.editorArquivoImportado = editorArquivoImportado;
		// The report controller is read from the editor only once, here. Later clicks keep using
		// this instance, and the editor argument must not be null.
		controleGerarRelatorios = this.editorArquivoImportado.getControleGerarRelatorios();
	}
	
	public void actionPerformed(ActionEvent e) {

	    RetornoSituacaoEscrituracao retornoSituacaoEscrituracao = null;
	    IRelatorio relatorio = null;
	    try {
	    	// Only a synchronized file is queried. For any other state the user gets the "still
	    	// being edited" warning and nothing else happens.
	    	if (editorArquivoImportado.getEntidadeDeArquivoImportado().getEstado().isArquivoSincronizado()) {
				IControleConsultarSituacao controle = getControleConsultarSituacao();
				retornoSituacaoEscrituracao = controle.consultarSituacao(
									editorArquivoImportado.getEntidadeDeArquivoImportado());
				
				NullMostrarProgresso progresso = new NullMostrarProgresso();
				// The report is assigned last in the try block, so if the query or the generation
				// throws, relatorio stays null and the display block below is skipped.
				relatorio = controleGerarRelatorios.gerarRelatorioVisualizarSituacao(
						        retornoSituacaoEscrituracao, editorArquivoImportado.getEntidadeDeArquivoImportado(), progresso);
	    } else {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_CONSULTA_SITUACAO_ESCRITURACAO_EM_EDICAO.getMensagem());
				return;
			}
	    } catch (ExcecaoArquivoCorrompido ex) {
			// This catch comes before the generic one, so a corrupt-file error does not reach the
			// handler. It escapes actionPerformed as the exception built by FabricaExcecao.
			throw FabricaExcecao.getExcecaoConsultaSituacao(ex.getMessage());
		} catch (Exception exception)	{
			// Handles failures from the state check, the controller lookup, the query and report
			// generation. The method then continues with relatorio still null.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(exception);
		} 

	    if (relatorio != null) {
			try {
				PnlVisualizarIRelatorio painelExibirRelatorio = new PnlVisualizarIRelatorio(
									relatorio, EnumRelatoriosTitulosExibidoV1.CONSULTAR_SITUACAO);
				editorArquivoImportado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
			} catch (ExcecaoBanco e1) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
			}
	    }
	}

	/**
	 * Each subclass supplies the status controller for its entity type. It is called again on
	 * every click, inside the try block.
	 */
	protected abstract IControleConsultarSituacao getControleConsultarSituacao();

}
