/*
 * Consults a bookkeeping file's status on the server and shows the answer as a report.
 * consultarSituacao opens a wait dialog that runs processoConsultarSituacao, found through a
 * shared identifier, to call the web service client. A null answer becomes an error. Otherwise the
 * local file's integrity and signature are checked before a modal report dialog shows the result.
 * A cancelled or closed wait dialog ends the flow silently.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.consultarsituacao;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelExibirRelatorio;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoConsultaSituacao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.consultarsituacao.webservice.WsConsultarSituacaoClient;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dimension;

import javax.swing.JDialog;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/*
 * @see  IControleConsultarSituacao 
 * 
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleConsultarSituacao.class, versao = 1)
public class ControleConsultarSituacao implements IControleConsultarSituacao {

    private static final String ACAO_AGUARDE_VISUALIZAR_SITUACAO = "visualizarSituacao";

    /*
     * (non-Javadoc)
     * 
     * @see
     * br.gov.tordetra.sped.piscofinspva.nucleo.controle.consultarsituacao.
     * IControleConsultarSituacao#consultarSituacao(br.gov.tordetra.sped.
     * piscofinspva.dominio.entidade.Escrituracao)
     */
    @Override
    public void consultarSituacao(Escrituracao escrituracao) throws ExcecaoAssinaturaPis {
	try {
	    DialogAguarde dialogo = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
		    ControleConsultarSituacao.ACAO_AGUARDE_VISUALIZAR_SITUACAO, this, new Object[] {escrituracao });
	    // Blocks until the annotated method finishes and returns its result, typed as Object, so
	    // it is cast here.
	    RetornoSituacaoEscrituracao retorno = (RetornoSituacaoEscrituracao) dialogo.iniciar();
	    
	    // A null result means the query produced no answer, which is reported as an error instead
	    // of building a report from nothing.
	    if (retorno == null) {
		throw FabricaExcecao.getExcecaoConsultaSituacao("Erro ao consultar a situação no servidor.");
	    }

	    // Runs before the report, so a failed integrity or signature check stops the flow and
	    // nothing is shown.
	    verificarIntegridadeEscrituracao(escrituracao);
	    exibirRelatorioVisualizarSituacao(escrituracao, retorno);

	} catch (ExcecaoProcessoInterrompido e) {
	    // Errors thrown inside the waited method arrive wrapped in the interruption exception; a
	    // status query error is unwrapped so the caller sees the original message.
	    if (e.getCause() instanceof ExcecaoConsultaSituacao) {
		throw (ExcecaoConsultaSituacao) e.getCause();
	    } 
	    // Any other cause is reported as an unexpected error, keeping the interruption as its
	    // cause.
	    throw FabricaExcecao.getExcecaoConsultaSituacao("Erro inesperado no sistema", e);
	} 
	catch (ExcecaoProcessoCanceladoOuFechado e) {
	}
    }

    /**
     * Verifica a integridade da escrituração
     * 
     * @param escrituracao
     */
    private void verificarIntegridadeEscrituracao(Escrituracao escrituracao) throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado {
	// Only states that have a file on disk are checked, since there is nothing to verify
	// otherwise.
	if (ControleEscrituracao.getSingleton().isEstadoComArquivo(escrituracao.getEstado())) {
	    ControleEscrituracao.getSingleton().verificarIntegridadeEAssinaturaEscrituracao(escrituracao);	    
	}
    }
    
    /**
     * Exibe a situação do arquivo da escrituração
     * 
     * @param escrituracao
     * @param retornoSituacao
     */
    private void exibirRelatorioVisualizarSituacao(Escrituracao escrituracao, RetornoSituacaoEscrituracao retornoSituacao){
	IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio)
	FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
	controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
	PainelExibirRelatorio painelExibirRelatorio = new PainelExibirRelatorio(controleGerarRelatorio.gerarRelatorioVisualizarSituacao(retornoSituacao, 
		escrituracao, null));
	// Hides the report's footer panel and leaves the help panel with a title and empty help text.
	painelExibirRelatorio.getPnlRodape().setVisible(false);
	painelExibirRelatorio.getPnlAjuda().setTitulo("Situação do Arquivo da Escrituração");
	painelExibirRelatorio.getPnlAjuda().setTextoAjuda("");
	painelExibirRelatorio.getJasperPrintViewer().priorizarSalvamentoPDF();
	JDialog dialogResultado = new JDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Visualização da Situação", true);
	
	dialogResultado.add(painelExibirRelatorio);
	// The report takes 70% of the main window's height and 90% of its width, for example 1000 by
	// 1200 pixels gives 700 by 1080. The cast applies to the product, so integer division
	// truncates: a height of 1001 gives 7007 / 10 = 700.
	int alturaRelatorio = (int)(PlataformaPPGD.getPlataforma().getJanelaPrincipal().getSize().getHeight() * 7) / 10;
	int larguraRelatorio = (int)(PlataformaPPGD.getPlataforma().getJanelaPrincipal().getSize().getWidth() * 9) / 10;
	dialogResultado.setSize(new Dimension(larguraRelatorio, alturaRelatorio));
	// Centres the dialog on its parent, the main window.
	dialogResultado.setLocationRelativeTo(dialogResultado.getParent());
	// The dialog is modal, so this call blocks until the user closes the report.
	dialogResultado.setVisible(true);
    }

    /**
     * Processo que ficará aguardando a consulta da situação
     * 
     * @param escrituracao
     * @return
     */
    @Aguarde(identificador = ControleConsultarSituacao.ACAO_AGUARDE_VISUALIZAR_SITUACAO,
	    tituloJanela = "Consultar Situação", tituloAcao = "Conectando com o servidor")
    public RetornoSituacaoEscrituracao processoConsultarSituacao(Escrituracao escrituracao) {
	// Runs inside the wait dialog, and its return value is what iniciar hands back to
	// consultarSituacao.
	RetornoSituacaoEscrituracao retSitEsc = WsConsultarSituacaoClient.obterUnicaInstancia().consultarSituacao(escrituracao);
	return retSitEsc;
    }
}
