package br.gov.tordetra.sped.fiscalpva.fronteira.importacao;

import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Modal dialog listing the blocks 0, C, D, G, H, K and 1. A check box is enabled only when the
 * file being imported contains that block.
 */
public class DialogoSelecionarBlocos extends JDialogPadrao {

	/** blocos disponiveis para importacao */
	private JCheckBox _checkBloco0;

	private JCheckBox _checkBlocoC;

	private JCheckBox _checkBlocoD;

	private JCheckBox _checkBlocoH;

	private JCheckBox _checkBlocoG;

	private JCheckBox _checkBloco1;

	private JCheckBox _checkBlocoK;

	/** map com as caixas de dialogo dos blocos, para fazer a correspodencia */
	private Map<Character, JCheckBox> _checkboxes;

	/** painel de selecao dos blocos */
	private JPanel _painelBlocos;

	/** flag que indica que o diálogo foi fechado de forma normal, pelo botao Ok */
	private boolean _saidaNormal;

	private List<BlocoAImportar> listaBlocos;

	// Descritor que contém as informações do arquivo que esta sendo importado.
	private DescritorEscrituracao descritor;

	public DialogoSelecionarBlocos(List<BlocoAImportar> listaBlocos, DescritorEscrituracao descritor) throws IOException {
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		setTextos("Importação por blocos", "Selecione os blocos que deseja inserir ou sobrescrever.");

		// Both fields must be set before getPainelBlocos runs, because every getCheckBloco method
		// reads listaBlocos and descritor.
		this.listaBlocos = listaBlocos;

		this.descritor = descritor;

		// insere o painel de blocos de selecao
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets.bottom = 10; // distancia entre o painel de selecao e os outros componentes
		getPnlCentral().add(getPainelBlocos(), gbc);

		pack();

		// Reset here and in exibir, so closing the window any way other than Ok counts as
		// cancelled.
		_saidaNormal = false;

		// liga os eventos aos botoes
		getPnlRodape().registrarAcaoBotaoOk(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_saidaNormal = true;
				setVisible(false);
			}
		});
		getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_saidaNormal = false;
				setVisible(false);
			}
		});
	}

	/**
	 * Método que deve ser usado para exibir o diálogo.
	 */
	public void exibir() {
		// Cleared on every display, so an earlier Ok does not carry over into this showing.
		_saidaNormal = false;
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	/**
	 * Indica se um determinado 'bloco' foi ou não selecionado pelo usuário
	 * 
	 * @param bloco o id do tipo de bloco
	 * @return true, se foi selecionado
	 */
	public boolean isBlocoSelecionado(final char bloco) {
		return getCheck(bloco).isSelected();
	}

	/**
	 * Indica se este diálogo foi terminado com o botão Cancelar (não teve saída normal)
	 * 
	 * @return true, se cancelada
	 */
	public boolean isCancelado() {
		return !_saidaNormal;
	}

	/**
	 * Maps each BlocoAImportar to its metadata by position: getIndiceNoDescritor is the index into
	 * descritor.getListaMetadadosBloco(). The first character of that metadata id picks the check
	 * box. For example, index 2 in a list of 0, C, D gives id "D".
	 */
	public List<BlocoAImportar> getBlocosSelecionado() {

		List<BlocoAImportar> listaBlocosSelecionados = new ArrayList<BlocoAImportar>();
		for (BlocoAImportar bloco : listaBlocos) {
			int i = 0;
			MetadadosBloco metadadosBlocoProcurado = null;
			for (MetadadosBloco metadadosBloco : descritor.getListaMetadadosBloco()) {
				if (bloco.getIndiceNoDescritor().intValue() == i) {
					metadadosBlocoProcurado = metadadosBloco;
					break;
				}
				i++;
			}

			// Only blocks whose check box is ticked are returned, in the same order as
			// listaBlocos.
			if (isBlocoSelecionado(metadadosBlocoProcurado.getId().charAt(0))) {
				listaBlocosSelecionados.add(bloco);
			}
		}

		return listaBlocosSelecionados;
	}

	/**
	 * Indica o estado do bloco.
	 * @param bloco identificador do bloco que terá o estado alterado
	 * @param sobrescrever
	 * @param habilitar se false, desabilita a caixa de seleção
	 * @param selecionar se true, seleciona a caixa de seleção
	 */
	public void setEstadoBloco(final char bloco, final boolean sobrescrever, final boolean habilitar,
			final boolean selecionar) {
		// Sets the selection, the enabled state and the label together. sobrescrever with
		// habilitar shows "Sobrescrever", sobrescrever without habilitar shows "Inexistente", and
		// otherwise the label is "Inserir".
		getCheck(bloco).setSelected(selecionar);
		// se desmarcou o bloco ou ele não existe devemos desabilitá-lo
		getCheck(bloco).setEnabled(habilitar);
		// o texto do botão muda de acordo com a ação
		if (sobrescrever) {
			if (habilitar) {
				getCheck(bloco).setText("Sobrescrever");
			} else {
				getCheck(bloco).setText("Inexistente");
			}

		} else {
			getCheck(bloco).setText("Inserir");
		}
	}

	/**
	 * Retorna a caixa de dialogo de um determinado 'bloco'
	 * 
	 * @param bloco o id do tipo de bloco
	 * @return o check box deste bloco
	 */
	private JCheckBox getCheck(final char bloco) {
		// Built on first use. Ids outside 0, C, D, G, H, K and 1 get null from the map.
		if (_checkboxes == null) {
			_checkboxes = new HashMap<Character, JCheckBox>();
			_checkboxes.put('0', getCheckBloco0());
			_checkboxes.put('C', getCheckBlocoC());
			_checkboxes.put('D', getCheckBlocoD());
			_checkboxes.put('G', getCheckBlocoG());
			_checkboxes.put('H', getCheckBlocoH());
			_checkboxes.put('K', getCheckBlocoK());
			_checkboxes.put('1', getCheckBloco1());
		}
		return _checkboxes.get(bloco);
	}

	/**
	 * Retorna a caixa de dialogo que permite ao usuário selecionar o bloco 0
	 * 
	 * @return caixa de dialogo do bloco 0
	 */
	private JCheckBox getCheckBloco0() {
		// Each check box is created once and starts disabled.
		if (_checkBloco0 == null) {
			_checkBloco0 = new JCheckBox("Abertura, identificação e referências");
			_checkBloco0.setEnabled(false);
			// i becomes the position of id "0" in the descriptor. If the id is missing, i ends
			// equal to the list size, and the box stays disabled unless some block carries that
			// index.
			int i = 0;
			for (MetadadosBloco metadadosBloco : descritor.getListaMetadadosBloco()) {
				if (metadadosBloco.getId().equals("0")) {
					break;
				}
				i++;
			}

			for (BlocoAImportar bloco : listaBlocos) {// Verifica se o bloco está contido no arquivo que esta sendo importado.
				if (bloco.getIndiceNoDescritor().intValue() == i) {
					_checkBloco0.setEnabled(true);
					return _checkBloco0;
				}
			}

		}
		return _checkBloco0;
	}

	/**
	 * Retorna a caixa de dialogo que permite ao usuário selecionar o bloco C
	 * 
	 * @return caixa de dialogo do bloco C
	 */
	private JCheckBox getCheckBlocoC() {
		// The same lookup as for block 0, matched by id "C".
		if (_checkBlocoC == null) {
			_checkBlocoC = new JCheckBox("Documentos fiscais de mercadorias");
			_checkBlocoC.setEnabled(false);
			int i = 0;
			for (MetadadosBloco metadadosBloco : descritor.getListaMetadadosBloco()) {
				if (metadadosBloco.getId().equals("C")) {
					break;
				}
				i++;
			}

			for (BlocoAImportar bloco : listaBlocos) {// Verifica se o bloco está contido no arquivo que esta sendo importado.
				if (bloco.getIndiceNoDescritor().intValue() == i) {
					_checkBlocoC.setEnabled(true);
					return _checkBlocoC;
				}
			}
		}
		return _checkBlocoC;
	}

	/**
	 * Retorna a caixa de dialogo que permite ao usuário selecionar o bloco D
	 * 
	 * @return caixa de dialogo do bloco D
	 */
	private JCheckBox getCheckBlocoD() {
		// The same lookup, matched by id "D".
		if (_checkBlocoD == null) {
			_checkBlocoD = new JCheckBox("Documentos fiscais de serviços");
			_checkBlocoD.setEnabled(false);
			int i = 0;
			for (MetadadosBloco metadadosBloco : descritor.getListaMetadadosBloco()) {
				if (metadadosBloco.getId().equals("D")) {
					break;
				}
				i++;
			}

			for (BlocoAImportar bloco : listaBlocos) {// Verifica se o bloco está contido no arquivo que esta sendo importado.
				if (bloco.getIndiceNoDescritor().intValue() == i) {
					_checkBlocoD.setEnabled(true);
					return _checkBlocoD;
				}
			}
		}
		return _checkBlocoD;
	}

	/**
	 * Retorna a caixa de dialogo que permite ao usuário selecionar o bloco H
	 * 
	 * @return caixa de dialogo do bloco H
	 */
	private JCheckBox getCheckBlocoH() {
		// The same lookup, matched by id "H".
		if (_checkBlocoH == null) {
			_checkBlocoH = new JCheckBox("Inventário fí\u00adsico");
			_checkBlocoH.setEnabled(false);
			int i = 0;
			for (MetadadosBloco metadadosBloco : descritor.getListaMetadadosBloco()) {
				if (metadadosBloco.getId().equals("H")) {
					break;
				}
				i++;
			}

			for (BlocoAImportar bloco : listaBlocos) {
				if (bloco.getIndiceNoDescritor().intValue() == i) {
					_checkBlocoH.setEnabled(true);
					return _checkBlocoH;
				}
			}
		}
		return _checkBlocoH;
	}

	/**
	 * Retorna a caixa de dialogo que permite ao usuário selecionar o bloco K
	 * 
	 * @return caixa de dialogo do bloco K
	 */
	private JCheckBox getCheckBlocoK() {
		// The same lookup, matched by id "K".
		if (_checkBlocoK == null) {
			_checkBlocoK = new JCheckBox("Controle da Produção e Estoque");
			_checkBlocoK.setEnabled(false);
			int i = 0;
			for (MetadadosBloco metadadosBloco : descritor.getListaMetadadosBloco()) {
				if (metadadosBloco.getId().equals("K")) {
					break;
				}
				i++;
			}

			for (BlocoAImportar bloco : listaBlocos) {// Verifica se o bloco está contido no arquivo que esta sendo importado.
				if (bloco.getIndiceNoDescritor().intValue() == i) {
					_checkBlocoK.setEnabled(true);
					return _checkBlocoK;
				}
			}
		}
		return _checkBlocoK;
	}

	/**
	 * Retorna a caixa de dialogo que permite ao usuário selecionar o bloco G
	 * 
	 * @return caixa de dialogo do bloco G
	 */
	private JCheckBox getCheckBlocoG() {
		// The same lookup, matched by id "G".
		if (_checkBlocoG == null) {
			_checkBlocoG = new JCheckBox("CIAP");
			_checkBlocoG.setEnabled(false);
			int i = 0;
			for (MetadadosBloco metadadosBloco : descritor.getListaMetadadosBloco()) {
				if (metadadosBloco.getId().equals("G")) {
					break;
				}
				i++;
			}

			for (BlocoAImportar bloco : listaBlocos) {// Verifica se o bloco está contido no arquivo que esta sendo importado.
				if (bloco.getIndiceNoDescritor().intValue() == i) {
					_checkBlocoG.setEnabled(true);
					return _checkBlocoG;
				}
			}
		}
		return _checkBlocoG;
	}

	/**
	 * Retorna a caixa de dialogo que permite ao usuário selecionar o bloco 1
	 * 
	 * @return caixa de dialogo do bloco 1
	 */
	private JCheckBox getCheckBloco1() {
		// The same lookup, matched by id "1".
		if (_checkBloco1 == null) {
			_checkBloco1 = new JCheckBox("Outras informações");
			_checkBloco1.setEnabled(false);
			int i = 0;
			for (MetadadosBloco metadadosBloco : descritor.getListaMetadadosBloco()) {
				if (metadadosBloco.getId().equals("1")) {
					break;
				}
				i++;
			}
			
			for (BlocoAImportar bloco : listaBlocos) {// Verifica se o bloco está contido no arquivo que esta sendo importado.
				if (bloco.getIndiceNoDescritor().intValue() == i) {
					_checkBloco1.setEnabled(true);
					return _checkBloco1;
				}
			}
		}
		return _checkBloco1;
	}

	/**
	 * Cria o painel que lista os blocos (0, C, D, G, H, K e 1) e os checkbox para permitir a seleção/operação para um destes blocos
	 */
	private JPanel getPainelBlocos() {
		if (_painelBlocos == null) {
			// Column 0 holds right-aligned labels and column 1 holds left-aligned check boxes. A
			// label and its check box share the same gridy, so the row order 0, C, D, G, H, K, 1
			// must stay the same in both columns.
			_painelBlocos = new JPanel(new GridBagLayout());
			_painelBlocos.setBorder(BorderFactory.createTitledBorder("Blocos disponíveis no arquivo para importação"));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.EAST;
			gbc.insets.right = 5;
			_painelBlocos.add(new JLabel("Bloco 0"), gbc);
			gbc.gridy = 1;
			_painelBlocos.add(new JLabel("Bloco C"), gbc);
			gbc.gridy = 2;
			_painelBlocos.add(new JLabel("Bloco D"), gbc);
			gbc.gridy = 3;
			_painelBlocos.add(new JLabel("Bloco G"), gbc);
			gbc.gridy = 4;
			_painelBlocos.add(new JLabel("Bloco H"), gbc);
			gbc.gridy = 5;
			_painelBlocos.add(new JLabel("Bloco K"), gbc);
			gbc.gridy = 6;
			_painelBlocos.add(new JLabel("Bloco 1"), gbc);
			// gbc is reused from the label column, so insets.right stays 5 and insets.left is
			// added to space the check boxes.
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.insets.left = 5;
			_painelBlocos.add(getCheckBloco0(), gbc);
			gbc.gridy = 1;
			_painelBlocos.add(getCheckBlocoC(), gbc);
			gbc.gridy = 2;
			_painelBlocos.add(getCheckBlocoD(), gbc);
			gbc.gridy = 3;
			_painelBlocos.add(getCheckBlocoG(), gbc);
			gbc.gridy = 4;
			_painelBlocos.add(getCheckBlocoH(), gbc);
			gbc.gridy = 5;
			_painelBlocos.add(getCheckBlocoK(), gbc);
			gbc.gridy = 6;
			_painelBlocos.add(getCheckBloco1(), gbc);

		}
		return _painelBlocos;
	}

	private String pad(final String original) {
		return String.format(" %s ", original);
	}

}
