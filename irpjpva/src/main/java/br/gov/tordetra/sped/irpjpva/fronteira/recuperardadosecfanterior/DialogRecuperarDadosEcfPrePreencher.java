/*
 * Modal dialog that lets the user pick an earlier ECF and copies its data into the registers of
 * the ECF being created. The constructor stores the ECF list, the register and panel maps and the
 * session, then builds the window. The ECF table shows a copy of that list, and a row filter keeps
 * it matched to the digits typed in the CNPJ field. Selecting a row enables "Sim". btnOkClick then
 * fills register 0000, maps the taxation form, copies fields from the embedded database, refreshes
 * the edit panels and stores the choice in the ControleCriarEscrituracao singleton, which "Não"
 * clears instead.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecfanterior;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoSemCabecalho;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumSituacaoEspecial;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCnpjIncompleto;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.criarescrituracao.ControleCriarEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosSemCabecalho;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * Built once per use: the selected ECF is handed to the shared creation controller, and the dialog
 * is disposed on either button.
 */
public class DialogRecuperarDadosEcfPrePreencher extends JDialogPadrao {
	private static final long serialVersionUID = 1L;
	/**
	 * Used as the window title, the help title, and the title given to the file import listener.
	 */
	private static final String TITULO_RECUPERAR_DADOS_ECF_ANTERIOR = "Importar dados de uma ECF";  
	private static final String AJUDA_RECUPERAR_DADOS_ECF_ANTERIOR = "Selecione uma ECF para utilizar seu dados no pré-preenchimento da nova ECF que será criada.";
	
	private JPanel pnlPrincipal = null;
	private JLabel lblCnpj = null;
	private JEditCnpjIncompleto lblValorCnpj = null;
	private JLabel lblSelecionarEcfDeArquivo = null;
	private JButton btnSelecionarEcfDeArquivo = null;
	private JLabel lblSelecionarEcfDoBd = null;
	private JLabel lblConfirmarImportacao = null;
	private JTable tabela = null;
	private JScrollPane scrTabela = null;
	
	/**
	 * Created in setarTableModel and passed to the file import listener in getPnlPrincipal, so the
	 * table must be built before that listener is attached.
	 */
	protected TableModelEcfPreenchimento tableModelEcfs;
	protected TableRowSorter tableSorter;
	
	private List<Escrituracao> ecfs;
	private Map<String, Registro> registros;
	private Map<String, JPanel> paineis;
	private SessaoVep sessao;

	/**
	 * registros must hold "0000" with a CNPJ field, plus "0010" and "0020". paineis must hold
	 * matching panels, and "0021A" or "0021B" entries too when the ECFs' descriptor ids go above
	 * 3000.
	 */
	public DialogRecuperarDadosEcfPrePreencher(Frame janelaPai, List<Escrituracao> ecfs,
			Map<String, Registro> registros, Map<String, JPanel> paineis, SessaoVep sessao) {
		super(janelaPai, true);
		this.ecfs = ecfs;
		this.registros = registros;
		this.paineis = paineis;
		this.sessao = sessao;
		initialize();
	}
	
	private void initialize() throws ExcecaoAcessoPersistencia {
		this.setTitle(TITULO_RECUPERAR_DADOS_ECF_ANTERIOR);
		this.setSize(800, 600);
		// The components are built before the border, background and position are applied to the
		// content pane.
		this.getJContentPane();
		((JPanel)this.getContentPane()).setBorder(BorderFactory.createLineBorder(this.obterCorBorda(), 3));
		this.getContentPane().setBackground(new Color(248,230,201));
		// Called after setSize, so the dialog is centred over the parent using its final 800x600
		// size.
		this.setLocationRelativeTo(this.getParent());
	}
	
