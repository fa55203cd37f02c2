/*
 * Builds a Swing panel that lets the user pick one establishment or all of them from a combo box,
 * generates the tax-records report for that choice through ControleRelatorioRegistrosFiscais, and
 * shows the resulting JasperPrint in an embedded viewer. The constructor stores its collaborators
 * and then calls initialize, whose lazy getters create the menu, report area and close button once
 * and reuse them afterwards. A click or Enter on the generate button runs btnGerarRelatorioClick,
 * which collects the selected labels, asks the controller for an IRelatorio and hands a new viewer
 * to viewRelatorioSemparametro2. The display methods share pnlRelatorio, clearing it before adding
 * either a viewer or a blank panel, and show or hide the reload button and menu to match.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.ControleRelatorioRegistrosFiscais;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Extends PainelSPED and configures its inherited help panel through getPnlAjuda and
 * setInsetPnlAjuda; the help description set there is reused in the empty-report warning.
 */
public class PainelVisualizarRelatorioRegistrosFiscais extends PainelSPED {

	private static final long serialVersionUID = 1L;

    /**
     * initialize shows this text upper-cased as the help title and unchanged as the help
     * description, and that description is appended to the "no records" warning, so editing it
     * also changes that message.
     */
    private String tituloJanelaAjuda =
        "Visualizar Registros Fiscais - Consolida\u00E7\u00E3o das Opera\u00E7\u00F5es por CST";
    private javax.swing.JPanel pnlRelatorio = null;
    private javax.swing.JPanel pnlMenu = null;
    private javax.swing.JButton jButtonGerarRelatorio = null;
    private JPanel pnlBtnFechar;
    private JButton btnFechar;
    private JComboBox jComboBox = null;
    private JLabel jLabel = null;
    private javax.swing.JButton jButtonReload = null;
	/**
	 * These three are assigned in the constructor before initialize runs, which matters because
	 * building the combo box inside initialize already queries controleRelatorioRegistrosFiscais
	 * with this escrituracao.
	 */
	private Escrituracao escrituracao;
	private ControleRelatorioRegistrosFiscais controleRelatorioRegistrosFiscais;
	private IControleGerarRelatorio controleGerarRelatorio;

    /**
     * Hook run by the menu's reload button and by each viewer's reload action, on a click or on
     * Enter; here its body is empty, so a reload does nothing unless a subclass overrides it.
     */
    protected void btnReloadClick() {
    }

