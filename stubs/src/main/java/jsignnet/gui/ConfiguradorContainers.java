/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; written on the JDK and BouncyCastle; keystores are PKCS#12/JKS files (a Windows store or PKCS#11 token reports no certificates). */
package jsignnet.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsignnet.aplicacao.LeitorCertificados;
import jsignnet.infra.IFiltro;

/** Quais repositórios de certificados a janela de escolha lê, e com que filtro. */
public class ConfiguradorContainers {

	/** Repositório do Windows (CryptoAPI). */
	public static final int CAPI = 1;

	/** Cartões e tokens (PKCS#11). */
	public static final int PKCS11 = 2;

	/** Arquivo de repositório Java (JKS / PKCS#12). */
	public static final int JKS = 3;

	private final LeitorCertificados leitor;

	private final List<Integer> containers = new ArrayList<>();

	private DialogoCertificados dialogoPai;

	private IFiltro filtro;

	private String pathContainerPKCS11;

	public ConfiguradorContainers(LeitorCertificados leitor) {
		this.leitor = leitor;
	}

	public void adicionaContainer(int container) {
		if (!containers.contains(container)) {
			containers.add(container);
		}
	}

	public List<Integer> getContainers() {
		return Collections.unmodifiableList(containers);
	}

	public LeitorCertificados getLeitor() {
		return leitor;
	}

	public void setDialogoPai(DialogoCertificados dialogoPai) {
		this.dialogoPai = dialogoPai;
	}

	public DialogoCertificados getDialogoPai() {
		return dialogoPai;
	}

	public void setFiltro(IFiltro filtro) {
		this.filtro = filtro;
	}

	public IFiltro getFiltro() {
		return filtro;
	}

	/** A pasta com a configuração das bibliotecas PKCS#11. */
	public void setPathContainerPKCS11(String path) {
		this.pathContainerPKCS11 = path;
	}

	public String getPathContainerPKCS11() {
		return pathContainerPKCS11;
	}
}
