/*
 * Builds the modal "Sobre" dialog over the platform's main window. A white HTML label with the
 * product version fills the central panel. The help panel gets a title, a short text and a tooltip
 * with the table-update URL, and the footer's OK and Cancel buttons are hidden. The constructor
 * also binds Alt+F12 to a hidden action that closes this dialog and opens the formula editor for
 * the escrituração selected in the tree.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.dialog.sobre;

import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.pdc.EditorV2;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

import variaveisambiente.atualizadortabela.VariaveisAmbiente;

public class DialogSobre  extends JDialogPadrao{

	private static final long serialVersionUID = 5193883365553871784L;

	protected JLabel labelTexto;
	/**
	 * Field initializers run right after the superclass constructor, so the version is read each
	 * time a dialog is built and the text is ready before the constructor puts it on the label.
	 */
	protected String textoSobre = "<html><b>Sped ECF</b><br><br><b>Versão: </b>" + VersaoAplicativo.getVersaoProduto() + "<br><br>Este produto foi  desenvolvido pelo SERPRO, sob " +
			"responsabilidade da Coordenação-Geral de Tecnologia da Informação e " +
			"da Coordenação-Geral de Fiscalização da Receita Federal do Brasil" +
			"<br><br><b>Copyright RFB 2014 - www.receita.fazenda.gov.br</b></html>";

	public DialogSobre() {
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		registrarF12ComoEditorForulas();
		setModal(true);
		setSize(500, 330);
		setTitle("Sobre");
		setIconImage(new ImageIcon(this.getClass().getResource("/imagens/icones/geral/Sped_16px.png")).getImage());

        labelTexto = new JLabel();
        labelTexto.setBackground(Color.WHITE);
        labelTexto.setText(textoSobre);
        labelTexto.setOpaque(true);

        // A single cell with both weights at 1 and fill BOTH makes the label take all the room in
        // the central panel, so its white background covers it.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        getPnlCentral().add(labelTexto, constraints);

        getPnlAjuda().setTitulo("Sobre");
        getPnlAjuda().setTextoAjuda("Informações sobre a aplicação");
        getPnlAjuda().setToolTipText(getVersaoTabela());

        //esconde os botões ok e cancelar
        getPnlRodape().getBtnOk().setVisible(false);
        getPnlRodape().getBtnCancelar().setVisible(false);

        getContentPane().setBackground(new Color(248, 230, 201));
	}

	/**
	 * Tooltip text for the help panel; the URL is read from the environment variables module each
	 * time a dialog is built.
	 */
	private String getVersaoTabela(){
		return "URL Atualiza Tabelas: " + VariaveisAmbiente.obterUrlConsultarVersao();
	}

	/**
	 * Binds Alt+F12 under WHEN_IN_FOCUSED_WINDOW, so the key works wherever focus sits inside this
	 * dialog; the binding is skipped if the root pane returns no input or action map.
	 */
	private void registrarF12ComoEditorForulas() {
		Action editorFormulasKeyAction =  new AbstractAction() {
			private static final long serialVersionUID = -2736990258168245866L;

			@Override
			public void actionPerformed(ActionEvent e) {
				Escrituracao escrituracao = ControleFronteira.getSingleton().getArvoreEscrituracao().getEntidadeArquivoImportadoSelecionado();
				// With nothing selected the key does nothing and the dialog stays open.
				if(escrituracao != null){
					// The modal dialog is hidden and disposed before the editor is created, so it
					// no longer blocks input to other windows.
					setVisible(false);
					dispose();
					ConfiguracaoConexaoPersistencia configPersistencia = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
					IPersistencia persistenciaEscrituracao;
					try {
						// Opens a persistence on the selected escrituração's database with its
						// descriptor, the formula queries file and connection settings derived
						// from that escrituração; an access failure goes to the shared exception
						// handler and no editor is created.
						persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), "/queries/queriesFormulas.xml",configPersistencia);
						// The session comes from the escrituração editor currently open, not from
						// the tree selection, so an editor has to be open when the key is pressed.
						SessaoVep sessao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getControleEditarEscrituracao().getEdicaoEscrituracao().getSessao();
						new EditorV2(persistenciaEscrituracao, escrituracao, sessao);
					} catch(ExcecaoAcessoPersistencia e1){
						TratadorExcecao.getSingleton().tratarExcecao(e1);
					}
				}
			}
		};

		KeyStroke editorFormulasStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.ALT_DOWN_MASK);
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = getRootPane().getActionMap();

		if(inputMap != null && actionMap != null) {
			inputMap.put(editorFormulasStroke, "editor");
			actionMap.put("editor", editorFormulasKeyAction);
		}
	}

}
