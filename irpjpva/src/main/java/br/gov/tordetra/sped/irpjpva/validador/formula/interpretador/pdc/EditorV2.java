/*
 * A modal formula editor for the IRPJ formula interpreter. The user builds a formula text in
 * formulaEP by typing, by picking record fields from a descriptor tree and its column table, and
 * by picking functions or command templates from a second tree whose leaves also load help text.
 * Validar and Salvar each build a Formula with an empty period, pass it to
 * ControleInterpretadorFormula.validarFormula and treat status 0 as success; Salvar then copies
 * the text into the JEditAlfaSwixml field it was given and hides the dialog. Traduzir first runs
 * Validar through doClick, which refreshes the shared formula field, then rebuilds the formula
 * with the chosen period, attaches destinations to items of selected tables and shows the
 * interpreted value and status. initComponents builds fabricaObjetos from the escrituracao
 * descriptor, and every later controller call reuses it.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.pdc;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.controle.ControleInterpretadorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.DestinoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.ETipoFuncao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.pdc.model.TableModelCamposRegistro;
import br.gov.tordetra.vepxml.edicao.configuracao.ConfiguradorVepEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.io.IOUtils;
import org.swixml.SwingEngine;
import org.w3c.dom.Document;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Both constructors show the dialog themselves. Because the dialog is modal, setVisible(true)
 * blocks, so a constructor returns only after the dialog has been hidden, by Salvar or by closing
 * it.
 */
public class EditorV2 extends JDialog {

	private static final long serialVersionUID = 753470341032253873L;

	private JButton abreParentesesBT;
	private JButton ajudaBT;
	private JEditorPane ajudaEditorPane;
	private JScrollPane ajudaScrollPane;
	private JTree arvoreDescritorJTree;
	private JScrollPane arvoreDescritorScrollPane;
	private JButton cincoBT;
	private JTable colunasJTable;
	private JScrollPane colunasScrollPane;
	private JButton diferenteBT;
	private JPanel direitaPanel;
	private JButton divisaoBT;
	private JButton doisBT;
	private JPanel esquerdaPanel;
	private JButton fechaParentesesBT;
	private JEditorPane formulaEP;
	private JScrollPane formulaScrollPane;
	private JTree funcoesJTree;
	private JScrollPane funcoesScrollPane;
	private JButton igualBT;
	private JButton limparBT;
	private JButton maiorBT;
	private JButton maiorIgualBT;
	private JButton menorBT;
	private JButton menorIgualBT;
	private JButton multiplicacaoBT;
	private JButton noveBT;
	private JButton oitoBT;
	private JComboBox periodoCB;
	private JLabel periodoLB;
	private JButton pontoBT;
	private JButton pontoVirgulaBT;
	private JButton quatroBT;
	private JEditorPane resultadoEP;
	private JLabel resultadoLB;
	private JScrollPane resultadoScrollPane;
	private JButton seisBT;
	private JButton seteBT;
	private JButton somaBT;
	private JButton subtracaoBT;
	private JPanel tecladoPanel;
	private JLabel tituloLB;
	private JButton traduzirBT;
	private JButton salvarBT;
	private JButton tresBT;
	private JButton umBT;
	private JButton validarBT;
	private JButton virgulaBT;
	private JButton zeroBT;
	private JEditAlfaSwixml campoEditFormula;
	/**
	 * Swixml engine from ConfiguradorVepEdicao, used only to turn the descriptor's DOM tree into
	 * arvoreDescritorJTree.
	 */
	private SwingEngine sw;
	/**
	 * Built once in initComponents from the escrituracao descriptor and shared by the descriptor
	 * tree and every ControleInterpretadorFormula lookup, so Validar, Traduzir and Salvar all
	 * depend on it existing.
	 */
	private FabricaObjetosVep fabricaObjetos;

	// Help
	private HelpJanela helpJanela = null;
	/**
	 * Last formula built by validarAction. traduzirAction reads its text right after triggering
	 * Validar, which is what makes it non-null there.
	 */
	private Formula formula;

	private IPersistencia persistencia;
	private Escrituracao escrituracao;
	private SessaoVep sessao;
	/**
	 * Label last picked in periodoCB, or null until a pick is made. traduzirAction turns null and
	 * "Sem Período" into an empty string and writes that back here.
	 */
	private String periodo;
	private static final String titulo = "EXEMPLO - Interpretador de Fórmulas - SPED IRPJ - Versão 3.0.0";
	/**
	 * Tables whose formula items, during Traduzir, receive a DestinoFormula built from their first
	 * parameter before the formula is interpreted.
	 */
	private static final String[] ITENS_COM_CONSULTA_POR_ID_PAI = new String[] { "V100", "X451", "Y681" };

	//Executar isoladamente
	public static void main(String[] args) {
		executar();
	}

