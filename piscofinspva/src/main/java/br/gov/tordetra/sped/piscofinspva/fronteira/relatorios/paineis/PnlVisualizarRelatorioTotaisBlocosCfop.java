/*
 * Builds a Swing panel where the user filters a totals-by-block-and-CFOP report by establishment,
 * block and CFOP, then shows the generated report inside the panel. The constructor stores the
 * escrituracao and controller, then builds the widgets through lazy getters. Those getters fill
 * the establishment combo from the controller's record iterator and the CFOP combo from the CFOP
 * table singleton. Clicking the generate button, or pressing Enter on it, turns each combo's
 * selection into a list of strings and passes the three lists to the controller. A non-null report
 * is rendered in a Jasper viewer inside the report panel; a null one only shows a warning.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaCfop;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.totaisblocoscfop.ControleRelatorioTotaisBlocosCfop;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Extends PainelSPED, which supplies the help panel used through getPnlAjuda and setInsetPnlAjuda.
 */
public class PnlVisualizarRelatorioTotaisBlocosCfop extends PainelSPED {

	private static final long serialVersionUID = -3979638699442679788L;
	/**
	 * Holds the report viewer or a placeholder; it is emptied before each new one is added, so it
	 * shows at most one.
	 */
	private JPanel pnlRelatorio = null;
	private JPanel pnlMenu = null;
	private JButton jButtonGerarRelatorio = null;
	private JComboBox cmbCfop = null;
	private JComboBox cmbCnpj = null;
	private JComboBox cmbBloco = null;
	private JLabel lblCfop = null;
	private JLabel lblCnpj = null;
	private JLabel lblBloco = null;
	private JButton jButtonReload = null;

	/* Dados */
	private Escrituracao escrituracao;
	private ControleRelatorioTotaisBlocosCfop controleRelatorio;

	public PnlVisualizarRelatorioTotaisBlocosCfop(Escrituracao pEscrituracao, ControleRelatorioTotaisBlocosCfop controleRelatorio) {
		super();
		// Both fields must be set before inicializar runs, because building the menu calls
		// getComboCnpj, which queries the controller with this escrituracao.
		this.escrituracao        = pEscrituracao;
		this.controleRelatorio   = controleRelatorio;
		inicializar();
		// inicializar hides the menu near its end, so this line shows it again once the panel is
		// built.
		getPnlMenu().setVisible(true);
		// Removes every component from the platform's shared panel area and revalidates it, so any
		// previously shown panel disappears.
		this.limparPainelPrincipal();
	}

	private void limparPainelPrincipal() {
		Container areaPaineis = (Container) PlataformaPPGD.getPlataforma().getAreaPaineis();
		areaPaineis.removeAll();
		areaPaineis.validate();
		areaPaineis.repaint();
	}

	/**
	 * This method initializes this
	 */
	private void inicializar() {

		// Grid rows: the menu sits in row 1 across two columns, and the report panel sits in row 3
		// with both weights at 1.0 so it takes all extra space.
		GridBagConstraints constraintsPnlMenu = new GridBagConstraints();
		constraintsPnlMenu.gridx = 0;
		constraintsPnlMenu.gridwidth = 2;
		constraintsPnlMenu.insets = new Insets(5, 5, 5, 5);
		constraintsPnlMenu.fill = GridBagConstraints.BOTH;

		constraintsPnlMenu.gridy = 1;
		GridBagConstraints constraintsPnlRelatorio = new GridBagConstraints();
		constraintsPnlRelatorio.fill = GridBagConstraints.BOTH;
		constraintsPnlRelatorio.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRelatorio.gridy = 3;
		constraintsPnlRelatorio.weightx = 1.0;
		constraintsPnlRelatorio.weighty = 1.0;
		constraintsPnlRelatorio.gridx = 0;
		GridBagConstraints constraintsPnlRodape;
		constraintsPnlRodape = new GridBagConstraints();
		constraintsPnlRodape.gridx = 0;
		constraintsPnlRodape.weightx = 1.0;
		constraintsPnlRodape.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlRodape.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRodape.gridy = 4;
		this.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		this.setSize(new java.awt.Dimension(438,505));
		this.setPreferredSize(new java.awt.Dimension(425,505));
		// Vertical position comes from gridy, not from the order of add. Calling getPnlMenu here
		// builds the menu and so triggers the data loading in the combos.
		this.add(getPnlRelatorio(), constraintsPnlRelatorio);
		this.add(getPnlMenu(), constraintsPnlMenu);
		GridBagConstraints contraintsBtnFechar = new GridBagConstraints();
		contraintsBtnFechar.gridx = 0;
		contraintsBtnFechar.fill = GridBagConstraints.HORIZONTAL;
		contraintsBtnFechar.weightx = 1.0D;
		contraintsBtnFechar.insets = new Insets(5, 10, 10, 10);
		contraintsBtnFechar.gridy = 3;

		getPnlMenu().setVisible(false);

		this.ajustarPnlAjuda();

		// The title is upper-cased; the plain description is later quoted in the warning in
		// viewRelatorioSemparametro2.
		this.getPnlAjuda().setTitulo(EnumRelatoriosTitulosExibido.RELATORIO_TOTAIS_BLOCOS_CFOP.getTitulo().toUpperCase());
		this.getPnlAjuda().setDescricaoAjuda(EnumRelatoriosTitulosExibido.RELATORIO_TOTAIS_BLOCOS_CFOP.getTitulo());

	}

