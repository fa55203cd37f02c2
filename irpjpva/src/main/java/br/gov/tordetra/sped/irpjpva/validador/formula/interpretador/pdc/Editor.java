/*
 * Swing window where the user types a formula, may replace it with a template from
 * EModelosFormula, then validates it or translates and runs it for a chosen period. Validation
 * builds a Formula with an empty period, stores it in a field and shows whether the controller
 * accepted it. Translation first triggers validation through the Validar button, then builds a new
 * Formula from the stored text plus the selected period and runs it against the held persistence
 * and escrituracao. The two combo boxes only record the selection in fields that the button
 * handlers read later. The help button replaces any open help dialog with a new one.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.pdc;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.controle.ControleInterpretadorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * <b>Descrição:</b><br>
 * Janela para edição, validação e tradução de formulas.<br>
 */
public class Editor extends JFrame {

	private static final long serialVersionUID = 753470341032253873L;

	// Variaveis utilizadas quando chamadas via interface grafica
	private javax.swing.JButton ajudaBT;

	private javax.swing.JButton limparBT;

	private javax.swing.JButton inserirModeloBT;

	private javax.swing.JButton validarBT;

	private javax.swing.JButton traduzirBT;

	private javax.swing.JComboBox modeloCB;

	private javax.swing.JComboBox periodoCB;

	private javax.swing.JEditorPane formulaEP;

	private javax.swing.JEditorPane resultadoEP;

	private javax.swing.JLabel tituloLB;

	private javax.swing.JLabel resultadoLB;

	private javax.swing.JLabel periodoLB;

	private javax.swing.JScrollPane resultadoScrollPane;

	private javax.swing.JScrollPane formulaScrollPane;

	/**
	 * The current help dialog; each click on Ajuda disposes it and builds a new one.
	 */
	private HelpJanela helpJanela = null;

	/**
	 * Label last picked in the model combo; null until the first selection event.
	 */
	private String opcaoEscolhida;

	/**
	 * Last Formula built by validarAction; traduzirAction reads its text after re-running
	 * validation.
	 */
	private Formula formula;

	private IPersistencia persistencia;

	private Escrituracao escrituracao;

	private SessaoVep sessao;

	private FabricaObjetosVep fabricaObjetos;

	/**
	 * Period last picked in the period combo; null until the first selection, and traduzirAction
	 * may overwrite it with an empty string.
	 */
	private String periodo;

	/**
	 * Método principal de teste.
	 * 
	 * @param args
	 */
	public static void main(final String args[]) {
		Editor.executar();
	}