	/**
	 * Builds and shows the dialog on the event dispatch thread with no persistence, bookkeeping or
	 * session; any exception raised while constructing it is only printed.
	 */
	public static void executar() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					EditorV2 frame = new EditorV2( null, null, null);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Changes the bookkeeping read by later Traduzir runs and by the descriptor tree listener, but
	 * fabricaObjetos and the tree built in initComponents stay as they were.
	 */
	public void setEscrituracao(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	/**
	 * Exposes the live formula pane; Salvar reads the text to save through this getter.
	 */
	public JEditorPane getFormulaEP() {
		return formulaEP;
	}

	/** Creates new form EditorV2 */
	public EditorV2(IPersistencia persistencia, Escrituracao escrituracao, SessaoVep sessao) {
		// Modal and owned by the platform's main window, so input to the rest of the application
		// is blocked while the editor is open.
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		this.persistencia = persistencia;
		this.escrituracao = escrituracao;
		this.sessao = sessao;

		setResizable(false);
		setTitle(titulo);
		
		// initComponents dereferences escrituracao to reach the descriptor, so a non-null
		// escrituracao is required at this point.
		initComponents();
		setVisible(true);
	}
	
	/**
	 * Same as the three-argument constructor, but it also preloads the given formula text and
	 * keeps campoEditFormula, the field that Salvar writes the edited text back into.
	 */
	public EditorV2(IPersistencia persistencia, Escrituracao escrituracao, String formula,
			JEditAlfaSwixml campoEditFormula, SessaoVep sessao) {
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		
		this.persistencia = persistencia;
		this.escrituracao = escrituracao;
		this.sessao = sessao;
		
		this.campoEditFormula = campoEditFormula;

		setResizable(false);
		setTitle(titulo);
		
		initComponents();

		try {
			// On a freshly built pane the caret is at 0, so the given text becomes the whole
			// initial document.
			formulaEP.getDocument().insertString(formulaEP.getCaretPosition(), formula, null);
		} catch (BadLocationException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		// Shown only after the text is inserted; being modal, this call returns once the dialog
		// has been hidden.
		setVisible(true);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Closing only hides the dialog, which is enough to release the blocking setVisible call
		// in the constructors; the components and their state stay alive.
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		// Only the position 40,120 has a lasting effect, because pack() at the end resizes the
		// dialog to its layout's preferred size.
		setBounds(new java.awt.Rectangle(40, 120, 1200, 600));
		setResizable(false);

		tituloLB = new JLabel();
		ajudaBT = new JButton();
		limparBT = new JButton();
		validarBT = new JButton();
		traduzirBT = new JButton();
		salvarBT = new JButton();
		periodoCB = new JComboBox();
		periodoLB = new JLabel();
		esquerdaPanel = new JPanel();
		formulaScrollPane = new JScrollPane();
		formulaEP = new JEditorPane();
		formulaEP.setFont(new Font("Arial", 1, 14));
		tecladoPanel = new JPanel();
		seteBT = new JButton();
		oitoBT = new JButton();
		noveBT = new JButton();
		somaBT = new JButton();
		abreParentesesBT = new JButton();
		maiorBT = new JButton();
		menorBT = new JButton();
		igualBT = new JButton();
		quatroBT = new JButton();
		cincoBT = new JButton();
		seisBT = new JButton();
		subtracaoBT = new JButton();
		fechaParentesesBT = new JButton();
		maiorIgualBT = new JButton();
		menorIgualBT = new JButton();
		diferenteBT = new JButton();
		umBT = new JButton();
		doisBT = new JButton();
		tresBT = new JButton();
		multiplicacaoBT = new JButton();
		pontoVirgulaBT = new JButton();
		zeroBT = new JButton();
		virgulaBT = new JButton();
		pontoBT = new JButton();
		divisaoBT = new JButton();
		resultadoLB = new JLabel();
		resultadoScrollPane = new JScrollPane();
		resultadoEP = new JEditorPane();
		direitaPanel = new JPanel();
		arvoreDescritorScrollPane = new JScrollPane();
		colunasScrollPane = new JScrollPane();
		// Table of the selected record's fields; the descriptor tree's selection listener replaces
		// its model each time.
		colunasJTable = new JTable() {

			private static final long serialVersionUID = 1L;

			@Override
			public String getToolTipText(java.awt.event.MouseEvent e) {
				String dica = null;
				java.awt.Point p = e.getPoint();
				rowAtPoint(p);
				// Only the first column shows a hint, although a double click anywhere on a row
				// inserts that row's field, because the mouse handler uses only the row.
				int colIndex = columnAtPoint(p);

				try {
					if (colIndex == 0) {
						dica = "Duplo clique para inserir coluna na fórmula";
					}
				} catch (RuntimeException e1) {
				}

				return dica;
			}
		};
		// With column selection allowed and the column model limited to single selection, at most
		// one column is highlighted at a time.
		colunasJTable.setColumnSelectionAllowed(true);

		colunasScrollPane.setViewportView(colunasJTable);
		// Permitir seleção de apenas uma coluna
		colunasJTable.getColumnModel().getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// Reacts to mouse presses rather than clicks; only the press that completes a double click
		// inserts the field under the pointer at the caret.
		colunasJTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent me) {
				JTable tabela = (JTable) me.getSource();
				Point p = me.getPoint();
				int row = tabela.rowAtPoint(p);
				// Each press in a burst carries a growing click count and only a count of exactly
				// 2 inserts, so one double click adds the field once and a triple click adds
				// nothing more.
				if (me.getClickCount() == 2) {
					TableModelCamposRegistro model = (TableModelCamposRegistro) tabela.getModel();
					MetadadosCampo m = model.getRow(row);
					MetadadosRegistro metadadosRegistro = model.getMetadadosRegistro();
					// Fields are qualified with their record id when the model has record
					// metadata. For example, field CAMPO of record X451 is inserted as
					// X451.CAMPO(), while a model without record metadata yields just CAMPO().
					String registro = metadadosRegistro != null ? metadadosRegistro.getId() + "." : "";
					try {
						formulaEP.getDocument().insertString(formulaEP.getCaretPosition(), registro + m.getId() + "()"
								, null
						);
					} catch (BadLocationException ble) {
						TratadorExcecao.getSingleton().tratarExcecao(ble);
					}
				}
			}
		});

