/*
 * Search panel for the chart of accounts: the user picks one of the fields IND_CTA, NIVEL or
 * COD_CTA and then enters a value in a matching input. That input is a type combo, a level combo
 * or a free-text account field. initialize lays out every component and hides the three inputs.
 * Choosing a field calls processarSelecaoNovoCampoParaPesquisa, which shows only the matching
 * input. getValorSelecionadoOuDigitado reads whichever input is visible, and
 * getFiltroAPartirDosDadosInformados turns that value into a one-element filter with a comparator
 * chosen by field type. The level combo is filled once from a persistence query for the highest
 * level.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.filtrosconsulta;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.ComboModelMetadadosCampo;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarPorCampo;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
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

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Painel de pesquisa para a árvore de contas.
 */
public class PainelPesquisaArvoreContas extends PainelPesquisarPorCampo {

	private static final long serialVersionUID = 1L;
	/**
	 * These public inputs are created lazily by their getters;
	 * processarSelecaoNovoCampoParaPesquisa and getValorSelecionadoOuDigitado read the fields
	 * directly, so initialize must have run first.
	 */
	public JComboBox comboNiveis;
	public JComboBox comboTipos;
	public JEditCampo campoContaContabil;

	public PainelPesquisaArvoreContas(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, IPersistencia persistencia) {
		super(metadadosRegistro, fabricaObjetos, persistencia);
	}

	/**
	 * Inicializacao
	 */
	@Override
	protected void initialize() {

		setLayout(new GridBagLayout());

		setTitle("Pesquisar");
		setIcon(new ImageIcon(getClass().getResource("/icones/lupaPesquisa.png")));
		setAnimated(false);
		setCollapsed(true);

		GridBagConstraints constraintsComboCamposDoRegistroPesquisar = new GridBagConstraints();
		constraintsComboCamposDoRegistroPesquisar.gridx = 0;
		constraintsComboCamposDoRegistroPesquisar.fill = GridBagConstraints.NONE;
		constraintsComboCamposDoRegistroPesquisar.weightx = 0D;
		constraintsComboCamposDoRegistroPesquisar.weighty = 0D;
		constraintsComboCamposDoRegistroPesquisar.gridy = 0;
		constraintsComboCamposDoRegistroPesquisar.insets = new Insets(0, 5, 0, 5);

		GridBagConstraints constraintsBotaoPesquisar = new GridBagConstraints();
		constraintsBotaoPesquisar.gridx = 5;
		constraintsBotaoPesquisar.fill = GridBagConstraints.NONE;
		constraintsBotaoPesquisar.weightx = 0D;
		constraintsBotaoPesquisar.weighty = 0D;
		constraintsBotaoPesquisar.gridy = 0;
		constraintsBotaoPesquisar.insets = new Insets(0, 5, 0, 5);

		GridBagConstraints constraintsBotaoRecarregar = new GridBagConstraints();
		constraintsBotaoRecarregar.gridx = 6;
		constraintsBotaoRecarregar.fill = GridBagConstraints.NONE;
		constraintsBotaoRecarregar.weightx = 0D;
		constraintsBotaoRecarregar.weighty = 0D;
		constraintsBotaoRecarregar.gridy = 0;
		constraintsBotaoRecarregar.insets = new Insets(0, 5, 0, 5);

		GridBagConstraints constraintsCampoParametroPesquisa = new GridBagConstraints();
		constraintsCampoParametroPesquisa.gridx = 2;
		constraintsCampoParametroPesquisa.fill = GridBagConstraints.HORIZONTAL;
		constraintsCampoParametroPesquisa.weightx = 1D;
		constraintsCampoParametroPesquisa.weighty = 0D;
		constraintsCampoParametroPesquisa.gridy = 0;
		constraintsCampoParametroPesquisa.insets = new Insets(0, 5, 0, 5);

		GridBagConstraints constraintsComboValoresValidos = new GridBagConstraints();
		constraintsComboValoresValidos.gridx = 1;
		constraintsComboValoresValidos.fill = GridBagConstraints.NONE;
		constraintsComboValoresValidos.weightx = 0D;
		constraintsComboValoresValidos.weighty = 0D;
		constraintsComboValoresValidos.gridy = 0;
		constraintsComboValoresValidos.insets = new Insets(0, 5, 0, 5);

		// The type and level combos share the cell at gridx 1; at most one of them is made visible
		// at a time.
		add(getComboTipo(), constraintsComboValoresValidos);
		add(getComboNivel(), constraintsComboValoresValidos);
		add(getCampoContaContabil(), constraintsCampoParametroPesquisa);
		add(getComboCamposDoRegistroPesquisar(), constraintsComboCamposDoRegistroPesquisar);
		add(getBotaoPesquisar(), constraintsBotaoPesquisar);
		add(getBotaoRecarregar(), constraintsBotaoRecarregar);

		// All three inputs start hidden, which matches the leading null entry that the field combo
		// shows at first.
		getComboTipo().setVisible(false);
		getComboNivel().setVisible(false);
		getCampoContaContabil().setVisible(false);
	}