	/**
	 * Supplies the progress display that viewRelatorioSemparametro passes to the report; this
	 * version returns null, so null is what setMostrarProgresso receives.
	 */
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return null;
	}

    /**
     * Order matters: the collaborators are stored first, the layout is built, the menu that
     * initialize hid is shown again, and finally the platform's shared panel area is emptied.
     */
    public PainelVisualizarRelatorioRegistrosFiscais(Escrituracao escrituracao,
    		IControleGerarRelatorio controleGerarRelatorio, ControleRelatorioRegistrosFiscais controleRelatorioRegistrosFiscais) {
    	this.escrituracao = escrituracao;
    	this.controleGerarRelatorio = controleGerarRelatorio;
    	this.controleRelatorioRegistrosFiscais = controleRelatorioRegistrosFiscais;
        initialize();
        getPnlMenu().setVisible(true);
        limparPainelPrincipal();
    }

    /**
     * Removes every component from the platform-wide panel area, then calls validate and repaint
     * so the emptied area is laid out again and redrawn at once.
     */
    private void limparPainelPrincipal() {
	    Container containerPaineis = (Container) PlataformaPPGD.getPlataforma().getAreaPaineis();
	    containerPaineis.removeAll();
	    containerPaineis.validate();
	    containerPaineis.repaint();
    }

    /**
     * Places the menu on row 1 spanning two columns, the report area on row 3, whose weights of
     * 1.0 give it all spare space, and the close-button strip on row 4.
     */
    private void initialize() {
        java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        java.awt.GridBagConstraints constraintsPnlRelatorio = new GridBagConstraints();
        java.awt.GridBagConstraints constraintsPnlRodape = new GridBagConstraints();

        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.gridy = 1;

        constraintsPnlRelatorio.fill = GridBagConstraints.BOTH;
        constraintsPnlRelatorio.insets = new Insets(5, 5, 5, 5);
        constraintsPnlRelatorio.gridy = 3;
        constraintsPnlRelatorio.weightx = 1.0;
        constraintsPnlRelatorio.weighty = 1.0;
        constraintsPnlRelatorio.gridx = 0;

        constraintsPnlRodape.gridx = 0;
        constraintsPnlRodape.weightx = 1.0;
        constraintsPnlRodape.fill = GridBagConstraints.HORIZONTAL;

        constraintsPnlRodape.insets = new Insets(5, 5, 5, 5);
        constraintsPnlRodape.gridy = 4;
        this.setBorder(javax.swing.BorderFactory.createEtchedBorder(
                javax.swing.border.EtchedBorder.LOWERED));
        this.setSize(new java.awt.Dimension(438, 505));
        this.setPreferredSize(new java.awt.Dimension(425, 505));
        this.add(getPnlRelatorio(), constraintsPnlRelatorio);
        this.add(getPnlMenu(), gridBagConstraints2);

        GridBagConstraints contraintsBtnFechar = new GridBagConstraints();
		contraintsBtnFechar.gridx = 0;
		contraintsBtnFechar.fill = GridBagConstraints.HORIZONTAL;
		contraintsBtnFechar.weightx = 1;
		contraintsBtnFechar.insets = new Insets(5, 10, 10, 10);
		contraintsBtnFechar.gridy = 4;
        this.add(getPnlBtnFechar(), contraintsBtnFechar);

        // Hides the menu during construction; the constructor shows it again, and
        // removerComponetesDeParametro and the empty-report paths toggle it later.
        getPnlMenu().setVisible(false);
        // ajustarPnlAjuda writes a placeholder title and description, so the two calls after it
        // have to come later to overwrite them with tituloJanelaAjuda.
        this.ajustarPnlAjuda();
        this.getPnlAjuda().setTitulo(this.tituloJanelaAjuda.toUpperCase());
        getPnlAjuda().setDescricaoAjuda(tituloJanelaAjuda);
    }

    /**
     * Builds once a bordered strip that holds only the close button; the button's constraint has
     * no fill or weight, so it keeps its natural size, centred with 10-pixel insets.
     */
    private JPanel getPnlBtnFechar() {
		if (pnlBtnFechar == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
			pnlBtnFechar = new JPanel();
			pnlBtnFechar.setLayout(new GridBagLayout());
			pnlBtnFechar.setBorder(javax.swing.BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			pnlBtnFechar.add(getBtnFechar(), gridBagConstraints1);
		}
		return pnlBtnFechar;
	}

	private JButton getBtnFechar() {
		if (btnFechar == null) {
			btnFechar = new JButton();
			btnFechar.setText("Fechar");
			// Closing empties the platform's shared panel area and redraws it immediately through
			// update with the area's current Graphics, unlike limparPainelPrincipal, which uses
			// validate and repaint.
			btnFechar.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				    ((javax.swing.JPanel)
				            PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
				    PlataformaPPGD.getPlataforma().getAreaPaineis()
				            .update(PlataformaPPGD.getPlataforma().getAreaPaineis()
				                    .getGraphics());
				}
			});
		}
		return btnFechar;
	}


    /**
     * Sets the inset and sizes of the inherited help panel (preferred 472x50, minimum 430x50) plus
     * a placeholder title and description, which initialize replaces right after this call.
     */
    private void ajustarPnlAjuda() {
        this.setInsetPnlAjuda(new Insets(5, 5, 5, 5));
        this.getPnlAjuda().setTitulo(
            "VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR");
        this.getPnlAjuda().setPreferredSize(
                new java.awt.Dimension(472, 50));
        this.getPnlAjuda()
                .setMinimumSize(new java.awt.Dimension(430, 50));
        this.getPnlAjuda().setDescricaoAjuda("Genérico");
    }

    /**
     * Creates the report area once, with a 1-pixel black border and its own GridBagLayout; the
     * display methods add one child at cell (0,0) with both weights 1.0, so that child fills the
     * whole area.
     */
    protected javax.swing.JPanel getPnlRelatorio() {
        if (pnlRelatorio == null)
        {
            java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(1, 1, 1, 1);
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.gridx = 0;
            pnlRelatorio = new javax.swing.JPanel();
            pnlRelatorio.setLayout(new GridBagLayout());
            pnlRelatorio.setBorder(javax.swing.BorderFactory.createLineBorder(
                    java.awt.Color.black, 1));
        }
        return pnlRelatorio;
    }

	public void btnClick() {
    }

	/**
	 * pnlMenu has a null layout, so the reload button can be moved by hand to (10,13) into the
	 * place the hidden combo box used. jLabel only exists after getPnlMenu has run, which the
	 * constructor already guarantees.
	 */
	protected void removerComponetesDeParametro() {
        this.getJComboBox().setVisible(false);
        this.getJButtonGerarRelatorio().setVisible(false);
        jLabel.setVisible(false);
        this.getJButtonReload().setLocation(new java.awt.Point(10, 13));
        getPnlMenu().setVisible(false);
    }

	/**
	 * Builds the menu once with a null layout, so each child is placed only by the bounds,
	 * location and size set in its own getter; the label sits at y 0 above the combo box at y 15.
	 * Creating the menu also creates the combo box, which loads the establishments from
	 * persistence.
	 */
	private javax.swing.JPanel getPnlMenu() {
		if (pnlMenu == null) {

			jLabel = new JLabel();
			jLabel.setBounds(new java.awt.Rectangle(12, 0, 350, 14));
			jLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			jLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
			jLabel.setText("Estabelecimento(s):");
			pnlMenu = new javax.swing.JPanel();
			pnlMenu.setLayout(null);
			pnlMenu.setMinimumSize(new Dimension(400, 37));
			pnlMenu.setPreferredSize(new Dimension(300, 37));
			pnlMenu.add(getJComboBox(), null);
			pnlMenu.add(jLabel, null);
			pnlMenu.add(getJButtonGerarRelatorio(), null);
			pnlMenu.add(getJButtonReload(), null);

		}
		return pnlMenu;
	}

	/**
	 * Removes every action listener except the one at index 0, then adds acao. For example,
	 * listeners [a, b, c] become [a, acao]; an empty array removes nothing. Key listeners are only
	 * ever added, and jButtonGerarRelatorio must already exist, which its getter ensures by
	 * assigning the field before calling this.
	 */
	public void setBtnExibir(ActionListener acao, KeyListener acaoTecla) {
        ActionListener[] listaListener =
            jButtonGerarRelatorio.getActionListeners();

        for (int i = 1; i < listaListener.length; i++) {
            jButtonGerarRelatorio.removeActionListener(listaListener[i]);
        }
        jButtonGerarRelatorio.addActionListener(acao);
        jButtonGerarRelatorio.addKeyListener(acaoTecla);
    }

    /**
     * Works like setBtnExibir but on the reload button: the listener at index 0 is kept, the rest
     * are removed, then acao and acaoTecla are added, and jButtonReload must already be created.
     */
    public void setBtnReload(ActionListener acao, KeyListener acaoTecla) {

        ActionListener[] listaListener =
            jButtonReload.getActionListeners();

        for (int i = 1; i < listaListener.length; i++) {
            jButtonReload.removeActionListener(listaListener[i]);
        }
        jButtonReload.addActionListener(acao);
        jButtonReload.addKeyListener(acaoTecla);
    }

    /**
     * Created once; setLocation after setBounds moves the button to x 350 but keeps its 105x18
     * size. A click and an Enter key press both run btnGerarRelatorioClick, and any exception
     * raised while generating is passed to the shared boundary handler instead of escaping into
     * the Swing event thread.
     */
    private javax.swing.JButton getJButtonGerarRelatorio() {
        if (jButtonGerarRelatorio == null) {
            jButtonGerarRelatorio = new JButton();

            jButtonGerarRelatorio.setText("Gerar relatório");
            jButtonGerarRelatorio.setBounds(new java.awt.Rectangle(253, 15, 105,
                    18));
            jButtonGerarRelatorio.setLocation(new java.awt.Point(350, 15));
            this.setBtnExibir(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                    	try {
                    		btnGerarRelatorioClick();
                    	} catch (Exception e) {
                    		TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                    	}
                    }
                }, new KeyAdapter() {
                    public void keyPressed(KeyEvent arg0) {
                        if (arg0.getKeyChar() == '\n') {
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

    private JComboBox getJComboBox() {
        if (jComboBox == null) {
            jComboBox = new JComboBox<String>();
            jComboBox.setEditable(false);
            jComboBox.setLocation(new java.awt.Point(10, 15));
            jComboBox.setPreferredSize(new java.awt.Dimension(330, 23));
            jComboBox.setSize(new java.awt.Dimension(330, 23));
            // Each time the combo gains focus it asks controleGerarRelatorio to refresh the
            // establishments; an ExcecaoBanco raised there is only printed as a stack trace.
            jComboBox.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(java.awt.event.FocusEvent e) {
					try {
						recarregarJcombo(e);
					} catch (ExcecaoBanco e1) {
						e1.printStackTrace();
					}
                }
            });
            jComboBox.addItem("TODOS");
			try {
				IIteradorRegistro registrosEstabelecimentos = controleRelatorioRegistrosFiscais.buscarEstabelecimentos(escrituracao);
				try {
				    for (Registro registro : registrosEstabelecimentos)
				    {
				    	// The label joins the CNPJ and NOME fields with " - ", and
				    	// btnGerarRelatorioClick passes this whole label to criarRelatorio, not
				    	// the bare CNPJ.
				    	jComboBox.addItem(registro.getCampo("CNPJ").toString()+" - "+registro.getCampo("NOME"));
				    }
				} finally {
				    registrosEstabelecimentos.fechar();
				}
			} catch (ExcecaoAcessoPersistencia e) {
        		TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			}
        }
        return jComboBox;
    }

    /**
     * Does not change this combo box: it only delegates to
     * controleGerarRelatorio.setEestabelecimentos, and the focus event is not read.
     */
    public void recarregarJcombo(java.awt.event.FocusEvent e) throws ExcecaoBanco {
    	controleGerarRelatorio.setEestabelecimentos();
    }

    public int getJComboBoxItemCount() {
        return this.getJComboBox().getItemCount();
    }

    /**
     * Shows a print that has already been generated. With a print it embeds a new viewer whose
     * reload action calls btnReloadClick, and it hides the menu's reload button; with null it
     * shows a blank panel and brings back the reload button and the menu.
     */
    protected void viewRelatorioDoCache(JasperPrint jasperPrint) {
        java.awt.GridBagConstraints gridBagConstraintsRelatorio =
            new GridBagConstraints();
        gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
        gridBagConstraintsRelatorio.gridy = 0;
        gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
        gridBagConstraintsRelatorio.gridwidth = 2;
        gridBagConstraintsRelatorio.weightx = 1.0;
        gridBagConstraintsRelatorio.weighty = 1.0;
        gridBagConstraintsRelatorio.gridx = 0;

        this.limparJpaneRelatorio();
        PainelJasperPrintViewer painelJasperPrintViewer = null;

        if (jasperPrint != null) {
        	painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
        	painelJasperPrintViewer.btnReloadAddActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnReloadClick();
				}
			}, new KeyAdapter() {
            	public void keyPressed(KeyEvent arg0) {
            		if (arg0.getKeyChar() == '\n') {
            			btnReloadClick();
            		}
            	}
			});

        	pnlRelatorio.add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
            this.getJButtonReload().setVisible(false);
        } else {
        	JPanel p = new JPanel();
            pnlRelatorio.add(p, gridBagConstraintsRelatorio);
            this.getJButtonReload().setVisible(true);
            getPnlMenu().setVisible(true);
        }
        pnlRelatorio.validate();
        pnlRelatorio.repaint();
    }

	/**
	 * Generates every page with progress and caches the print only when it has at least one page.
	 * It then shows a viewer if relatorio.temPagina() is true, or otherwise a blank panel together
	 * with a warning.
	 */
	protected void viewRelatorioSemparametro(IRelatorio relatorio,
    		IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
        relatorio.setMostrarProgresso(this.adicionarMostrarProgresso());
        JasperPrint jasperPrint = null;
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			// A print with zero pages is never stored in the cache.
			if (jasperPrint.getPages().size() != 0) {
				enumRelatoriosTitulosExibido.guardarNoCache(jasperPrint);
			}
		} catch (ExcecaoComumRelatorio e) {
            // Cancelling or closing the progress is reported only as a warning; the reload button
            // and menu come back and the report area keeps its earlier content. Any other report
            // error is rethrown to the caller.
            if (e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado) {
            	TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
            	this.getJButtonReload().setVisible(true);
                getPnlMenu().setVisible(true);
                return;
            }

            throw e;
		}

        PainelJasperPrintViewer painelJasperPrintViewer = null;
        // The choice of display depends on the report's temPagina, not on the page count checked
        // above.
        if (relatorio.temPagina()) {
        	painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
        	painelJasperPrintViewer.btnReloadAddActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnReloadClick();
				}
			}, new KeyAdapter() {
	        	public void keyPressed(KeyEvent arg0) {
	        		if (arg0.getKeyChar() == '\n') {
	        			btnReloadClick();
	        		}
	        	}
			});
		}

        java.awt.GridBagConstraints gridBagConstraintsRelatorio =
            new GridBagConstraints();
        gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
        gridBagConstraintsRelatorio.gridy = 0;
        gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
        gridBagConstraintsRelatorio.gridwidth = 2;
        gridBagConstraintsRelatorio.weightx = 1.0;
        gridBagConstraintsRelatorio.weighty = 1.0;
        gridBagConstraintsRelatorio.gridx = 0;

        // Clearing happens only after generation has succeeded, so a cancelled run returns earlier
        // and leaves the previous content in place.
        this.limparJpaneRelatorio();
        if (painelJasperPrintViewer == null) {
        	JPanel p = new JPanel();
            pnlRelatorio.add(p, gridBagConstraintsRelatorio);
            this.getJButtonReload().setVisible(true);
            getPnlMenu().setVisible(true);
            // The warning names the report by the help panel's description, which initialize set
            // to tituloJanelaAjuda.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
            "N\u00e3o h\u00e1 registros para serem exibidos. \n Relat\u00f3rio: "
            + getPnlAjuda().getDescricaoAjuda());
        } else {
        	this.getJButtonReload().setVisible(false);
            pnlRelatorio.add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
        }
        pnlRelatorio.validate();
        pnlRelatorio.repaint();
    }

    /**
     * Puts the report area back to a blank panel and shows the reload button and menu, the same
     * state as the empty-report paths but without a warning.
     */
    public void limpaPnlRelatorio() {
        java.awt.GridBagConstraints gridBagConstraintsRelatorio =
            new GridBagConstraints();
        gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
        gridBagConstraintsRelatorio.gridy = 0;
        gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
        gridBagConstraintsRelatorio.gridwidth = 2;
        gridBagConstraintsRelatorio.weightx = 1.0;
        gridBagConstraintsRelatorio.weighty = 1.0;
        gridBagConstraintsRelatorio.gridx = 0;
        this.limparJpaneRelatorio();
        JPanel p = new JPanel();
        pnlRelatorio.add(p, gridBagConstraintsRelatorio);
        this.getJButtonReload().setVisible(true);
        getPnlMenu().setVisible(true);
        pnlRelatorio.validate();
        pnlRelatorio.repaint();
    }

    protected int getIdexSelecionado() {
        return this.getJComboBox().getSelectedIndex();
    }

    /**
     * Each display method here calls this before adding, so those methods keep at most one child
     * in pnlRelatorio.
     */
    protected void limparJpaneRelatorio() {
        pnlRelatorio.removeAll();
        pnlRelatorio.validate();
        pnlRelatorio.repaint();
    }
    

	void btnGerarRelatorioClick() throws ExcecaoBanco, FileNotFoundException, JRException, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido{
		List<String> estabelecimentosSeleciondados = new ArrayList<String>();
		if(jComboBox.getSelectedItem().toString().startsWith("TODOS")){
			for(int i = 1; i < jComboBox.getItemCount(); i++){
				estabelecimentosSeleciondados.add(jComboBox.getItemAt(i).toString());
			}
		}else{
			String cnpjSelecionado = jComboBox.getSelectedItem().toString();
			estabelecimentosSeleciondados.add(cnpjSelecionado);
		}
		IRelatorio rel = controleRelatorioRegistrosFiscais.criarRelatorio(estabelecimentosSeleciondados, escrituracao);
		PainelJasperPrintViewer view = new PainelJasperPrintViewer(rel.getTodasAsPaginas());
		viewRelatorioSemparametro2(view, EnumRelatoriosTitulosExibido.REGISTROS_FISCAIS);
	}

	/**
	 * Created hidden, with only an icon loaded from the classpath; the display methods show it
	 * whenever the report area is blank. A click and an Enter key press both run btnReloadClick.
	 */
	private javax.swing.JButton getJButtonReload() {
        if (jButtonReload == null) {
            jButtonReload = new javax.swing.JButton();
            jButtonReload.setIcon(new javax.swing.ImageIcon(this.getClass()
                        .getResource("/icones/icones_sped/reload.GIF")));
            jButtonReload.setActionCommand("");
            jButtonReload.setLocation(new java.awt.Point(363, 13));
            jButtonReload.setSize(new java.awt.Dimension(24, 24));
            jButtonReload.setToolTipText("Recarregar");
            jButtonReload.setText("");
            jButtonReload.setVisible(false);
            this.setBtnReload(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        btnReloadClick();
                    }
                },
                new KeyAdapter() {
                    public void keyPressed(KeyEvent arg0) {
                        if (arg0.getKeyChar() == '\n') {
                            btnReloadClick();
                        }
                    }
                });
        }

        return jButtonReload;
    }
	

    /**
     * Shows a viewer that is already built, without generating anything. A non-null viewer
     * replaces the area's content and hides the reload button; null falls back to the blank panel,
     * the visible reload button and menu, and the "no records" warning.
     */
    protected void viewRelatorioSemparametro2(PainelJasperPrintViewer  jrv,
    		IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
    	
        java.awt.GridBagConstraints gridBagConstraintsRelatorio =
            new GridBagConstraints();
        gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
        gridBagConstraintsRelatorio.gridy = 0;
        gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
        gridBagConstraintsRelatorio.gridwidth = 2;
        gridBagConstraintsRelatorio.weightx = 1.0;
        gridBagConstraintsRelatorio.weighty = 1.0;
        gridBagConstraintsRelatorio.gridx = 0;
        this.limparJpaneRelatorio();
        if (jrv == null) {
        	JPanel p = new JPanel();
            pnlRelatorio.add(p, gridBagConstraintsRelatorio);
            this.getJButtonReload().setVisible(true);
            getPnlMenu().setVisible(true);
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
            "N\u00e3o h\u00e1 registros para serem exibidos. \n Relat\u00f3rio: "
            + getPnlAjuda().getDescricaoAjuda());
        } else {
        	this.getJButtonReload().setVisible(false);
            pnlRelatorio.add(jrv, gridBagConstraintsRelatorio);
        }
        pnlRelatorio.validate();
        pnlRelatorio.repaint();
    }

}
