/*
 * Shows the user a filter form for the report of accumulated credit from earlier periods, then
 * builds that report and shows it in an embedded viewer. The constructor stores the bookkeeping
 * record and the report controller, lays out the form, and the combos take their options from that
 * controller and from the credit-type table. Choosing an origin indicator turns the CNPJ combo on
 * or off, and that decides whether a CNPJ is sent along. A click or Enter on the generate button
 * checks the selections, turns them into lists, asks the controller for the report and puts the
 * pages into pnlRelatorio.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaTipoCredito;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.creditosacumulados.ControleRelatorioCreditoAcumuladoPeriodosAnteriores;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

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
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JRException;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * getPnlAjuda and setInsetPnlAjuda come from PainelSPED. The constraints used below assume that
 * the inherited panel lays out its children with GridBagLayout.
 */
public class PnlVisualizarRelatorioCreditoAcumuladoPeriodosAnteriores extends PainelSPED  {

	private static final long serialVersionUID = -6258053033163415065L;
	
	/**
	 * Holds the report viewer and is emptied before each new display. It is built lazily, but
	 * limparJpaneRelatorio and viewRelatorioSemparametro2 read the field directly, so inicializar
	 * must have run first.
	 */
	private JPanel pnlRelatorio = null;
	/**
	 * The filter form, with an absolute (null) layout.
	 */
	private JPanel pnlMenu = null;
	private JButton jButtonGerarRelatorio = null;
	private JComboBox cmbCnpj = null;
	private JComboBox cmbPeriodo = null;
	private JComboBox cmbIndicador = null;
	private JComboBox cmbTipo = null;
	private JLabel lblCnpj = null;
	private JLabel lblPeriodo = null;
	private JLabel lblIndicador = null;
	private JLabel lblTipo = null;
	private JButton jButtonReload = null;
	/**
	 * Passed unchanged to criarRelatorio each time a report is generated.
	 */
	private Escrituracao escrituracao;
	/**
	 * Supplies the periods, indicator codes and cedent CNPJs for the combos, and builds the
	 * report.
	 */
	private ControleRelatorioCreditoAcumuladoPeriodosAnteriores controleRelatorio;
	
	public PnlVisualizarRelatorioCreditoAcumuladoPeriodosAnteriores(Escrituracao escrituracao,
			ControleRelatorioCreditoAcumuladoPeriodosAnteriores controleRelatorio) {
		super();
		this.escrituracao = escrituracao;
		this.controleRelatorio = controleRelatorio;
		// The controller must be assigned before this call, because inicializar builds the menu
		// and the period and indicator combos query the controller while they are being built.
		inicializar();
		// inicializar adds the menu hidden, so it only becomes visible here, once construction has
		// finished.
		getPnlMenu().setVisible(true);
		// Empties the platform's shared panel area, which drops whatever panel was shown there
		// before.
		limparPainelPrincipal();
	}
	
	private void limparPainelPrincipal() {
		Container areaPaineis = (Container)PlataformaPPGD.getPlataforma().getAreaPaineis();
		// Every component is removed, and validate and repaint follow so the emptied area is laid
		// out and drawn again.
		areaPaineis.removeAll();
		areaPaineis.validate();
		areaPaineis.repaint();
	}
	
	private void inicializar() {
		// The menu goes in row 1 across two columns, and the report holder goes in row 3 with
		// weights of 1.0 so it takes all the extra space.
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
		GridBagConstraints constraintsPnlRodape = new GridBagConstraints();
		constraintsPnlRodape.gridx = 0;
		constraintsPnlRodape.weightx = 1.0;
		constraintsPnlRodape.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlRodape.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRodape.gridy = 4;
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		setSize(new Dimension(438, 505));
		setPreferredSize(new Dimension(425, 505));
		add(getPnlRelatorio(), constraintsPnlRelatorio);
		add(getPnlMenu(), constraintsPnlMenu);
		getPnlMenu().setVisible(false);
		ajustarPnlAjuda();
		// The title is shown in upper case. The same title, unchanged, becomes the help
		// description, which the no-record message later appends.
		getPnlAjuda().setTitulo(EnumRelatoriosTitulosExibido.CREDITO_ACUMULADO_PERIODOS_ANTERIORES.getTitulo().toUpperCase());
		getPnlAjuda().setDescricaoAjuda(EnumRelatoriosTitulosExibido.CREDITO_ACUMULADO_PERIODOS_ANTERIORES.getTitulo());	
	}
	
