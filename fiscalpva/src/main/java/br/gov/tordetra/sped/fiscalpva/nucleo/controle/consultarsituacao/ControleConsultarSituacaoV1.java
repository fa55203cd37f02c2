/*
 * Queries a web service for the situation of a fiscal bookkeeping under a modal wait dialog, then
 * can check the file's integrity and show the answer as a report. consultarSituacao starts the
 * dialog, which runs processoConsultarSituacao, and that method records in an instance flag
 * whether the bookkeeping is in the SPED base. isEscrituracaoExistenteNaBaseSped goes through the
 * same path without a report and reads the flag afterwards, turning a cancellation kept in
 * consultaCancelada into an exception. Both values are instance fields, so they reflect the latest
 * call on this object.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelExibirRelatorio;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoConexao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice.WsConsultarSituacaoClient;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dimension;

import javax.swing.JDialog;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleConsultarSituacao.class, versao = 1)
public class ControleConsultarSituacaoV1 implements IControleConsultarSituacao {

    private static final String ACAO_AGUARDE_VISUALIZAR_SITUACAO = "visualizarSituacao";

    /**
     * Written only through setEscrituracaoExisteNaBase; holds the answer of the last query that
     * reached the server, false before any.
     */
    private boolean ESCRITURACAO_NA_BASE_SPED = false;

    /** Cancelamento ocorrido na última consulta, ou null se ela não foi cancelada. */
    private ExcecaoProcessoCanceladoOuFechado consultaCancelada = null;


    /* Consulta a situação da escrituração no servidor e, se solicitado, exibe o relatório da situação. */
    @Override
    public void consultarSituacao(EscrituracaoFiscal escrituracaoFiscal, boolean exibeRelatorio) throws ExcecaoSistema,
            ExcecaoAssinatura {


    	// Cleared first so a cancellation from an earlier call is not reported for this one.
    	consultaCancelada = null;
    	try {
			// The action identifier matches the @Aguarde annotation on processoConsultarSituacao
			// and the argument array matches its single parameter; iniciar returns that method's
			// result, hence the cast.
			DialogAguarde dialogo = DialogAguarde.getNewDialogAguarde(
			        PlataformaPPGD.getPlataforma().getJanelaPrincipal(), ACAO_AGUARDE_VISUALIZAR_SITUACAO,
			        this, new Object[] { escrituracaoFiscal });

			RetornoSituacaoEscrituracao retorno = (RetornoSituacaoEscrituracao) dialogo.iniciar();

            // Integrity checking and the report happen only after the server answered and only
            // when asked; isEscrituracaoExistenteNaBaseSped passes false and skips both.
            if (exibeRelatorio){
                verificarIntegridadeEscrituracao(escrituracaoFiscal);
                exibirRelatorioVisualizarSituacao(escrituracaoFiscal, retorno);

            }
		} catch (ExcecaoProcessoInterrompido e) {
			// Failures inside the dialog arrive wrapped: an ExcecaoSistema cause is rethrown as
			// is, anything else becomes ExcecaoSistemaNaoChecada with the wrapper as cause.
			if (e.getCause() instanceof ExcecaoSistema) {
				throw (ExcecaoSistema) e.getCause();
			} else {
				throw new ExcecaoSistemaNaoChecada("Erro inesperado no sistema", e);
			}
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			// Não tem que fazer nada
			consultaCancelada = e;
		}
    }

    @Aguarde(identificador = ACAO_AGUARDE_VISUALIZAR_SITUACAO, tituloJanela = "Consultar Situação", tituloAcao = "Conectando com o servidor")
    public RetornoSituacaoEscrituracao processoConsultarSituacao(EscrituracaoFiscal escrituracaoFiscal) throws ExcecaoConexao {

        // The following check upper-cases both strings with the default locale, so it ignores
        // case; a null situation would throw NullPointerException and leave the flag unchanged.
        RetornoSituacaoEscrituracao retSitEsc = WsConsultarSituacaoClient.obterUnicaInstancia().consultarSituacao(escrituracaoFiscal);

        // A escrituração consta na base do SPED se a situação retornada não informar o contrário
        setEscrituracaoExisteNaBase(!retSitEsc.getSituacao().toUpperCase().contains("escrituração visualizada não se encontra".toUpperCase()));

        return retSitEsc;
    }

    public void setEscrituracaoExisteNaBase(boolean existe) {
        this.ESCRITURACAO_NA_BASE_SPED = existe;
    }

    @Override
    public boolean isEscrituracaoExistenteNaBaseSped(EscrituracaoFiscal esc) throws ExcecaoSistema {

        try {
            // If the user cancels, the exception is swallowed inside consultarSituacao and
            // reported here as a system exception.
            this.consultarSituacao(esc,false);
            // This is thrown inside the try, so the catch below wraps it again; callers get
            // "Exceção de consulta" with the cancellation two causes down.
            if (consultaCancelada != null) {
                throw new ExcecaoSistema("Consulta cancelada", consultaCancelada);
            }
        } catch (ExcecaoSistema | ExcecaoAssinatura e) {
            e.printStackTrace();
            throw new ExcecaoSistema("Exceção de consulta",e);
        }
        return ESCRITURACAO_NA_BASE_SPED;
    }


    private void verificarIntegridadeEscrituracao(EscrituracaoFiscal escrituracaoFiscal) throws ExcecaoSistema, ExcecaoAssinatura,
            ExcecaoProcessoCanceladoOuFechado {
        // Only states that have a file get the integrity and signature check; a cancellation
        // raised here is caught in consultarSituacao like one from the dialog.
        if (ControleEscrituracaoFiscal.getSingleton().isEstadoComArquivo(escrituracaoFiscal.getEstado())) {
            ControleEscrituracaoFiscal.getSingleton().verificarIntegridadeEAssinaturaEscrituracao(escrituracaoFiscal);
        }
    }

    private void exibirRelatorioVisualizarSituacao(EscrituracaoFiscal escrituracaoFiscal, RetornoSituacaoEscrituracao retornoSituacao) {
        IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
        controleGerarRelatorio.inicializarControleGerarRelatorio(escrituracaoFiscal);
        controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracaoFiscal);
        PainelExibirRelatorio painelExibirRelatorio = new PainelExibirRelatorio(controleGerarRelatorio.gerarRelatorioVisualizarSituacao(retornoSituacao,
                escrituracaoFiscal, null));
        painelExibirRelatorio.getPnlRodape().setVisible(false);
        painelExibirRelatorio.getPnlAjuda().setTitulo("Situação do Arquivo da Escrituração Fiscal");
        painelExibirRelatorio.getPnlAjuda().setTextoAjuda("");
        JDialog dialogResultado = new JDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Visualização da Situação", true);
        dialogResultado.add(painelExibirRelatorio);
        // Height is 70% and width 90% of the main window, truncated: for 1000x805,
        // (int)(805*7.0)=5635, /10 gives 563 high, and 9000/10 gives 900 wide.
        int alturaRelatorio = (int)(PlataformaPPGD.getPlataforma().getJanelaPrincipal()
                .getSize().getHeight()*7.0)/10;
        int larguraRelatorio =  (int)(PlataformaPPGD.getPlataforma().getJanelaPrincipal()
                .getSize().getWidth()*9.0)/10;
        dialogResultado.setSize(new Dimension(larguraRelatorio, alturaRelatorio));
        dialogResultado.setLocationRelativeTo(dialogResultado.getParent());
        // The dialog is modal, so this call blocks until the user closes the report.
        dialogResultado.setVisible(true);
    }
}