	/**
	 * Ajusta painel ajuda definindo
	 * seu tamanho preferido e mínimo
	 * além das margens internas entre os componentes
	 */
	private void ajustarPnlAjuda(){
		setInsetPnlAjuda(new Insets(5, 5, 5, 5));
		getPnlAjuda().setPreferredSize(new Dimension(472, 50));
		getPnlAjuda().setMinimumSize(new Dimension(430, 50));
	}

	/**
	 * This method initializes pnlRelatorio
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getPnlRelatorio() {
		// Created once; its GridBagLayout lets the viewer added later fill the whole panel.
		if (pnlRelatorio == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new java.awt.Insets(1,1,1,1);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridx = 0;
			pnlRelatorio = new JPanel();
			pnlRelatorio.setLayout(new GridBagLayout());
			pnlRelatorio.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		}
		return pnlRelatorio;
	}

	/**
	 * This method initializes pnlMenu
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getPnlMenu() {
		if (pnlMenu == null) {
			lblCnpj = new JLabel();
			// setBounds fixes the 350x14 size and setLocation then overrides only the position;
			// for example, lblCnpj ends at (10,0) with size 350x14.
			lblCnpj.setBounds(new Rectangle(12, 0, 350, 14));
			lblCnpj.setDisplayedMnemonic(0);
			lblCnpj.setFont(new Font("Tahoma", Font.BOLD, 11));
			lblCnpj.setText("Estabelecimento(s):");
			lblCnpj.setLocation(new Point(10, 0));
			lblBloco = new JLabel();
			lblBloco.setBounds(new Rectangle(12, 0, 350, 14));
			lblBloco.setDisplayedMnemonic(0);
			lblBloco.setFont(new Font("Tahoma", Font.BOLD, 11));
			lblBloco.setText("Bloco(s):");
			lblBloco.setLocation(new Point(350, 0));
			lblCfop = new JLabel();
			lblCfop.setBounds(new Rectangle(12, 0, 350, 14));
			lblCfop.setDisplayedMnemonic(0);
			lblCfop.setFont(new Font("Tahoma", Font.BOLD, 11));
			lblCfop.setText("CFOP(s):");
			lblCfop.setLocation(new Point(10, 45));
			pnlMenu = new JPanel();
			// With a null layout, every child needs its own explicit size and location, which is
			// why each combo and button sets both.
			pnlMenu.setLayout(null);
			pnlMenu.setMinimumSize(new java.awt.Dimension(400,100));
			pnlMenu.setPreferredSize(new java.awt.Dimension(300,100));
			pnlMenu.add(getComboCnpj(), null);
			pnlMenu.add(lblCnpj, null);
			pnlMenu.add(getComboCfop(), null);
			pnlMenu.add(lblCfop, null);
			pnlMenu.add(getComboBloco(), null);
			pnlMenu.add(lblBloco, null);
			pnlMenu.add(getJButtonGerarRelatorio(), null);
			pnlMenu.add(getJButtonReload(), null);
		}
		return pnlMenu;
	}

	/**
	 * Substitui os listener do botão Gerar relatório.
	 *
	 * @param acao
	 * @param acaoTecla
	 */
	private void setBtnExibir(final ActionListener acao, final KeyListener acaoTecla) {
		// Removes every action listener except the one at index 0, then adds the new one. Key
		// listeners are only added, never removed. On a newly created button the array is empty,
		// so the loop does nothing.
		ActionListener[] listaListener = jButtonGerarRelatorio.getActionListeners();

		for (int i = 1; i < listaListener.length; i++) {
			jButtonGerarRelatorio.removeActionListener(listaListener[i]);
		}

		jButtonGerarRelatorio.addActionListener(acao);
		jButtonGerarRelatorio.addKeyListener(acaoTecla);
	}