	/**
	 * Método utilizado para executar o editor.
	 */
	public static void executar() {
		// Builds the frame on the event dispatch thread, as Swing components must be created
		// there.
		EventQueue.invokeLater(new Runnable() {
			@Override
            public void run() {
				try {
					// Standalone launch with all four collaborators null, so the buttons pass null
					// into the controller and the interpreter.
					Editor frame = new Editor(null, null, null, null);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Define a escrituracao utilizada na tradução.
	 * 
	 * @param escrituracao
	 */
	public void setEscrituracao(Escrituracao escrituracao) {
		// traduzirAction reads this field on each click, so a new value applies from the next
		// translation.
		this.escrituracao = escrituracao;
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param persistencia
	 * @param escrituracao
	 * @param sessao
	 * @param fabricaObjetos
	 */
	public Editor(IPersistencia persistencia, Escrituracao escrituracao, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
		this.persistencia = persistencia;
		this.escrituracao = escrituracao;
		this.sessao = sessao;
		this.fabricaObjetos = fabricaObjetos;
		// The constructor shows the window itself, so callers do not need to call setVisible.
		this.setResizable(false);

		// Define o título
		this.setTitle("SERPRO - " + "Interpretador de Formulas - " + "SPED IRPJ - Versão 2.0.0");

		// Inicializa os componentes
		initComponents();

		// Torna a janela visivel
		this.setVisible(true);
	}

	/**
	 * Método utilizado para preparar os componentes visuais da classe.
	 */
	private void initComponents() {
		// Closing only hides the frame, so its fields and typed text remain if it is shown again.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		// Read by pack at the end of this method to size the window.
		this.setPreferredSize(new java.awt.Dimension(1100, 650));
		this.setLocation(200, 150);

		tituloLB = new javax.swing.JLabel();
		ajudaBT = new javax.swing.JButton();
		formulaScrollPane = new javax.swing.JScrollPane();
		formulaEP = new javax.swing.JEditorPane();
		formulaEP.setBorder(BorderFactory.createLineBorder(Color.black));
		Font arialBold = new Font("Arial", Font.BOLD, 14);
		formulaEP.setFont(arialBold);
		limparBT = new javax.swing.JButton();
		modeloCB = new javax.swing.JComboBox();
		inserirModeloBT = new javax.swing.JButton();
		validarBT = new javax.swing.JButton();
		traduzirBT = new javax.swing.JButton();
		resultadoScrollPane = new javax.swing.JScrollPane();
		resultadoEP = new javax.swing.JEditorPane();
		resultadoEP.setEditable(false);
		resultadoEP.setBorder(BorderFactory.createLineBorder(Color.black));
		Font arial = new Font("CourierNew", Font.PLAIN, 12);
		resultadoEP.setFont(arial);
		resultadoLB = new javax.swing.JLabel();
		periodoCB = new javax.swing.JComboBox();
		periodoLB = new javax.swing.JLabel();

		this.tituloLB.setFont(new java.awt.Font("Arial", 1, 18));
		this.tituloLB.setText("Editor de formulas");

		this.ajudaBT.setFont(new java.awt.Font("Arial", 1, 12));
		this.ajudaBT.setText("Ajuda");
		this.ajudaBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Disposes the previous dialog first so at most one help window stays open.
				if (helpJanela != null) {
					helpJanela.dispose();
				}
				helpJanela = new HelpJanela(Editor.this);
				// Set after the dialog has packed itself, so these bounds replace the packed size.
				helpJanela.setBounds(650, 100, 650, 600);
				helpJanela.setVisible(true);
				// Moves the caret to the start so the help shows from the top instead of the end
				// of the loaded text.
				helpJanela.getHelpEP().setCaretPosition(0);
			}
		});

		this.formulaScrollPane.setViewportView(formulaEP);

		this.limparBT.setFont(new java.awt.Font("Arial", 1, 12));
		this.limparBT.setText("Limpar");
		this.limparBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				formulaEP.setText(null);
				resultadoEP.setText(null);
				formulaEP.requestFocus();
			}
		});

		// A blank first entry followed by the seven labels in declaration order; a new template
		// must be added both here and in the Inserir Modelo chain below.
		String[] opcoes = new String[8];
		opcoes[0] = "";
		opcoes[1] = EModelosFormula.COMANDO_SE_ENTAO.getOpcao();
		opcoes[2] = EModelosFormula.COMANDO_SE_ENTAO_SENAO.getOpcao();
		opcoes[3] = EModelosFormula.COMANDO_SE_DUPLO.getOpcao();
		opcoes[4] = EModelosFormula.COMANDO_CASO.getOpcao();
		opcoes[5] = EModelosFormula.COMANDO_CASO_SE.getOpcao();
		opcoes[6] = EModelosFormula.COMANDO_SE_CASO.getOpcao();
		opcoes[7] = EModelosFormula.COMANDO_CASO_DUPLO.getOpcao();
		
		this.modeloCB.setBackground(Color.WHITE);
		this.modeloCB.setFont(new java.awt.Font("Arial", 1, 12));
		this.modeloCB.setModel(new javax.swing.DefaultComboBoxModel(opcoes));
		// Only records the choice; nothing is inserted until Inserir Modelo is clicked.
		this.modeloCB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				String selecionado = (String) cb.getSelectedItem();
				opcaoEscolhida = selecionado;
			}
		});

		this.inserirModeloBT.setFont(new java.awt.Font("Arial", 1, 12));
		this.inserirModeloBT.setText("Inserir Modelo");
		this.inserirModeloBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Calling equals on the constant's label makes a null choice, or the blank first
				// entry, match nothing, and then the field keeps its text. A match replaces the
				// whole field rather than inserting at the caret.
				if (EModelosFormula.COMANDO_SE_ENTAO.getOpcao().equals(opcaoEscolhida))
				{
					formulaEP.setText(EModelosFormula.COMANDO_SE_ENTAO.getTemplate());
				} 
				else if (EModelosFormula.COMANDO_SE_ENTAO_SENAO.getOpcao().equals(opcaoEscolhida)) 
				{
					formulaEP.setText(EModelosFormula.COMANDO_SE_ENTAO_SENAO.getTemplate());
				} 
				else if (EModelosFormula.COMANDO_SE_DUPLO.getOpcao().equals(opcaoEscolhida)) 
				{
					formulaEP.setText(EModelosFormula.COMANDO_SE_DUPLO.getTemplate());
				}
				else if (EModelosFormula.COMANDO_CASO.getOpcao().equals(opcaoEscolhida))
				{
					formulaEP.setText(EModelosFormula.COMANDO_CASO.getTemplate());
				}
				else if (EModelosFormula.COMANDO_CASO_SE.getOpcao().equals(opcaoEscolhida))
				{
					formulaEP.setText(EModelosFormula.COMANDO_CASO_SE.getTemplate());
				}
				else if (EModelosFormula.COMANDO_SE_CASO.getOpcao().equals(opcaoEscolhida))
				{
					formulaEP.setText(EModelosFormula.COMANDO_SE_CASO.getTemplate());
				}
				else if (EModelosFormula.COMANDO_CASO_DUPLO.getOpcao().equals(opcaoEscolhida))
				{
					formulaEP.setText(EModelosFormula.COMANDO_CASO_DUPLO.getTemplate());
				}
				formulaEP.requestFocus();
			}
		});

		this.validarBT.setFont(new java.awt.Font("Arial", 1, 12));
		this.validarBT.setText("Validar (SPED-Tabelas)");
		this.validarBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				validarAction(evt);
			}
		});

		this.traduzirBT.setFont(new java.awt.Font("Arial", 1, 12));
		this.traduzirBT.setText("Traduzir (PVA)");
		this.traduzirBT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				traduzirAction(evt);
			}
		});

		this.resultadoScrollPane.setViewportView(resultadoEP);

		this.resultadoLB.setFont(new java.awt.Font("Arial", 1, 18));
		this.resultadoLB.setText("Resultado:");
		
		this.periodoCB.setBackground(Color.WHITE);
		this.periodoCB.setFont(new java.awt.Font("Arial", 1, 12));
		// "Sem Periodo" stands for no period; traduzirAction turns it into an empty period string.
		this.periodoCB.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Sem Periodo", "A00", "T01", "T02", "T03", "T04", "A01",
		       "A02", "A03", "A04", "A05", "A06", "A07", "A08", "A09", "A10", "A11", "A12"}));
		// If the user never changes this combo, periodo stays null, which traduzirAction treats
		// like "Sem Periodo".
		this.periodoCB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				JComboBox cb = (JComboBox) evt.getSource();
				String selecionado = (String) cb.getSelectedItem();
				periodo = selecionado;
			}
		});

		this.periodoLB.setFont(new java.awt.Font("Arial", 1, 12));
		this.periodoLB.setText("Considerar Periodo:");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

		// Stacks the title row, formula editor, button row, result label and result pane from top
		// to bottom; only the result pane grows vertically.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(formulaScrollPane)
						.addGroup(layout.createSequentialGroup()
							.addComponent(tituloLB)
							.addGap(206, 206, 206)
							.addComponent(periodoLB)
							.addGap(4, 4, 4)
							.addComponent(periodoCB, javax.swing.GroupLayout.PREFERRED_SIZE, 136, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(ajudaBT, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addComponent(limparBT)
							.addGap(27, 27, 27)
							.addComponent(modeloCB, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(inserirModeloBT)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(validarBT)
							.addGap(59, 59, 59)
							.addComponent(traduzirBT, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addComponent(resultadoLB)
							.addGap(0, 0, Short.MAX_VALUE))
						.addComponent(resultadoScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
					.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGap(15, 15, 15)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(tituloLB)
						.addComponent(ajudaBT)
						.addComponent(periodoLB)
						.addComponent(periodoCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(formulaScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 257, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(limparBT)
						.addComponent(modeloCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(inserirModeloBT)
						.addComponent(validarBT)
						.addComponent(traduzirBT))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(resultadoLB)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(resultadoScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
					.addGap(6, 6, 6))
		);
		// Applies the preferred size and the layout.
		pack();

	}

	/**
	 * Método executado ao acionar o botão de tradução da formula.
	 * 
	 * @param evt
	 */
	private void traduzirAction(java.awt.event.ActionEvent evt) {

		// Verifica se existe uma formula cadastrada
		if ((formulaEP.getText() == null) || (formulaEP.getText().isEmpty())) {
			// An empty editor stops translation before the controller is fetched.
			JOptionPane.showMessageDialog(this, "Digite uma formula e valide !");
			formulaEP.setText(null);
			formulaEP.requestFocus();
			return;
			
		}
		
		resultadoEP.setText(null);

		// Cria o controle
		ControleInterpretadorFormula controle = ControleInterpretadorFormula.obterUnicaInstancia(persistencia, sessao, fabricaObjetos);
		
		// Runs validarAction at once on this thread. It rebuilds formula from the current text
		// even if validation then fails or throws, since the field is set before the validating
		// call. Its result text is then replaced by the translation output or error below.
		this.validarBT.doClick();

		try {
			// Maps both a missing choice and "Sem Periodo" to an empty period, and stores it back
			// in the field.
			if (periodo == null || periodo.equals("Sem Periodo")) {
				periodo = "";
			}
			// The validated copy was built with an empty period; this copy carries the chosen one.
			Formula f = new Formula(formula.getTexto(), periodo);
			// Executa o controle
			RetornoFormula retorno = controle.interpretarFormula(persistencia, escrituracao, f);
			// Shows the formula's own text form, then its value and status.
			resultadoEP.setText(f.toString()
					+ "RESULTADO: " + retorno.getValor() + " - Status: " + retorno.getStatus()
					+ "\n\nFormula executada com sucesso!\n");
		} catch (InterpretadorFormulaException e) {
			e.printStackTrace();
			// The exception message replaces the result; the stack trace goes to standard error.
			resultadoEP.setText(e.getMessage());

		}
	}

	/**
	 * Método executado ao acionar o botão de validação da formula.
	 * 
	 * @param evt
	 */
	private void validarAction(java.awt.event.ActionEvent evt) {
		// Verifica se existe uma formula cadastrada
		if ((formulaEP.getText() == null) || (formulaEP.getText().isEmpty())) {
			// Empty text stops validation before the controller is fetched.
			JOptionPane.showMessageDialog(this, "Digite uma formula!");
			formulaEP.setText(null);
			formulaEP.requestFocus();
			return;
		}

		resultadoEP.setText(null);

		// Cria o controle
		ControleInterpretadorFormula controle = ControleInterpretadorFormula.obterUnicaInstancia(persistencia, sessao, fabricaObjetos);

		// Executa o controle
		String periodo = "";
		// Always validates with an empty period; the local variable hides the field, so the chosen
		// period does not apply here.
		formula = new Formula(formulaEP.getText(), periodo);
		try {
			RetornoFormula retorno = controle.validarFormula(formula);
			// Status 0 means accepted; any other status is reported as not validated.
			resultadoEP.setText(retorno.getStatus() == 0 ? "Formula validada com sucesso!" : "Formula não validada com sucesso!");

		} catch (InterpretadorFormulaException e) {
			// Interpreter errors show their message in place of a status line.
			resultadoEP.setText(e.getMessage());
		}
	}

}
