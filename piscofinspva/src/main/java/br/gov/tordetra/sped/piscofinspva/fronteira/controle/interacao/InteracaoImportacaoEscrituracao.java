/*
 * Provides the import flow's dialogs: pendency reports for an escrituracao, and a yes/no
 * confirmation that also carries a check box. For an escrituracao not yet integrated, the report
 * reads from a persistence opened on the escrituracao's own database and closed afterwards. An
 * already integrated one only needs FabricaControle set to its version first. The confirmation
 * returns the button pressed together with the check box state in one SelecaoOptionPane.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.relatoriopendencias.ControleRelatorioPendencias;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InteracaoImportacaoEscrituracao extends InteracaoUsuario implements IInteracaoImportacaoEscrituracao {

	private static InteracaoImportacaoEscrituracao singleton;
	private Component aJanelaPrincipal;

	/**
	 * Synchronized lazy creation, so concurrent first calls still yield one instance; the private
	 * constructor makes this the only way to obtain it.
	 */
	public static synchronized InteracaoImportacaoEscrituracao getSingleton() {
		if (singleton == null) {
			singleton = new InteracaoImportacaoEscrituracao();
		}
		return singleton;
	}

	private InteracaoImportacaoEscrituracao() {
	}

	public void exibirRelatorioNaoIntegradoComEdicao(Escrituracao escrituracao, boolean processoCancelado)
			throws ExcecaoAcessoPersistencia {
		// The connection configuration, persistence manager and opened store all come from the
		// escrituracao's descriptor and database name, so the report reads that escrituracao's own
		// data. The store is opened before the report and closed once it returns.
		ConfiguracaoConexaoPersistencia configPersistencia = PersistenciaEscrituracao
				.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia
				.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(),
						escrituracao.getDescritor(), configPersistencia);
		ControleRelatorioPendencias.visualizarRelatorioPendenciasEscrituracaoNaoImportada(escrituracao,
				persistenciaEscrituracao, processoCancelado);
		persistenciaEscrituracao.fecharPersistencia();
	}

	public void exibirRelatorioIntegradoComEdicao(Escrituracao escrituracao, boolean processoCancelado)
			throws ExcecaoAcessoPersistencia {
		FabricaControle.getSingleton().setarVersao(escrituracao);
		ControleRelatorioPendencias.visualizarRelatorioPendenciasEscrituracaoJaImportada(escrituracao, processoCancelado);
	}
	public ExibirMensagem.SelecaoOptionPane solicitarConfirmacaoComCheckBox(String mensagem, String mensagemCheckBox)
			throws ExcecaoAcessoPersistencia {
		JPanel pnl = criarPainelComCheckBox(mensagem, mensagemCheckBox);
		boolean checkBoxSelecionado = false;
		// Shows Yes/No buttons with no custom options and an initial value of 0. The result is
		// JOptionPane.YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1) when the dialog is
		// closed without a button.
		int opcao = JOptionPane.showOptionDialog(aJanelaPrincipal,pnl,"Aviso",
                JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, 0);
         // The check box is read back after the dialog closes by scanning the panel's children for
         // the first JCheckBox; if none is found, the state stays false.
         Component[] components = pnl.getComponents();
         for (Component c : components) {
        	if (c instanceof JCheckBox) {
        		checkBoxSelecionado = ((JCheckBox) c).isSelected();
        		break;
        	}
        }
         // SelecaoOptionPane is an inner class of ExibirMensagem, so it needs an ExibirMensagem
         // instance as its enclosing object.
         ExibirMensagem exibirMensagem =  new ExibirMensagem();
         ExibirMensagem.SelecaoOptionPane selecaoUsuario = exibirMensagem.new SelecaoOptionPane();
         selecaoUsuario.setOpcao(opcao);
         selecaoUsuario.setCheckBoxMarcado(checkBoxSelecionado);
         
		return selecaoUsuario;
	}
	/**
	 * Puts the label on row 0 and the check box on row 1 of one column, both stretched
	 * horizontally. The check box is the panel's only JCheckBox, which the scan in
	 * solicitarConfirmacaoComCheckBox relies on.
	 */
	private JPanel criarPainelComCheckBox(String mensagem, String mensagemCheckBox) {
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		
        GridBagConstraints constraintLbl = new GridBagConstraints();
        constraintLbl.gridx = 0;
        constraintLbl.gridy = 0;
        constraintLbl.weightx = 1.0;
        constraintLbl.fill = GridBagConstraints.HORIZONTAL;
        constraintLbl.insets = new Insets(5, 5, 5, 5); // margem para a mensagem
        
        GridBagConstraints constraintChkBox = new GridBagConstraints();
        constraintChkBox.gridx = 0;
        constraintChkBox.gridy = 1;
        constraintChkBox.weightx = 1.0;
        constraintChkBox.fill = GridBagConstraints.HORIZONTAL;
        constraintChkBox.insets = new Insets(10, 5, 0, 5); // margem para a marcação
		
		JLabel lbl = new JLabel(mensagem);
		JCheckBox chk = new JCheckBox(mensagemCheckBox);
        
		pnl.add(lbl, constraintLbl);
		pnl.add(chk, constraintChkBox);
		
		return pnl;
	}
}
