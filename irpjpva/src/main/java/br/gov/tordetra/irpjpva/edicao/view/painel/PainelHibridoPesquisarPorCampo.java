/*
 * Search panel that offers only the fields CODIGO, DESCRICAO, TIPO and NIVEL and uses a different
 * input for each. TIPO is chosen from a fixed list, NIVEL from levels loaded from the database,
 * and the others are typed into a text field. Choosing a field in the first combo rebuilds the
 * text input and shows exactly one of the three inputs. The filter builder then reads whichever
 * input is visible. initialize must run first, because the selection handler and the value reader
 * use the type and level combos directly.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.ComboModelMetadadosCampo;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarPorCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumTipoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

public class PainelHibridoPesquisarPorCampo extends PainelPesquisarPorCampo {

	private static final long serialVersionUID = 1L;
	protected JComboBox comboNiveis;
	protected JComboBox comboTipos;
	
	public PainelHibridoPesquisarPorCampo(MetadadosRegistro metadadosRegistro,FabricaObjetosVep fabricaObjetos, IPersistencia persistencia) {
		super(metadadosRegistro, fabricaObjetos,persistencia);		
	}

	/**
	 * All items sit on row 0: the field combo in column 0, the type and level combos sharing
	 * column 1, the text input in column 2 (the only one that stretches, with weightx 1), and the
	 * search and reload buttons in columns 5 and 6. The panel starts collapsed, and the type and
	 * level combos start hidden.
	 */
	protected void initialize() {
		setLayout(new GridBagLayout());
		setTitle("Pesquisar");
		setIcon(new ImageIcon(this.getClass().getResource("/icones/lupaPesquisa.png")));
		setAnimated(false);
		setCollapsed(true);
		GridBagConstraints constraintsComboCamposDoRegistroPesquisar = new GridBagConstraints();
		constraintsComboCamposDoRegistroPesquisar.gridx = 0;
		constraintsComboCamposDoRegistroPesquisar.fill = GridBagConstraints.NONE;
		constraintsComboCamposDoRegistroPesquisar.weightx = 0;
		constraintsComboCamposDoRegistroPesquisar.weighty = 0;
		constraintsComboCamposDoRegistroPesquisar.gridy = 0;
		constraintsComboCamposDoRegistroPesquisar.insets = new Insets(0, 5, 0,
				5);
		GridBagConstraints constraintsBotaoPesquisar = new GridBagConstraints();
		constraintsBotaoPesquisar.gridx = 5;
		constraintsBotaoPesquisar.fill = GridBagConstraints.NONE;
		constraintsBotaoPesquisar.weightx = 0;
		constraintsBotaoPesquisar.weighty = 0;
		constraintsBotaoPesquisar.gridy = 0;
		constraintsBotaoPesquisar.insets = new Insets(0, 5, 0, 5);
		GridBagConstraints constraintsBotaoRecarregar = new GridBagConstraints();
		constraintsBotaoRecarregar.gridx = 6;
		constraintsBotaoRecarregar.fill = GridBagConstraints.NONE;
		constraintsBotaoRecarregar.weightx = 0;
		constraintsBotaoRecarregar.weighty = 0;
		constraintsBotaoRecarregar.gridy = 0;
		constraintsBotaoRecarregar.insets = new Insets(0, 5, 0, 5);
		GridBagConstraints constraintsCampoParametroPesquisa = new GridBagConstraints();
		constraintsCampoParametroPesquisa.gridx = 2;
		constraintsCampoParametroPesquisa.fill = GridBagConstraints.HORIZONTAL;
		constraintsCampoParametroPesquisa.weightx = 1;
		constraintsCampoParametroPesquisa.weighty = 0;
		constraintsCampoParametroPesquisa.gridy = 0;
		constraintsCampoParametroPesquisa.insets = new Insets(0, 5, 0, 5);
		GridBagConstraints constraintsComboValoresValidos = new GridBagConstraints();
		constraintsComboValoresValidos.gridx = 1;
		constraintsComboValoresValidos.fill = GridBagConstraints.NONE;
		constraintsComboValoresValidos.weightx = 0;
		constraintsComboValoresValidos.weighty = 0;
		constraintsComboValoresValidos.gridy = 0;
		constraintsComboValoresValidos.insets = new Insets(0, 5, 0, 5);
		add(getCampoParametroPesquisa(null), constraintsCampoParametroPesquisa);
		add(getComboTipo(), constraintsComboValoresValidos);
		add(getComboNivel(), constraintsComboValoresValidos);
		add(getComboCamposDoRegistroPesquisar(),constraintsComboCamposDoRegistroPesquisar);
		add(getBotaoPesquisar(), constraintsBotaoPesquisar);
		add(getBotaoRecarregar(), constraintsBotaoRecarregar);
		getComboTipo().setVisible(false);
		getComboNivel().setVisible(false);
	}

	@SuppressWarnings("unchecked") 
	protected JComboBox getComboCamposDoRegistroPesquisar() {
		if (comboCamposDoRegistroPesquisar == null) {
			ComboModelMetadadosCampo combo = new ComboModelMetadadosCampo(
					metadadosRegistro.getMetadadosCampos());
			comboCamposDoRegistroPesquisar = new JComboBox(combo);
			// Any field not in this list is removed from the combo's own list, so the combo offers
			// only these four fields.
			List<String> camposUsadosNaPesquisa = Arrays.asList("CODIGO","DESCRICAO","TIPO","NIVEL");
			for(MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {
				String idCampo = metadadosCampo.getId();
				if(!camposUsadosNaPesquisa.contains(idCampo))
					combo.getListaMetadadosCampo().remove(metadadosCampo);
			}
			// Each change of selection swaps the input that the user types or chooses the value
			// in.
			comboCamposDoRegistroPesquisar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					processarSelecaoNovoCampoParaPesquisa();
				}
			});
		}
		return comboCamposDoRegistroPesquisar;
	}
	
	protected JComboBox getComboTipo() {
		if (comboTipos == null) {
			comboTipos = new JComboBox();
			DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
			// The leading null entry lets the user pick "no value", which produces an empty
			// filter.
			comboModel.addElement(null);
			comboModel.addElement("A");
			comboModel.addElement("S");
			comboTipos.setModel(comboModel);
		}

		// The prototype value fixes the combo's width to about five characters, whatever its items
		// are.
		comboTipos.setPrototypeDisplayValue("_____");
		return comboTipos;
	}

	@SuppressWarnings("unchecked")
	protected JComboBox getComboNivel() {
		// A new model is built on every call, but it is only used the first time, when the combo
		// is created.
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
		if (comboNiveis == null) {
			comboNiveis = new JComboBox();			
			comboModel.addElement(null);
			try {
				if (persistencia != null) {
					List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
					// The query receives the table name "reg_" plus the register id and reads
					// "nivel" from the first row returned. For example, a maximum of "3" gives the
					// items null, "1", "2" and "3".
					parametros.add(new ParametroCampoValor("TABELA", "reg_"
							+ metadadosRegistro.getId()));
					IIteradorRegistro registros = persistencia
							.getRegistroDAO().executarPesquisa(
									EnumQueries.OBTER_MAIOR_NIVEL.name(),
									parametros);
					if (registros.hasNext()) {
						Registro reg = (Registro) registros.next();
						String nivelMax = reg.getCampo("nivel").getValor();
						if (UtilString.isNumeric(nivelMax)) {
							for (int j = 1; j <= Integer.parseInt(nivelMax); j++) {
								comboModel.addElement(j + "");
							}
						}
					}
					// The iterator is closed only on the normal path. When an exception occurs,
					// the stack trace is printed and the combo still gets the model built so far,
					// which may hold only the null entry.
					registros.fechar();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			comboNiveis.setModel(comboModel);
		}
		comboNiveis.setPrototypeDisplayValue("_____");
		return comboNiveis;
	}

	protected void processarSelecaoNovoCampoParaPesquisa() {
		MetadadosCampo metadadosCampo = (MetadadosCampo) comboCamposDoRegistroPesquisar.getSelectedItem();
		// Unlike initialize, these insets are 5 on every side, so the rebuilt text input gets
		// vertical padding.
		GridBagConstraints constraintsCampoParametroPesquisa = new GridBagConstraints();
		constraintsCampoParametroPesquisa.gridx = 2;
		constraintsCampoParametroPesquisa.fill = GridBagConstraints.HORIZONTAL;
		constraintsCampoParametroPesquisa.weightx = 1;
		constraintsCampoParametroPesquisa.weighty = 0;
		constraintsCampoParametroPesquisa.gridy = 0;
		constraintsCampoParametroPesquisa.insets = new Insets(5, 5, 5, 5);
		// The old text input is removed before the new one is added to the same cell, so only one
		// text input is ever in the layout.
		if (campoParametroPesquisa != null)
			remove(campoParametroPesquisa);
		// The input is built for the selected field's metadata, so its editing rules follow that
		// field.
		campoParametroPesquisa = getCampoParametroPesquisa(metadadosCampo);
		add(campoParametroPesquisa, constraintsCampoParametroPesquisa);
		revalidate();
		repaint();
		update(getGraphics());
		// Exactly one input is left visible in each branch, and getValorSelecionadoOuDigitado
		// depends on this to find the value.
		if(metadadosCampo.getId().equals("TIPO")) {
			comboTipos.setVisible(true);
			campoParametroPesquisa.setaVisivel(false);
			comboNiveis.setVisible(false);
		}
		else if(metadadosCampo.getId().equals("NIVEL")) {
			comboNiveis.setVisible(true);
			comboTipos.setVisible(false);
			campoParametroPesquisa.setaVisivel(false);
		}
		else {
			campoParametroPesquisa.setaVisivel(true);
			comboTipos.setVisible(false);
			comboNiveis.setVisible(false);
		}
	}
	
	/**
	 * The source is picked by visibility: the type combo, then the level combo, then the text
	 * input. A combo left on its null entry returns null.
	 */
	public String getValorSelecionadoOuDigitado() {
		if(comboTipos.isVisible())
			return (String)comboTipos.getSelectedItem();
		else if(comboNiveis.isVisible())
			return (String)comboNiveis.getSelectedItem();
		else
			return campoParametroPesquisa.getInformacao().asString();		
	}

	public List<FiltroCampoValorComparador> getFiltroAPartirDosDadosInformados() {
		MetadadosCampo campoSelecionado = getCampoSelecionado();
		String parametroPesquisa = getValorSelecionadoOuDigitado();
		EnumComparadores comparador = null;
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		EnumTipoPersistencia tipoCast = null;
		// Without a field, a warning is shown and null is returned, which callers treat as "do not
		// search".
		if (campoSelecionado == null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Informe o campo em que deseja pesquisar.");
			return null;
		}
		// Character fields become prefix matches with LIKE. For example, "ABC" becomes "ABC%".
		if (campoSelecionado.getTipo() == EnumTipoCampo.CARACTER && parametroPesquisa != null) {
			parametroPesquisa += "%";
		}
		if (comparador == null) {
			if (campoSelecionado.getTipo() == EnumTipoCampo.CARACTER) {
				comparador = EnumComparadores.LIKE;
			} else {
				comparador = EnumComparadores.IGUAL;
			}
		}
		// A numeric NIVEL uses less-or-equal, so choosing "2" keeps levels 1 and 2.
		if ((campoSelecionado.getTipo() == EnumTipoCampo.NUMERICO || campoSelecionado.getTipo() == EnumTipoCampo.NUMERICO_COM_SINAL) && campoSelecionado.getId().equals("NIVEL"))
			comparador = EnumComparadores.MENORIGUAL;
		// A null or blank value gives an empty list, so the caller searches with only its fixed
		// filters. The cast type is always passed as null.
		if (campoSelecionado != null && parametroPesquisa !=null && !parametroPesquisa.trim().equals(""))
			filtro.add(new FiltroCampoValorComparador(campoSelecionado.getId(),parametroPesquisa, comparador, tipoCast));
		return filtro;

	}

}
