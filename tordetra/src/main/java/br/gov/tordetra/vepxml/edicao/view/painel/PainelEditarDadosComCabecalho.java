/*
 * Lays out an edit panel with a help header on top (bold title over help text) and a central area
 * that holds the record panel when that panel is a Swing component. The full constructor runs the
 * no-arg one first to place both areas. It then injects fields through the object factory, so
 * geradorTituloCabecalho is set only when a factory is given. With it, the title and help text are
 * built from the record's metadata and properties. Subclasses adjust the result in
 * carregarAlteracoesEspecificasDoTipoDePainel, which runs last.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Painel de edição com cabeçalho de ajuda (título e texto) e, ao centro, o painel do registro. */
public class PainelEditarDadosComCabecalho extends JPanel {

	private static final long serialVersionUID = 1L;

	protected IPainelExibirRegistro painelExibirRegistro;

	/**
	 * Set by the factory's injection in the full constructor. It stays null with the no-arg
	 * constructor or a null factory, and the header labels then stay empty.
	 */
	@Inject
	protected IGeradorTitulo geradorTituloCabecalho;

	protected MetadadosRegistro metadadosRegistro;
	protected FabricaObjetosVep fabricaObjetos;

	private PainelAjuda pnlAjuda;
	private JPanel pnlCentral;

	public PainelEditarDadosComCabecalho() {
		super(new BorderLayout());
		add(getPnlAjuda(), BorderLayout.NORTH);
		add(getPnlCentral(), BorderLayout.CENTER);
	}

	public PainelEditarDadosComCabecalho(MetadadosRegistro metadadosRegistro, IPainelExibirRegistro painelExibirRegistro,
			FabricaObjetosVep fabricaObjetos) {
		this();
		this.metadadosRegistro = metadadosRegistro;
		this.painelExibirRegistro = painelExibirRegistro;
		this.fabricaObjetos = fabricaObjetos;
		if (fabricaObjetos != null) {
			// Injection must come before the header is filled below, since it is what sets
			// geradorTituloCabecalho.
			fabricaObjetos.injetarAtributosDoObjeto(this);
		}
		// A record panel that is not an AWT Component is kept for getPnlRegistro but is not shown.
		if (painelExibirRegistro instanceof java.awt.Component) {
			getPnlCentral().add((java.awt.Component) painelExibirRegistro, BorderLayout.CENTER);
		}
		if (geradorTituloCabecalho != null && metadadosRegistro != null && painelExibirRegistro != null) {
			getPnlAjuda().setTitulo(geradorTituloCabecalho.getTitulo(metadadosRegistro,
					painelExibirRegistro.getPropriedadesRegistroExibido()));
			getPnlAjuda().setTextoAjuda(geradorTituloCabecalho.getTextoAjuda(metadadosRegistro,
					painelExibirRegistro.getPropriedadesRegistroExibido()));
		}
		carregarAlteracoesEspecificasDoTipoDePainel();
	}

	/** Ajustes próprios de cada tipo de painel, feitos ao fim da construção. */
	protected void carregarAlteracoesEspecificasDoTipoDePainel() {
		// nenhum ajuste por padrão
	}

	public IPainelExibirRegistro getPnlRegistro() {
		return painelExibirRegistro;
	}

	public PainelAjuda getPnlAjuda() {
		// The no-arg constructor calls this first, so this lazily created instance is the one
		// placed in the north.
		if (pnlAjuda == null) {
			pnlAjuda = new PainelAjuda();
		}
		return pnlAjuda;
	}

	public JPanel getPnlCentral() {
		if (pnlCentral == null) {
			pnlCentral = new JPanel(new BorderLayout());
		}
		return pnlCentral;
	}

	/** Cabeçalho de ajuda: um título e um texto explicativo. */
	public static class PainelAjuda extends JPanel {

		private static final long serialVersionUID = 1L;

		private final JLabel lblTitulo = new JLabel();
		private final JLabel lblTextoAjuda = new JLabel();

		public PainelAjuda() {
			// Two rows of equal height: the title above the help text.
			super(new GridLayout(2, 1));
			lblTitulo.setFont(lblTitulo.getFont().deriveFont(java.awt.Font.BOLD));
			add(lblTitulo);
			add(lblTextoAjuda);
		}

		public void setTitulo(String titulo) {
			lblTitulo.setText(titulo);
		}

		public String getTitulo() {
			return lblTitulo.getText();
		}

		public void setTextoAjuda(String texto) {
			// The html wrapping lets the JLabel break long help text over several lines, and null
			// clears the label.
			lblTextoAjuda.setText(texto == null ? null : "<html>" + texto + "</html>");
		}

		/** Recuo à esquerda, em pixels, do título e do texto. */
		public void alterarRecuoDosTitulos(int recuo) {
			// Replaces any earlier border and sets only a left inset. For example, recuo 10 moves
			// both labels 10 px to the right.
			lblTitulo.setBorder(BorderFactory.createEmptyBorder(0, recuo, 0, 0));
			lblTextoAjuda.setBorder(BorderFactory.createEmptyBorder(0, recuo, 0, 0));
		}
	}
}
