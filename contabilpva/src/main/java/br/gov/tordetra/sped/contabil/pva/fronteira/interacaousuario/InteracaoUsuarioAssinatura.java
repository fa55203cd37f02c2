/*
 * Handles the user side of signing an escrituração: it lets the user pick a pending signer, then
 * pick and check a certificate, enter a password and see warnings. getAssinante stores its
 * selection dialog in a field. A later getCertificado opens the certificate list over that dialog
 * instead of the main window, so calling getAssinante first changes which window owns the
 * certificate dialog. A certificate is returned only when both the ICP-Brasil and e-CPF checks
 * pass; otherwise the user is warned and null comes back.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario;

import br.gov.tordetra.assinatura.certificado.util.ObterCertificado;
import br.gov.tordetra.assinatura.certificado.util.ValidarCertificado;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.synth.DialogSelecionar;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.tablemodel.TableModelAssinante;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IInteracaoAssinarEscrituracao;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.ListSelectionModel;

import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.gui.ConfiguradorContainers;
import jsignnet.gui.DialogoCertificados;
import jsignnet.infra.IFiltro;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class InteracaoUsuarioAssinatura implements IInteracaoAssinarEscrituracao {
	
	/**
	 * Set only by getAssinante and never cleared, so once set it stays the certificate dialog's
	 * parent for all later getCertificado calls on this instance.
	 */
	protected DialogSelecionar<IAssinante> dialogoSelecaoAssinante;
	
	public X509CertificadoWrapper getCertificado() throws ExcecaoAssinatura {
		// Passes a null filter on to the certificate configurator.
		return getCertificado(null);
	}
	
	public X509CertificadoWrapper getCertificado(IFiltro filtro) throws ExcecaoAssinatura {
		ConfiguradorContainers configurador = new ConfiguradorContainers(JSignNet.getLeitorCertificados());
		File diretorioConfiguracao          = ObterCertificado.getDiretorioConfiguracao();
		Frame janelaPrincipal               = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		DialogoCertificados dialogo;
		Window janela;
		
		// Without a configuration directory, the PKCS#11 container path is left at the
		// configurator's own default.
		if (diretorioConfiguracao != null) {
			configurador.setPathContainerPKCS11(diretorioConfiguracao.getAbsolutePath());
		}
		
		// Three container kinds are registered, so the list can offer certificates from CAPI,
		// PKCS#11 and JKS stores.
		configurador.adicionaContainer(ConfiguradorContainers.CAPI);
		configurador.adicionaContainer(ConfiguradorContainers.PKCS11);
		configurador.adicionaContainer(ConfiguradorContainers.JKS);
		
		if (dialogoSelecaoAssinante != null) {
			dialogo = new DialogoCertificados(dialogoSelecaoAssinante);
			janela = dialogoSelecaoAssinante;
		} else {
			dialogo = new DialogoCertificados(janelaPrincipal);
			janela = janelaPrincipal;
		}
		
		configurador.setDialogoPai(dialogo);
		configurador.setFiltro(filtro);
		
		dialogo.setConfigurador(configurador);
		dialogo.setTitle("Lista de Certificados");
		
		Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Centers the dialog on screen; for a 1366x768 screen and a 600x400 dialog the top-left
		// corner lands at (383, 184).
		dialogo.setLocation((tela.width  - dialogo.getSize().width) /2,
							(tela.height - dialogo.getSize().height)/2);
		
		dialogo.setVisible(true);
		// Repaints the owner window after the dialog so the area it covered is redrawn.
		janela.update(janela.getGraphics());
		
		// Null when the user chose no certificate; that case skips validation and null is returned
		// as is.
		X509CertificadoWrapper certificado = dialogo.getCertificadoSelecionado();
		
		if (certificado != null) {
			ValidarCertificado validarCertificado = new ValidarCertificado();
			
			// ICP-Brasil is checked before e-CPF, and each failure shows its own warning, so a
			// certificate failing both gets only the ICP-Brasil message.
			if( validarCertificado.validarCertificadoICPBrasil(certificado) ) {
				if( validarCertificado.validarCertificadoECPF(certificado) ) {
					return certificado;
				} else {
					this.exibirMensagem(MensagemAssinatura.MSG_CERTIFICADO_ECPF);
					certificado = null;
				}
			} else {
				this.exibirMensagem(MensagemAssinatura.MSG_CERTIFICADO_ICPBRASIL);
				certificado = null;
			}			
			// Reached only after a failed check, so this always returns null.
			return certificado;
		} else {
			return certificado;
		}
	}
	
	public char[] getSenha() {
		// The password prompt is owned by the main window, not by the signer dialog.
		return ObterCertificado.lerSenha(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
	}
	
	public void exibirMensagem(MensagemAssinatura mensagem) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(mensagem.getMensagem());
	}

	public boolean continuarAssinaturaComArquivoCujaEstruturaFoiAlterada() {
		// The answer comes entirely from the escrituração controller singleton; no dialog is built
		// here.
		return ControleEscrituracao.getSingleton().usuarioDesejaProsseguirComDescritorInativo();
	}

	public IAssinante getAssinante(Escrituracao escrituracao) {
		
		// The controller is looked up by interface through the factory singleton, and it supplies
		// the list of pending signers shown in the table.
		IControleAssinarEscrituracao controleAssinarEscrituracao         =  (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		List<IAssinante> assinantes                                      = controleAssinarEscrituracao.getAssinantesQueNaoAssinaram(escrituracao);
		
		TableModelAssinante tabela = new TableModelAssinante(assinantes);
		
		// Kept in the field so getCertificado can use this dialog as its parent; single selection
		// means at most one signer comes back.
		dialogoSelecaoAssinante = new DialogSelecionar(tabela, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, TitulosFronteira.SELECIONAR_ASSINANTE.getTitulo(), TitulosFronteira.SELECIONAR_ASSINANTE.getDescricaoAjuda());
		dialogoSelecaoAssinante.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);
		dialogoSelecaoAssinante.setVisible(true);
		
		// Returns whatever the dialog reports as selected, cast to IAssinante.
		return (IAssinante) dialogoSelecaoAssinante.getObjetoSelecionado();
	}
}
