/*
 * Shows a fixed-size dialog where the user picks an escrituração file (.txt) and a transmission
 * receipt file (.REC), then opens a view of that receipt. Each "Localizar..." handler stores the
 * chosen File in a field and shows its path in a read-only text field. "Exibir" first checks that
 * both text fields are non-empty. It then passes both files to ControleRecuperarRecibo, which
 * returns a list holding the Escrituracao and the ReciboEMulta, and opens
 * DialogVisualizarReciboTransmissao with them. Components are built lazily by getters during
 * initialize(), and in the same order the Enter key on several components runs the same handlers
 * as a mouse click.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.transmissao;

import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.nucleo.util.recibo.ControleRecuperarRecibo;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Builds on JDialogPadrao, whose central, footer and help panels (getPnlCentral, getPnlRodape,
 * getPnlAjuda) receive this dialog's components.
 */
public class DialogLocalizarReciboEArquivoEscrituracao extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	/**
	 * @param janelaPai
	 * @param modal
	 */
	public DialogLocalizarReciboEArquivoEscrituracao(final JFrame janelaPai, final boolean modal) {
		// The explicit "= null" field initializers below run after super returns and before
		// initialize(), so the components that initialize() creates are not wiped out afterwards.
		super(janelaPai, modal);
		initialize();
	}

	private JPanel pnlPrincipal = null;

	private JLabel lblArquivoEscrituracao = null;

	private JLabel lblArquivoRecibo = null;

	private JTextField txtArquivoEscrituracao = null;

	private JTextField txtArquivoRecibo = null;

	private JButton btnLocalizarArquivoEscrituracao = null;

	private JButton btnLocalizarArquivoRecibo = null;

	private JButton btnExibir = null;

	private JButton btnCancelar = null;

	/**
	 * Set by btnLocalizarArquivoEscrituracaoClick, read by btnExibirClick and reset to null by
	 * btnCancelarClick; together with arquivoRecibo it is the only state shared between the
	 * handlers.
	 */
	private File arquivoEscrituracao = null;

	private File arquivoRecibo = null;

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Fixed size and no resizing, so the GridBag layouts below only ever lay out this one
		// size.
		this.setSize(499, 280);
		this.setResizable(false);
		
		// The main panel fills row 0, column 0 of the base dialog's central panel and stretches
		// horizontally.
		final GridBagConstraints constraintsPnlCadastro = new GridBagConstraints();
		constraintsPnlCadastro.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlCadastro.gridy = 0;
		constraintsPnlCadastro.weightx = 1.0;
		constraintsPnlCadastro.insets = new java.awt.Insets(5, 5, 5, 5);
		constraintsPnlCadastro.gridx = 0;
		
		// Exibir sits in column 0 anchored east and Cancelar in column 1 anchored west, both with
		// weightx 1.0, so the two buttons meet near the middle of footer row 2; ipadx widens each
		// button beyond its preferred width.
		final GridBagConstraints constraintsBtnCancelar = new GridBagConstraints();
		constraintsBtnCancelar.insets = new java.awt.Insets(5, 10, 5, 10);
		constraintsBtnCancelar.gridy = 2;
		constraintsBtnCancelar.ipadx = 42;
		constraintsBtnCancelar.weightx = 1.0;
		constraintsBtnCancelar.anchor = GridBagConstraints.WEST;
		constraintsBtnCancelar.gridx = 1;
		
		final GridBagConstraints constraintsBtnExibir = new GridBagConstraints();
		constraintsBtnExibir.insets = new java.awt.Insets(5, 10, 5, 10);
		constraintsBtnExibir.gridy = 2;
		constraintsBtnExibir.ipadx = 32;
		constraintsBtnExibir.weightx = 1.0;
		constraintsBtnExibir.anchor = GridBagConstraints.EAST;
		constraintsBtnExibir.gridx = 0;
		
		this.getPnlCentral().add(this.getPnlPrincipal(), constraintsPnlCadastro);
		this.getPnlCentral().setBorder(null);
		// The base dialog's own OK and Cancel buttons are hidden and replaced by the Exibir and
		// Cancelar buttons added next, which route to this class's handlers.
		this.getPnlRodape().getBtnOk().setVisible(false);
		this.getPnlRodape().getBtnCancelar().setVisible(false);
		
		getPnlRodape().add(this.getBtnExibir(), constraintsBtnExibir);
		getPnlRodape().add(this.getBtnCancelar(), constraintsBtnCancelar);
		
		ajustarPnlAjuda();
		
		this.setTitle("Visualizar recibo de transmissão"); //$NON-NLS-1$
		// Called after setSize so the centering uses the final 499x280 size.
		this.setLocationRelativeTo(this.getParent());
	}

	/**
	 * This method initializes pnlPrincipal
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlPrincipal() {
		// Lazy creation: the first call, from initialize(), builds the panel and all of its
		// children, and later calls return the same instance.
		if (pnlPrincipal == null) {
			
			final GridBagConstraints constraintsTxtDescricao = new GridBagConstraints();
			constraintsTxtDescricao.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtDescricao.gridx = 1;
			constraintsTxtDescricao.gridy = 1;
			constraintsTxtDescricao.ipadx = 0;
			constraintsTxtDescricao.weightx = 1.0;
			constraintsTxtDescricao.insets = new java.awt.Insets(5, 5, 5, 5);
			
			final GridBagConstraints constraintsLblDescricao = new GridBagConstraints();
			constraintsLblDescricao.insets = new java.awt.Insets(5, 5, 5, 5);
			constraintsLblDescricao.gridx = 0;
			constraintsLblDescricao.gridy = 1;
			constraintsLblDescricao.ipadx = 0;
			constraintsLblDescricao.gridwidth = 1;
			
			final GridBagConstraints constraintsBtnLocalizarArquivoEscrituracao = new GridBagConstraints();
			constraintsBtnLocalizarArquivoEscrituracao.insets = new java.awt.Insets(5, 5, 5, 10);
			constraintsBtnLocalizarArquivoEscrituracao.gridy = 0;
			constraintsBtnLocalizarArquivoEscrituracao.ipadx = 0;
			constraintsBtnLocalizarArquivoEscrituracao.ipady = 0;
			constraintsBtnLocalizarArquivoEscrituracao.gridx = 2;
			
			final GridBagConstraints constraintsBtnLocalizarArquivoRecibo = new GridBagConstraints();
			constraintsBtnLocalizarArquivoRecibo.insets = new java.awt.Insets(5, 5, 5, 10);
			constraintsBtnLocalizarArquivoRecibo.gridy = 5;
			constraintsBtnLocalizarArquivoRecibo.ipadx = 0;
			constraintsBtnLocalizarArquivoRecibo.ipady = 0;
			constraintsBtnLocalizarArquivoRecibo.gridx = 2;
			
			final GridBagConstraints constraintsTxtArquivoEscrituracao = new GridBagConstraints();
			constraintsTxtArquivoEscrituracao.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtArquivoEscrituracao.insets = new java.awt.Insets(5, 5, 5, 5);
			constraintsTxtArquivoEscrituracao.gridwidth = 1;
			constraintsTxtArquivoEscrituracao.gridx = 1;
			constraintsTxtArquivoEscrituracao.gridy = 0;
			constraintsTxtArquivoEscrituracao.ipadx = 0;
			constraintsTxtArquivoEscrituracao.weightx = 1.0;
							
			final GridBagConstraints constraintsTxtArquivoRecibo = new GridBagConstraints();
			constraintsTxtArquivoRecibo.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtArquivoRecibo.insets = new java.awt.Insets(5, 5, 5, 5);
			constraintsTxtArquivoRecibo.gridwidth = 1;
			constraintsTxtArquivoRecibo.gridx = 1;
			constraintsTxtArquivoRecibo.gridy = 5;
			constraintsTxtArquivoRecibo.ipadx = 0;
			constraintsTxtArquivoRecibo.weightx = 1.0;
			
			// The escrituração row uses grid row 0 and the receipt row uses row 5; no component
			// occupies rows 1 to 4, so the receipt row is laid out directly under the escrituração
			// row.
			final GridBagConstraints constraintsLblArquivoEscrituracao = new GridBagConstraints();
			constraintsLblArquivoEscrituracao.insets = new java.awt.Insets(5, 5, 5, 5);
			constraintsLblArquivoEscrituracao.gridy = 0;
			constraintsLblArquivoEscrituracao.ipadx = 2;
			constraintsLblArquivoEscrituracao.gridx = 0;
			
			final GridBagConstraints constraintsLblArquivoRecibo = new GridBagConstraints();
			constraintsLblArquivoRecibo.insets = new java.awt.Insets(5, 5, 5, 5);
			constraintsLblArquivoRecibo.gridy = 5;
			constraintsLblArquivoRecibo.ipadx = 2;
			constraintsLblArquivoRecibo.gridx = 0;
			
			this.lblArquivoEscrituracao = new JLabel();
			this.lblArquivoEscrituracao.setHorizontalTextPosition(SwingConstants.CENTER);
			this.lblArquivoEscrituracao.setHorizontalAlignment(SwingConstants.CENTER);
			this.lblArquivoEscrituracao.setText("Arquivo de Escrituração:"); //$NON-NLS-1$
			
			this.lblArquivoRecibo = new JLabel();
			this.lblArquivoRecibo.setHorizontalTextPosition(SwingConstants.CENTER);
			this.lblArquivoRecibo.setHorizontalAlignment(SwingConstants.CENTER);
			this.lblArquivoRecibo.setText("Arquivo de Recibo:"); //$NON-NLS-1$
			
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			// The 100x100 preferred and minimum sizes only set a floor; the HORIZONTAL fill in the
			// central panel stretches the width.
			pnlPrincipal.setPreferredSize(new Dimension(100, 100));
			pnlPrincipal.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			pnlPrincipal.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			pnlPrincipal.setMinimumSize(new Dimension(100, 100));
			
			pnlPrincipal.add(this.lblArquivoEscrituracao, constraintsLblArquivoEscrituracao);
			pnlPrincipal.add(this.lblArquivoRecibo, constraintsLblArquivoRecibo);
			pnlPrincipal.add(this.getTxtArquivoEscrituracao(), constraintsTxtArquivoEscrituracao);
			pnlPrincipal.add(this.getBtnLocalizarArquivoEscrituracao(), constraintsBtnLocalizarArquivoEscrituracao);
			pnlPrincipal.add(this.getTxtArquivoRecibo(), constraintsTxtArquivoRecibo);
			// Adding the locate buttons here is what creates them, and the handlers later call
			// requestFocus on them directly through the fields.
			pnlPrincipal.add(this.getBtnLocalizarArquivoRecibo(), constraintsBtnLocalizarArquivoRecibo);
		}
		return pnlPrincipal;
	}

	/**
	 * This method initializes txtArquivoEscrituracao
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtArquivoEscrituracao() {
		if (txtArquivoEscrituracao == null) {
			
			// Not editable and not focusable, so the path text can only come from the file
			// chooser; camposPreenchidosCorretamente checks this text to decide whether a file was
			// chosen.
			txtArquivoEscrituracao = new JTextField();
			txtArquivoEscrituracao.setEditable(false);
			txtArquivoEscrituracao.setFocusable(false);
			txtArquivoEscrituracao.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					if(evento.getKeyChar() == '\n') {
						btnExibirClick();
					}
				}
				
			});
		}
		return txtArquivoEscrituracao;
	}

	/**
	 * This method initializes txtArquivoRecibo
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtArquivoRecibo() {
		if (txtArquivoRecibo == null) {
			
			txtArquivoRecibo = new JTextField();
			txtArquivoRecibo.setEditable(false);
			txtArquivoRecibo.setFocusable(false);
			txtArquivoRecibo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					if(evento.getKeyChar() == '\n') {
						btnExibirClick();
					}
				}
				
			});
		}
		return txtArquivoRecibo;
	}

	/**
	 * This method initializes btnLocalizarArquivoEscrituracao
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnLocalizarArquivoEscrituracao() {
		if (btnLocalizarArquivoEscrituracao == null) {
			
			btnLocalizarArquivoEscrituracao = new JButton();
			// The magnifier icon is loaded from the classpath resource path; the receipt button
			// uses the same image.
			btnLocalizarArquivoEscrituracao.setIcon(new ImageIcon(getClass().getResource("/icones/icones_sped/lupa.gif"))); //$NON-NLS-1$
			btnLocalizarArquivoEscrituracao.setText("Localizar..."); //$NON-NLS-1$
			btnLocalizarArquivoEscrituracao.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					btnLocalizarArquivoEscrituracaoClick();
				}
			});
			// Pressing Enter while the button has focus runs the same handler as a click.
			btnLocalizarArquivoEscrituracao.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					if(evento.getKeyChar() == '\n') {
						btnLocalizarArquivoEscrituracaoClick();
					}
				}
			});
			
		}
		return btnLocalizarArquivoEscrituracao;
	}

	/**
	 * This method initializes btnLocalizarArquivoRecibo
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnLocalizarArquivoRecibo() {
		if (btnLocalizarArquivoRecibo == null) {
			btnLocalizarArquivoRecibo = new JButton();
			btnLocalizarArquivoRecibo.setIcon(new ImageIcon(getClass().getResource("/icones/icones_sped/lupa.gif"))); //$NON-NLS-1$
			btnLocalizarArquivoRecibo.setText("Localizar..."); //$NON-NLS-1$
			btnLocalizarArquivoRecibo.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					btnLocalizarArquivoReciboClick();
				}
			});
			btnLocalizarArquivoRecibo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					if(evento.getKeyChar() == '\n') {
						btnLocalizarArquivoReciboClick();
					}
				}

			});
		}
		return btnLocalizarArquivoRecibo;
	}

	/**
	 * This method initializes btnExibir
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnExibir() {
		if (btnExibir == null) {
			
			btnExibir = new JButton();
			// A fixed preferred size of 87x23, on top of which the footer constraint's ipadx of 32
			// adds more width.
			btnExibir.setPreferredSize(new Dimension(87, 23));
			btnExibir.setText("Exibir"); //$NON-NLS-1$
			btnExibir.setIcon(new ImageIcon(getClass().getResource("/icones/icones_sped/visualizar.gif"))); //$NON-NLS-1$
			
			btnExibir.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					btnExibirClick();
				}
			});
			
			// Enter on Exibir runs the same flow as a click; focus lands here after a receipt file
			// is chosen.
			btnExibir.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					if(evento.getKeyChar() == '\n') {
						btnExibirClick();
					}
				}
			});
		}
		return btnExibir;
	}

	/**
	 * This method initializes btnCancelar
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnCancelar() {
		if (btnCancelar == null) {
			
			btnCancelar = new JButton();
			btnCancelar.setText("Cancelar"); //$NON-NLS-1$
			btnCancelar.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					btnCancelarClick();
				}
			});
			
			btnCancelar.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					if(evento.getKeyChar() == '\n') {
						btnCancelarClick();
					}
				}
			});
		}
		return btnCancelar;
	}

	/**
	 * Opens a chooser filtered to .txt files. Only CANCEL_OPTION is treated as "no selection"; any
	 * other result stores the selected file and shows its path.
	 */
	private void btnLocalizarArquivoEscrituracaoClick() {
		
		final FileChooserSelecionarArquivo telaSelecionarArquivo = new FileChooserSelecionarArquivo("Arquivo da Escrituração Fiscal"); //$NON-NLS-1$
		telaSelecionarArquivo.setFileFilter(new FiltroExtensaoArquivo(".txt", "Arquivos de Escrituração Fiscal(*.txt)"));  //$NON-NLS-1$//$NON-NLS-2$
		
		final int opcao = telaSelecionarArquivo.showOpenDialog(this);
		
		if (opcao != JFileChooser.CANCEL_OPTION) {
			arquivoEscrituracao = telaSelecionarArquivo.getSelectedFile();
			getTxtArquivoEscrituracao().setText(arquivoEscrituracao.getPath() != null ? arquivoEscrituracao.getPath() : ""); //$NON-NLS-1$
			// Moves focus to the receipt's locate button so the user can press Enter to go on to
			// the next step.
			btnLocalizarArquivoRecibo.requestFocus();
		}
	}

	/**
	 * Opens a chooser filtered to .REC files and follows the same rule: any result other than
	 * CANCEL_OPTION replaces arquivoRecibo and its displayed path.
	 */
	private void btnLocalizarArquivoReciboClick() {
		
		final FileChooserSelecionarArquivo telaSelecionarArquivo = new FileChooserSelecionarArquivo("Arquivo do Recibo de Transmissão"); //$NON-NLS-1$
		telaSelecionarArquivo.setFileFilter(new FiltroExtensaoArquivo(".REC", "Recibos de Transmissão(*.REC)"));  //$NON-NLS-1$//$NON-NLS-2$
		
		final int opcao = telaSelecionarArquivo.showOpenDialog(this);
		
		if (opcao != JFileChooser.CANCEL_OPTION) {
			arquivoRecibo = telaSelecionarArquivo.getSelectedFile();
			getTxtArquivoRecibo().setText(arquivoRecibo.getPath() != null ? arquivoRecibo.getPath() : ""); //$NON-NLS-1$
			// btnExibir already exists at this point because initialize() created it when it built
			// the footer.
			btnExibir.requestFocus();
		}
	}

	/**
	 * Runs validation, then the lookup, then the view dialog, then closes this dialog. If
	 * validation fails, nothing else happens and the current selections stay as they are.
	 */
	private void btnExibirClick() {
		
		try {
			
			if (this.camposPreenchidosCorretamente()) {
				// The platform's main window is passed as the parent for whatever this control
				// call shows, not this dialog.
				final List<?> dados = ControleRecuperarRecibo.getSingleton().verificarReciboEscrituracao(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), arquivoEscrituracao, arquivoRecibo);
				
				// The indexes are a contract with verificarReciboEscrituracao: element 0 must be
				// the Escrituracao and element 1 the ReciboEMulta, otherwise these casts throw
				// ClassCastException.
				final Escrituracao escrituracao = (Escrituracao) dados.get(0);
				final ReciboEMulta recibo = (ReciboEMulta) dados.get(1);
				
				new DialogVisualizarReciboTransmissao(recibo, escrituracao).setVisible(true);
				// Runs once setVisible(true) on the view dialog returns: it clears both selected
				// files and hides this dialog.
				this.btnCancelarClick();
			}
			
		} catch (final ExcecaoRecibo e) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
			e.printStackTrace();
		} catch (final ExcecaoEscrituracaoInvalida e) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
			e.printStackTrace();
		} catch (final ExcecaoEscrituracaoNaoSuportada e) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Checks the displayed text rather than the File fields, in a fixed order. If both fields are
	 * empty, only the escrituração warning is shown and the method returns false before it checks
	 * the receipt field.
	 */
	private boolean camposPreenchidosCorretamente() {
		
		if (txtArquivoEscrituracao.getText().length() == 0) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_CAMPO_ARQUIVO_ESCRITURACAO_VAZIO.getMensagem());
			return false;
		}
		if (txtArquivoRecibo.getText().length() == 0) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_CAMPO_ARQUIVO_RECIBO_VAZIO.getMensagem());
			return false;
		}
		return true;
	}

	/**
	 * Public, so other code can dismiss the dialog the same way. It only nulls the two File
	 * references and hides the dialog without disposing it; the text fields keep their displayed
	 * paths.
	 */
	public void btnCancelarClick() {
		arquivoEscrituracao = null;
		arquivoRecibo = null;
		setVisible(false);
	}

	/**
	 * Ajustar painel de Ajuda
	 */
	private void ajustarPnlAjuda() {

		getPnlAjuda().setTitulo(TitulosFronteira.LOCALIZAR_RECIBO.getTitulo());
		getPnlAjuda().setMinimumSize(new Dimension(430, 72));
		getPnlAjuda().setTextoAjuda(TitulosFronteira.LOCALIZAR_RECIBO.getDescricaoAjuda());
		
		// Enter typed in the help text pane also runs the Exibir flow, the same as the key
		// listeners on the other components.
		getPnlAjuda().getTxtpaneAjudaDescricao().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evento) {
				if (evento.getKeyChar() == '\n') {
					btnExibirClick();
				}
			}
		});
	}
}
