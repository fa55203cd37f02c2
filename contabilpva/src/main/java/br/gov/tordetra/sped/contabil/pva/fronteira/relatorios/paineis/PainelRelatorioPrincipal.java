/*
 * Abstract base for report screens that puts a vertical split pane under the inherited help panel,
 * which it hides, and swaps the single child of a report panel between a Jasper viewer and an
 * empty JPanel. Subclasses supply the progress reporter, the generate action and the reload
 * action. Every viewer built here sends its reload button and Enter key to btnReloadClick. Each
 * display path runs in the same order: clear the report panel, add exactly one child with fresh
 * shared constraints, then validate and repaint. A report can be generated, optionally stored
 * through the titles enum, or shown straight from a cached JasperPrint.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.PainelJasperPrintViewer2;

/**
 * Base das janelas de relatório: um split pane (parâmetros em cima, relatório embaixo) e a
 * exibição do relatório gerado ou guardado no cache.
 */
public abstract class PainelRelatorioPrincipal extends PainelSPED {

	private static final long serialVersionUID = 1L;

	/**
	 * Warning shown when a generated report turns out to have no pages.
	 */
	private static final String MSG_SEM_REGISTROS = "Não há registros para serem exibidos.";

	/**
	 * Subclasses may read this field directly, but it stays null until getPnlRelatorio has been
	 * called once.
	 */
	protected JPanel pnlRelatorio = null;

	private JSplitPane splitPane;

	public PainelRelatorioPrincipal() {
		super();
		initialize();
	}

	private void initialize() {
		this.setName("PainelRelatorioPrincipal");
		GridBagConstraints constraintsPnlRelatorio = new GridBagConstraints();
		constraintsPnlRelatorio.fill = GridBagConstraints.BOTH;
		constraintsPnlRelatorio.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRelatorio.gridx = 0;
		// Row 3 of the inherited GridBagLayout lies below the help panel in row 0, and the weights
		// of 1.0 give this cell all spare space in both directions.
		constraintsPnlRelatorio.gridy = 3;
		constraintsPnlRelatorio.weightx = 1.0;
		constraintsPnlRelatorio.weighty = 1.0;

		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.add(getJSplitPane(), constraintsPnlRelatorio);
		// The help panel is kept in the layout but hidden on report screens.
		this.getPnlAjuda().setVisible(false);
	}

