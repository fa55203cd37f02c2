/*
 * Modal dialog where the user picks one record type from the descriptor and a target CSV path,
 * then starts a progress-tracked export of that type. The constructor builds the layout once
 * through lazy getters, which create the combo and the path field that btnOkClick and
 * isCamposPreenchidosCorretamente later read. On OK, both fields must pass their non-null
 * validators. The path then gets a ".csv" suffix if it lacks one, and an
 * ExportadorRegistroAcaoProgressiva runs under a ControleProgresso that shows a DialogProgresso.
 * The exporter receives this dialog so that it can hide it.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.csv;

import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.piscofinspva.edicao.componente.ConfiguradorJEditColecaoTabularSwixml2;
import br.gov.tordetra.sped.piscofinspva.edicao.componente.JEditColecaoTabularSwixml2;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Dialog que permite selecionar um registro para exportar
 */
public class DialogExportarRegistro extends JDialogPadrao {

	private static final long serialVersionUID = 7429262965570452421L;
	
	private JPanel pnlPrincipal = null;

	private JLabel lblRegistro = null;

	private JEditColecaoTabularSwixml2 cmbRegistro;

	private JLabel lblArquivo = null;

	private JEditAlfa txtArquivo = null;
	
	private ConfiguradorJEditColecaoTabularSwixml2 configurador;
	
	private DescritorEscrituracao descritor;
	
	/**
	 * The order matters: descritor and configurador must be assigned before inicializar, because
	 * building the combo reads the descriptor's record ids and uses the configurador.
	 */
	public DialogExportarRegistro(JFrame janelaPai, DescritorEscrituracao descritor) {
		super(janelaPai, true);
		this.descritor = descritor;
		configurador = new ConfiguradorJEditColecaoTabularSwixml2(420, 80, 320, 50, 10);
		inicializar();
	}
	
	/**
	 * This method initializes this
	 */
	private void inicializar() {
		this.setSize(600, 290);
		this.setLocationRelativeTo(getParent());
		
		this.setTitle(TitulosFronteira.EXPORTAR_REGISTRO_CSV.getTitulo());
		getPnlAjuda().setTitulo(TitulosFronteira.EXPORTAR_REGISTRO_CSV.getTitulo());
		getPnlAjuda().setTextoAjuda(TitulosFronteira.EXPORTAR_REGISTRO_CSV.getDescricaoAjuda());
		
		// Despite its name, this returns nothing; calling it builds every field and adds the main
		// panel to the central panel.
		this.getJContentPane();
		
		getPnlRodape().getBtnOk().setText("Exportar");
	}
	
	/**
	 * Adiciona o painel principal ao painel central
	 */
	private void getJContentPane() {
				
		GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
		constraintsPnlPrincipal.gridx = 0;
		constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
		constraintsPnlPrincipal.weightx = 1.0;
		constraintsPnlPrincipal.weighty = 1.0;
		// The main panel sits in row 1 of the central panel, spans two columns and stretches both
		// ways.
		constraintsPnlPrincipal.gridwidth = 2;
		constraintsPnlPrincipal.gridy = 1;
		getPnlCentral().add(getPainelPrincipal(), constraintsPnlPrincipal);
	}
	
