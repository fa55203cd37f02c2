/*
 * Compares the installed application version with the one reported by the consultation web service
 * and tells the user the result. verificarVersao calls obterVersaoPvaServer, which queries
 * WsVerificarVersaoPVAClient and turns a query failure into a warning plus a null result. When the
 * server version is newer, a warning dialog opens whose HTML text uses the default label font and
 * whose link opens the portal in the system browser. Otherwise a current-version notice appears
 * only when avisarAtualizada is true.
 */
package br.gov.tordetra.sped.piscofinspva.versao;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoConsultarVersao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;

import java.awt.Desktop;
import java.awt.Font;
import java.net.URI;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Classe para controle da verificação de versão com o servidor
 */
public class ControleVerificarVersaoPVA {

	public static final String AGUARDE_VERIFICAR_VERSAO = "AGUARDE_VERIFICAR_VERSAO";

	private ControleVerificarVersaoPVA() {
		super();
	}

	/**
	 * Cria uma nova instância de ControleVerificarVersaoPVA
	 * 
	 * @return Nova instância de ControleVerificarVersaoPVA
	 */
	public static synchronized ControleVerificarVersaoPVA getSingleton() {
		// A new instance is built on every call, and no instance is kept.
		return new ControleVerificarVersaoPVA();
	}

	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Verificando versão do PVA...", identificador = AGUARDE_VERIFICAR_VERSAO)
	public String obterVersaoPvaServer() {

		String versaoServer = null;
		try {
			versaoServer = WsVerificarVersaoPVAClient.obterUnicaInstancia().verificarVersaoPVA();
		} catch (ExcecaoConsultarVersao e1) {
			// Only the first 30 characters of the consultation URL go into the message.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
					String.format(MensagensSistema.MSG_CONS_VER_PVA_ERRO.getMensagem(), VariaveisAmbiente
							.getUrlConsultasPva().substring(0, 30)));
		}

		return versaoServer;
	}

	public void verificarVersao(final boolean avisarAtualizada) {
		String versaoAtual = VersaoAplicativo.getVersaoProduto();
		String versaoServer = ControleVerificarVersaoPVA.getSingleton().obterVersaoPvaServer();
		if (versaoServer != null && VersaoAplicativo.isVersaoMaior(versaoServer, versaoAtual)) {
			JLabel label = new JLabel();
			Font font = label.getFont();

			// Inline CSS built from a JLabel's default font, such as
			// "font-family:Dialog;font-weight:normal;font-size:12pt;", makes the HTML text match
			// ordinary labels.
			StringBuffer style = new StringBuffer("font-family:" + font.getFamily() + ";");
			style.append("font-weight:" + (font.isBold() ? "bold" : "normal") + ";");
			style.append("font-size:" + font.getSize() + "pt;");

			JEditorPane jEditorPane = new JEditorPane("text/html", String.format(
					MensagensSistema.MSG_VERSAO_PVA_DESATUALIZADA.getMensagem(), style, versaoServer));
			jEditorPane.addHyperlinkListener(new HyperlinkListener() {

				@Override
				public void hyperlinkUpdate(HyperlinkEvent e) {
					// Only clicks act and hover events are ignored. Every clicked link opens the
					// same portal address.
					if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
						try {
							URI uri = new URI(MensagensSistema.MSG_ENDERECO_PORTAL_CONTRIBUICOES.getMensagem());
							Desktop dt = Desktop.getDesktop();
							dt.browse(uri);
						} catch (Exception e2) {
						}
					}

				}
			});

			// A JEditorPane fires hyperlink events only when it is not editable, so this setting
			// is what makes the link respond.
			jEditorPane.setEditable(false);
			jEditorPane.setBackground(label.getBackground());

			JOptionPane.showMessageDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), jEditorPane, "Aviso",
					JOptionPane.WARNING_MESSAGE);

		} else {
			// This branch is also reached when the server query failed. With avisarAtualizada
			// true, the error warning is then followed by this notice.
			if(avisarAtualizada){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
						String.format(MensagensSistema.MSG_VERSAO_PVA_MAIS_ATUAL.getMensagem(), versaoAtual));
			}
		}
	}

}
