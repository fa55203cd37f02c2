/*
 * Gathers from the user what signing needs: the signer, the certificate and its password.
 * getAssinante offers the signers who have not yet signed in a single-selection dialog and stores
 * that dialog in a field. A later getCertificado call then uses it as the owner of the certificate
 * list instead of the main window, so the order of these two calls changes where the list appears.
 * getCertificado sets up the JSignNet containers, shows the list and rejects any chosen
 * certificate that fails the ICP-Brasil check and then the e-CPF check, warning the user and
 * returning null.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario;

import br.gov.tordetra.assinatura.certificado.util.ObterCertificado;
import br.gov.tordetra.assinatura.certificado.util.ValidarCertificado;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.fronteira.tablemodel.TableModelAssinante;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IInteracaoAssinarEscrituracao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.synth.DialogSelecionar;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;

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

/**
 * Interacao usuario para recuperar certificados e senhas para assinar escrituracoes.
 * 
 */
public class InteracaoUsuarioAssinatura implements IInteracaoAssinarEscrituracao {

	/**
	 * Assigned by getAssinante and never cleared in this class; while non-null it owns the
	 * certificate dialog.
	 */
	private DialogSelecionar<Assinante> dialogoSelecaoAssinante;

	/**
	 * {@inheritDoc}
	 * 
	 * @throws ExcecaoAssinatura
	 */
	public X509CertificadoWrapper getCertificado() throws ExcecaoAssinatura {
		// Delegates with a null filter.
		return getCertificado(null);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws ExcecaoAssinatura
	 */
	public X509CertificadoWrapper getCertificado(IFiltro filtro) throws ExcecaoAssinatura {
		// Verificando o leitor de certificados digitais.
		ConfiguradorContainers configurador = new ConfiguradorContainers(JSignNet.getLeitorCertificados());
		File diretorioConfiguracao = ObterCertificado.getDiretorioConfiguracao();
		Frame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();

		// The PKCS#11 container path is set only when a configuration directory is returned;
		// otherwise the configurator keeps its own setting.
		if (diretorioConfiguracao != null) {
			configurador.setPathContainerPKCS11(diretorioConfiguracao.getAbsolutePath());
		}
		configurador.adicionaContainer(ConfiguradorContainers.CAPI);
		configurador.adicionaContainer(ConfiguradorContainers.PKCS11);

		configurador.adicionaContainer(ConfiguradorContainers.JKS);

		DialogoCertificados dialogo;
		Window janela;

		// The certificate dialog's owner is the signer dialog when getAssinante has already run,
		// else the main window; janela records that owner for the repaint after closing.
		if (dialogoSelecaoAssinante != null) {
			dialogo = new DialogoCertificados(dialogoSelecaoAssinante);
			janela = dialogoSelecaoAssinante;
		} else {
			dialogo = new DialogoCertificados(janelaPrincipal);
			janela = janelaPrincipal;
		}

		// The configurator and the dialog reference each other, and the filter is set before the
		// dialog is shown.
		configurador.setDialogoPai(dialogo);
		configurador.setFiltro(filtro);
		dialogo.setConfigurador(configurador);

		dialogo.setTitle("Lista de Certificados");
		Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog using its current size, e.g. a screen 1920 wide and a dialog 600 wide
		// give x = (1920 - 600) / 2 = 660.
		dialogo.setLocation(((tela.width - dialogo.getSize().width) / 2), ((tela.height - dialogo.getSize().height) / 2));
		dialogo.setVisible(true);
		// Redesenha a janela de origem após o fechamento do diálogo de certificados.
		janela.update(janela.getGraphics());
		X509CertificadoWrapper certificado = dialogo.getCertificadoSelecionado();
		// A null selection skips validation and is returned as null.
		if (certificado != null) {
			ValidarCertificado validarCertificado = new ValidarCertificado();
			// The e-CPF check runs only after the ICP-Brasil check passes, so the user sees at
			// most one warning and a failed certificate is discarded.
			if (!validarCertificado.validarCertificadoICPBrasil(certificado)) {
				exibirMensagem(MensagemAssinatura.MSG_CERTIFICADO_ICPBRASIL);
				certificado = null;
			} else {
				if (!validarCertificado.validarCertificadoECPF(certificado)) {
					exibirMensagem(MensagemAssinatura.MSG_CERTIFICADO_ECPF);
					certificado = null;
				}
			}
		}
		return certificado;
	}

	/**
	 * {@inheritDoc}
	 */
	public char[] getSenha() {
		// The password prompt is always owned by the main window, even when a signer dialog
		// exists.
		return ObterCertificado.lerSenha(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
	}

	/**
	 * {@inheritDoc}
	 */
	public void exibirMensagem(MensagemAssinatura mensagem) {
		// Every assinatura message is shown as a warning through the shared ExibirMensagem
		// instance.
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(mensagem.getMensagem());
	}

	public boolean continuarAssinaturaComArquivoCujaEstruturaFoiAlterada() {
		// The decision is delegated to the ControleEscrituracao singleton.
		return ControleEscrituracao.getSingleton().usuarioDesejaProsseguirComDescritorInativo();
	}

	@Override
	public Assinante getAssinante(IEscrituracao escrituracao) {
		// Selecionando o assinante
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		// Only signers who have not yet signed this bookkeeping are offered.
		List<? extends IAssinante> assinantes = controleAssinarEscrituracao.getAssinantesQueNaoAssinaram(escrituracao);
		TableModelAssinante tabela = new TableModelAssinante((List<Assinante> ) assinantes);
		// A new dialog replaces any stored one, so the next getCertificado call is owned by this
		// dialog.
		dialogoSelecaoAssinante = new DialogSelecionar<Assinante>((TableModelGenerico<Assinante>) tabela, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true,
				RotulosFronteira.SELECIONAR_ASSINANTE.getTitulo(), RotulosFronteira.SELECIONAR_ASSINANTE.getDescricaoAjuda());
		// Single selection, so at most one signer is returned.
		dialogoSelecaoAssinante.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);
		dialogoSelecaoAssinante.setVisible(true);
		return dialogoSelecaoAssinante.getObjetoSelecionado();
	}
}