	/**
	 * This method initializes pnlPrincipal
	 * @return javax.swing.JPanel
	 */
	private JPanel getPainelPrincipal() {
		// The null guard builds the panel only once, so repeated calls neither add the components
		// again nor register the cancel listener a second time.
		if (pnlPrincipal == null) {
			
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());

			Insets insets = new Insets(5, 5, 5, 5);
			Font font = new Font("Dialog", Font.BOLD, 12);
			lblRegistro = new JLabel();
			lblRegistro.setText("Registro: ");
			lblRegistro.setFont(font);

			lblArquivo = new JLabel();
			lblArquivo.setText("Arquivo: ");
			lblArquivo.setFont(font);

			GridBagConstraints constraintsLabel = new GridBagConstraints();
			constraintsLabel.anchor = GridBagConstraints.WEST;
			constraintsLabel.insets = insets;
			constraintsLabel.gridy = 0;
			constraintsLabel.gridx = 0;
			constraintsLabel.gridwidth = 1;
			constraintsLabel.weightx = 0;

			pnlPrincipal.add(lblRegistro, constraintsLabel);
			
			// Reusing the constraints object after add is fine, because GridBagLayout copies the
			// constraints when a component is added.
			constraintsLabel.gridy = 1;
			pnlPrincipal.add(lblArquivo, constraintsLabel);
			
			GridBagConstraints constraintsComponente = new GridBagConstraints();
			constraintsComponente.fill = GridBagConstraints.HORIZONTAL;
			constraintsComponente.insets = insets;
			constraintsComponente.gridy = 0;
			constraintsComponente.gridx = 1;
			constraintsComponente.gridwidth = 1;
			constraintsComponente.weightx = 1;

			pnlPrincipal.add(getComboRegistros(), constraintsComponente);
			
			constraintsComponente.gridy = 1;
			// The path field and the "..." button share row 1, column 1 inside a horizontal box,
			// so the button stays next to the field.
			Box b = Box.createHorizontalBox();
			b.add(getTxtNumeroAdvertencias());
			b.add(getButtonSelecionarArquivo(insets));
			pnlPrincipal.add(b, constraintsComponente);
			
			// Cancel hides the dialog and disposes it, releasing its window resources.
			getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
					dispose();	
				}
			});
		}
		return pnlPrincipal;
	}
	
	

	private JButton getButtonSelecionarArquivo(Insets insets) {
		JButton button = new JButton("...");
		// The button is fixed at 22 by 22 pixels and reuses the panel's 5-pixel insets as its
		// margin.
		button.setPreferredSize(new Dimension(22, 22));
		button.setMargin(insets);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				
				FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(TitulosFronteira.EXPORTAR_REGISTRO_CSV.getTitulo());
				FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".csv", "Arquivo CSV (*.csv)");
				janelaSelecionarArquivo.setFileFilter(filtro);

				// The save chooser is parented to the platform's main window rather than to this
				// dialog.
				int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

				// Cancelling, or confirming with no file selected, leaves the current path
				// unchanged.
				if (opcao == 1 || janelaSelecionarArquivo.getSelectedFile() == null) {
					return;
				}

				// The absolute path is stored as chosen; the ".csv" suffix is only added later, in
				// btnOkClick.
				txtArquivo.getInformacao().setConteudo(janelaSelecionarArquivo.getSelectedFile()
						.getAbsolutePath());
			}
		});
		return button;
	}
	
	private JEditColecaoTabularSwixml2 getComboRegistros() {
		if (cmbRegistro == null) {
			cmbRegistro =  new JEditColecaoTabularSwixml2();
			
			// Each record id maps to its description, and a repeated id keeps only the last
			// description. The HashMap does not keep the order of the descriptor's list.
			Map<String, String> map = new HashMap<>();
			for (String id : descritor.getListaIdRegistros()) {
				map.put(id, descritor.getMetadadosRegistro(id).getDescricao());
			}
			cmbRegistro.setTableModelOpcoes(new TableModelVepValoresValidos(map));
			cmbRegistro.setConfigurador(configurador);			

			// With this validator, an empty selection fails chamaValidacao and shows the
			// required-field message.
			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
			cmbRegistro.getInformacao().addValidador(validadorNaoNulo);			

					
		}
		return cmbRegistro;
	}

	/**
	 * This method initializes txtArquivo	
	 * 	
	 * @return serpro.ppgd.gui.xbeans.JEditAlfa	
	 */
	private JEditAlfa getTxtNumeroAdvertencias() {
		if (txtArquivo == null) {
			txtArquivo = new JEditAlfa(new Alfa("Caminho do Arquivo"), 1000);
			
			// The path field gets the same required-field validator as the combo, so an empty path
			// is rejected on OK.
			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
			txtArquivo.getInformacao().addValidador(validadorNaoNulo);
		}
		return txtArquivo;
	}
	
	/**
	 * Ao clicar no botão ok, realiza a exportação
	 * 
	 */
	protected void btnOkClick() {
		try {

			if (isCamposPreenchidosCorretamente()) {
				
				DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.EXPORTAR_REGISTRO_CSV.getTitulo());
				String caminhoArquivo = txtArquivo.getInformacao().asString();
				// The check is case-sensitive. For example, "C:\dados\saida" becomes
				// "C:\dados\saida.csv", and "saida.CSV" becomes "saida.CSV.csv".
				if (!caminhoArquivo.endsWith(".csv")) {
					caminhoArquivo += ".csv";
				}
				// The combo's value is passed as the record id. This dialog is passed too, so the
				// export can hide it once it succeeds.
				ExportadorRegistroAcaoProgressiva exportador = new ExportadorRegistroAcaoProgressiva(cmbRegistro.getInformacao().asString(), caminhoArquivo, descritor, this);
				ControleProgresso controleProgresso = new ControleProgresso(exportador, dialogProgresso);
				
				// Starting the export neither hides nor closes this dialog here; the exporter does
				// that after the file is written.
				controleProgresso.iniciar();
				
			} else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem());
			}

		} catch (Exception e) {
			// Any exception from validation or from starting the export is handed to the common
			// handler. The dialog is then hidden but not disposed.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);

			this.setVisible(false);
		}
	}
	
	private boolean isCamposPreenchidosCorretamente() {
		// Validation is switched on for the path field before checking. Because && short-circuits,
		// the path is validated only after the combo passes.
		txtArquivo.setValidar(true);
		return cmbRegistro.chamaValidacao() && txtArquivo.chamaValidacao();
	}

}