	private void ajustarPnlAjuda() {
		setInsetPnlAjuda(new Insets(5, 5, 5, 5));
		getPnlAjuda().setPreferredSize(new Dimension(472, 50));
		getPnlAjuda().setMinimumSize(new Dimension(430, 50));
	}
	
	private JPanel getPnlRelatorio() {
		if (pnlRelatorio == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(1, 1, 1, 1);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridx = 0;
			pnlRelatorio = new JPanel();
			// GridBagLayout lets the viewer, added with weights of 1.0, fill the whole holder.
			pnlRelatorio.setLayout(new GridBagLayout());
			pnlRelatorio.setBorder(javax.swing.BorderFactory.createLineBorder(Color.BLACK, 1));
		}
		return pnlRelatorio;
	}
	
	private JPanel getPnlMenu() {
		if (pnlMenu == null) {
			// Each label's setBounds gives it a size of 350x14, and the setLocation that follows
			// replaces its position. For example, lblIndicador ends up at (350,0). Left-column
			// items sit at x=10 and right-column items at x=350, with labels at y=0 or 45 and
			// combos at y=15 or 60.
			lblPeriodo = new JLabel();
			lblPeriodo.setBounds(new Rectangle(12, 0, 350, 14));
			lblPeriodo.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			lblPeriodo.setFont(new Font("Tahoma", Font.BOLD, 11));
			lblPeriodo.setText("Período de Apuração do Crédito:");
			lblPeriodo.setLocation(new Point(10, 0));
			lblIndicador = new JLabel();
			lblIndicador.setBounds(new Rectangle(12, 0, 350, 14));
			lblIndicador.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			lblIndicador.setFont(new Font("Tahoma", Font.BOLD, 11));
			lblIndicador.setText("Indicador de Origem do Crédito:");
			lblIndicador.setLocation(new Point(350, 0));
			lblCnpj = new JLabel();
			lblCnpj.setBounds(new Rectangle(12, 0, 350, 14));
			lblCnpj.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			lblCnpj.setFont(new Font("Tahoma", Font.BOLD, 11));
			lblCnpj.setText("CNPJ da Pessoa Jurídica Cedente do Crédito:");
			lblCnpj.setLocation(new Point(10, 45));
			lblTipo = new JLabel();
			lblTipo.setBounds(new Rectangle(12, 0, 350, 14));
			lblTipo.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			lblTipo.setFont(new Font("Tahoma", Font.BOLD, 11));
			lblTipo.setText("Tipo do Crédito:");
			lblTipo.setLocation(new Point(350, 45));
			pnlMenu = new JPanel();
			// With a null layout, only the explicit locations and sizes of the children decide
			// where they appear.
			pnlMenu.setLayout(null);
			pnlMenu.setMinimumSize(new Dimension(400, 100));
			pnlMenu.setPreferredSize(new Dimension(300, 100));
			pnlMenu.add(getComboPeriodo(), null);
			pnlMenu.add(lblPeriodo, null);
			// The CNPJ combo is created before the indicator combo. As a result, the indicator
			// listener, which is fired at the end of getComboIndicador, finds cmbCnpj already
			// non-null.
			pnlMenu.add(getComboCnpj(), null);
			pnlMenu.add(lblCnpj, null);
			pnlMenu.add(getComboIndicador(), null);
			pnlMenu.add(lblIndicador, null);
			pnlMenu.add(getComboTipo(), null);
			pnlMenu.add(lblTipo, null);
			pnlMenu.add(getJButtonGerarRelatorio(), null);
			pnlMenu.add(getJButtonReload(), null);
		}
		return pnlMenu;
	}
	// CLICK E LISTENER
	private void setBtnExibir(ActionListener acao, KeyListener acaoTecla) {
		ActionListener[] listaListener = jButtonGerarRelatorio.getActionListeners();
		for (int i = 1; i < listaListener.length; i++) {
			jButtonGerarRelatorio.removeActionListener(listaListener[i]); // Remove o evento anterior
		}
		jButtonGerarRelatorio.addActionListener(acao);
		jButtonGerarRelatorio.addKeyListener(acaoTecla);	
	}
	
	private void setBtnReload(ActionListener acao, KeyListener acaoTecla) {
		ActionListener[] listaListener = jButtonReload.getActionListeners();
		for (int i = 1; i < listaListener.length; i++) {
			jButtonReload.removeActionListener(listaListener[i]); // Remove o evento anterior
		}
		jButtonReload.addActionListener(acao);
		jButtonReload.addKeyListener(acaoTecla);	
	}
	
