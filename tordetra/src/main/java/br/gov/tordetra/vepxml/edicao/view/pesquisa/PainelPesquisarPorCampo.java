/*
 * Search strip that turns one chosen field and one typed value into a filter. initialize places
 * the field combo in grid column 0 and the two buttons in columns 5 and 6. Picking a field in the
 * combo swaps the value editor in column 1 for one that suits the field's type.
 * getFiltroAPartirDosDadosInformados then reads the combo and that editor to build a single
 * condition. The panel attaches no action to its buttons itself, so the owner must add listeners
 * to getBotaoPesquisar and getBotaoRecarregar.
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa;

import java.util.ArrayList;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDataSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDecimalSwixml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Painel retrátil de pesquisa: escolhe-se um campo do registro, informa-se o valor e pesquisa-se
 * ou recarrega-se a tabela.
 */
public class PainelPesquisarPorCampo extends JPanel {

	private static final long serialVersionUID = 1L;

	protected MetadadosRegistro metadadosRegistro;
	protected FabricaObjetosVep fabricaObjetos;
	protected IPersistencia persistencia;

	protected JComboBox comboCamposDoRegistroPesquisar;
	protected JEditCampo campoParametroPesquisa;

	private JButton botaoPesquisar;
	private JButton botaoRecarregar;

	private String title;
	private Icon icon;
	private boolean animated = true;
	private boolean collapsed;

	public PainelPesquisarPorCampo(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos,
			IPersistencia persistencia) {
		this.metadadosRegistro = metadadosRegistro;
		this.fabricaObjetos = fabricaObjetos;
		this.persistencia = persistencia;
		initialize();
	}

	/** Monta o painel: combo de campos e botões; o campo de valor entra ao escolher um campo. */
	protected void initialize() {
		setLayout(new GridBagLayout());
		setTitle("Pesquisar");
		setAnimated(false);
		// These setters only store the flags. The layout built below does not read them.
		setCollapsed(true);
		// The value editor goes in column 1 with weight 1, so it takes the spare width, while the
		// combo and buttons keep their preferred sizes. Columns 2 to 4 hold no component.
		add(getComboCamposDoRegistroPesquisar(), restricao(0, 0D, GridBagConstraints.NONE));
		add(getBotaoPesquisar(), restricao(5, 0D, GridBagConstraints.NONE));
		add(getBotaoRecarregar(), restricao(6, 0D, GridBagConstraints.NONE));
	}

