package br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.relatorio.pendencias.ControleRelatorioPendencias;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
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

/**
 * Swing dialogs and report views for importing a bookkeeping file or an OIE, reached only through
 * getSingleton because the constructor is private.
 */
public class InteracaoImportacaoEscrituracao extends InteracaoUsuario implements IInteracaoImportacaoEscrituracao {

    
    private static InteracaoImportacaoEscrituracao singleton;
    
    /**
     * Never assigned in this class, so it stays null and the confirmation dialog has no owner
     * window; JOptionPane then falls back to its default frame.
     */
    private Component aJanelaPrincipal;
   
    /**
     * Synchronized so two threads calling it at the same time cannot create two instances; this
     * singleton is separate from the one held by InteracaoUsuario.
     */
    public static synchronized InteracaoImportacaoEscrituracao getSingleton() {
	if (singleton == null) {
	    singleton = new InteracaoImportacaoEscrituracao();
	}
	return singleton;
    }

    private InteracaoImportacaoEscrituracao() {
    }

    public void exibirRelatorioNaoIntegradoComEdicao(EscrituracaoFiscal escrituracao, boolean processoCancelado)
	    throws ExcecaoAcessoPersistencia {
	// The connection configuration and the name and descriptor passed to abrirPersistencia all
	// come from the same escrituracao, so the report reads that bookkeeping's own database.
	ConfiguracaoConexaoPersistencia configPersistencia = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracao);
	
	IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(
		escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(),
		escrituracao.getDescritor(), configPersistencia);
	ControleRelatorioPendencias.visualizarRelatorioPendenciasEscrituracaoNaoImportada(escrituracao,
		persistenciaEscrituracao, processoCancelado);
	// Closed only when the report call returns normally; if
	// visualizarRelatorioPendenciasEscrituracaoNaoImportada throws, this line is skipped and the
	// store stays open.
	persistenciaEscrituracao.fecharPersistencia(); 
    }

    /**
     * 
     * @param oie
     *                oie que se deseja exibir o relatorio de pendências
     * @param processoCancelado
     *                caso verdadeiro indica que o proicesso de importaçao foi
     *                cancelados. Caso contrario indica que o processo de
     *                importação não foi cancelado e o usuario deseja visualizar
     *                o relatorio de pendências (Exemplo ao inserir uma OIE em
     *                uma escrituração)
     * @throws ExcecaoAcessoPersistencia
     */
    public void exibirRelatorioNaoIntegradoComEdicaoOIE(OIE oie, boolean processoCancelado)
	    throws ExcecaoAcessoPersistencia {
	ConfiguracaoConexaoPersistencia configPersistencia = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(oie);
	
	// The descriptor comes from the OIE's descriptor enum, not from an escrituracao, because here
	// the OIE has its own database.
	IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(
		oie.getEnumXmlDescritorOIE().getDescritor()).abrirPersistencia(oie.getNomeBD(),
		oie.getEnumXmlDescritorOIE().getDescritor(), configPersistencia);
	ControleRelatorioPendencias.visualizarRelatorioPendenciasOIENaoImportada(oie, persistenciaEscrituracao, processoCancelado);
	
	// Skipped if the report call throws, which leaves the store open.
	persistenciaEscrituracao.fecharPersistencia();
    }



    /**
     * Opens no persistence here, unlike the not-imported variants; the report is given only the
     * escrituracao and the cancel flag.
     */
    public void exibirRelatorioIntegradoComEdicao(EscrituracaoFiscal escrituracao, boolean processoCancelado)
	    throws ExcecaoAcessoPersistencia {
	ControleRelatorioPendencias.visualizarRelatorioPendenciasEscrituracaoJaImportada(escrituracao,
		processoCancelado);
    }
    
    /**
     * Exibi ao usuário uma mensagem de confirmação com uma CheckBox.
     * 
     * @param mensagem
     * @param mensagemCheckBox
     * @return um objeto do tipo {@link ExibirMensagem.SelecaoOptionPane} com com a opção
     *         selecionada pelo usuário e, caso true, se a checkBox foi marcada.
     * @throws ExcecaoAcessoPersistencia 
     */
    public ExibirMensagem.SelecaoOptionPane solicitarConfirmacaoComCheckBox(final String mensagem, final String mensagemCheckBox) throws ExcecaoAcessoPersistencia{
	
	final JPanel pnl = criarPainelComCheckBox(mensagem, mensagemCheckBox);
	boolean checkBoxSelecionado = false;
	// Passing null options gives the standard Yes/No buttons, and the initial value 0 preselects
	// Yes. Closing the window returns CLOSED_OPTION (-1), which callers must treat apart from
	// YES_OPTION and NO_OPTION.
	final int opcao = JOptionPane.showOptionDialog(aJanelaPrincipal, pnl, "Aviso", JOptionPane.YES_NO_OPTION,
		JOptionPane.PLAIN_MESSAGE, null, null, 0);

	// The check box is found again by scanning the panel's children, so criarPainelComCheckBox
	// must add exactly one JCheckBox. If it added none, the result would stay false.
	for (final Component c : pnl.getComponents()) {
	    if (c instanceof JCheckBox) {
		checkBoxSelecionado = ((JCheckBox) c).isSelected();
		break;
	    }
	}

	final ExibirMensagem exibicao = new ExibirMensagem();
	// SelecaoOptionPane is an inner class, so it needs an enclosing ExibirMensagem instance to be
	// created.
	final ExibirMensagem.SelecaoOptionPane selecaoUsuario = exibicao.new SelecaoOptionPane();
	selecaoUsuario.setOpcao(opcao);
	selecaoUsuario.setCheckBoxMarcado(checkBoxSelecionado);

	return selecaoUsuario;
    }
    
    /**
     * Monta um Painel com uma CheckBox
     * 
     * @param mensagem
     * @return um objeto do tipo {@link JPanel}, com as informações de mensagem
     *         do {@code JOPtionPane} e da {@code JCheckBox}
     */
    private JPanel criarPainelComCheckBox( final String mensagem,
	    final String mensagemCheckBox) {
	// One column in GridBagLayout: the label in row 0 and the check box in row 1. Both stretch
	// across the width with weightx 1 and HORIZONTAL fill.
	final JPanel pnl = new JPanel();
	pnl.setLayout(new GridBagLayout());

	final GridBagConstraints constraintLbl = new GridBagConstraints();
	constraintLbl.gridx = 0;
	constraintLbl.gridy = 0;
	constraintLbl.weightx = 1;
	constraintLbl.fill = GridBagConstraints.HORIZONTAL;
	constraintLbl.insets = new Insets(5, 5, 5, 5);

	final GridBagConstraints constraintChkBox = new GridBagConstraints();
	constraintChkBox.gridx = 0;
	constraintChkBox.gridy = 1;
	constraintChkBox.weightx = 1;
	constraintChkBox.fill = GridBagConstraints.HORIZONTAL;
	// The larger top inset of 10 separates the check box from the message, and its bottom inset of
	// 0 leaves no gap above the dialog buttons.
	constraintChkBox.insets = new Insets(10, 5, 0, 5);

	final JLabel lbl = new JLabel(mensagem);
	final JCheckBox chk = new JCheckBox(mensagemCheckBox);

	pnl.add(lbl, constraintLbl);
	pnl.add(chk, constraintChkBox);

	return pnl;
    }

    /**
     * 
     * @param oie
     *                oie que se deseja exibir o relatorio de pendências
     * @param processoCancelado
     *                caso verdadeiro indica que o proicesso de importaçao foi
     *                cancelados. Caso contrario indica que o processo de
     *                importação não foi cancelado e o usuario deseja visualizar
     *                o relatorio de pendências (Exemplo ao inserir uma OIE em
     *                uma escrituração)
     * @throws ExcecaoAcessoPersistencia
     */
    public void exibirRelatorioIntegradoComLinkParaOIE(OIE oie, boolean processoCancelado) throws ExcecaoAcessoPersistencia {
	ConfiguracaoConexaoPersistencia configPersistencia = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(oie);
	
	// Same opening sequence as exibirRelatorioNaoIntegradoComEdicaoOIE; only the report called
	// afterwards differs.
	IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(
		oie.getEnumXmlDescritorOIE().getDescritor()).abrirPersistencia(oie.getNomeBD(),
		oie.getEnumXmlDescritorOIE().getDescritor(), configPersistencia);
	ControleRelatorioPendencias.visualizarRelatorioPendenciasOIEImportada(oie, persistenciaEscrituracao, processoCancelado);
	// Not reached if the report call throws, so the store is then left open.
	persistenciaEscrituracao.fecharPersistencia();
    } 

}