	private void getJContentPane() throws ExcecaoAcessoPersistencia {
		GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
		constraintsPnlPrincipal.gridx = 0;
		constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
		constraintsPnlPrincipal.weightx = 1.0;
		constraintsPnlPrincipal.weighty = 1.0;
		constraintsPnlPrincipal.gridwidth = 1;
		constraintsPnlPrincipal.gridy = 1;
		
		// "Sim" stays disabled until the table selection listener sees a selected row, so
		// btnOkClick always finds a selected row.
		this.getPnlRodape().getBtnOk().setEnabled(false);
		this.getPnlRodape().getBtnOk().setText("Sim");
		this.getPnlRodape().getBtnCancelar().setText("Não");
		this.getPnlRodape().getBtnCancelar().setMargin(new Insets(0, 20 , 0, 20));
		this.getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears any ECF chosen earlier, so cancelling leaves the new ECF without pre-fill
				// data.
				ControleCriarEscrituracao.obterUnicaInstancia().setEcfPreenchimento(null);
				DialogRecuperarDadosEcfPrePreencher.this.setVisible(false);
				DialogRecuperarDadosEcfPrePreencher.this.dispose();
			}
		});
		this.getPnlAjuda().setTitulo(TITULO_RECUPERAR_DADOS_ECF_ANTERIOR);
		this.getPnlAjuda().setTextoAjuda(AJUDA_RECUPERAR_DADOS_ECF_ANTERIOR);
		this.getPnlCentral().add(this.getPnlPrincipal(), constraintsPnlPrincipal);
	}
	
	private Color obterCorBorda(){
		// Orange with alpha 200, shared by the dialog's 3-pixel border and the table's 1-pixel
		// border.
		return new Color(218, 138, 54, 200);
	}

	/**
	 * Builds the panel once. lblValorCnpj must exist before getTabela runs, because
	 * setarTableModel reads its content for the first row filter.
	 */
	private JPanel getPnlPrincipal() throws ExcecaoAcessoPersistencia {		
		if (pnlPrincipal == null) {			
			GridBagConstraints constraintsLblCnpj = new GridBagConstraints();
			constraintsLblCnpj.anchor = GridBagConstraints.LINE_START;
			constraintsLblCnpj.insets = new Insets(5, 5, 5, 5);
			constraintsLblCnpj.gridy = 0;
			constraintsLblCnpj.gridx = 0;
			constraintsLblCnpj.gridwidth = 1;
			lblCnpj = new JLabel();
			lblCnpj.setText("CNPJ");
		
			GridBagConstraints constraintsLblValorCnpj = new GridBagConstraints();
			constraintsLblValorCnpj.anchor = GridBagConstraints.LINE_START;
			constraintsLblValorCnpj.insets = new Insets(5, 5, 5, 5);
			constraintsLblValorCnpj.gridy = 0;
			constraintsLblValorCnpj.gridx = 1;
			constraintsLblValorCnpj.gridwidth = 1;
			constraintsLblValorCnpj.weightx = 1.0;
			constraintsLblValorCnpj.fill = GridBagConstraints.HORIZONTAL;
			lblValorCnpj = new JEditCnpjIncompleto();
			// Starts the filter field with the CNPJ already in register 0000. It fails with an
			// exception if that register or field is missing.
			String cnpj = registros.get("0000").getCampo("CNPJ").getValor();
			lblValorCnpj.getInformacao().setConteudo(cnpj);
			// The validator is given the editor itself, so it can inspect the field it validates.
			ValidadorCnpjRecuperarEcfPreenchimento validador = new ValidadorCnpjRecuperarEcfPreenchimento(lblValorCnpj);
			lblValorCnpj.getInformacao().addValidador(validador);
			
			GridBagConstraints constraintsLblSelecionarEcfDeArquivo= new GridBagConstraints();
			constraintsLblSelecionarEcfDeArquivo.anchor = GridBagConstraints.LINE_START;
			constraintsLblSelecionarEcfDeArquivo.insets = new Insets(20, 5, 5, 5);
			constraintsLblSelecionarEcfDeArquivo.gridy = 1;
			constraintsLblSelecionarEcfDeArquivo.gridx = 0;
			constraintsLblSelecionarEcfDeArquivo.gridwidth = 1;
			constraintsLblSelecionarEcfDeArquivo.fill = GridBagConstraints.HORIZONTAL;
			lblSelecionarEcfDeArquivo = new JLabel();
			lblSelecionarEcfDeArquivo.setText("Usar ECF de um arquivo");

			GridBagConstraints constraintsBtnSelecionarEcfDeArquivo = new GridBagConstraints();
			constraintsBtnSelecionarEcfDeArquivo.anchor = GridBagConstraints.LINE_START;
			constraintsBtnSelecionarEcfDeArquivo.insets = new Insets(20, 5, 5, 5);
			constraintsBtnSelecionarEcfDeArquivo.gridy = 1;
			constraintsBtnSelecionarEcfDeArquivo.gridx = 1;
			constraintsBtnSelecionarEcfDeArquivo.gridwidth = 1;
			constraintsBtnSelecionarEcfDeArquivo.weightx = 1.0;
			btnSelecionarEcfDeArquivo = new JButton();
			btnSelecionarEcfDeArquivo.setText("Localizar");
			btnSelecionarEcfDeArquivo.setMargin(new Insets(0,25, 0, 25));
			
			lblSelecionarEcfDoBd = new JLabel();
			lblSelecionarEcfDoBd.setText("ECF disponível para recuperação");
			
			GridBagConstraints constraintsLblSelecionarEcfDoBd = new GridBagConstraints();
			constraintsLblSelecionarEcfDoBd.anchor = GridBagConstraints.LINE_START;
			constraintsLblSelecionarEcfDoBd.insets = new Insets(20, 5, 5, 5);
			constraintsLblSelecionarEcfDoBd.gridy = 2;
			constraintsLblSelecionarEcfDoBd.gridx = 0;
			constraintsLblSelecionarEcfDoBd.gridwidth = 2;
			constraintsLblSelecionarEcfDoBd.weightx = 1.0;
			
			GridBagConstraints constraintsScrTabela = new GridBagConstraints();
			constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
			constraintsScrTabela.fill = GridBagConstraints.BOTH;
			constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
			constraintsScrTabela.gridy = 3;
			constraintsScrTabela.gridx = 0;
			constraintsScrTabela.gridwidth = 2;
			constraintsScrTabela.weightx = 1.0;
			constraintsScrTabela.weighty = 1.0;
			
			GridBagConstraints constraintsTabela = new GridBagConstraints();
			constraintsTabela.fill = GridBagConstraints.BOTH;
			constraintsTabela.gridx = 0;
			constraintsTabela.gridy = 0;
			constraintsTabela.weightx = 1.0;
			constraintsTabela.weighty = 1.0;
			constraintsTabela.gridwidth = 1;
			
			// getTabela creates the table, model and sorter as a side effect. getScrTabela then
			// wraps the table only on its first call.
			scrTabela = getScrTabela(getTabela());
			scrTabela.getViewport().add(getTabela(), constraintsTabela);
			scrTabela.setPreferredSize(new Dimension(200,150));
			
			lblConfirmarImportacao = new JLabel();
			lblConfirmarImportacao.setText("Confirma importação dos dados da ECF selecionada?");
			
			GridBagConstraints constraintsLblConfirmarImportacao = new GridBagConstraints();
			constraintsLblConfirmarImportacao.anchor = GridBagConstraints.LINE_START;
			constraintsLblConfirmarImportacao.insets = new Insets(20, 5, 5, 5);
			constraintsLblConfirmarImportacao.gridy = 4;
			constraintsLblConfirmarImportacao.gridx = 0;
			constraintsLblConfirmarImportacao.gridwidth = 2;
			constraintsLblConfirmarImportacao.weightx = 1.0;
			constraintsLblConfirmarImportacao.anchor = GridBagConstraints.CENTER;
			
			// Runs after getTabela, so tableModelEcfs and tabela are already set when the listener
			// keeps its references to them.
			btnSelecionarEcfDeArquivo.addActionListener(new ActionListenerBtnImportarEcfPreenchimento(tableModelEcfs, tabela, lblValorCnpj, 
					TITULO_RECUPERAR_DADOS_ECF_ANTERIOR));
			
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
			pnlPrincipal.add(lblCnpj,constraintsLblCnpj);
			pnlPrincipal.add(lblValorCnpj, constraintsLblValorCnpj);
			pnlPrincipal.add(lblSelecionarEcfDeArquivo,constraintsLblSelecionarEcfDeArquivo);
			pnlPrincipal.add(btnSelecionarEcfDeArquivo,constraintsBtnSelecionarEcfDeArquivo);
			pnlPrincipal.add(lblSelecionarEcfDoBd,constraintsLblSelecionarEcfDoBd);
			pnlPrincipal.add(scrTabela, constraintsScrTabela);
			pnlPrincipal.add(lblConfirmarImportacao, constraintsLblConfirmarImportacao);
		}
		return pnlPrincipal;
	}

	/**
	 * This method initializes scrTabela	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	protected JScrollPane getScrTabela(Component view) {
		// The view argument is used only when the scroll pane is first created. Later calls return
		// the existing pane unchanged.
		if (scrTabela == null) {
			scrTabela = new JScrollPane();
			scrTabela.setBorder(BorderFactory.createLineBorder(this.obterCorBorda(), 1));
			scrTabela.setViewportView(view);
		}
		return scrTabela;
	}

	/**
	 * This method initializes tabela	
	 * 	
	 * @return javax.swing.JTable	
	 */
	protected JTable getTabela() {
		if (tabela == null) {
			// The tooltip shows the text of the cell under the mouse. This relies on the model
			// returning Strings, since the value is cast.
			tabela = new JTable(){
				private static final long serialVersionUID = 1L;

				@Override
				public String getToolTipText(MouseEvent e) {
					Point p = e.getPoint();
			        int rowIndex = rowAtPoint(p);
			        int colIndex = columnAtPoint(p);
			        return (String) getValueAt(rowIndex,colIndex);
				}
			};
			tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			// The sorter, filter and listeners are all set up here, during the table's lazy
			// creation.
			setarTableModel(this.ecfs);
		}
		return tabela;
	}
	
	/**
	 * The model gets its own list, so adding or removing rows in it does not change the list
	 * passed to the dialog.
	 */
	private void setarTableModel(List<Escrituracao> ecfs){
		List<Escrituracao> ecfsModel = new ArrayList<Escrituracao>();
		for(Escrituracao ecf : ecfs){
			ecfsModel.add(ecf);
		}
		
		tableModelEcfs = new TableModelEcfPreenchimento(ecfsModel);
		tableSorter = new TableRowSorter<TableModelEcfPreenchimento>(tableModelEcfs);
		getTabela().getTableHeader().setReorderingAllowed(false);
		getTabela().getTableHeader().setResizingAllowed(true);
		getTabela().setRowSorter(tableSorter);
		
		// Keeps only rows whose column 0 begins with the field's current value. For example,
		// "1234" keeps rows starting "1234", and an empty value gives "^", which keeps every row.
		tableSorter.setRowFilter(RowFilter.regexFilter("^" + lblValorCnpj.getInformacao().asString(), 0));
		getTabela().setModel(tableModelEcfs);
		// The first toggle on column 0 sorts it ascending. From here on, view row indexes differ
		// from model indexes.
		tableSorter.toggleSortOrder(0);
		
		//Listener que filtra a tabela sempre que o texto no campo de CNPJ é alterado
		lblValorCnpj.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				// Strips mask characters before filtering, so "12.345" becomes the pattern
				// "^12345". Without this, the dots would act as regex wildcards and the slash and
				// dash would never match.
				tableSorter.setRowFilter(
						RowFilter.regexFilter("^" + lblValorCnpj.getText().replaceAll("[^0-9]", ""), 0));					
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				tableSorter.setRowFilter(
						RowFilter.regexFilter("^" + lblValorCnpj.getText().replaceAll("[^0-9]", ""), 0));					
			}
			
			// Only attribute changes arrive here, and they leave the text unchanged, so the filter
			// stays as it is.
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		
		//Listener que habilita o botão para confirmar a seleção da ECF selecionada para recuperação
		getTabela().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
                // Skips intermediate events while the selection is being dragged, so the button
                // updates only once the selection settles.
                if (event.getValueIsAdjusting()) 
                    return;	
                int linha = getTabela().getSelectedRow();
                if(linha != -1) getPnlRodape().getBtnOk().setEnabled(true);
                else getPnlRodape().getBtnOk().setEnabled(false);
             }
		});
	}
	
	/**
	 * Applies the selected ECF to the new one. The view row is converted to a model row because
	 * sorting and filtering reorder the rows.
	 */
	protected void btnOkClick(){
		Escrituracao ecfSelecionada = tableModelEcfs.getRow(getTabela().convertRowIndexToModel(getTabela().getSelectedRow()));
		Registro reg = registros.get("0000");
		
		//Armazena o objeto Escrituracao associado à ECF utilizada no preenchimento
		ControleCriarEscrituracao.obterUnicaInstancia().setEcfPreenchimento(ecfSelecionada);
		
		reg.getCampo("CNPJ").setValor(ecfSelecionada.getCnpj());
		reg.getCampo("NOME").setValor(ecfSelecionada.getNomeContribuinte());
		reg.getCampo("TIP_ECF").setValor(ecfSelecionada.getTipEcf());
		reg.getCampo("COD_SCP").setValor(ecfSelecionada.getCodScp());
		// The new period starts the day after the previous ECF's final date.
		String dataIni = UtilData.converterDate2DataSped(ecfSelecionada.getDataFinal());
		dataIni = UtilData.adicionaDiasData(dataIni, 1);
		reg.getCampo("DT_INI").setValor(dataIni);
		// A start beginning "0101" (the first of January, by the day-month prefix) gives "0". Any
		// other start day gives "2".
		reg.getCampo("IND_SIT_INI_PER").setValor((dataIni.startsWith("0101"))? "0":"2");
		// The end date is always the last day of December of the start year, so the period runs
		// from the day after the old end to the end of that year.
		String dataFin = UtilData.getDataUltimoDiaDoMes(12, UtilData.pegaAno(dataIni));
		reg.getCampo("DT_FIN").setValor(dataFin);
		
		//Recupera o flag que indica se o período é completo
		boolean periodoCompleto = false;
		// True only when the start is the first of January and the end begins "3112". Only then is
		// MES_BAL_RED carried over in copiarDemaisCampos.
		if(dataIni.startsWith("0101") && dataFin.startsWith("3112")) periodoCompleto = true;
		
		// The new ECF starts with the NORMAL special situation code, whatever the previous ECF
		// had.
		reg.getCampo("SIT_ESPECIAL").setValor(String.valueOf(EnumSituacaoEspecial.NORMAL.getCodigo()));
		
		reg = registros.get("0010");
		// Maps the previous taxation form: 1, 2, 3, 4 and 6 become "1", 5 and 7 become "5", and
		// any other code is kept as is (for example 8 stays "8"). FORMA_TRIB is excluded from the
		// later copy, so this value is kept.
		switch(ecfSelecionada.getFormaTrib()){
			case 1: 
			case 2:
			case 3:
			case 4: 
			case 6: reg.getCampo("FORMA_TRIB").setValor("1"); break;
			case 5:
			case 7: reg.getCampo("FORMA_TRIB").setValor("5"); break;
			default:reg.getCampo("FORMA_TRIB").setValor(String.valueOf(ecfSelecionada.getFormaTrib()));
		}
		
		// Database errors go to the front-end handler and the method carries on. Any registers
		// left uncopied keep the values already set above.
		try {
			copiarDemaisCampos(ecfSelecionada, periodoCompleto);
		} catch (ExcecaoBanco e) {
			 TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} catch (SQLException e) {
			 TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		
		// The session flag is true only while the panels are redrawn and focus is set, and is
		// reset to false before the dialog closes.
		sessao.putObjetoNaSessao("ECF_PRE_PREENCHIMENTO", true);
		((PainelEditarDadosSemCabecalho)paineis.get("0000")).getPnlRegistro().
				exibirRegistro(registros.get("0000"), true);
		((PainelEditarDadosSemCabecalho)paineis.get("0010")).getPnlRegistro().
				exibirRegistro(registros.get("0010"), true);
		((PainelEditarDadosSemCabecalho)paineis.get("0020")).getPnlRegistro().
				exibirRegistro(registros.get("0020"), true);
		// The descriptor id picks the 0021 variant, using the same thresholds as
		// copiarDemaisCampos. For example, id 3000 shows neither, 5000 shows 0021A and 12000 shows
		// 0021B.
		if(Integer.valueOf(ecfSelecionada.getDescritor().getId()) > 3000){
			if(Integer.valueOf(ecfSelecionada.getDescritor().getId()) < 10000){
				((PainelEditarDadosSemCabecalho)paineis.get("0021A")).getPnlRegistro().
				exibirRegistro(registros.get("0021A"), true);
			} else {
				((PainelEditarDadosSemCabecalho)paineis.get("0021B")).getPnlRegistro().
				exibirRegistro(registros.get("0021B"), true);
			}
		}
		
		// Define o foco no campo de CNPJ do registro 0000
		PainelPadraoSemCabecalho painelPadraoSemCabecalho = ((PainelPadraoSemCabecalho)paineis.get("0000"));
		// These casts assume a fixed layout in the 0000 panel: the register panel is the first
		// central component, and the CNPJ editor is the second child of its first inner panel.
		// Changing that layout causes a ClassCastException here.
		PainelRegistroComScroll painelRegistroComScroll = (PainelRegistroComScroll)painelPadraoSemCabecalho.getPnlCentral().getComponent(0);
		JPanel jpanelPai0000 = (JPanel)painelRegistroComScroll.getPainelRegistro().getComponent(0);
		JEditCnpjIncompleto jEdit = (JEditCnpjIncompleto)jpanelPai0000.getComponent(1);
		jEdit.setaFoco(true);  
		sessao.putObjetoNaSessao("ECF_PRE_PREENCHIMENTO", false);
		this.setVisible(false);
		this.dispose();
	}
	
	/**
	 * Opens the embedded database through the "master" connection, using the shared queries XML.
	 * For 0010, 0020 and, when the descriptor id is above 3000, 0021, it reads the previous ECF's
	 * record and copies every field the destination knows, except the excluded ones.
	 */
	private void copiarDemaisCampos(Escrituracao ecfSelecionada, boolean periodoCompleto) throws ExcecaoBanco, SQLException{
		ConfiguracoesConexao configConexao;
		configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
		configConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, 
										"/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachadaBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);	
		
		// REG is the register id, FORMA_TRIB was already mapped in btnOkClick, and MES_BAL_RED is
		// handled by its own rule below, so none of these is overwritten by the plain copy.
		List<String> camposExcluidos = Arrays.asList("REG","HASH_ECF_ANTERIOR","FORMA_TRIB","MES_BAL_RED");
		
		String nomeBD = ecfSelecionada.getNomeBD();
		List<String> nomesRegistros = new ArrayList<String>();
		nomesRegistros.add("0010");
		nomesRegistros.add("0020");
		if(Integer.valueOf(ecfSelecionada.getDescritor().getId()) > 3000){
			nomesRegistros.add("0021");
		}
		
		for(String nomeRegistro: nomesRegistros){
			MetadadosRegistro metadadosRegistroOrigem = ecfSelecionada.getDescritor().getMetadadosRegistro(nomeRegistro);	
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("BD", nomeBD);
			provedor.adicionarParametro("REG", metadadosRegistroOrigem.getId());
			// The query takes the ECF's database name and the register id as parameters, filled in
			// from the XML query definition.
			ResultSet rs = fachadaBanco.executarQueryDoXml(EnumQueries.OBTER_REG.toString(), provedor, false, false);
			// Only the first returned row is used. With no row, the destination register keeps its
			// current values.
			if (rs.next()){
				Registro registroOrigem = Util.converterResultSetEmRegistro(metadadosRegistroOrigem, rs, nomeBD);
				
				// Origin and destination metadata both come from the selected ECF's descriptor,
				// and the loop looks up each field by id.
				MetadadosRegistro metadadosRegistroDestino = ecfSelecionada.getDescritor().getMetadadosRegistro(nomeRegistro);
				Registro registroDestino = registros.get(nomeRegistro);
				// Register 0021 is stored under "0021A" for descriptor ids below 10000 and under
				// "0021B" otherwise, matching the panel chosen in btnOkClick.
				if(nomeRegistro.equals("0021")){
					if(Integer.valueOf(ecfSelecionada.getDescritor().getId()) < 10000){
						registroDestino = registros.get("0021A");
					} else {
						registroDestino = registros.get("0021B");
					}
				}
				
				for(MetadadosCampo metadadosCampoOrigem : metadadosRegistroOrigem.getMetadadosCampos()){
					String nomeCampo = metadadosCampoOrigem.getId();
					MetadadosCampo metadadosCampoDestino = metadadosRegistroDestino.getMetadadosCampo(nomeCampo);
					// MES_BAL_RED is copied only for a full calendar year and an original
					// FORMA_TRIB of 1 (the code before mapping). Otherwise the new ECF keeps its
					// own value.
					if(nomeCampo.equals("MES_BAL_RED") && periodoCompleto && ecfSelecionada.getFormaTrib() == 1)
						registroDestino.getCampo(nomeCampo).setValor(registroOrigem.getCampo(nomeCampo).getValor());
					
					// Fields missing from the destination metadata, and excluded fields, are
					// skipped.
					if(metadadosCampoDestino != null && !camposExcluidos.contains(nomeCampo)){
						registroDestino.getCampo(nomeCampo).setValor(registroOrigem.getCampo(nomeCampo).getValor());
					}  
				}
			}
			// Each result set is closed before the next register is queried.
			rs.close();
		}
	}
}
