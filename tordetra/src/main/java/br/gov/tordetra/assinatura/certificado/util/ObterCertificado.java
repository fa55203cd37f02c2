package br.gov.tordetra.assinatura.certificado.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.crypto.icp.FiltroICP;
import jsignnet.gui.ConfiguradorContainers;
import jsignnet.gui.DialogoCertificados;

/** Escolha do certificado e leitura da senha (PIN) pelo usuário. */
public final class ObterCertificado {

	/** Pasta, na pasta de trabalho, com a configuração dos repositórios de certificados (PKCS#11). */
	public static final String DIRETORIO_CONFIGURACAO = "configuracoes/certificados";

	/**
	 * Static helpers only; not instantiable.
	 */
	private ObterCertificado() {
	}

	/** A pasta de configuração dos repositórios de certificados, ou null se não existir. */
	public static File getDiretorioConfiguracao() {
		// Relative path, so it is resolved against the process working directory.
		File pasta = new File(DIRETORIO_CONFIGURACAO);
		return pasta.isDirectory() ? pasta : null;
	}

	/** Pede a senha (PIN) do certificado; null se o usuário cancelar. */
	public static char[] lerSenha(JFrame janela) {
		JPasswordField campo = new JPasswordField(20);
		int opcao = JOptionPane.showConfirmDialog(janela, campo, "Senha (PIN) do certificado", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		// On OK an empty field gives an empty array, not null. Only cancel or closing the dialog
		// gives null.
		return opcao == JOptionPane.OK_OPTION ? campo.getPassword() : null;
	}

	/** Mostra a lista dos certificados da ICP-Brasil e devolve o escolhido, ou null. */
	public static X509CertificadoWrapper recuperarCertificado(JFrame janela) {
		return recuperarCertificado(janela, true);
	}

	/** Mostra a lista de certificados (dispositivos e arquivos PKCS#12/JKS) e devolve o escolhido, ou null. */
	public static X509CertificadoWrapper recuperarCertificado(JFrame janela, boolean somenteICPBrasil) {
		ConfiguradorContainers configurador = new ConfiguradorContainers(JSignNet.getLeitorCertificados());
		File pasta = getDiretorioConfiguracao();
		if (pasta != null) {
			// Only set when the folder exists; otherwise the configurator keeps its own PKCS#11
			// setting.
			configurador.setPathContainerPKCS11(pasta.getAbsolutePath());
		}
		configurador.adicionaContainer(ConfiguradorContainers.CAPI);
		configurador.adicionaContainer(ConfiguradorContainers.PKCS11);
		configurador.adicionaContainer(ConfiguradorContainers.JKS);
		DialogoCertificados dialogo = new DialogoCertificados(janela);
		configurador.setDialogoPai(dialogo);
		// A null filter lists every certificate found, not only ICP-Brasil ones.
		configurador.setFiltro(somenteICPBrasil ? FiltroICP.singleton() : null);
		dialogo.setConfigurador(configurador);
		dialogo.setTitle("Lista de Certificados");
		Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
		// Centred with the dialog's size as it stands before it is shown.
		dialogo.setLocation((tela.width - dialogo.getWidth()) / 2, (tela.height - dialogo.getHeight()) / 2);
		dialogo.setVisible(true);
		// Read after setVisible(true) returns; null when nothing was chosen.
		return dialogo.getCertificadoSelecionado();
	}
}
