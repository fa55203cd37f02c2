/*
 * Shows a modal dialog where the user picks a Parte B account, sees its initial balance, the
 * entries already posted and the available balance, each with a C/D indicator, and types the value
 * and indicator of a new entry. Choosing an account fires an observer that either refuses an
 * account from the caller's list or loads that account's figures from the controller. Salvar
 * builds a record, inserts it through the controller's persistence and updates M500. Cancelar only
 * hides the dialog. The caller then reads acionouSalvar and getCodigoContaSelecionada.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.irpj.nucleo.controle.lancamentospartea.ControleLancamentosParteA;
import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDecimalSwixml;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditColecaoTabularComBotaoPesquisarSemPainel;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JNumberFormatField;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepDataSourceFiltravel;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import serpro.ppgd.negocio.Observador;

public class DialogContaParteB extends JDialogPadrao {

	private static final long serialVersionUID = -8293431743035648144L;

	private Color corTexto = new Color(111, 66, 22);
	private final JPanel painelPrincipal = new JPanel();
	private JNumberFormatField txtSaldoInicial;
	private JNumberFormatField txtLancamentosEfetuados;
	private JNumberFormatField txtSaldoDisponivel;
	private JTextField txtIndicadorSaldoInicial;
	private JTextField txtIndicadorTotalLancamentos;
	private JTextField txtIndicadorSaldoDisponivel;
	private JEditColecaoTabularComBotaoPesquisarSemPainel comboContaParteB;
	private JEditDecimalSwixml txtValorLancamentoParteB;
	private JEditColecaoTabular comboIndicadorValorLancamentoParteB;

	private ControleLancamentosParteA controle;

	/**
	 * True only after a successful Salvar, once both the insert and the M500 update finish.
	 * Cancelar resets it to false, and closing by the title bar leaves it as it was.
	 */
	private boolean salvou;

	/**
	 * Account codes the caller marks as already used, which the account combo's observer refuses.
	 * It is a private list filled in the constructor.
	 */
	private ArrayList<String> contas = new ArrayList<String>();

	/**
	 * Create the dialog.
	 * 
	 * @param janelaPai
	 * @param controle
	 * @param contas
	 * 
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoRegistroCorrompido
	 */
	public DialogContaParteB(JDialog janelaPai, ControleLancamentosParteA controle, ArrayList<String> contas)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		super(janelaPai, true);
		setTitle("Lan\u00E7amento na Conta da Parte B");
		this.controle = controle;
		// addAll copies the elements, so later changes to the caller's list do not reach this
		// dialog.
		this.contas.addAll(contas);
		setBounds(100, 100, 730, 255);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(painelPrincipal, BorderLayout.CENTER);
		painelPrincipal.setBorder(new EmptyBorder(5, 5, 5, 5));
		painelPrincipal.setLayout(null);
		// Must run after controle is assigned, because building the account combo reads the
		// controller's object factory, registry id and session.
		montarPainelPrincipal();
		// Hides the inherited help, central and footer panels, so painelPrincipal is the only
		// visible content.
		getPnlAjuda().setVisible(false);
		getPnlCentral().setVisible(false);
		getPnlRodape().setVisible(false);
		setResizable(false);
		setLocationRelativeTo(janelaPai);

	}

	/**
	 * Fills the read-only balance fields and proposes a value and indicator for the account now in
	 * the combo. The array from gerarValoresContaParteB is read by position: 2, 4 and 6 are the
	 * initial balance, posted total and available balance as BigDecimal, and 3, 5 and 7 are their
	 * indicators. 8 and 9 are a value and indicator to prefill, or null. Called only from the
	 * combo observer, after a non-empty account that is not in the used list is chosen.
	 */
	private void carregarValoresContaParteB() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		Object[] valores = controle.gerarValoresContaParteB(comboContaParteB.getInformacao().getConteudoFormatado(), null);
		controle.getRegistroLancamento().getCampo("TIPO_LANCAMENTO").getValor();

		// The available-balance indicator also picks the C and D descriptions shown in the
		// indicator combo.
		String indicador = valores[7].toString();
		String[] descricoes = controle.getDescricaoCreditoDebito(indicador);

		Map<String, String> mapa = new HashMap<String, String>();
		mapa.put("C", descricoes[0]);
		mapa.put("D", descricoes[1]);

		String valorOriginal = comboIndicadorValorLancamentoParteB.getInformacao().asString();
		// The new options model keeps the codes C and D but shows the controller's descriptions as
		// their text.
		comboIndicadorValorLancamentoParteB.setTableModelOpcoes(new TableModelVepValoresValidos(mapa));
		// Setting the opposite code first and then restoring the original makes the content really
		// change, instead of being set to the value it already holds. An empty original passes
		// through C and ends empty.
		comboIndicadorValorLancamentoParteB.getInformacao().setConteudo((valorOriginal.equals("C")) ? "D" : "C");

		comboIndicadorValorLancamentoParteB.getInformacao().setConteudo(valorOriginal);

		txtSaldoInicial.setValue((BigDecimal) valores[2]);
		txtIndicadorSaldoInicial.setText(valores[3].toString());
		txtLancamentosEfetuados.setValue((BigDecimal) valores[4]);
		txtIndicadorTotalLancamentos.setText(valores[5].toString());
		txtSaldoDisponivel.setValue((BigDecimal) valores[6]);
		txtIndicadorSaldoDisponivel.setText(indicador);

		// Without a prefilled value, the available balance as displayed is proposed as the entry
		// value.
		if (valores[8] != null) {
			txtValorLancamentoParteB.getInformacao().setConteudo(valores[8].toString());
		}
		else {
			txtValorLancamentoParteB.getInformacao().setConteudo(txtSaldoDisponivel.getText());
		}
		
		// Without a prefilled indicator, the opposite of the available balance's indicator is
		// proposed: C becomes D, and D or any other text becomes C.
		if (valores[9] != null) {
			comboIndicadorValorLancamentoParteB.getInformacao().setConteudo(valores[9].toString());
		} else {
			if (txtIndicadorSaldoDisponivel.getText().equals("C")) {
				comboIndicadorValorLancamentoParteB.getInformacao().setConteudo("D");
			} else {
				comboIndicadorValorLancamentoParteB.getInformacao().setConteudo("C");
			}
		}
	}

	/**
	 * Creates the account combo, registers the observer that reacts to each selection, and fills
	 * its options from the COD_CTA_B_M010 data source. It also assigns the field, and it is called
	 * only from montarPainelPrincipal.
	 */
	private JEditColecaoTabularComBotaoPesquisarSemPainel getComboContaParteB() {
		comboContaParteB = new JEditColecaoTabularComBotaoPesquisarSemPainel();
		comboContaParteB.setFabricaObjetos(controle.getFabricaObjetos());
		comboContaParteB.setBounds(210, 9, 330, 25);
		comboContaParteB.setFont(new Font("Dialog", Font.PLAIN, 12));
		comboContaParteB.setForeground(corTexto);
		// The observer fires on every content change, including changes made here, so clearing the
		// combo below re-enters it with an empty value. It uses fields that montarPainelPrincipal
		// creates after this combo; those fields exist by the time a user can make a selection.
		comboContaParteB.getInformacao().addObservador(new Observador() {

			public void notifica(Object observado, String nomePropriedade, Object antigo, Object novo)
			{

				try {
					// An account that is already used is refused: a warning is shown, the value
					// and indicator are disabled and cleared, every balance field is emptied and
					// the selection is reset.
					if (contas.contains(novo)) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Conta j\u00E1 utilizada para lan\u00E7amento.");
						txtValorLancamentoParteB.setHabilitadoParaEdicao("false");
						txtValorLancamentoParteB.getInformacao().setConteudo("");
						comboIndicadorValorLancamentoParteB.setEnabled(false);
						comboIndicadorValorLancamentoParteB.getInformacao().setConteudo("");
						txtSaldoInicial.setText("");
						txtIndicadorSaldoInicial.setText("");
						txtLancamentosEfetuados.setText("");
						txtIndicadorTotalLancamentos.setText("");
						txtSaldoDisponivel.setText("");
						txtIndicadorSaldoDisponivel.setText("");
						comboContaParteB.getInformacao().setConteudo("");
						return;
					}
					else if (novo != null && !Campo.verificaVazio(novo.toString())) {
						carregarValoresContaParteB();
						txtValorLancamentoParteB.setHabilitadoParaEdicao("true");
						txtValorLancamentoParteB.setaFoco(true);
						comboIndicadorValorLancamentoParteB.setEnabled(true);

					}
				}
				catch (ExcecaoAcessoPersistencia e) {
					// A persistence failure while loading is rethrown through FabricaExcecao's
					// database-access exception, since this notifica declares no checked
					// exceptions.
					throw FabricaExcecao.getExcecaoAcessoBanco(e);
				}

			}
		});

		if (controle.getIdRegistroContaParteB().equals("M305")) {
			controle.getSessao().putObjetoNaSessao("TRIBUTO", "I");
			controle.getSessao().putObjetoNaSessao("FILTRO_MENU", "I");
		}
		else {
			controle.getSessao().putObjetoNaSessao("TRIBUTO", "C");
			controle.getSessao().putObjetoNaSessao("FILTRO_MENU", "C");
		}
		Object datasourceM010 = controle.getFabricaObjetos().getInstanciaPorId("COD_CTA_B_M010");
		TableModelVepDataSourceFiltravel modelM010 = new TableModelVepDataSourceFiltravel(
				(DataSourcePersistenciaVep) datasourceM010);
		comboContaParteB.setTableModelOpcoes(modelM010);
		comboContaParteB.setEnabled(true);
		return comboContaParteB;
	}

	/**
	 * Builds every control with absolute bounds: labels ending at x 200, values starting at x 210
	 * and indicators at x 316, with a separator and the two buttons below. The balance fields are
	 * disabled and not editable. Only the value and its indicator become editable, after an
	 * account is accepted.
	 */
	private void montarPainelPrincipal()
	{
		// CONTA PARTE B
		JLabel lblContaParteB = new JLabel("Conta da Parte B");
		lblContaParteB.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblContaParteB.setHorizontalAlignment(SwingConstants.RIGHT);
		lblContaParteB.setForeground(corTexto);
		lblContaParteB.setBounds(80, 15, 120, 14);
		painelPrincipal.add(lblContaParteB);

		painelPrincipal.add(getComboContaParteB());

		// SALDO INICIAL

		JLabel lblSaldoInicial = new JLabel("Saldo Inicial");
		lblSaldoInicial.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSaldoInicial.setForeground(new Color(111, 66, 22));
		lblSaldoInicial.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblSaldoInicial.setBounds(80, 40, 120, 14);
		painelPrincipal.add(lblSaldoInicial);

		txtSaldoInicial = new JNumberFormatField();
		txtSaldoInicial.setHorizontalAlignment(SwingConstants.RIGHT);
		txtSaldoInicial.setForeground(new Color(111, 66, 22));
		txtSaldoInicial.setEnabled(false);
		txtSaldoInicial.setEditable(false);
		txtSaldoInicial.setColumns(10);
		txtSaldoInicial.setBounds(210, 37, 101, 20);
		painelPrincipal.add(txtSaldoInicial);

		txtIndicadorSaldoInicial = new JTextField();
		txtIndicadorSaldoInicial.setHorizontalAlignment(SwingConstants.LEFT);
		txtIndicadorSaldoInicial.setForeground(new Color(111, 66, 22));
		txtIndicadorSaldoInicial.setEnabled(false);
		txtIndicadorSaldoInicial.setEditable(false);
		txtIndicadorSaldoInicial.setColumns(10);
		txtIndicadorSaldoInicial.setBounds(316, 37, 35, 20);
		painelPrincipal.add(txtIndicadorSaldoInicial);

		// Lan\u00e7amentos j\u00e1 EFETUADOS
		JLabel lblLancamentosEfetuados = new JLabel("Lan\u00E7amentos j\u00E1 Efetuados");
		lblLancamentosEfetuados.setHorizontalAlignment(SwingConstants.RIGHT);
		lblLancamentosEfetuados.setForeground(new Color(111, 66, 22));
		lblLancamentosEfetuados.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblLancamentosEfetuados.setBounds(35, 65, 165, 14);
		painelPrincipal.add(lblLancamentosEfetuados);

		txtLancamentosEfetuados = new JNumberFormatField();
		txtLancamentosEfetuados.setHorizontalAlignment(SwingConstants.RIGHT);
		txtLancamentosEfetuados.setForeground(new Color(111, 66, 22));
		txtLancamentosEfetuados.setEnabled(false);
		txtLancamentosEfetuados.setEditable(false);
		txtLancamentosEfetuados.setColumns(10);
		txtLancamentosEfetuados.setBounds(210, 62, 101, 20);
		painelPrincipal.add(txtLancamentosEfetuados);

		txtIndicadorTotalLancamentos = new JTextField();
		txtIndicadorTotalLancamentos.setHorizontalAlignment(SwingConstants.LEFT);
		txtIndicadorTotalLancamentos.setForeground(new Color(111, 66, 22));
		txtIndicadorTotalLancamentos.setEnabled(false);
		txtIndicadorTotalLancamentos.setEditable(false);
		txtIndicadorTotalLancamentos.setColumns(10);
		txtIndicadorTotalLancamentos.setBounds(316, 62, 35, 20);
		painelPrincipal.add(txtIndicadorTotalLancamentos);

		// Saldo Dispon\u00EDVEL
		JLabel lblSaldoDisponivel = new JLabel("Saldo Dispon\u00EDvel");
		lblSaldoDisponivel.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSaldoDisponivel.setForeground(new Color(111, 66, 22));
		lblSaldoDisponivel.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblSaldoDisponivel.setBounds(80, 90, 120, 14);
		painelPrincipal.add(lblSaldoDisponivel);

		txtSaldoDisponivel = new JNumberFormatField();
		txtSaldoDisponivel.setHorizontalAlignment(SwingConstants.RIGHT);
		txtSaldoDisponivel.setForeground(new Color(111, 66, 22));
		txtSaldoDisponivel.setEnabled(false);
		txtSaldoDisponivel.setEditable(false);
		txtSaldoDisponivel.setColumns(10);
		txtSaldoDisponivel.setBounds(210, 87, 101, 20);
		painelPrincipal.add(txtSaldoDisponivel);

		txtIndicadorSaldoDisponivel = new JTextField();
		txtIndicadorSaldoDisponivel.setHorizontalAlignment(SwingConstants.LEFT);
		txtIndicadorSaldoDisponivel.setForeground(new Color(111, 66, 22));
		txtIndicadorSaldoDisponivel.setEnabled(false);
		txtIndicadorSaldoDisponivel.setEditable(false);
		txtIndicadorSaldoDisponivel.setColumns(10);
		txtIndicadorSaldoDisponivel.setBounds(316, 87, 35, 20);
		painelPrincipal.add(txtIndicadorSaldoDisponivel);

		// Valor do Lan\u00e7amento na Parte B
		JLabel lblValorLancamento = new JLabel("Valor do Lan\u00E7amento na Parte B");
		lblValorLancamento.setHorizontalAlignment(SwingConstants.RIGHT);
		lblValorLancamento.setForeground(new Color(111, 66, 22));
		lblValorLancamento.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblValorLancamento.setBounds(10, 115, 190, 14);
		painelPrincipal.add(lblValorLancamento);

		txtValorLancamentoParteB = new JEditDecimalSwixml();
		txtValorLancamentoParteB.setFont(new Font("Dialog", Font.PLAIN, 12));
		txtValorLancamentoParteB.setQuantidadeCasasDecimais("2");
		txtValorLancamentoParteB.setBounds(210, 112, 122, 20);
		txtValorLancamentoParteB.setForeground(corTexto);
		// Stays locked until the observer accepts an account.
		txtValorLancamentoParteB.setHabilitadoParaEdicao("false");
		painelPrincipal.add(txtValorLancamentoParteB);

		Map<String, String> mapa = new HashMap<String, String>();
		mapa.put("C", "C");
		mapa.put("D", "D");
		// These starting options show the plain codes; carregarValoresContaParteB replaces them
		// with descriptions once an account is loaded.
		comboIndicadorValorLancamentoParteB = new JEditColecaoTabular(new TableModelVepValoresValidos(mapa), 0.1d);
		comboIndicadorValorLancamentoParteB.setBounds(316, 110, 400, 25);
		comboIndicadorValorLancamentoParteB.setEnabled(false);
		comboIndicadorValorLancamentoParteB.setForeground(corTexto);

		painelPrincipal.add(comboIndicadorValorLancamentoParteB);
		JSeparator separador = new JSeparator();
		separador.setBounds(6, 150, 710, 2);
		painelPrincipal.add(separador);

		painelPrincipal.add(getBotaoSalvar());

		painelPrincipal.add(getBotaoCancelar());

	}

	/**
	 * Builds the Salvar button and makes it the root pane's default button, so Enter in the dialog
	 * triggers it.
	 */
	private JButton getBotaoSalvar()
	{
		JButton botaoSalvar = new JButton("Salvar");
		botaoSalvar.setBounds(250, 160, 100, 25);
		botaoSalvar.setMaximumSize(new Dimension(Integer.MAX_VALUE, botaoSalvar.getMinimumSize().height));

		botaoSalvar.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// With no account chosen, only a warning is shown and the dialog stays open.
				if (Campo.verificaVazio(comboContaParteB.getInformacao().getConteudoFormatado())) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
							"Selecione uma conta para efetuar o lan\u00E7amento.");

				}
				else {
					BigDecimal valorLancamentoParteB = UtilString.converteToBigDecimal(txtValorLancamentoParteB
							.getInformacao().asString());
					BigDecimal saldoDisponivel = txtSaldoDisponivel.getValue();

					if (comboIndicadorValorLancamentoParteB.getInformacao().asString().equals("C")) {
						valorLancamentoParteB = valorLancamentoParteB.multiply(new BigDecimal(-1));
					}

					if (txtIndicadorSaldoDisponivel.getText().equals("C")) {
						saldoDisponivel = saldoDisponivel.multiply(new BigDecimal(-1));
					}

					// The new record gets the account code, the value as typed text and the chosen
					// C or D indicator.
					Registro r = controle.criarRegistroContaParteB();
					r.getCampo("COD_CTA_B").setValor(comboContaParteB.getInformacao().getConteudoFormatado());
					r.getCampo("VL_CTA").setValor(txtValorLancamentoParteB.getInformacao().asString());
					r.getCampo("IND_VL_CTA").setValor(comboIndicadorValorLancamentoParteB.getInformacao().asString());

					try {
						// The insert runs before atualizarM500, so a failed insert skips the
						// update. salvou is set and the dialog hidden only when both calls
						// succeed.
						controle.getPersistencia().getRegistroDAO().inserir(r);
						controle.atualizarM500(r);
						salvou = true;
						DialogContaParteB.this.setVisible(false);
					}
					catch (ExcecaoAcessoPersistencia e1) {
						// On a persistence failure the exception handler reports it, and the
						// dialog stays open with salvou unchanged.
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
					}
				}

			}
		});
		this.getRootPane().setDefaultButton(botaoSalvar);

		return botaoSalvar;
	}

	/**
	 * Builds the Cancelar button, which records that nothing was saved and hides the dialog
	 * without calling the controller.
	 */
	private JButton getBotaoCancelar()
	{
		JButton botaoCancelar = new JButton("Cancelar");
		botaoCancelar.setBounds(360, 160, 100, 25);
		botaoCancelar.setMaximumSize(new Dimension(Integer.MAX_VALUE, botaoCancelar.getMinimumSize().height));

		botaoCancelar.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)
			{
				salvou = false;
				DialogContaParteB.this.setVisible(false);
			}
		});
		return botaoCancelar;
	}

	/**
	 * Tells the caller whether the dialog was last closed by a successful Salvar.
	 */
	public boolean acionouSalvar()
	{
		return salvou;
	}

	/**
	 * Returns the account code in the combo, which is empty after the observer cleared a refused
	 * account.
	 */
	public String getCodigoContaSelecionada()
	{
		return comboContaParteB.getInformacao().getConteudoFormatado();
	}
}
