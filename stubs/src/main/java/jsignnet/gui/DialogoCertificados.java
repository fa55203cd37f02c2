/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; keystore access, ICP-Brasil parsing and the certificate dialog are left to do. */
package jsignnet.gui;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

import jsignnet.crypto.X509CertificadoWrapper;

/** Janela modal que lista os certificados dos repositórios configurados para o usuário escolher um. */
public class DialogoCertificados extends JDialog {

	private static final long serialVersionUID = 1L;

	private ConfiguradorContainers configurador;

	private X509CertificadoWrapper certificadoSelecionado;

	public DialogoCertificados(Frame janelaPai) {
		super(janelaPai, true);
	}

	public DialogoCertificados(Dialog janelaPai) {
		super(janelaPai, true);
	}

	public void setConfigurador(ConfiguradorContainers configurador) {
		this.configurador = configurador;
	}

	public ConfiguradorContainers getConfigurador() {
		return configurador;
	}

	/** O certificado escolhido, ou null se o usuário cancelou. */
	public X509CertificadoWrapper getCertificadoSelecionado() {
		return certificadoSelecionado;
	}

	/** Ao exibir, lê os repositórios e monta a lista de certificados. */
	@Override
	public void setVisible(boolean visivel) {
		if (visivel) {
			throw new UnsupportedOperationException("TODO");
		}
		super.setVisible(false);
	}
}
