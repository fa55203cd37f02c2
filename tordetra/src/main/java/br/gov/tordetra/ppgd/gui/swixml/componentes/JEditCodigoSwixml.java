/*
 * Drop-down for picking a code, kept in step with a Codigo in both directions. A user pick writes
 * column 0 of the chosen row into the Informacao and validates. Property changes reload the rows
 * or reselect the matching one. The atualizando flag marks changes made from code, so the item
 * listener does not write them back.
 */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import serpro.ppgd.gui.xbeans.PainelBotao;
import serpro.ppgd.negocio.Codigo;
import serpro.ppgd.negocio.ElementoTabela;
import serpro.ppgd.negocio.Informacao;

/**
 * Lista de escolha de um código (tag jEditCodigoSwixml), ligada a um Codigo. As opções vêm do
 * Codigo (setColecaoElementoTabela) ou do atributo outros ("1=Sim;2=Não"); a primeira linha da
 * lista é a escolha vazia.
 */
public class JEditCodigoSwixml extends JEditCampoSwixml {

	private static final long serialVersionUID = 1L;

	private JComboBox<ElementoTabela> combo;
	private boolean atualizando;

	public JEditCodigoSwixml() {
		super(new Codigo());
	}

	@Override
	protected void buildComponente() {
		removeAll();
		setLayout(new BorderLayout());
		add(getComponenteEditor(), BorderLayout.CENTER);
		add(new PainelBotao(getButtonMensagem()), BorderLayout.EAST);
	}

	/**
	 * Lazy, so the combo exists whichever of buildComponente or getCombo is called first.
	 */
	@Override
	public JComponent getComponenteEditor() {
		if (combo == null) {
			combo = new JComboBox<>();
			combo.addItemListener(e -> {
				// Only SELECTED events count, and never while atualizando is set. The blank first
				// row, or a null item, stores an empty code.
				if (e.getStateChange() == ItemEvent.SELECTED && !atualizando && getInformacao() != null) {
					ElementoTabela escolhido = (ElementoTabela) e.getItem();
					String codigo = escolhido == null ? null : escolhido.getConteudo(0);
					getInformacao().setConteudo(codigo == null ? "" : codigo);
					chamaValidacao();
				}
			});
		}
		return combo;
	}

	@SuppressWarnings("unchecked")
	private JComboBox<ElementoTabela> getCombo() {
		// Unchecked cast; it holds only while getComponenteEditor returns the combo made here.
		return (JComboBox<ElementoTabela>) getComponenteEditor();
	}

	/** As opções, no formato "codigo=descricao;codigo=descricao". */
	public void setOutros(String outros) {
		List<ElementoTabela> elementos = new ArrayList<>();
		if (outros != null) {
			for (String par : outros.split(";")) {
				if (par.trim().isEmpty()) {
					continue;
				}
				// Splits on the first '=' only. "1=Sim" gives code "1" and description "Sim",
				// "a=b=c" gives "a" and "b=c", and "3" alone uses "3" for both. Blank pieces, as
				// in "1=Sim;;2", are skipped.
				int igual = par.indexOf('=');
				String codigo = (igual < 0 ? par : par.substring(0, igual)).trim();
				String descricao = igual < 0 ? codigo : par.substring(igual + 1).trim();
				ElementoTabela elemento = new ElementoTabela();
				elemento.setConteudo(0, codigo);
				elemento.setConteudo(1, descricao);
				elementos.add(elemento);
			}
		}
		// A null or empty outros still replaces the Codigo's options with an empty list. If the
		// Informacao is not a Codigo, nothing is stored and only the blank row shows.
		if (getInformacao() instanceof Codigo) {
			((Codigo) getInformacao()).setColecaoElementoTabela(elementos);
		}
		recarregarOpcoes();
	}

	private List<ElementoTabela> getOpcoes() {
		if (getInformacao() instanceof Codigo) {
			return ((Codigo) getInformacao()).getColecaoElementoTabela();
		}
		return new ArrayList<>();
	}

	private void recarregarOpcoes() {
		atualizando = true;
		try {
			JComboBox<ElementoTabela> lista = getCombo();
			lista.removeAllItems();
			// The blank row is always index 0, the fallback that selecionarConteudo picks when the
			// content matches no code.
			lista.addItem(new ElementoTabela("", ""));
			for (ElementoTabela elemento : getOpcoes()) {
				lista.addItem(elemento);
			}
		} finally {
			atualizando = false;
		}
		// Called outside the try because selecionarConteudo sets and clears the flag itself.
		selecionarConteudo();
	}

	private void selecionarConteudo() {
		atualizando = true;
		try {
			JComboBox<ElementoTabela> lista = getCombo();
			String codigo = getInformacao() == null ? "" : getInformacao().asString();
			int indice = 0;
			for (int i = 0; i < lista.getItemCount(); i++) {
				// The first match wins: with rows blank, "1", "2" and content "2", index 2 is
				// selected.
				if (codigo.equals(lista.getItemAt(i).getConteudo(0))) {
					indice = i;
					break;
				}
			}
			// Guards setSelectedIndex, which throws for index 0 on an empty combo, as when the
			// content changes before any reload.
			if (lista.getItemCount() > 0) {
				lista.setSelectedIndex(indice);
			}
		} finally {
			atualizando = false;
		}
	}

	/** Habilita ou desabilita a escolha. */
	public void habilita(boolean habilitado) {
		UtilPpgdEdits.habilitar(this, habilitado);
	}

	@Override
	public void setHabilitadoParaEdicao(String habilitadoParaEdicao) {
		habilita(Boolean.parseBoolean(habilitadoParaEdicao));
	}

	@Override
	public void implementacaoPropertyChange(PropertyChangeEvent evento) {
		// A null event or a new option list reloads the rows, which also reselects; a content
		// change only reselects.
		if (evento == null || "colecaoElementoTabela".equals(evento.getPropertyName())) {
			recarregarOpcoes();
		} else if (Informacao.PROP_CONTEUDO.equals(evento.getPropertyName())) {
			selecionarConteudo();
		}
	}

	@Override
	protected void habilitadoPropertyChange(boolean habilitado) {
		// Both handlers require enabled and not read-only, each reading the other state from the
		// Informacao.
		getCombo().setEnabled(habilitado && (getInformacao() == null || !getInformacao().isReadOnly()));
	}

	@Override
	protected void readOnlyPropertyChange(boolean readOnly) {
		getCombo().setEnabled(!readOnly && getInformacao() != null && getInformacao().isHabilitado());
	}

	@Override
	protected JComponent getComponenteFonte() {
		return getCombo();
	}
}