	private JButton getJButtonGerarRelatorio() {
		if (jButtonGerarRelatorio == null) {
			jButtonGerarRelatorio = new JButton();
			jButtonGerarRelatorio.setText("Gerar relatório");
			jButtonGerarRelatorio.setBounds(new java.awt.Rectangle(253, 15, 105, 18));
			// setLocation replaces the x and y from setBounds, leaving the button at (700,15) with
			// a size of 105x18.
			jButtonGerarRelatorio.setLocation(new Point(700, 15));
			setBtnExibir(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					try {
						btnGerarRelatorioClick();
					} catch (Exception e) {
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					}
				}
			}, new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent evt) {
					if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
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
	
	private JComboBox getComboPeriodo() {
		if (cmbPeriodo == null) {
			cmbPeriodo = new JComboBox();
			cmbPeriodo.setEditable(false);
			cmbPeriodo.setLocation(new Point(10, 15));
			cmbPeriodo.setPreferredSize(new Dimension(330, 23));
			cmbPeriodo.setSize(new Dimension(330, 23));
			// A TreeSet iterates in ascending order without duplicates. No blank entry is added to
			// this combo, so the first period is preselected.
			TreeSet<String> set = controleRelatorio.getPeriodosApuracaoCredito();
			for(String s : set) {
				cmbPeriodo.addItem(s);
			}
		}
		return cmbPeriodo;
	}
	
	private JComboBox getComboIndicador() {
		if (cmbIndicador == null) {
			cmbIndicador = new JComboBox();
			cmbIndicador.setEditable(false);
			cmbIndicador.setLocation(new Point(350, 15));
			cmbIndicador.setPreferredSize(new Dimension(330, 23));
			cmbIndicador.setSize(new Dimension(330, 23));
			cmbIndicador.addItem("");
			cmbIndicador.addItem("TODOS");
			TreeSet<String> set = controleRelatorio.getListaIndicadorOrigemCredito();
			for(String s : set) {
				// Only the codes "01" and "02" get an entry. Any other code from the controller is
				// not added.
				if (s.equals("01"))
					cmbIndicador.addItem("01 - Crédito decorrente de operações próprias");
				else if (s.equals("02"))
					cmbIndicador.addItem("02 - Crédito transferidos por pessoa jurídica sucedida");
				} 
			cmbIndicador.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (cmbCnpj != null) {
						boolean creditoTransferido = cmbIndicador.getSelectedItem().toString().startsWith("02");
						cmbCnpj.setEnabled(creditoTransferido);
						// Making the combo editable lets the user type a CNPJ that is not in the
						// supplied list.
						cmbCnpj.setEditable(creditoTransferido);
						if (creditoTransferido) {
							// The combo is cleared before it is refilled, so choosing "02" again
							// does not duplicate the CNPJs.
							cmbCnpj.removeAllItems();
							TreeSet<String> set = controleRelatorio.getCnpjsCedentesCredito();
							for(String s : set) {
								cmbCnpj.addItem(s);
							}
						}
						else {
							cmbCnpj.removeAllItems();
						}
					}
				}
			});
			// The two fixed entries make the count at least 2, so this call always runs on the
			// combo's own actionPerformed, with a null event.
			if (cmbIndicador.getItemCount() > 0) {
				cmbIndicador.actionPerformed(null);
			}
		}
		return cmbIndicador;
	}

	private JComboBox getComboCnpj() {
		if (cmbCnpj == null) {
			cmbCnpj = new JComboBox();
			// The combo starts disabled, so btnGerarRelatorioClick sends a null CNPJ until an
			// indicator starting with "02" is chosen.
			cmbCnpj.setEnabled(false);
			cmbCnpj.setEditable(false);
			cmbCnpj.setLocation(new Point(10, 60));
			cmbCnpj.setPreferredSize(new Dimension(330, 23));
			cmbCnpj.setSize(new Dimension(330, 23));
		}
		return cmbCnpj;
	}
	
	private JComboBox getComboTipo() {
		if (cmbTipo == null) {
			cmbTipo = new JComboBox();
			cmbTipo.setEditable(false);
			cmbTipo.setLocation(new Point(350, 60));
			cmbTipo.setPreferredSize(new Dimension(330, 23));
			cmbTipo.setSize(new Dimension(330, 23));
			cmbTipo.addItem("");
			cmbTipo.addItem("TODOS");
			try {
				for (IItemDataSourceComValidade i : TabelaTipoCredito.getSingleton().getListaItens()) {
					cmbTipo.addItem(i.getCodigo() + " - " + i.getDescricao());
				}
			} catch (ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			}
		}
		return cmbTipo;
	}
	
	private void btnReloadClick() {
	}
	
	private void limparJpaneRelatorio() {
		pnlRelatorio.removeAll();
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	private void btnGerarRelatorioClick() throws ExcecaoBanco, FileNotFoundException, JRException, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {
		String periodo;
		String cnpj;
		List<String> listaOrigCred;
		List<String> listaCodCred;
		// The checks run in this order: period, indicator, CNPJ (only when enabled), then type.
		// The first empty value, as judged by Campo.verificaVazio, shows a warning and returns
		// without building anything.
		periodo = cmbPeriodo.getSelectedItem().toString();
		if (Campo.verificaVazio(periodo)) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Período de Apuração do Crédito deve ser informado.");
			return;
		}
		if (Campo.verificaVazio(cmbIndicador.getSelectedItem().toString())) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Indicador de Origem do Crédito deve ser informado.");
			return;
		}
		// The CNPJ stays null unless the indicator enabled the CNPJ combo.
		cnpj = null;
		if (cmbCnpj.isEnabled()) {
			cnpj = cmbCnpj.getSelectedItem().toString();
			if (Campo.verificaVazio(cnpj)) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("CNPJ da Pessoa Jurídica Cedente do Crédito deve ser informado.");
				return;
			}
		}
		if (Campo.verificaVazio(cmbTipo.getSelectedItem().toString())) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Tipo do Crédito deve ser informado.");
			return;
		}
		listaOrigCred = new ArrayList<String>();
		if (cmbIndicador.getSelectedItem().toString().startsWith("TODOS")) {
			for (int i = 1; i < cmbIndicador.getItemCount(); i++) {
				listaOrigCred.add(cmbIndicador.getItemAt(i).toString());
			}				
		}
		else {
			listaOrigCred.add(cmbIndicador.getSelectedItem().toString());
		}
		listaCodCred = new ArrayList<String>();
		if (cmbTipo.getSelectedItem().toString().startsWith("TODOS")) {
			for (int i = 2; i < cmbTipo.getItemCount(); i++) {
				listaCodCred.add(cmbTipo.getItemAt(i).toString());
			}				
		}
		else {
			listaCodCred.add(cmbTipo.getSelectedItem().toString());
		}
		// The lists hold the full displayed text, such as "01 - Crédito decorrente de operações
		// próprias", not only the code.
		IRelatorio rel = controleRelatorio.criarRelatorio(escrituracao, cnpj, periodo, listaOrigCred, listaCodCred);
		// A null report from the controller is taken to mean that there are no records, and only a
		// warning is shown.
		if (null != rel){
			PainelJasperPrintViewer view = new PainelJasperPrintViewer(rel.getTodasAsPaginas(), false, true);
			viewRelatorioSemparametro2(view, EnumRelatoriosTitulosExibido.CREDITO_ACUMULADO_PERIODOS_ANTERIORES);			
		}
		else {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos.");
		}
	}

	private JButton getJButtonReload() {
		if (jButtonReload == null) {
			jButtonReload = new JButton();
			jButtonReload.setIcon(new ImageIcon(getClass().getResource("/icones/icones_sped/reload.GIF")));
			jButtonReload.setActionCommand("");
			jButtonReload.setLocation(new Point(700, 45));
			jButtonReload.setSize(new Dimension(24, 24));
			jButtonReload.setToolTipText("Recarregar");
			jButtonReload.setText("");
			// The button stays hidden until viewRelatorioSemparametro2 receives a null viewer.
			jButtonReload.setVisible(false);
			setBtnReload(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					btnReloadClick();
				}
			}, new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent evt) {
					if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
						btnReloadClick();
					}
				}
			});
		}
		return jButtonReload;
	}
	
	
	private void viewRelatorioSemparametro2(PainelJasperPrintViewer jrViewer, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		// The previous viewer is removed first, so the holder shows at most one report.
		limparJpaneRelatorio();
		// A null viewer puts an empty placeholder in the holder, shows the reload button and the
		// menu, and warns the user with the help description.
		if (jrViewer == null) {
			JPanel pnlSemRegistros = new JPanel();
			pnlRelatorio.add(pnlSemRegistros, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos. \n Relatório: " + 
					getPnlAjuda().getDescricaoAjuda());
		} else {
			getJButtonReload().setVisible(false);
			pnlRelatorio.add(jrViewer, gridBagConstraintsRelatorio);
		}
		// Revalidation is needed so the newly added child is laid out and drawn.
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}
}