		ajudaScrollPane = new JScrollPane();
		ajudaEditorPane = new JEditorPane();
		// Read-only pane that renders HTML as UTF-8, matching how the function help resources are
		// read further below.
		ajudaEditorPane.setEditable(false);
		ajudaEditorPane.setContentType("text/html; charset=UTF-8");
		ajudaEditorPane.setBackground(Color.LIGHT_GRAY);

		sw = ConfiguradorVepEdicao.configurarComponentesSwixml();
		// Object factory over the bookkeeping descriptor; gerarArvore below and every interpreter
		// controller obtained later use this same instance.
		fabricaObjetos = new FabricaObjetosVep(escrituracao.getDescritor(), new ConfiguracaoFabricaObjetos());

		// gerarArvore returns a list whose first element is the DOM of the record tree, and Swixml
		// turns that DOM into the JTree.
		Document domArvore = (Document) FabricaArvoreDefinidaNoDescritor.gerarArvore(escrituracao.getDescritor(),
				fabricaObjetos).get(0);
		arvoreDescritorJTree = (JTree) UtilSwixml.montarComponente(domArvore, sw);
		arvoreDescritorJTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Retirar o listener padrão do Swixml
		TreeSelectionListener[] listenersArvore = arvoreDescritorJTree.getListeners(TreeSelectionListener.class);
		// Drops the listener at index 0, so that selecting a record only refreshes the column
		// table through the listener added next. The tree must come with at least one selection
		// listener for this index to exist.
		arvoreDescritorJTree.removeTreeSelectionListener(listenersArvore[0]);

		// Runs on every selection change. A deselection gives a null node and leaves the table
		// untouched.
		arvoreDescritorJTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				NodoRegistro node = (NodoRegistro) arvoreDescritorJTree.getLastSelectedPathComponent();
				if (node == null) {
					return;
				}
				List<MetadadosCampo> listaMetadadosCampos = new ArrayList<MetadadosCampo>();
				MetadadosRegistro metadadosRegistro = null;

				// Se o nodo for uma folha
				if (node.isLeaf()) {
					// Only the first record id of a leaf is used. Its fields are copied in
					// descriptor order, leaving out the field whose id is REG.
					String idRegistro = node.getRegistros()[0];
					metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro(idRegistro);
					Iterator iterator = metadadosRegistro.getMetadadosCampos().iterator();
					while (iterator.hasNext()) {
						MetadadosCampo mc = (MetadadosCampo) iterator.next();
						if (!mc.getId().equals("REG")) {
							listaMetadadosCampos.add(mc);
						}
					}
				}