	protected JSplitPane getJSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitPane.setName("JSplitPane_relatorio");
			splitPane.setContinuousLayout(true);
			splitPane.setOneTouchExpandable(true);
			// A proportional divider location is applied against the pane's current size, so
			// before the pane is realized on screen this call has no effect.
			splitPane.setDividerLocation(0.5);
		}
		return splitPane;
	}

	protected JPanel getPnlRelatorio() {
		if (pnlRelatorio == null) {
			pnlRelatorio = new JPanel();
			pnlRelatorio.setLayout(new GridBagLayout());
			pnlRelatorio.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		}
		return pnlRelatorio;
	}

	/**
	 * A new object is returned on each call, so no two children share a constraints instance. It
	 * spans two columns and fills the whole cell.
	 */
	private static GridBagConstraints constraintsRelatorio() {
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(1, 1, 1, 1);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		return c;
	}

	/** Exibe um relatório já gerado; sem relatório, deixa o painel vazio. */
	protected void viewRelatorioDoCache(JasperPrint jasperPrint) {
		// Unlike viewRelatorio, nothing is generated or cached here, and a null report shows an
		// empty panel with no warning.
		this.limparJpaneRelatorio();
		if (jasperPrint != null) {
			this.getPnlRelatorio().add(getPainelJasperPrintViewer(jasperPrint), constraintsRelatorio());
		} else {
			this.getPnlRelatorio().add(new JPanel(), constraintsRelatorio());
		}
		this.getPnlRelatorio().validate();
		this.getPnlRelatorio().repaint();
	}

	/**
	 * Gera o relatório, guarda-o no cache quando há hashArquivo e o exibe. Devolve o relatório
	 * gerado; se o processo for cancelado, avisa e devolve null.
	 */
	protected JasperPrint viewRelatorio(Relatorio relatorio, IParametroPesquisa parametroPesquisa,
			IRelatoriosTitulosExibido enumRelatoriosTitulosExibido, String hashArquivo) {
		// The progress reporter must be attached before generation starts, because
		// getTodasAsPaginasComProgresso reports through it.
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			// The report is cached only when a hash is given, and it is cached even when it has no
			// pages.
			if (hashArquivo != null) {
				enumRelatoriosTitulosExibido.guardarNoCache(parametroPesquisa, jasperPrint, hashArquivo);
			}
		} catch (ExcecaoComumRelatorio e) {
			// On cancellation the cause's message is shown as a warning and the panel is left as
			// it was. The method returns whatever jasperPrint holds, which is null when generation
			// itself was interrupted.
			if (e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(e.getCause().getMessage());
				return jasperPrint;
			}
			// Any other failure is rethrown unchanged. Because the method declares no throws
			// clause, ExcecaoComumRelatorio must be unchecked.
			throw e;
		}

		this.limparJpaneRelatorio();
		// Emptiness is decided by relatorio.temPagina(), not by the pages of the JasperPrint,
		// unlike in viewRelatorioSemparametro.
		if (relatorio.temPagina()) {
			this.getPnlRelatorio().add(getPainelJasperPrintViewer(jasperPrint), constraintsRelatorio());
		} else {
			this.getPnlRelatorio().add(new JPanel(), constraintsRelatorio());
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_SEM_REGISTROS);
		}
		this.getPnlRelatorio().validate();
		this.getPnlRelatorio().repaint();
		// The data source's result set is closed only on this success path, after the viewer has
		// been added.
		relatorio.getDataSource().fecharRS();
		return jasperPrint;
	}

	/** Relatório sem parâmetro de pesquisa: o cache é guardado só pelo hashArquivo. */
	protected void viewRelatorioSemparametro(IRelatorio relatorio, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido,
			String hashArquivo) {
		// Same flow as viewRelatorio, but there is no search parameter and no returned report, and
		// caching depends on page count rather than on the hash.
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			// An empty report is never cached. hashArquivo is passed as given, null included.
			if (!jasperPrint.getPages().isEmpty()) {
				enumRelatoriosTitulosExibido.guardarNoCache(jasperPrint, hashArquivo);
			}
		} catch (ExcecaoComumRelatorio e) {
			if (e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(e.getCause().getMessage());
				return;
			}
			throw e;
		}

		this.limparJpaneRelatorio();
		// Emptiness here is checked on the JasperPrint's own page list.
		if (!jasperPrint.getPages().isEmpty()) {
			this.getPnlRelatorio().add(getPainelJasperPrintViewer(jasperPrint), constraintsRelatorio());
		} else {
			this.getPnlRelatorio().add(new JPanel(), constraintsRelatorio());
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_SEM_REGISTROS);
		}
		this.getPnlRelatorio().validate();
		this.getPnlRelatorio().repaint();
	}

	/** Chave do cache: o hash do arquivo sem assinatura ou, sem ele, o nome do banco. */
	public String obterIdentificadorUnico(EntidadeDeArquivoImportado entidadeDeArquivoImportado) {
		// The hash of the file without signature is preferred. When it is null, the database name
		// is used, so two imports without a hash share a key only if they share a database.
		String identificadorUnico = entidadeDeArquivoImportado.getHashArquivoSemAssinatura();
		if (identificadorUnico == null) {
			identificadorUnico = entidadeDeArquivoImportado.getNomeBD();
		}
		return identificadorUnico;
	}

	/** Troca o relatório exibido por um painel vazio. */
	public void limpaPnlRelatorio() {
		this.limparJpaneRelatorio();
		this.getPnlRelatorio().add(new JPanel(), constraintsRelatorio());
		this.getPnlRelatorio().validate();
		this.getPnlRelatorio().repaint();
	}

	protected void limparJpaneRelatorio() {
		// Validates and repaints on its own, so callers that then add a child validate again. The
		// empty state is therefore laid out in between.
		getPnlRelatorio().removeAll();
		getPnlRelatorio().validate();
		getPnlRelatorio().repaint();
	}

	private PainelJasperPrintViewer getPainelJasperPrintViewer(JasperPrint jasperPrint) {
		// A new viewer is built on each call, wired so both the reload button and the Enter key
		// call the subclass's btnReloadClick.
		PainelJasperPrintViewer painel = new PainelJasperPrintViewer2(jasperPrint);
		painel.btnReloadAddActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnReloadClick();
			}
		}, new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				// Enter is recognized by its key character '\n', not by its key code.
				if (evt.getKeyChar() == '\n') {
					btnReloadClick();
				}
			}
		});
		return painel;
	}

	protected abstract IMostrarProgresso adicionarMostrarProgresso();

	protected abstract void btnGerarRelatorioClick() throws ExcecaoBanco;

	protected abstract void btnReloadClick();
}