	/**
	 * Combo de metadados
	 * 
	 * @return combo com os campos do registro usados na pesquisa
	 */
	protected JComboBox getComboCamposDoRegistroPesquisar() {
		// comboCamposDoRegistroPesquisar is inherited and built only on the first call.
		if (comboCamposDoRegistroPesquisar == null) {

			ComboModelMetadadosCampo comboMetadados = new ComboModelMetadadosCampo(metadadosRegistro.getMetadadosCampos());

			// Whitelist of the three fields this panel can search; every other record field is
			// removed from the combo's list below.
			List<String> camposUsadosNaPesquisa = Arrays.asList("IND_CTA", "NIVEL", "COD_CTA");

			for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {
				String idCampo = metadadosCampo.getId();
				if (!camposUsadosNaPesquisa.contains(idCampo)) {
					comboMetadados.getListaMetadadosCampo().remove(metadadosCampo);
				}
			}

			DefaultComboBoxModel comboModel = new DefaultComboBoxModel();

			// The leading null entry means no field is chosen; selecting it hides every input and
			// makes the filter method return null.
			comboModel.addElement(null);
			for (int i = 0; i < comboMetadados.getSize(); i++)
				comboModel.addElement(comboMetadados.getElementAt(i));

			comboCamposDoRegistroPesquisar = new JComboBox(comboModel);
			// Each selection change re-runs the visibility switch.
			comboCamposDoRegistroPesquisar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					processarSelecaoNovoCampoParaPesquisa();
				}
			});

		}
		return comboCamposDoRegistroPesquisar;
	}

	/**
	 * Combo de Tipos
	 */
	protected JComboBox getComboTipo() {
		if (comboTipos == null) {
			comboTipos = new JComboBox();
			DefaultComboBoxModel comboModel = new DefaultComboBoxModel();

			comboModel.addElement(null);
			comboModel.addElement("A-Analítica");
			comboModel.addElement("S-Sintética");

			comboTipos.setModel(comboModel);
		}

		// The prototype fixes the combo's width whatever its entries are, and it is reapplied on
		// every call.
		comboTipos.setPrototypeDisplayValue("_____________");

		return comboTipos;
	}

	/**
	 * Combo de niveis
	 */
	protected JComboBox getComboNivel() {
		// A model is created on every call but is used only the first time, when the combo is
		// built.
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();

		if (comboNiveis == null) {
			comboNiveis = new JComboBox();

			comboModel.addElement(null);
			

			try {
				if (persistencia != null) {

					List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
					// The named query OBTER_MAIOR_NIVEL is run with this table as its TABELA
					// parameter.
					parametros.add(new ParametroCampoValor("TABELA", "j050_temp"));
					IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_MAIOR_NIVEL.name(), parametros);
					if (registros.hasNext()) {
						Registro reg = (Registro) registros.next();
						String nivelMax = reg.getCampo("nivel").getValor();
						// A non-numeric or missing maximum leaves only the null entry. For
						// example, nivelMax "3" gives the entries null, "1", "2" and "3" as
						// strings.
						if (UtilString.isNumeric(nivelMax))
							for(int j=1;j<=Integer.parseInt(nivelMax);j++){
								comboModel.addElement(j + "");

							}
					}
					// The iterator is closed only on this path; if an exception occurs earlier it
					// is skipped.
					registros.fechar();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			comboNiveis.setModel(comboModel);
		}

		comboNiveis.setPrototypeDisplayValue("_____");

		return comboNiveis;
	}

	/**
	 * Campo para informar a conta contábil.
	 * 
	 * @return Uma instância de <code>JEditCampo</code>.
	 */
	protected JEditCampo getCampoContaContabil() {
		if (campoContaContabil == null) {
			campoContaContabil = new JEditAlfaSwixml();
			UtilEdicao.adaptarEditCampoEmTelasSemJanelaPai(campoContaContabil);
			return campoContaContabil;
		}
		return campoContaContabil;
	}

	/**
	 * Processa combo
	 */
	protected void processarSelecaoNovoCampoParaPesquisa() {
		// Null when the leading empty entry is selected.
		MetadadosCampo metadadosCampo = (MetadadosCampo) comboCamposDoRegistroPesquisar.getSelectedItem();
		if (metadadosCampo == null) {
			comboTipos.setVisible(false);
			comboNiveis.setVisible(false);
			campoContaContabil.setVisible(false);
		} else if (metadadosCampo.getId().equals("IND_CTA")) {
			comboTipos.setVisible(true);
			comboNiveis.setVisible(false);
			campoContaContabil.setVisible(false);
		} else if (metadadosCampo.getId().equals("NIVEL")) {
			comboNiveis.setVisible(true);
			comboTipos.setVisible(false);
			campoContaContabil.setVisible(false);
		} else if (metadadosCampo.getId().equals("COD_CTA")) {
			comboTipos.setVisible(false);
			comboNiveis.setVisible(false);
			campoContaContabil.setVisible(true);
		}
	}

	/**
	 * Le o campo de preenchimento e a combo para pesquisar
	 * 
	 * @return valor selecionado na combo visível ou digitado no campo
	 */
	public String getValorSelecionadoOuDigitado() {
		// Checks the type combo, then the level combo, and falls back to the text field when
		// neither is visible, including when no field is selected.
		if (comboTipos.isVisible())
			return (String) comboTipos.getSelectedItem();
		else

		if (comboNiveis.isVisible())
			return (String) comboNiveis.getSelectedItem();
		else
			return campoContaContabil.getInformacao().asString();

	}

	/**
	 * Monta o filtro de pesquisa a partir dos dados informados
	 */
	public List<FiltroCampoValorComparador> getFiltroAPartirDosDadosInformados() {
		MetadadosCampo campoSelecionado = getCampoSelecionado();

		String parametroPesquisa = getValorSelecionadoOuDigitado();
		EnumComparadores comparador = null;

		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		EnumTipoPersistencia tipoCast = null;

		// Callers must handle null, which means no search: either no field is chosen or the value
		// is empty.
		if (campoSelecionado == null) {
			return null;
		}

		// An empty value shows a warning to the user and aborts the search.
		if (campoSelecionado != null && UtilString.verificaVazio(parametroPesquisa)) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Informe o valor do campo em que deseja pesquisar.");
			return null;
		}

		if (campoSelecionado.getId().equals("IND_CTA")) {
			//Usa apenas a parte antes do hífen (A ou S)
			String[] params = parametroPesquisa.split("-");
			parametroPesquisa = params[0];
		} 

		// Character fields get a trailing wildcard so they match by prefix with LIKE. For example,
		// COD_CTA "1.01" becomes "1.01%".
		if (campoSelecionado.getTipo() == EnumTipoCampo.CARACTER) {
			parametroPesquisa += "%";
		}

		// comparador is always null at this point, so the field type alone decides between LIKE
		// and IGUAL.
		if (comparador == null)

			if (campoSelecionado.getTipo() == EnumTipoCampo.CARACTER) {
				comparador = EnumComparadores.LIKE;
			} else {
				comparador = EnumComparadores.IGUAL;
			}

		// A numeric NIVEL searches with less-than-or-equal, so level "2" matches levels 1 and 2.
		if ((campoSelecionado.getTipo() == EnumTipoCampo.NUMERICO || campoSelecionado.getTipo() == EnumTipoCampo.NUMERICO_COM_SINAL) && campoSelecionado.getId().equals("NIVEL")) {
			comparador = EnumComparadores.MENORIGUAL;
		}

		// tipoCast is never assigned, so the filter is always built with a null cast type.
		if (campoSelecionado != null && parametroPesquisa != null && !parametroPesquisa.trim().equals(""))
			filtro.add(new FiltroCampoValorComparador(campoSelecionado.getId(), parametroPesquisa, comparador, tipoCast));

		return filtro;
	}
}
