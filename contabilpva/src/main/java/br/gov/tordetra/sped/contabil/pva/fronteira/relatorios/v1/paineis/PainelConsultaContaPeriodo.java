/*
 * Swing panel that collects an account code and a date range for a report query, using the
 * imported file's start and end dates as prefilled values and as label hints. The constructor
 * calls initialize, which builds everything through lazy getters. The account code is resolved
 * either on focus loss, through controleGerarRelatorio.getDMBalanceteDiario().getConta, or through
 * the search dialog. The key listener, focus listener, search action and contaExiste() share the
 * flags contaPesquisarAlterada and contaExiste and the field conta. Field validation stays off
 * while the user edits; only isCamposPreenchidosCorretamente turns it on, and limparCampos turns
 * it off again.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.pesquisa.conta.DialogPesquisarConta;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades.ContaREGI050;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Data;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Panel with the account block in column 0, the period block in column 1 and the Visualizar button
 * in column 2; the inner validator classes read controleGerarRelatorio from the enclosing
 * instance.
 */
public class PainelConsultaContaPeriodo extends JPanel {

	/**
	 * Message set on the non-null validators of all three input fields.
	 */
	public static final String MENSAGEM_CAMPO_NAO_PREENCHIDO = "Este campo deve ser preenchido";

	private static final long serialVersionUID = 1L;

	private JLabel lblConta = null;
	private JEditAlfa txtConta = null;
	private JButton btnPesquisarConta = null;
	private JLabel lblDescricaoConta = null;
	private JLabel lblDiaInicio = null;
	private JLabel lblDiaFim = null;
	private JTextField txtDescricaoConta = null;
	private JButton btnVisualizar = null;
	private JPanel pnlConta = null;
	private JPanel pnlPeriodo = null;
	private JEditData txtDiaInicio = null;
	private JEditData txtDiaFim = null;
	/**
	 * Each of the three field getters reassigns this field after adding its own instance to its
	 * field. After initialize it refers to the validator of txtConta, because getPnlConta runs
	 * last.
	 */
	private ValidadorNaoNulo validadorNaoNulo = null;
	private IControleGerarRelatorios controleGerarRelatorio;

	/**
	 * True means the typed code has not yet been looked up. It starts true so the first focus loss
	 * performs a lookup. Key presses and the search dialog set it; only a successful lookup clears
	 * it.
	 */
	private boolean contaPesquisarAlterada = true;
	/**
	 * Becomes false only after a lookup that finds no account; a blank code sets it back to true.
	 */
	private boolean contaExiste = true;

	/**
	 * Last resolved account, from either the database lookup or the search dialog; it is null when
	 * a lookup or dialog found nothing.
	 */
	private ContaREGI050 conta = null;

	public PainelConsultaContaPeriodo(IControleGerarRelatorios controleGerarRelatorio) {
		super();
		this.controleGerarRelatorio = controleGerarRelatorio;
		initialize();
	}
	
