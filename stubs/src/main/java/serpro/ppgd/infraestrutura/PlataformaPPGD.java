/* Stand-in for serpro's PPGD platform (infraestrutura.PlataformaPPGD), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.infraestrutura;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.swixml.SwingEngine;

import serpro.ppgd.negocio.util.FabricaUtilitarios;
import serpro.ppgd.negocio.util.UtilitariosArquivo;

/**
 * A plataforma da aplicação: a janela principal, um JFrame montado pelo swixml a partir de
 * /ppgd-default.xml (ids menubar, toolbar, StatusBar, painelraiz, pnlPPGD, ppgdScrollPnlPPGD,
 * tabbedpaneppgd), e a troca do painel exibido em pnlPPGD. Uma única instância por processo.
 */
public class PlataformaPPGD {

	private static PlataformaPPGD plataforma;

	private static boolean emDesign;

	private SwingEngine swingEngine;

	private boolean comportamentoPadraoSair = true;

	protected PlataformaPPGD() {
	}

	public static synchronized PlataformaPPGD getPlataforma() {
		if (plataforma == null) {
			plataforma = new PlataformaPPGD();
		}
		return plataforma;
	}

	/** Se a plataforma roda dentro de um editor visual (sem carregar a aplicação). */
	public static boolean isEmDesign() {
		return emDesign;
	}

	public static void setEmDesign(boolean emDesign) {
		PlataformaPPGD.emDesign = emDesign;
	}

	public SwingEngine getSwingEngine() {
		return swingEngine;
	}

	public void setSwingEngine(SwingEngine swingEngine) {
		this.swingEngine = swingEngine;
	}

	/** Se fechar a janela principal encerra a aplicação pelo caminho padrão (exitPgd). */
	public boolean isComportamentoPadraoSair() {
		return comportamentoPadraoSair;
	}

	public void setComportamentoPadraoSair(boolean comportamentoPadraoSair) {
		this.comportamentoPadraoSair = comportamentoPadraoSair;
	}

	/** O componente de id dado no layout renderizado pelo SwingEngine, ou null. */
	public Component getComponent(String id) {
		return motor().find(id);
	}

	/**
	 * Renderiza /ppgd-default.xml com o SwingEngine já atribuído e prepara a janela principal: fechar
	 * a janela não a esconde; o primeiro WindowListener da janela chama exitPgd quando o
	 * comportamento padrão de sair está ligado (os PgdApp o trocam pelo seu).
	 */
	public void carrega() {
		URL layout = UtilitariosArquivo.localizaArquivoEmClasspath("/ppgd-default.xml");
		if (layout == null) {
			throw new IllegalStateException("/ppgd-default.xml não está no classpath");
		}
		try {
			motor().render(layout);
		} catch (Exception e) {
			throw new IllegalStateException("Não foi possível montar a janela principal de " + layout, e);
		}
		JFrame janela = getJanelaPrincipal();
		janela.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		janela.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (isComportamentoPadraoSair()) {
					exitPgd();
				}
			}
		});
	}

	/**
	 * Mostra a janela principal, centrada, no tamanho da propriedade "resolucao" ("largura,altura")
	 * de FabricaUtilitarios quando houver; senão no tamanho do layout ou no preferido.
	 */
	public void exibe() {
		JFrame janela = getJanelaPrincipal();
		String resolucao = FabricaUtilitarios.getProperties().getProperty("resolucao", "");
		if (resolucao.matches("\\s*\\d+\\s*,\\s*\\d+\\s*")) {
			String[] partes = resolucao.split(",");
			janela.setSize(Integer.parseInt(partes[0].trim()), Integer.parseInt(partes[1].trim()));
		} else if (janela.getWidth() == 0 || janela.getHeight() == 0) {
			janela.pack();
		}
		janela.setLocationRelativeTo(null);
		janela.setVisible(true);
	}

	/** O frame raiz do layout renderizado pelo SwingEngine (/ppgd-default.xml). */
	public JFrame getJanelaPrincipal() {
		Container raiz = motor().getRootComponent();
		if (!(raiz instanceof JFrame)) {
			throw new IllegalStateException("A janela principal não foi renderizada: a raiz de /ppgd-default.xml deve ser um <frame>");
		}
		return (JFrame) raiz;
	}

	/** O painel onde fica o painel exibido (pnlPPGD): tem no máximo um filho. */
	public JPanel getPainelPrincipal() {
		Component painel = getComponent("pnlPPGD");
		if (!(painel instanceof JPanel)) {
			throw new IllegalStateException("A janela principal não tem o <panel id=\"pnlPPGD\">");
		}
		return (JPanel) painel;
	}

	/** A área dos painéis exibidos, que os chamadores esvaziam e tratam como JPanel: o pnlPPGD. */
	public JComponent getAreaPaineis() {
		return getPainelPrincipal();
	}

	/** Troca o conteúdo do painel principal pelo painel dado, que ocupa toda a área. */
	public void mudaPainelExibido(JComponent painel) {
		JPanel area = getPainelPrincipal();
		area.removeAll();
		if (!(area.getLayout() instanceof BorderLayout)) {
			area.setLayout(new BorderLayout());
		}
		area.add(painel, BorderLayout.CENTER);
		area.revalidate();
		area.repaint();
	}

	public void limpaPainelPrincipal() {
		JPanel area = getPainelPrincipal();
		area.removeAll();
		area.revalidate();
		area.repaint();
	}

	/** Encerra a aplicação. */
	public void exitPgd() {
		System.exit(0);
	}

	private SwingEngine motor() {
		if (swingEngine == null) {
			throw new IllegalStateException("A plataforma ainda não tem SwingEngine");
		}
		return swingEngine;
	}
}
