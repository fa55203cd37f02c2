/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; written on the JDK and BouncyCastle; keystores are PKCS#12/JKS files (a Windows store or PKCS#11 token reports no certificates). */
package jsignnet.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

import jsignnet.aplicacao.JSignNet;
import jsignnet.aplicacao.LeitorCertificados;
import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.erro.JSignException;
import jsignnet.infra.IFiltro;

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

	/**
	 * Ao exibir, lê os dispositivos configurados (CAPI, PKCS#11: nenhum nesta versão) e monta a lista;
	 * com o repositório JKS configurado, o botão "Abrir arquivo..." lê um PKCS#12 ou JKS pedindo a senha.
	 * Só entram na lista os certificados que o filtro do configurador aceita. Modal: volta quando fechada.
	 */
	@Override
	public void setVisible(boolean visivel) {
		if (!visivel) {
			super.setVisible(false);
			return;
		}
		certificadoSelecionado = null;
		DefaultListModel<X509CertificadoWrapper> modelo = new DefaultListModel<>();
		JList<X509CertificadoWrapper> lista = new JList<>(modelo);
		lista.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lista.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean sel, boolean foco) {
				X509CertificadoWrapper c = (X509CertificadoWrapper) v;
				return super.getListCellRendererComponent(l, c.getEmitidoPara() + "  (emitido por " + c.getEmitidoPor()
						+ ", válido até " + new SimpleDateFormat("dd/MM/yyyy").format(c.getDataVencimento()) + ")", i, sel, foco);
			}
		});
		List<Integer> containers = configurador == null ? List.of(ConfiguradorContainers.JKS) : configurador.getContainers();
		for (Integer container : containers) {
			if (container != ConfiguradorContainers.JKS) {
				adicionar(modelo, getLeitor().lerDispositivo(container));
			}
		}
		JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (containers.contains(ConfiguradorContainers.JKS)) {
			JButton abrir = new JButton("Abrir arquivo...");
			abrir.addActionListener(e -> abrirArquivo(modelo));
			botoes.add(abrir);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			certificadoSelecionado = lista.getSelectedValue();
			super.setVisible(false);
		});
		JButton cancelar = new JButton("Cancelar");
		cancelar.addActionListener(e -> super.setVisible(false));
		botoes.add(ok);
		botoes.add(cancelar);
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(lista), BorderLayout.CENTER);
		getContentPane().add(botoes, BorderLayout.SOUTH);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setSize(560, 300);
		setLocationRelativeTo(getOwner());
		super.setVisible(true);
	}

	private LeitorCertificados getLeitor() {
		return configurador != null && configurador.getLeitor() != null ? configurador.getLeitor() : JSignNet.getLeitorCertificados();
	}

	private void abrirArquivo(DefaultListModel<X509CertificadoWrapper> modelo) {
		JFileChooser seletor = new JFileChooser();
		seletor.setFileFilter(new FileNameExtensionFilter("Repositório de certificados (*.p12, *.pfx, *.jks)", "p12", "pfx", "jks"));
		if (seletor.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File arquivo = seletor.getSelectedFile();
		JPasswordField campo = new JPasswordField(20);
		if (JOptionPane.showConfirmDialog(this, campo, "Senha de " + arquivo.getName(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
			return;
		}
		try {
			if (adicionar(modelo, getLeitor().lerRepositorio(arquivo, campo.getPassword())) == 0) {
				JOptionPane.showMessageDialog(this, "Nenhum certificado aceito neste repositório.");
			}
		} catch (JSignException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Certificados", JOptionPane.ERROR_MESSAGE);
		}
	}

	private int adicionar(DefaultListModel<X509CertificadoWrapper> modelo, List<X509CertificadoWrapper> certificados) {
		IFiltro filtro = configurador == null ? null : configurador.getFiltro();
		int n = 0;
		for (X509CertificadoWrapper c : certificados) {
			boolean aceito;
			try {
				aceito = filtro == null || filtro.isCertificadoValido(c);
			} catch (RuntimeException e) {
				aceito = false;
			}
			if (aceito) {
				modelo.addElement(c);
				n++;
			}
		}
		return n;
	}
}