	/**
	 * Needs both the flag and a resolved account. Before any lookup, contaExiste is true but conta
	 * is null, so this returns false.
	 */
	public boolean contaExiste() {
		return contaExiste && conta != null;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The labels are built here, before the panels are added, because getPnlConta and
		// getPnlPeriodo add the label fields directly rather than through getters. pnlConta alone
		// gets horizontal weight 1.0, so it absorbs extra width.
		GridBagConstraints constraintsPnlPeriodo = new GridBagConstraints();
		constraintsPnlPeriodo.fill = GridBagConstraints.BOTH;
		constraintsPnlPeriodo.gridy = 0;
		constraintsPnlPeriodo.weightx = 0.0;
		constraintsPnlPeriodo.gridwidth = 1;
		constraintsPnlPeriodo.insets = new Insets(5, 5, 5, 5);
		constraintsPnlPeriodo.gridx = 1;
		GridBagConstraints constraintsPnlConta = new GridBagConstraints();
		constraintsPnlConta.gridx = 0;
		constraintsPnlConta.fill = GridBagConstraints.BOTH;
		constraintsPnlConta.weightx = 1.0D;
		constraintsPnlConta.weighty = 0.0;
		constraintsPnlConta.gridwidth = 1;
		constraintsPnlConta.insets = new Insets(5, 5, 5, 5);
		constraintsPnlConta.gridheight = 1;
		constraintsPnlConta.gridy = 0;
		GridBagConstraints constraintsBtnVisualizar = new GridBagConstraints();
		constraintsBtnVisualizar.gridx = 2;
		constraintsBtnVisualizar.gridwidth = 2;
		constraintsBtnVisualizar.insets = new Insets(10, 10, 10, 10);
		constraintsBtnVisualizar.gridy = 0;
		lblDiaFim = new JLabel();
		// The label shows the imported file's final date, formatted by Formatador, so the user
		// sees the allowed upper bound.
		lblDiaFim.setText("Data Final (" + Formatador.dateParaString(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataFinal()) + "):");
		lblDiaFim.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDiaInicio = new JLabel();
		lblDiaInicio.setText("Data Inicial (" + Formatador.dateParaString(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataInicial()) + "):");
		lblDiaInicio.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDescricaoConta = new JLabel();
		lblDescricaoConta.setText("Descrição:");
		lblDescricaoConta.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblConta = new JLabel();
		lblConta.setText("Código:");
		lblConta.setFont(new Font("Tahoma", Font.BOLD, 11));
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(638, 151));
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.add(getPnlPeriodo(), constraintsPnlPeriodo);
		this.add(getBtnVisualizar(), constraintsBtnVisualizar);
		this.add(getPnlConta(), constraintsPnlConta);
	}

	/**
	 * This method initializes txtConta
	 * 
	 * @return serpro.ppgd.gui.xbeans.JEditAlfa
	 */
	public JEditAlfa getTxtConta() {
		// Lazily creates the code field. Focus loss triggers the account lookup, and any key press
		// marks the code as changed and blanks the description, so an old description never sits
		// beside an edited code. Validation starts disabled so no error marker appears while
		// typing.
		if (txtConta == null) {
			txtConta = new JEditAlfa(new Alfa("Conta"), 255);
			txtConta.setPreferredSize(new Dimension(70, 19));
			txtConta.getComponenteEditor().addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					PainelConsultaContaPeriodo.this.atualizarCamposAposContaInformada(e);
				}
			});
			txtConta.getComponenteEditor().addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					// Any key, including navigation keys, forces a new lookup on the next focus
					// loss.
					contaPesquisarAlterada = true;
					txtDescricaoConta.setText("");					
				}
			});
			// Same severity byte as every other validator and RetornoValidacao in this class.
			validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MENSAGEM_CAMPO_NAO_PREENCHIDO);
			txtConta.getInformacao().addValidador(validadorNaoNulo);
			
			// The getter removes the message button's existing mouse listeners before this one is
			// added, so it becomes the only listener.
			txtConta.getButtonMensagem().addMouseListener(obterMensagemErroBotaoDica(txtConta));
			txtConta.setValidar(false);
		}
		return txtConta;
	}

	/**
	 * This method initializes btnPesquisarConta
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnPesquisarConta() {
		// Lazily creates the magnifier button that opens the account search dialog.
		if (btnPesquisarConta == null) {
			btnPesquisarConta = new JButton();
			btnPesquisarConta.setText("");
			btnPesquisarConta.setPreferredSize(new Dimension(30, 21));
			btnPesquisarConta.setIcon(new ImageIcon(getClass().getResource("/imagens/icones/geral/lupa2.gif")));
			btnPesquisarConta.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					PainelConsultaContaPeriodo.this.btnPesquisarContaClick();
				}

			});
		}
		return btnPesquisarConta;
	}

	/**
	 * This method initializes txtDescricaoConta
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTxtDescricaoConta() {
		if (txtDescricaoConta == null) {
			txtDescricaoConta = new JTextField();
			// Disabled because it is filled only by code, from a lookup or a dialog selection.
			txtDescricaoConta.setEnabled(false);
			txtDescricaoConta.setAlignmentX((float) 0.0);
		}
		return txtDescricaoConta;
	}

	/**
	 * This method initializes btnVisualizar
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getBtnVisualizar() {
		// Created without an action listener in this class; this public getter is the only way to
		// reach it from outside.
		if (btnVisualizar == null) {
			btnVisualizar = new JButton();
			btnVisualizar.setText("Visualizar");
		}
		return btnVisualizar;
	}

	/**
	 * This method initializes txtDiaInicio
	 * 
	 * @return serpro.ppgd.gui.xbeans.JEditData
	 */
	public JEditData getTxtDiaInicio() {
		// Prefilled with the imported start date. It carries four checks: non-empty, inside the
		// file's period, a valid date text, and not after the end date. Calling getTxtDiaFim
		// inside this getter may create the end field first; because that getter is lazy,
		// pnlPeriodo later adds the same instance.
		if (txtDiaInicio == null) {
			Data data = new Data();
			data.setConteudo(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataInicial());
			txtDiaInicio = new JEditData(data);
			txtDiaInicio.setPreferredSize(new Dimension(40, 19));
			validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MENSAGEM_CAMPO_NAO_PREENCHIDO);
			txtDiaInicio.getInformacao().addValidador(validadorNaoNulo);
			txtDiaInicio.getInformacao().addValidador(new ValidadorPeriodoInvalido());
			txtDiaInicio.getInformacao().addValidador(new ValidadorDataValida((JTextField) txtDiaInicio.getComponenteEditor()));
			txtDiaInicio.getInformacao().addValidador(new ValidadorDataInicioMenorDataFim(getTxtDiaFim()));
			txtDiaInicio.getButtonMensagem().addMouseListener(obterMensagemErroBotaoDica(txtDiaInicio));
			txtDiaInicio.setValidar(false);
		}
		return txtDiaInicio;
	}

	/**
	 * This method initializes txtDiaFim
	 * 
	 * @return serpro.ppgd.gui.xbeans.JEditData
	 */
	public JEditData getTxtDiaFim() {
		// Prefilled with the imported final date. Unlike the start field, it has no cross-field
		// check, so an inverted range is reported only on the start field.
		if (txtDiaFim == null) {
			Data data = new Data();
			data.setConteudo(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataFinal());
			txtDiaFim = new JEditData(data);
			txtDiaFim.setPreferredSize(new Dimension(40, 20));
			validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MENSAGEM_CAMPO_NAO_PREENCHIDO);
			txtDiaFim.getInformacao().addValidador(validadorNaoNulo);
			txtDiaFim.getInformacao().addValidador(new ValidadorPeriodoInvalido());
			txtDiaFim.getInformacao().addValidador(new ValidadorDataValida((JTextField) txtDiaFim.getComponenteEditor()));
			txtDiaFim.getButtonMensagem().addMouseListener(obterMensagemErroBotaoDica(txtDiaFim));

			txtDiaFim.setValidar(false);
		}
		return txtDiaFim;
	}

	/**
	 * This method initializes pnlConta
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlConta() {
		// Row 0 holds the code label, the code field spanning columns 1–2 and the search button in
		// column 3. Row 1 holds the description label spanning columns 0–1 and the description
		// spanning columns 2–3.
		if (pnlConta == null) {
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Conta",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11),
					java.awt.Color.black);
			titledBorder.setTitleFont(new Font("Tahoma", Font.BOLD, 11));
			GridBagConstraints constraintsTxtDescricaoConta = new GridBagConstraints();
			constraintsTxtDescricaoConta.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtDescricaoConta.gridwidth = 2;
			constraintsTxtDescricaoConta.gridx = 2;
			constraintsTxtDescricaoConta.gridy = 1;
			constraintsTxtDescricaoConta.weightx = 1.0;
			constraintsTxtDescricaoConta.insets = new Insets(5, 5, 10, 5);
			GridBagConstraints constraintsLblDescricaoConta = new GridBagConstraints();
			constraintsLblDescricaoConta.fill = GridBagConstraints.HORIZONTAL;
			constraintsLblDescricaoConta.gridwidth = 2;
			constraintsLblDescricaoConta.gridx = 0;
			constraintsLblDescricaoConta.gridy = 1;
			constraintsLblDescricaoConta.weightx = 0.0D;
			constraintsLblDescricaoConta.insets = new Insets(5, 5, 10, 5);
			GridBagConstraints constraintsBtnPesquisarConta = new GridBagConstraints();
			constraintsBtnPesquisarConta.fill = GridBagConstraints.NONE;
			constraintsBtnPesquisarConta.gridx = 3;
			constraintsBtnPesquisarConta.gridy = 0;
			constraintsBtnPesquisarConta.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints constraintsTxtConta = new GridBagConstraints();
			constraintsTxtConta.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtConta.gridwidth = 2;
			constraintsTxtConta.gridx = 1;
			constraintsTxtConta.gridy = 0;
			constraintsTxtConta.weightx = 1.0;
			constraintsTxtConta.ipadx = 0;
			constraintsTxtConta.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints constraintsLblConta = new GridBagConstraints();
			constraintsLblConta.anchor = GridBagConstraints.WEST;
			constraintsLblConta.gridx = 0;
			constraintsLblConta.gridy = 0;
			constraintsLblConta.insets = new Insets(5, 5, 5, 5);
			pnlConta = new JPanel();
			pnlConta.setLayout(new GridBagLayout());
			pnlConta.setPreferredSize(new Dimension(500, 33));
			pnlConta.setBorder(titledBorder);
			pnlConta.add(lblConta, constraintsLblConta);
			pnlConta.add(getTxtConta(), constraintsTxtConta);
			pnlConta.add(getBtnPesquisarConta(), constraintsBtnPesquisarConta);
			pnlConta.add(lblDescricaoConta, constraintsLblDescricaoConta);
			pnlConta.add(getTxtDescricaoConta(), constraintsTxtDescricaoConta);
		}
		return pnlConta;
	}

	/**
	 * This method initializes pnlPeriodo
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlPeriodo() {
		if (pnlPeriodo == null) {
			// Two rows, each with a left-anchored label in column 0 and a date field in column 1;
			// ipadx 60 widens each date field beyond its preferred width.
			GridBagConstraints constraintsTxtDiaFim = new GridBagConstraints();
			constraintsTxtDiaFim.gridx = 1;
			constraintsTxtDiaFim.gridwidth = 2;
			constraintsTxtDiaFim.ipadx = 60;
			constraintsTxtDiaFim.anchor = GridBagConstraints.WEST;
			constraintsTxtDiaFim.insets = new Insets(5, 5, 5, 5);
			constraintsTxtDiaFim.gridy = 1;
			GridBagConstraints constraintsTxtDiaInicio = new GridBagConstraints();
			constraintsTxtDiaInicio.gridx = 1;
			constraintsTxtDiaInicio.ipadx = 60;
			constraintsTxtDiaInicio.insets = new Insets(5, 5, 5, 5);
			constraintsTxtDiaInicio.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 1;
			TitledBorder titledBorder1 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Período",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11),
					java.awt.Color.black);
			titledBorder1.setTitleFont(new Font("Tahoma", Font.BOLD, 11));
			GridBagConstraints constraintsLblDiaFim = new GridBagConstraints();
			constraintsLblDiaFim.insets = new Insets(5, 5, 10, 5);
			constraintsLblDiaFim.gridx = 0;
			constraintsLblDiaFim.gridy = 1;
			constraintsLblDiaFim.anchor = GridBagConstraints.WEST;
			constraintsLblDiaFim.gridwidth = 1;
			GridBagConstraints constraintsLblDiaInicio = new GridBagConstraints();
			constraintsLblDiaInicio.insets = new Insets(5, 5, 10, 5);
			constraintsLblDiaInicio.gridx = 0;
			constraintsLblDiaInicio.gridy = 0;
			constraintsLblDiaInicio.anchor = GridBagConstraints.WEST;
			constraintsLblDiaInicio.gridwidth = 1;
			pnlPeriodo = new JPanel();
			pnlPeriodo.setLayout(new GridBagLayout());
			pnlPeriodo.setBorder(titledBorder1);
			pnlPeriodo.add(lblDiaInicio, constraintsLblDiaInicio);
			pnlPeriodo.add(lblDiaFim, constraintsLblDiaFim);
			pnlPeriodo.add(getTxtDiaInicio(), constraintsTxtDiaInicio);
			pnlPeriodo.add(getTxtDiaFim(), constraintsTxtDiaFim);
		}
		return pnlPeriodo;
	}

	/**
	 * Abre a pesquisa de contas e preenche os campos com a conta selecionada.
	 */
	private void btnPesquisarContaClick() {
		
		// The current code text is passed as the dialog's starting value; the selection is read
		// once setVisible returns.
		DialogPesquisarConta dialog = new DialogPesquisarConta(controleGerarRelatorio, txtConta.getInformacao().asString());
		dialog.setVisible(true);
		
		// Closing the dialog without a choice sets conta to null, so contaExiste() turns false
		// even though the typed code and the flags stay unchanged.
		conta = dialog.getPainelConsultaConta().getContaSelecionada();
		if (conta != null) {
			txtConta.getInformacao().setConteudo(conta.getCOD_CTA());
			txtDescricaoConta.setText(conta.getCTA());
			// The flag stays true, so the next focus loss looks the chosen code up again in the
			// database.
			contaPesquisarAlterada = true;
			contaExiste=true;
		}
	}

	/**
	 * Checa os dados depois de informada a conta e atualiza o painel
	 * @param evt
	 */
	private void atualizarCamposAposContaInformada(java.awt.event.FocusEvent evt) {
		// A null opposite component (focus left the window) skips everything. The flag stays set,
		// so the lookup runs on a later focus loss.
		try {			
			if (evt.getOppositeComponent() != null) {
				Container containerReceptorFocus;
				// Focus entering a date field lands on its inner editor, whose parent is the
				// JEditData; going one level higher reaches pnlPeriodo.
				if (evt.getOppositeComponent().getParent() instanceof JEditData) {
					containerReceptorFocus = evt.getOppositeComponent().getParent().getParent();
				} else {
					containerReceptorFocus = evt.getOppositeComponent().getParent();
				}

				if (contaPesquisarAlterada) {
					// The lookup uses the formatted content; a blank code skips the query and
					// counts as existing.
					if (!txtConta.getInformacao().getConteudoFormatado().trim().equals("")) {
						conta = controleGerarRelatorio.getDMBalanceteDiario().getConta(txtConta.getInformacao().getConteudoFormatado());
						if (conta != null) {
							contaPesquisarAlterada = false;
							contaExiste = true;
							txtDescricaoConta.setText(conta.getCTA());
						} else {
							// The flag stays true after a miss, so every later focus loss queries
							// again until a code is found.
							contaExiste = false;
						}

						// Example: an unknown code followed by Tab into Data Inicial gives
						// container pnlPeriodo, so focus returns to the code field and an error is
						// shown. Moving to the search button, which is inside pnlConta, only
						// records the miss silently.
						if ((containerReceptorFocus.equals(pnlPeriodo) || containerReceptorFocus.equals(this)) && !contaExiste) {
							txtConta.getComponenteEditor().requestFocusInWindow();
							ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CONTA.getMensagem());						
						}
					} else {
						contaExiste = true;
					}
				}
			}
		}catch (ExcecaoBanco e) {
			// Database failures are rewrapped with the consultation error message and passed to
			// the frontier exception handler; the flags keep whatever values they had before the
			// query.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco(MensagensSistema.MSG_BD_ERRO_CONS.getMensagem(), e));
		}
	}

	/**
	 * Retorna o painel para o estado inicial
	 */
	public void limparCampos() {
		// Relies on initialize having created all fields, which the constructor guarantees. The
		// code text, conta and both flags are left untouched, and the dates become empty rather
		// than the imported defaults.
		txtConta.setValidar(false);
		txtDiaInicio.setValidar(false);
		txtDiaFim.setValidar(false);

		txtConta.getButtonMensagem().setVisible(false);
		txtDiaInicio.getButtonMensagem().setVisible(false);
		txtDiaFim.getButtonMensagem().setVisible(false);

		txtDescricaoConta.setText("");
		txtDiaInicio.getInformacao().setConteudo("");
		txtDiaFim.getInformacao().setConteudo("");		
	}
	

	/**
	 * All three validations run as separate statements, so every invalid field shows its marker,
	 * not just the first one. On success validation is switched off again; on failure it stays on
	 * so the markers remain.
	 */
	public boolean isCamposPreenchidosCorretamente() {
		txtConta.setValidar(true);
		txtDiaInicio.setValidar(true);
		txtDiaFim.setValidar(true);

		boolean validacaoConta = txtConta.chamaValidacao();
		boolean validacaoDiaInicio = txtDiaInicio.chamaValidacao();
		boolean validacaoDiaFim = txtDiaFim.chamaValidacao();
		
		if (validacaoConta && validacaoDiaInicio && validacaoDiaFim) {
			txtConta.setValidar(false);
			txtDiaInicio.setValidar(false);
			txtDiaFim.setValidar(false);
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * Strips every mouse listener from the field's message button and returns a new one for the
	 * caller to add. A click shows the first, most severe validation message, empties the field
	 * and puts focus back in its editor.
	 */
	private MouseListener obterMensagemErroBotaoDica(final JEditAlfa jEditAlfa) {
		MouseListener[] action = jEditAlfa.getButtonMensagem().getMouseListeners();
		for(int i=0; i < action.length; i++){
			MouseListener actionListener = action[i];
			jEditAlfa.getButtonMensagem().removeMouseListener(actionListener);
		}
		MouseListener mouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(jEditAlfa.getInformacao().getPrimeiroRetornoValidacaoMaisSevero().getMensagemValidacao());
				jEditAlfa.getInformacao().setConteudo("");
				((JTextField) jEditAlfa.getComponenteEditor()).requestFocusInWindow();
				((JTextField) jEditAlfa.getComponenteEditor()).requestFocusInWindow();
				((JTextField) jEditAlfa.getComponenteEditor()).validate();
			}
		};
		return mouseListener;
	}
	
	/**
	 * Same behaviour as the JEditAlfa overload, repeated for date fields.
	 */
	private MouseListener obterMensagemErroBotaoDica(final JEditData jEditData) {
		MouseListener[] action = jEditData.getButtonMensagem().getMouseListeners();
		for(int i=0; i < action.length; i++){
			MouseListener actionListener = action[i];
			jEditData.getButtonMensagem().removeMouseListener(actionListener);
		}
		MouseListener mouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(jEditData.getInformacao().getPrimeiroRetornoValidacaoMaisSevero().getMensagemValidacao());
				jEditData.getInformacao().setConteudo("");
				((JTextField) jEditData.getComponenteEditor()).requestFocusInWindow();
				((JTextField) jEditData.getComponenteEditor()).requestFocusInWindow();
				((JTextField) jEditData.getComponenteEditor()).validate();
			}
		};
		return mouseListener;
	}
	
	/**
	 * Rejects a date outside the imported file's period. Times are zeroed and the bounds are
	 * inclusive: for a file covering 01/01 to 31/12, 31/12 passes and the next day fails.
	 */
	public class ValidadorPeriodoInvalido extends ValidadorDefault {

		public ValidadorPeriodoInvalido() {
			super((byte) 3);
		}

		@Override
		public RetornoValidacao validarImplementado() {
			Date data = UtilDataInfra.zerarHoraData(((Data) getInformacao()).asDate());
			Date dataInicioEscrituracao = UtilDataInfra.zerarHoraData(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataInicial());
			Date dataFimEscrituracao = UtilDataInfra.zerarHoraData(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataFinal());

			if ((data.before(dataInicioEscrituracao) || data.after(dataFimEscrituracao))) {

				setMensagemValidacao(MensagensSistema.MSG_INTERVALO_ESCRITURACAO.getMensagem());
				return new RetornoValidacao((byte) 3);
			}
			return null;
		}
	}

	/**
	 * Only the start field holds this validator, reading the end field it was given.
	 */
	public class ValidadorDataInicioMenorDataFim extends ValidadorDefault {

		JEditData campoDataFim;
		
		public ValidadorDataInicioMenorDataFim(JEditData campoDataFim) {
			super((byte) 3);
			this.campoDataFim = campoDataFim; 
		}

		@Override
		public RetornoValidacao validarImplementado() {
			Date dataFim;
			Date dataInicio;
			try {
				// If either date cannot be converted, the check passes and leaves empty or
				// malformed input to the other validators.
				dataFim = UtilDataInfra.zerarHoraData(((Data) campoDataFim.getInformacao()).asDate());
				dataInicio = UtilDataInfra.zerarHoraData(((Data) getInformacao()).asDate());
			} catch(Exception e) {
				return null;
			}
			
			// Equal dates pass; only a start strictly after the end fails.
			if (dataInicio.after(dataFim)) {
				setMensagemValidacao(MensagensSistema.MSG_DATA_INICIO_PESQUISA_MENOR_DATA_FIM.getMensagem());
				return new RetornoValidacao((byte) 3);
			}
						
			return null;
		}
	}

	/**
	 * Checks the raw editor text rather than the parsed value, so a text that does not form a real
	 * date fails here even if the other validators would accept it.
	 */
	public class ValidadorDataValida extends ValidadorDefault {

		JTextField campo;
		
		public ValidadorDataValida(JTextField campo) {
			super((byte) 3);
			this.campo = campo; 
		}

		@Override
		public RetornoValidacao validarImplementado() {
			
			// Slashes are removed before the ddMMyyyy check; for example, "31/02/2020" is tested
			// as "31022020".
			if (UtilDataInfra.isDataValidaFormatoDDMMYYYY(campo.getText().replace("/",""))) {
				return null;
			} else {
				setMensagemValidacao(MensagensSistema.MSG_INTERVALO_ESCRITURACAO.getMensagem());
				return new RetornoValidacao((byte) 3);
			}
		}
	}
}