	/**
	 * Every component goes on row 0, with a 5-pixel gap on the left and right.
	 */
	private static GridBagConstraints restricao(int gridx, double weightx, int fill) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = gridx;
		c.gridy = 0;
		c.weightx = weightx;
		c.weighty = 0D;
		c.fill = fill;
		c.insets = new Insets(0, 5, 0, 5);
		return c;
	}

	/** Combo com os campos do registro. */
	@SuppressWarnings("unchecked")
	protected JComboBox getComboCamposDoRegistroPesquisar() {
		if (comboCamposDoRegistroPesquisar == null) {
			// The model starts with no selected item. So until the user picks a field,
			// getCampoSelecionado returns null and no value editor exists.
			comboCamposDoRegistroPesquisar = new JComboBox(new ComboModelMetadadosCampo(metadadosRegistro.getMetadadosCampos()));
			comboCamposDoRegistroPesquisar.addActionListener(e -> processarSelecaoNovoCampoParaPesquisa());
		}
		return comboCamposDoRegistroPesquisar;
	}

	/** Troca o campo de valor pelo do tipo do campo escolhido. */
	protected void processarSelecaoNovoCampoParaPesquisa() {
		// Removing the old editor first keeps a single editor in column 1. Any value typed in it
		// is discarded.
		if (campoParametroPesquisa != null) {
			remove(campoParametroPesquisa);
		}
		campoParametroPesquisa = getCampoParametroPesquisa(getCampoSelecionado());
		add(campoParametroPesquisa, restricao(1, 1D, GridBagConstraints.HORIZONTAL));
		// The components changed after layout, so without revalidate and repaint the new editor
		// would not appear.
		revalidate();
		repaint();
	}

	/** Componente de edição para informar o valor do campo (texto quando o campo for null), guardado em campoParametroPesquisa. */
	protected JEditCampo getCampoParametroPesquisa(MetadadosCampo metadadosCampo) {
		JEditCampo campo;
		// DATA gets a date editor. NUMERICO with decimal places gets a decimal editor, for example
		// 2 places sets "2". Every other case gets a text editor, including NUMERICO with 0 places
		// and a null field.
		if (metadadosCampo != null && metadadosCampo.getTipo() == EnumTipoCampo.DATA) {
			campo = new JEditDataSwixml();
		} else if (metadadosCampo != null && metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0) {
			JEditDecimalSwixml decimal = new JEditDecimalSwixml();
			decimal.setQuantidadeCasasDecimais(String.valueOf(metadadosCampo.getCasasDecimais()));
			campo = decimal;
		} else {
			campo = new JEditAlfaSwixml();
		}
		campo.setName("campoParametroPesquisa");
		// Storing the editor here as a side effect means processarSelecaoNovoCampoParaPesquisa
		// assigns the same object twice.
		campoParametroPesquisa = campo;
		return campo;
	}

	/** Campo escolhido na combo, ou null. */
	protected MetadadosCampo getCampoSelecionado() {
		return comboCamposDoRegistroPesquisar == null ? null
				: (MetadadosCampo) comboCamposDoRegistroPesquisar.getSelectedItem();
	}

	/** Filtro montado com o campo e o valor informados; null se a pesquisa não puder ser feita. */
	public List<FiltroCampoValorComparador> getFiltroAPartirDosDadosInformados() {
		MetadadosCampo campo = getCampoSelecionado();
		// Both a field and an editor are required. Otherwise a warning is shown and null is
		// returned, which callers take as "do not search".
		if (campo == null || campoParametroPesquisa == null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Escolha o campo e informe o valor a pesquisar.");
			return null;
		}
		// Validation runs on the editor before its value is read as a string.
		campoParametroPesquisa.chamaValidacao();
		String valor = campoParametroPesquisa.getInformacao().asString();
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		// Text fields are searched by containment: "abc" becomes LIKE "%abc%", so an empty value
		// gives "%%". All other types compare for equality with the editor's string.
		if (campo.getTipo() == EnumTipoCampo.CARACTER || campo.getTipo() == EnumTipoCampo.CARACTER_COM_QUEBRA_DE_LINHA) {
			filtro.add(new FiltroCampoValorComparador(campo.getId(), "%" + valor + "%", EnumComparadores.LIKE));
		} else {
			filtro.add(new FiltroCampoValorComparador(campo.getId(), valor, EnumComparadores.IGUAL));
		}
		// The list is a new mutable ArrayList, so callers may append their own conditions to it.
		return filtro;
	}

	public JButton getBotaoPesquisar() {
		if (botaoPesquisar == null) {
			botaoPesquisar = new JButton("Pesquisar");
			botaoPesquisar.setName("btnPesquisar");
		}
		return botaoPesquisar;
	}

	public JButton getBotaoRecarregar() {
		if (botaoRecarregar == null) {
			botaoRecarregar = new JButton("Recarregar");
			botaoRecarregar.setName("btnRecarregar");
		}
		return botaoRecarregar;
	}

	/** Título mostrado na borda do painel. */
	public void setTitle(String title) {
		this.title = title;
		// A null title removes the border entirely, rather than leaving an empty titled border.
		setBorder(title == null ? null : BorderFactory.createTitledBorder(title));
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public boolean isAnimated() {
		return animated;
	}

	/** Painel recolhido: só o título fica visível. */
	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public boolean isCollapsed() {
		return collapsed;
	}
}
