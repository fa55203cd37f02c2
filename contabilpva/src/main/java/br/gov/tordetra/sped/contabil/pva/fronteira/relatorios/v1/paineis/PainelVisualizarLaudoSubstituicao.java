/*
 * Opens an RTF document whose path was selected in the inherited selection panel. On Visualizar it
 * checks that a path was chosen and runs obterRtfAguarde through the wait utility with the path
 * and the controller. It then opens the path that call returns with the browser launcher. The
 * close, reload, print and generate actions do nothing, and no progress display is supplied.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis;

import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarOutrasInformacoes;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.util.BareBonesBrowserLaunch;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JOptionPane;

public class PainelVisualizarLaudoSubstituicao extends PainelSelecionarLaudoSubstituicao {
	
	public static final String AGUARDE_LEITURA_RTF = "Lendo arquivo RTF...";

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the selected path at first and is then overwritten by the path returned from the wait
	 * call.
	 */
	private String caminhoRTF;

	protected IControleGerarRelatorios controle;

	public PainelVisualizarLaudoSubstituicao(IControleGerarRelatorios controle, PainelEditorArquivoImportado editorEscrituracao) {
		super(controle, editorEscrituracao.getEntidadeDeArquivoImportado());
		this.controle = controle;
	}

	@Override
	protected void btnFecharClick() {}

	@Override
	protected void btnVisualizarClick() {
		// With no selection, only an information message is shown and nothing is opened.
		if (super.getCaminhoRTF() == null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagem(
					"Selecione um documento RTF.", "Sped Cont\u00e1bil",
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			caminhoRTF = super.getCaminhoRTF();
			try {
				// The identifier passed here equals the identificador on obterRtfAguarde's
				// annotation. The argument array matches that method's parameter order, path then
				// controller.
				caminhoRTF = (String) UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_LEITURA_RTF, this, new Object[]{caminhoRTF, controle});
				abrirRtf(caminhoRTF);
			} catch (Excecao | ExcecaoProcessoInterrompido e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}
	
	/**
	 * This method's parameters and identifier must stay in step with the call in
	 * btnVisualizarClick. It only delegates to the static obterRtf.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_LEITURA_RTF, identificador = AGUARDE_LEITURA_RTF)
	public String obterRtfAguarde(String caminhoRTF, IControleGerarRelatorios controle) throws IOException {
		return PainelVisualizarOutrasInformacoes.obterRtf(caminhoRTF, controle);
	}
	
	/**
	 * Always returns true, and btnVisualizarClick ignores the result.
	 */
	protected boolean abrirRtf(String caminho) throws Excecao {
        BareBonesBrowserLaunch.openURL(caminho);
        return true;
	}
	
	@Override
	protected void btnReloadClick() {}

	@Override
	protected void btnImprimirClick() {}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Returning null means this panel supplies no progress display.
		return null;
	}
}