	/**
	 * Substitui os listener do botão Reload.
	 *
	 * @param acao
	 * @param acaoTecla
	 */
	private void setBtnReload(final ActionListener acao, final KeyListener acaoTecla) {
		ActionListener[] listaListener = jButtonReload.getActionListeners();

		for (int i = 1; i < listaListener.length; i++) {
			jButtonReload.removeActionListener(listaListener[i]);
		}

		jButtonReload.addActionListener(acao);
		jButtonReload.addKeyListener(acaoTecla);
	}

	private JButton getJButtonGerarRelatorio() {
		if (jButtonGerarRelatorio == null) {
			jButtonGerarRelatorio = new JButton();
			jButtonGerarRelatorio.setText("Gerar relatório");
			// The final placement is 105x18 at (700,15), because setLocation replaces the x and y
			// from the bounds.
			jButtonGerarRelatorio.setBounds(new Rectangle(253, 15, 105, 18));
			jButtonGerarRelatorio.setLocation(new Point(700, 15));
			setBtnExibir(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					try {
						btnGerarRelatorioClick();
					} catch (Exception e) {
						// Any checked exception from report generation goes to the front-end
						// handler instead of propagating into the event thread.
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					}
				}
			}, new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent evento) {
					// Works because VK_ENTER has the same value as the newline character that
					// getKeyChar returns for the Enter key.
					if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
						try {
							btnGerarRelatorioClick();
						} catch (Exception e) {
							TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
						}
					}
				}

			});
		}
		return jButtonGerarRelatorio;
	}

	/**
	 * This method initializes cmbCnpj
	 *
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private javax.swing.JComboBox getComboCnpj() {
		if (cmbCnpj == null) {
			cmbCnpj = new JComboBox();
			cmbCnpj.setEditable(false);
			cmbCnpj.setLocation(new Point(10, 15));
			cmbCnpj.setPreferredSize(new Dimension(330, 23));
			cmbCnpj.setSize(new Dimension(330, 23));
			cmbCnpj.addItem("TODOS");
			try {
				IIteradorRegistro registrosEstabelecimentos = controleRelatorio.buscarEstabelecimentos(this.escrituracao);
				try {
				for (Registro registro : registrosEstabelecimentos) {
					// The item text is "CNPJ - NOME", and this whole text, not just the CNPJ, is
					// what later goes to the controller.
					cmbCnpj.addItem(registro.getCampo("CNPJ").toString() + " - " + registro.getCampo("NOME"));
				}
				} finally {
					registrosEstabelecimentos.fechar();
				}
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			}
		}
		return cmbCnpj;
	}

	/**
	 * This method initializes cmbBloco
	 *
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private javax.swing.JComboBox getComboBloco() {
		if (cmbBloco == null) {
			cmbBloco = new JComboBox();
			cmbBloco.setEditable(false);
			cmbBloco.setLocation(new Point(350, 15));
			cmbBloco.setPreferredSize(new Dimension(330, 23));
			cmbBloco.setSize(new Dimension(330, 23));
			cmbBloco.addItem("TODOS");
			cmbBloco.addItem("C - Documentos Fiscais I - Mercadorias (ICMS/IPI)");
            cmbBloco.addItem("D - Documentos Fiscais II - Serviços (ICMS)");

		}
		return cmbBloco;
	}

	/**
	 * This method initializes cmbCfop
	 *
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private javax.swing.JComboBox getComboCfop() {
		if (cmbCfop == null) {
			cmbCfop = new JComboBox();
			cmbCfop.setEditable(false);
			cmbCfop.setLocation(new Point(10, 60));
			cmbCfop.setPreferredSize(new Dimension(330, 23));
			cmbCfop.setSize(new Dimension(330, 23));
		}
		// These adds run on every call of this method, not only when the combo is created;
		// getPnlMenu calls it once while building the menu.
		cmbCfop.addItem("TODOS");
		cmbCfop.addItem("Sem CFOP");
		try {
			// Each CFOP appears as "codigo - descricao". If the table fails to load, the handler
			// is called and the combo keeps the two fixed entries plus any codes already added.
			for (IItemDataSourceComValidade i : TabelaCfop.getSingleton().getListaItens()) {
				cmbCfop.addItem(i.getCodigo() + " - " + i.getDescricao());
			}
		} catch (ExcecaoAcessoPersistencia
				| ExcecaoLeituraTabelaExterna e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		return cmbCfop;
	}

	private void btnReloadClick(){

	}

	/**
	 * Método para limpar o JPanel do Relatório.
	 */
	private void limparJpaneRelatorio(){
		// Emptying first means a new report replaces the old viewer instead of stacking beside it.
		pnlRelatorio.removeAll();

		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	private void btnGerarRelatorioClick() throws ExcecaoBanco, FileNotFoundException,
			JRException, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {

		List<String> listaCnpjs = new ArrayList<>();
		if (cmbCnpj.getSelectedItem().toString().startsWith("TODOS")) {
			for (int i = 1; i < cmbCnpj.getItemCount(); i++) {
				listaCnpjs.add(cmbCnpj.getItemAt(i).toString());
			}
		} else {
			listaCnpjs.add(cmbCnpj.getSelectedItem().toString());
		}

		List<String> listaBlocos = new ArrayList<>();
		if (cmbBloco.getSelectedItem().toString().startsWith("TODOS")) {
			for (int i = 1; i < cmbBloco.getItemCount(); i++) {
				listaBlocos.add(cmbBloco.getItemAt(i).toString());
			}
		} else {
			listaBlocos.add(cmbBloco.getSelectedItem().toString());
		}

		List<String> listaCfops = new ArrayList<>();
		if (cmbCfop.getSelectedItem().toString().startsWith("Sem")) {
			listaCfops.add("");
		} else
		if (cmbCfop.getSelectedItem().toString().startsWith("TODOS")) {
			for (int i = 2; i < cmbCfop.getItemCount(); i++) {
				listaCfops.add(cmbCfop.getItemAt(i).toString());
			}
		} else {
			listaCfops.add(cmbCfop.getSelectedItem().toString());
		}

		// A null result is treated as no data and leads to the warning below.
		IRelatorio rel = controleRelatorio.criarRelatorio(listaCnpjs, listaBlocos, listaCfops);

        if (null != rel) {
            // The viewer receives every page of the report and is placed in the report panel.
            PainelJasperPrintViewer view = new PainelJasperPrintViewer(rel.getTodasAsPaginas(), false, true);
            viewRelatorioSemparametro2(view, EnumRelatoriosTitulosExibido.RELATORIO_TOTAIS_BLOCOS_CFOP);
        } else {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos.");
		}
	}

	private JButton getJButtonReload() {
		if (jButtonReload == null) {
			jButtonReload = new JButton();
			// The icon is loaded from a classpath resource. The button starts hidden and is shown
			// only in the null-viewer branch of viewRelatorioSemparametro2.
			jButtonReload.setIcon(new ImageIcon(getClass().getResource("/icones/icones_sped/reload.GIF")));
			jButtonReload.setActionCommand("");
			jButtonReload.setLocation(new Point(700, 45));
			jButtonReload.setSize(new Dimension(24, 24));
			jButtonReload.setToolTipText("Recarregar");
			jButtonReload.setText("");
			jButtonReload.setVisible(false);
			setBtnReload(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					btnReloadClick();
				}
			}, new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent evento) {
					if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
						btnReloadClick();
					}
				}

			});
		}
		return jButtonReload;
	}

	/**
	 * Replaces the report panel's content: either the given viewer, or an empty placeholder with a
	 * warning when the viewer is null.
	 */
	private void viewRelatorioSemparametro2(PainelJasperPrintViewer jrv, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {

		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new java.awt.Insets(1,1,1,1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		limparJpaneRelatorio();

		// The only caller in this class passes a newly constructed viewer. In the null case, the
		// reload button and the menu are shown, and the warning names the report through the help
		// description.
		if (jrv == null) {
			JPanel p = new JPanel();
	        pnlRelatorio.add(p,gridBagConstraintsRelatorio);

	        this.getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos. \n "+
					"Relatório: "+ this.getPnlAjuda().getDescricaoAjuda());
		} else {
			// With a viewer present, the reload button is hidden again before the viewer fills the
			// panel.
			this.getJButtonReload().setVisible(false);
			pnlRelatorio.add(jrv,gridBagConstraintsRelatorio);
		}

		// The panel is revalidated and repainted after the change so the newly added component is
		// laid out and drawn.
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

}