				// Inner nodes reach this point with null metadata and an empty list, which empties
				// the table; a leaf installs all of its fields except REG.
				EditorV2.this.colunasJTable
						.setModel(new TableModelCamposRegistro(metadadosRegistro, listaMetadadosCampos));
			}
		});

		funcoesScrollPane = new JScrollPane();

		// Holds the function names and command names from montarArvoreFuncoes. Its leaf labels
		// drive both the help pane and what a double click inserts.
		funcoesJTree = new JTree(montarArvoreFuncoes()) {
			private static final long serialVersionUID = -3687069638078906410L;

			// Dica conforme o nodo sob o cursor
			@Override
			public String getToolTipText(java.awt.event.MouseEvent evt) {
				// No row under the pointer means getPathForLocation would return null, so
				// returning early avoids dereferencing a null path.
				if (getRowForLocation(evt.getX(), evt.getY()) == -1)
					return null;
				TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) curPath.getLastPathComponent();
				// Se nodo for uma folha, mostra tooltip
				if (node.isLeaf())
					return "Duplo clique para inserir na fórmula";
				else
					return "";
			}
		};

		// A JTree is not registered with the ToolTipManager by default, so without this call the
		// overridden getToolTipText above would never be consulted.
		ToolTipManager.sharedInstance().registerComponent(funcoesJTree);
		// Selecting a leaf fills the help pane. Command leaves show their template, function
		// leaves load an HTML help resource, and any other leaf shows its own label.
		funcoesJTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) funcoesJTree.getLastSelectedPathComponent();
				if (node != null && node.isLeaf()) {
					String str = (String) node.getUserObject();
					String arquivoAjuda = "";
					String textoAjuda = str;

					try {
						// Command leaves are matched by exact enum name here, unlike the
						// double-click handler, which looks for each command's getOpcao() text
						// inside the label.
						if (str.startsWith("Comando")) {
							if (str.equals(EModelosFormula.COMANDO_SE_ENTAO.name())) {
								textoAjuda = EModelosFormula.COMANDO_SE_ENTAO.getTemplate();
							} else if (str.equals(EModelosFormula.COMANDO_SE_ENTAO_SENAO.name())) {
								textoAjuda = EModelosFormula.COMANDO_SE_ENTAO_SENAO.getTemplate();
							} else if (str.equals(EModelosFormula.COMANDO_SE_DUPLO.name())) {
								textoAjuda = EModelosFormula.COMANDO_SE_DUPLO.getTemplate();
							} else if (str.equals(EModelosFormula.COMANDO_CASO.name())) {
								textoAjuda = EModelosFormula.COMANDO_CASO.getTemplate();
							} else if (str.equals(EModelosFormula.COMANDO_CASO_SE.name())) {
								textoAjuda = EModelosFormula.COMANDO_CASO_SE.getTemplate();
							} else if (str.equals(EModelosFormula.COMANDO_SE_CASO.name())) {
								textoAjuda = EModelosFormula.COMANDO_SE_CASO.getTemplate();
							} else if (str.equals(EModelosFormula.COMANDO_CASO_DUPLO.name())) {
								textoAjuda = EModelosFormula.COMANDO_CASO_DUPLO.getTemplate();
							}
						} else {
							// Matching uses contains and stops at the first hit, so names
							// containing shorter names are tested first: SOMA_SE before SOMA,
							// EXISTE_PERIODO and EXISTE_SE before EXISTE, CONTAR_SE before CONTAR,
							// and MESES_PERIODO and PERIODO_MES before MES. A label with
							// TRIMESTRE_TRIBUTACAO also contains TRIBUTACAO and MES, so its branch
							// must come before both.
							if (str.contains("PERIODO_ATUAL")) {
								arquivoAjuda = ETipoFuncao.PERIODO_ATUAL.getArqAjuda();
							} else if (str.contains("PERIODO_POSTERIOR")) {
								arquivoAjuda = ETipoFuncao.PERIODO_POSTERIOR.getArqAjuda();
							} else if (str.contains("PERIODO_ANTERIOR")) {
								arquivoAjuda = ETipoFuncao.PERIODO_ANTERIOR.getArqAjuda();
							} else if (str.contains("PERIODO_PRIMEIRO")) {
								arquivoAjuda = ETipoFuncao.PERIODO_PRIMEIRO.getArqAjuda();
							} else if (str.contains("PERIODO_ULTIMO")) {
								arquivoAjuda = ETipoFuncao.PERIODO_ULTIMO.getArqAjuda();
							} else if (str.contains("EXISTE_PERIODO")) {
								arquivoAjuda = ETipoFuncao.EXISTE_PERIODO.getArqAjuda();
							} else if (str.contains("SOMA_SE")) {
								arquivoAjuda = ETipoFuncao.SOMA_SE.getArqAjuda();
							} else if (str.contains("SOMA")) {
								arquivoAjuda = ETipoFuncao.SOMA.getArqAjuda();
							} else if (str.contains("TRIMESTRE_TRIBUTACAO")) {
								arquivoAjuda = ETipoFuncao.TRIMESTRE_TRIBUTACAO.getArqAjuda();
							} else if (str.contains("EXISTE_SE")) {
								arquivoAjuda = ETipoFuncao.EXISTE_SE.getArqAjuda();
							} else if (str.contains("EXISTE")) {
								arquivoAjuda = ETipoFuncao.EXISTE.getArqAjuda();
							} else if (str.contains("CONTAR_SE")) {
								arquivoAjuda = ETipoFuncao.CONTAR_SE.getArqAjuda();
							} else if (str.contains("CONTAR")) {
								arquivoAjuda = ETipoFuncao.CONTAR.getArqAjuda();
							} else if (str.contains("PREENCHIDO")) {
								arquivoAjuda = ETipoFuncao.PREENCHIDO.getArqAjuda();
							} else if (str.contains("TAMANHO")) {
								arquivoAjuda = ETipoFuncao.TAMANHO.getArqAjuda();
							} else if (str.contains("CREDITO")) {
								arquivoAjuda = ETipoFuncao.CREDITO.getArqAjuda();
							} else if (str.contains("DEBITO")) {
								arquivoAjuda = ETipoFuncao.DEBITO.getArqAjuda();
							} else if (str.contains("TRIBUTACAO")) {
								arquivoAjuda = ETipoFuncao.TRIBUTACAO.getArqAjuda();
							} else if (str.contains("MESES_PERIODO")) {
								arquivoAjuda = ETipoFuncao.MESES_PERIODO.getArqAjuda();
							} else if (str.contains("PERIODO_MES")) {
								arquivoAjuda = ETipoFuncao.PERIODO_MES.getArqAjuda();
							} else if (str.contains("MES")) {
								arquivoAjuda = ETipoFuncao.MES.getArqAjuda();
							} else if (str.contains("BAL_RED")) {
								arquivoAjuda = ETipoFuncao.BAL_RED.getArqAjuda();
							} else if (str.contains("T_DRE")) {
								arquivoAjuda = ETipoFuncao.T_DRE.getArqAjuda();
							} else if (str.contains("ARRED")) {
								arquivoAjuda = ETipoFuncao.ARRED.getArqAjuda();
							} else if (str.contains("ABS")) {
								arquivoAjuda = ETipoFuncao.ABS.getArqAjuda();
							} else if (str.contains("AVISO")) {
								arquivoAjuda = ETipoFuncao.AVISO.getArqAjuda();
							} else if (str.contains("ERRO")) {
								arquivoAjuda = ETipoFuncao.ERRO.getArqAjuda();
							} else if (str.contains("DESABILITA")) {
								arquivoAjuda = ETipoFuncao.DESABILITA.getArqAjuda();
							}

							// An empty path means no function name matched, and the leaf label
							// stays as the help text.
							if (!arquivoAjuda.isEmpty()) {
								// busca o arquivo de help
								InputStream input = HelpJanela.class.getResourceAsStream(arquivoAjuda);
								// A path from getArqAjuda is resolved relative to HelpJanela's
								// package unless it starts with a slash, and the resource is
								// decoded as UTF-8.
								textoAjuda = IOUtils.toString(input, "UTF-8");
							}
						}

						// Function help arrives as HTML and is rendered, since the pane's content
						// type is text/html; command templates and plain labels go through the
						// same call.
						ajudaEditorPane.setText(textoAjuda);

					} catch (IOException ioe) {
						throw new IllegalStateException("");
					}
				}
			}
		});

		// A double click on a leaf inserts text at the caret: either a function label with the
		// word Função removed, or a command's template.
		funcoesJTree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) funcoesJTree.getLastSelectedPathComponent();
				int selRow = funcoesJTree.getRowForLocation(e.getX(), e.getY());
				TreePath selPath = funcoesJTree.getPathForLocation(e.getX(), e.getY());
				// Both the selected node and the row under the pointer are checked, so a double
				// press on empty tree space inserts nothing even while a leaf is selected.
				if (node != null && node.isLeaf() && selRow != -1 && e.getClickCount() == 2 && selPath != null) {
					String nodo = (String) node.getUserObject();
					String str = "";

					try {
						if (!nodo.contains("Comando")) {
							// replace removes every occurrence of Função and keeps the surrounding
							// characters, so a label "Função X" inserts " X" with its leading
							// space.
							str = nodo.replace("Função", "");
						} else {
							// Commands are told apart by whether the label contains their
							// getOpcao() text. A label matching none leaves str empty, and
							// inserting an empty string leaves the document unchanged.
							if (nodo.contains(EModelosFormula.COMANDO_SE_ENTAO.getOpcao())) {
								str = EModelosFormula.COMANDO_SE_ENTAO.getTemplate();
							} else if (nodo.contains(EModelosFormula.COMANDO_SE_ENTAO_SENAO.getOpcao())) {
								str = EModelosFormula.COMANDO_SE_ENTAO_SENAO.getTemplate();
							} else if (nodo.contains(EModelosFormula.COMANDO_SE_DUPLO.getOpcao())) {
								str = EModelosFormula.COMANDO_SE_DUPLO.getTemplate();
							} else if (nodo.contains(EModelosFormula.COMANDO_CASO.getOpcao())) {
								str = EModelosFormula.COMANDO_CASO.getTemplate();
							} else if (nodo.contains(EModelosFormula.COMANDO_CASO_SE.getOpcao())) {
								str = EModelosFormula.COMANDO_CASO_SE.getTemplate();
							} else if (nodo.contains(EModelosFormula.COMANDO_SE_CASO.getOpcao())) {
								str = EModelosFormula.COMANDO_SE_CASO.getTemplate();
							} else if (nodo.contains(EModelosFormula.COMANDO_CASO_DUPLO.getOpcao())) {
								str = EModelosFormula.COMANDO_CASO_DUPLO.getTemplate();
							}
						}

						formulaEP.getDocument().insertString(formulaEP.getCaretPosition(), str, null);

					} catch (BadLocationException ble) {
						TratadorExcecao.getSingleton().tratarExcecao(ble);
					}
				}
			}
		});

		tituloLB.setFont(new Font("Arial", 1, 18));
		tituloLB.setText("Editor de fórmulas");

		ajudaBT.setFont(new Font("Arial", 1, 12));
		ajudaBT.setText("Ajuda");
		// Any earlier help window is disposed first, so at most one HelpJanela stays open from
		// this button. Resetting the caret to 0 scrolls the new window to its top.
		ajudaBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				if (helpJanela != null) {
					helpJanela.dispose();
				}
				helpJanela = new HelpJanela(EditorV2.this);
				helpJanela.setBounds(650, 100, 650, 600);
				helpJanela.setVisible(true);
				helpJanela.getHelpEP().setCaretPosition(0);
			}
		});

		limparBT.setFont(new Font("Arial", 1, 12));
		limparBT.setText("Limpar");
		// Clears the formula and result panes; the stored formula field and the chosen period are
		// left as they were.
		limparBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				formulaEP.setText(null);
				resultadoEP.setText(null);
				formulaEP.requestFocus();
			}
		});

		validarBT.setFont(new Font("Arial", 1, 12));
		validarBT.setText("Validar");
		validarBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				validarAction(evt);
			}
		});

		traduzirBT.setFont(new Font("Arial", 1, 12));
		traduzirBT.setText("Traduzir");
		traduzirBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				traduzirAction(evt);
			}
		});

		salvarBT.setFont(new Font("Arial", 1, 12));
		salvarBT.setText("Salvar");
		// Saves without using the period. A non-empty text must pass validarSintaxeFormula without
		// throwing; then the whole document text goes into campoEditFormula's information and the
		// dialog is hidden, which lets the blocking constructor return.
		salvarBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {

					// O período selecionado não é considerado na validação ao salvar
					String periodo = "";

					Formula formula = new Formula(formulaEP.getText(), periodo);
					// An empty text skips validation, so an empty formula can still be saved.
					if (formulaEP.getText() != null && !formulaEP.getText().isEmpty()) {
						// The boolean result is not read here; only a thrown
						// InterpretadorFormulaException stops the save and keeps the dialog open.
						validarSintaxeFormula(formula);
					}

					// Reads the document from offset 0 for its full length, that is, the complete
					// formula text.
					campoEditFormula.getInformacao().setConteudo(getFormulaEP().getDocument().getText(0, getFormulaEP().getDocument().getLength()));

					setVisible(false);

				} catch (InterpretadorFormulaException e) {
					// On a syntax error the message goes to the result pane, a dialog warns the
					// user, and the editor stays open with nothing written back.
					resultadoEP.setText(e.getMessage());
					JOptionPane.showMessageDialog(EditorV2.this, "Fórmula com erro de sintaxe não pode ser salva !");
				} catch (BadLocationException ble) {
					TratadorExcecao.getSingleton().tratarExcecao(ble);
				}
			}
		});

		periodoCB.setFont(new Font("Arial", 1, 12));
		// The first entry stands for no period; every other entry is passed as-is to the Formula
		// built in Traduzir.
		periodoCB.setModel(new DefaultComboBoxModel(new String[] { "Sem Período", "A00", "T01", "T02", "T03", "T04",
				"A01", "A02", "A03", "A04", "A05", "A06", "A07", "A08", "A09", "A10", "A11", "A12", "01", "02", "03",
				"04", "05", "06", "07", "08", "09", "10", "11", "12" }));
		// Only records the pick in the periodo field; Validar and Salvar always use an empty
		// period regardless of it.
		periodoCB.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JComboBox cb = (JComboBox) evt.getSource();
				periodo = (String) cb.getSelectedItem();
			}
		});

		periodoLB.setFont(new Font("Arial", 1, 12));
		periodoLB.setText("Período:");

		formulaScrollPane.setViewportView(formulaEP);

		seteBT.setText("7");

		oitoBT.setText("8");

		noveBT.setText("9");

		somaBT.setText("+");

		abreParentesesBT.setText("(");

		maiorBT.setText(">");

		menorBT.setText("<");
		menorBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menorBTActionPerformed(evt);
			}
		});

		igualBT.setText("=");

		quatroBT.setText("4");

		cincoBT.setText("5");

		seisBT.setText("6");

		subtracaoBT.setText("-");

		fechaParentesesBT.setText(")");

		maiorIgualBT.setText(">");

		menorIgualBT.setText("<");
		menorIgualBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menorIgualBTActionPerformed(evt);
			}
		});

		diferenteBT.setText("=");

		umBT.setText("1");
		umBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				umBTActionPerformed(evt);
			}
		});

		doisBT.setText("2");
		doisBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				doisBTActionPerformed(evt);
			}
		});

		tresBT.setText("3");
		tresBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				tresBTActionPerformed(evt);
			}
		});

		multiplicacaoBT.setText("x");
		multiplicacaoBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				multiplicacaoBTActionPerformed(evt);
			}
		});

		pontoVirgulaBT.setText(";");
		pontoVirgulaBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pontoVirgulaBTActionPerformed(evt);
			}
		});

		zeroBT.setText("0");
		zeroBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zeroBTActionPerformed(evt);
			}
		});

		virgulaBT.setText(",");
		virgulaBT.setMaximumSize(new java.awt.Dimension(21, 29));
		virgulaBT.setMinimumSize(new java.awt.Dimension(21, 29));
		virgulaBT.setPreferredSize(new java.awt.Dimension(21, 29));
		virgulaBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				virgulaBTActionPerformed(evt);
			}
		});

		pontoBT.setText(".");
		pontoBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pontoBTActionPerformed(evt);
			}
		});

		divisaoBT.setText("/");
		divisaoBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				divisaoBTActionPerformed(evt);
			}
		});

		resultadoLB.setFont(new Font("Arial", 1, 18));
		resultadoLB.setText("Resultado:");

		// Output only: Validar, Traduzir and Salvar write their messages and results into this
		// pane.
		resultadoEP.setEditable(false);
		resultadoEP.setPreferredSize(new java.awt.Dimension(105, 23));
		resultadoScrollPane.setViewportView(resultadoEP);

		// Left column, top to bottom: the formula pane at 225 high, the keypad panel, a gap of 18,
		// the Resultado label, and the result pane, which takes the remaining height.
		GroupLayout esquerdaPanelLayout = new GroupLayout(esquerdaPanel);
		esquerdaPanel.setLayout(esquerdaPanelLayout);
		esquerdaPanelLayout.setHorizontalGroup(esquerdaPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				esquerdaPanelLayout
						.createSequentialGroup()
						.addGroup(
								esquerdaPanelLayout
										.createParallelGroup(Alignment.LEADING)
										.addGroup(
												esquerdaPanelLayout
														.createSequentialGroup()
														.addGap(1, 1, 1)
														.addGroup(
																esquerdaPanelLayout
																		.createParallelGroup(
																				Alignment.LEADING)
																		.addComponent(
																				tecladoPanel,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(
																				resultadoLB)))
										.addGroup(
												esquerdaPanelLayout
														.createSequentialGroup()
														.addContainerGap()
														.addGroup(
																esquerdaPanelLayout
																		.createParallelGroup(
																				Alignment.TRAILING,
																				false)
																		.addComponent(
																				formulaScrollPane,
																				GroupLayout.PREFERRED_SIZE,
																				0,
																				Short.MAX_VALUE)
																		.addComponent(
																				resultadoScrollPane,
																				GroupLayout.DEFAULT_SIZE,
																				626,
																				Short.MAX_VALUE))))
						.addContainerGap(21, Short.MAX_VALUE)));
		esquerdaPanelLayout.setVerticalGroup(esquerdaPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				esquerdaPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(formulaScrollPane, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(tecladoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(resultadoLB)
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(resultadoScrollPane)));

		arvoreDescritorScrollPane.setViewportView(arvoreDescritorJTree);

		funcoesScrollPane.setViewportView(funcoesJTree);

		ajudaScrollPane.setViewportView(ajudaEditorPane);

		// Right column, top to bottom: descriptor tree at 173, column table at 136, function tree
		// at 138, and the help pane, which takes the rest with a preferred height of 157.
		GroupLayout direitaPanelLayout = new GroupLayout(direitaPanel);
		direitaPanel.setLayout(direitaPanelLayout);
		direitaPanelLayout.setHorizontalGroup(direitaPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				direitaPanelLayout
						.createSequentialGroup()
						.addGap(1, 1, 1)
						.addGroup(
								direitaPanelLayout
										.createParallelGroup(Alignment.TRAILING)
										.addComponent(ajudaScrollPane, GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
										.addComponent(arvoreDescritorScrollPane, Alignment.LEADING)
										.addComponent(colunasScrollPane, Alignment.LEADING)
										.addComponent(funcoesScrollPane, Alignment.LEADING)).addContainerGap()));
		direitaPanelLayout.setVerticalGroup(direitaPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				direitaPanelLayout
						.createSequentialGroup()
						.addComponent(arvoreDescritorScrollPane, GroupLayout.PREFERRED_SIZE, 173,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(colunasScrollPane, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(funcoesScrollPane, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(ajudaScrollPane, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)));

		// The top row holds the title, Limpar, Validar and Traduzir on the left and the period
		// selector and Ajuda on the right; below it, the left and right panels sit side by side.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(tituloLB)
														.addGap(29, 29, 29)
														.addComponent(limparBT)
														.addPreferredGap(ComponentPlacement.UNRELATED)
														.addComponent(validarBT, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(traduzirBT, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addGap(242, 242, 242))
										.addComponent(esquerdaPanel, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(

								layout.createParallelGroup(Alignment.LEADING)
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(periodoLB)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(periodoCB, GroupLayout.PREFERRED_SIZE, 136,
																GroupLayout.PREFERRED_SIZE)
														.addGap(381, 381, 381)
														.addComponent(ajudaBT, GroupLayout.PREFERRED_SIZE, 99,
																GroupLayout.PREFERRED_SIZE).addContainerGap(39, Short.MAX_VALUE))
										.addGroup(
												Alignment.TRAILING,
												layout.createSequentialGroup()
														.addComponent(direitaPanel, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addContainerGap()))));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
										.addGroup(
												layout.createParallelGroup(Alignment.LEADING)
														.addGroup(
																layout.createSequentialGroup()
																		.addGap(15, 15, 15)
																		.addGroup(
																				layout.createParallelGroup(
																						Alignment.BASELINE)
																						.addComponent(tituloLB)
																						.addComponent(limparBT)
																						.addComponent(validarBT)
																						.addComponent(traduzirBT)))
														.addGroup(
																Alignment.TRAILING,
																layout.createSequentialGroup()
																		.addGap(22, 22, 22)
																		.addGroup(
																				layout.createParallelGroup(
																						Alignment.BASELINE)
																						.addComponent(periodoLB)
																						.addComponent(periodoCB,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))))
										.addComponent(ajudaBT, Alignment.TRAILING))
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
										.addGroup(
												layout.createSequentialGroup()
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(esquerdaPanel, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGroup(
												layout.createSequentialGroup()
														.addGap(21, 21, 21)
														.addComponent(direitaPanel, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))));

		// Sizes the dialog to the layout's preferred size; because the dialog is not resizable,
		// this is the size the user sees.
		pack();
	}

	/**
	 * The root FUNÇÕES gets two children, Funções first and then Comandos. Their leaves are the
	 * names returned by ETipoFuncao.getNomesFuncoes and EModelosFormula.getNomesComandos, in the
	 * order returned, and those labels are the strings the tree's listeners later parse.
	 */
	private DefaultMutableTreeNode montarArvoreFuncoes() {
		DefaultMutableTreeNode arvore = new DefaultMutableTreeNode("FUNÇÕES");
		DefaultMutableTreeNode funcoes = new DefaultMutableTreeNode("Funções");
		DefaultMutableTreeNode comandos = new DefaultMutableTreeNode("Comandos");
		arvore.add(funcoes);

		DefaultMutableTreeNode f;

		for (String nome : ETipoFuncao.getNomesFuncoes()) {
			f = new DefaultMutableTreeNode(nome);
			funcoes.add(f);
		}

		arvore.add(comandos);

		DefaultMutableTreeNode c;

		for (String nome : EModelosFormula.getNomesComandos()) {
			c = new DefaultMutableTreeNode(nome);
			comandos.add(c);
		}

		return arvore;
	}

	private void menorBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void divisaoBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	protected void pontoBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	protected void virgulaBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	protected void zeroBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	protected void pontoVirgulaBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	protected void multiplicacaoBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	protected void tresBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	protected void doisBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	protected void menorIgualBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void umBTActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Interprets the formula against the bookkeeping. It requires non-empty text, revalidates
	 * through Validar, applies the chosen period, prepares destinations for items of the tables in
	 * ITENS_COM_CONSULTA_POR_ID_PAI, and shows the interpreter's value and status.
	 */
	private void traduzirAction(java.awt.event.ActionEvent evt) {
		if (formulaEP.getText() != null && !formulaEP.getText().isEmpty()) {
			resultadoEP.setText(null);

			ControleInterpretadorFormula controle = ControleInterpretadorFormula.obterUnicaInstancia(persistencia,
					sessao, fabricaObjetos);

			// doClick runs validarAction synchronously on this thread, rebuilding this.formula
			// from the current text before it is read below. A validation error there only writes
			// its message, so this method carries on.
			validarBT.doClick();

			try {

				// Null before any pick and the "Sem Período" entry both mean no period, and the
				// empty string is stored back into the field.
				if (periodo == null || periodo.equals("Sem Período")) {
					periodo = "";
				}
				// A new Formula from the text Validar just stored, now carrying the chosen period,
				// so the object in the formula field is not the one interpreted.
				Formula f = new Formula(this.formula.getTexto(), periodo);

				// A syntax error thrown here skips interpretation, and its message replaces
				// whatever Validar wrote in the result pane.
				controle.validarFormula(f);

				for (Item item : f.getItens()) {
					for (int i = 0; i < ITENS_COM_CONSULTA_POR_ID_PAI.length; i++) {
						// For an item of a listed table, a Registro carrying only that table's
						// metadata and a DestinoFormula with ids 1 and 1 and the item's first
						// parameter text are attached, together with f. A matching item must
						// therefore have at least one parameter.
						if (item.getTabela().equals(ITENS_COM_CONSULTA_POR_ID_PAI[i])) {
							Registro registro = new Registro();
							registro.setMetadadosRegistro(escrituracao.getDescritor().getMetadadosRegistro(
									ITENS_COM_CONSULTA_POR_ID_PAI[i]));
							DestinoFormula destino = new DestinoFormula(registro, item.getTabela(), 1L, 1L,
									((Parametro) item.getParams().get(0)).getTexto());
							item.setFormula(f);
							item.getFormula().setDestino(destino);
						}
					}
				}

				// The interpreter reads the bookkeeping through persistencia. The pane shows
				// f.toString() followed by the returned value and status.
				RetornoFormula retorno = controle.interpretarFormula(persistencia, escrituracao, f);
				resultadoEP.setText(f.toString() + "RESULTADO: " + retorno.getValor() + " - Status: "
						+ retorno.getStatus() + "\n\nFórmula executada com sucesso!\n");
			} catch (InterpretadorFormulaException e) {
				e.printStackTrace();
				resultadoEP.setText(e.getMessage());
			}
		} else {
			// Empty text: warn, clear and refocus the formula pane without running anything.
			JOptionPane.showMessageDialog(EditorV2.this, "Digite uma fórmula e valide !");
			formulaEP.setText(null);
			formulaEP.requestFocus();
		}
	}

	/**
	 * Checks syntax only, always with an empty period, and stores the new Formula in the formula
	 * field, which traduzirAction depends on.
	 */
	private void validarAction(java.awt.event.ActionEvent evt) {
		if (formulaEP.getText() != null && !formulaEP.getText().isEmpty()) {
			resultadoEP.setText(null);

			String periodo = "";
			formula = new Formula(formulaEP.getText(), periodo);
			try {
				// Status 0 gives the success text and any other status the failure text; a thrown
				// error shows its own message instead.
				resultadoEP.setText((validarSintaxeFormula(formula)) ? "Fórmula validada com sucesso!"
						: "Fórmula não validada com sucesso!");
			} catch (InterpretadorFormulaException e) {
				resultadoEP.setText(e.getMessage());
			}
		} else {
			JOptionPane.showMessageDialog(EditorV2.this, "Digite uma fórmula!");
			formulaEP.setText(null);
			formulaEP.requestFocus();
		}
	}

	/**
	 * Asks the interpreter controller, obtained with this editor's persistencia, sessao and
	 * fabricaObjetos, to validate the formula. Returns true exactly when the returned status is 0,
	 * and passes any InterpretadorFormulaException on to the caller.
	 */
	private boolean validarSintaxeFormula(Formula formula) throws InterpretadorFormulaException {
		ControleInterpretadorFormula controle = ControleInterpretadorFormula.obterUnicaInstancia(persistencia, sessao,
				fabricaObjetos);
		RetornoFormula retorno = controle.validarFormula(formula);
		return retorno.getStatus() == 0;
	}

}
