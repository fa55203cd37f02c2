/*
 * Shows a modal-capable form that collects a taxpayer's name, CNPJ or CPF, UF, municipality, state
 * registration (IE), municipal registration, Suframa and activity indicator, and builds a
 * Contribuinte from them. Field initializers create the edit components, the constructor then
 * creates the labels and calls initialize, which lays out the panel, attaches validators and loads
 * the UF and activity-indicator options. Choosing a UF refills the municipality combo and swaps
 * the IE validator for that state's rule. Saving validates every field, rejects a taxpayer that
 * ControleContribuinte already knows and otherwise stores the result for getContribuinteCriado.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte.criar;

import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditSuframaSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorContribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoIntegridadeTabelaExterna;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMun;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFSiglaNome;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.ControleContribuinte;
import br.gov.tordetra.sped.fiscalpva.validador.regras.local.RegraValidaIE_DF_2021_N07;
import br.gov.tordetra.vepxml.edicao.controller.validador.ValidadorCampoComValidadorVep;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepDataSource;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.mensagem.ProvedorMensagensPropertiesVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraDigitoSuframa;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEAC;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEAL;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEAM;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEAP;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEBA_V2;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIECE;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEGO;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEMA;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEMG;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEMS;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEMT;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEPA_V2;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEPE;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEPR;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIERJ;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIERN;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIERO;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIERR;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIERS_V2;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIESP;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIETO;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIeEsPbPiScSe;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditCNPJ;
import serpro.ppgd.gui.xbeans.JEditCPF;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Observador;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorCNPJ;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorCPF;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class DialogCriarContribuinte extends JDialogPadrao {

	private static final long serialVersionUID = 9147561793196934440L;

	/**
	 * UF table loaded in initialize; it is the data source for the UF combo options.
	 */
	private UFSiglaNome tabelaUF;

	private CodMun tabelaCodigoMunicipio;

	/**
	 * Stays null until a save passes validation and the duplicate check; cancelling or an
	 * exception leaves it unchanged.
	 */
	private Contribuinte contribuinteCriado;

	public DialogCriarContribuinte(final JFrame janelaPai, final boolean modal) {
		super(janelaPai, modal);
		// Labels must exist before initialize, because getPnlCadastroContribuinte adds them to the
		// panel.
		inicializaRotulos();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		super.setSize(500, 500);
		setTitle("Cadastro de Contribuintes");

		// Adiciona o painel principal
		GridBagConstraints constraintsPnlCadastro = new GridBagConstraints();
		constraintsPnlCadastro.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlCadastro.gridy = 0;
		constraintsPnlCadastro.weightx = 1.0;
		constraintsPnlCadastro.insets = new Insets(5, 5, 5, 5);
		constraintsPnlCadastro.gridx = 0;
		
		// Builds the form panel and also wires the footer buttons and help text.
		getPnlCentral().add(getPnlCadastroContribuinte(), constraintsPnlCadastro);
		
		ButtonGroup grupo = new ButtonGroup();
		grupo.add(rdbCnpj);
		grupo.add(rdbCpf);
		rdbCnpj.setText("CNPJ:");
		rdbCpf.setText("CPF:");
		// Both radios share one handler, which enables the chosen document field and clears the
		// other.
		rdbCnpj.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				mudaEstadoContribuinte();
			}
		});
		rdbCpf.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				mudaEstadoContribuinte();
			}
		});
		// setSelected fires no ActionEvent, so mudaEstadoContribuinte does not run here; the CPF
		// field is disabled by hand further down for the same initial state.
		rdbCnpj.setSelected(true);

		// On each UF change the municipality options and the IE validators are rebuilt from the
		// new sigla.
		comboUf.getInformacao().addObservador(new Observador() {
			@Override
			public void notifica(final Object origem, final String propriedade, final Object valorAnterior, final Object valorNovo) {
				try {
					preencherComboCodMun();

					// Clearing first keeps IE validators from piling up across UF changes; the
					// non-null rule is then put back along with the state-specific one.
					txtIe.getInformacao().getListaValidadores().clear();
					
					// Reads the validadorNaoNulo field at notification time, so this uses the
					// instance created further down in initialize.
					txtIe.getInformacao().addValidador(validadorNaoNulo);
					
					IValidadorCampoConteudo validadorConteudo = getValidadorInscricaoEstadual();
					ValidadorCampoComValidadorVep validadorIe = new ValidadorCampoComValidadorVep(validadorConteudo, ProvedorMensagensPropertiesVep.getProvedorMensagensDefault());
					txtIe.getInformacao().addValidador(validadorIe);
				} catch (ExcecaoLeituraTabelaExterna e1) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
				}
			}

		});
		// The CNPJ radio starts selected, so the CPF field starts disabled.
		txtCpfFormat.getInformacao().setHabilitado(false);
		txtNome.getInformacao().clear();
		// Limits typing to 100 characters even though the Alfa was built with 255.
		txtNome.setMaxChars(100);

		// Define a posição em relação ao componente pai
		setLocationRelativeTo(getParent());

		// adiciona a validação de campo obrigatório
		validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
		// Each mandatory field gets its own ValidadorNaoNulo instance with the same "not filled"
		// message.
		validadorNaoNulo.setMensagemValidacao(MensagensSistema.MSG_CAMPO_NAO_PREENCHIDO.getMensagem());
		ValidadorNaoNulo validadorNaoNulo1 = new ValidadorNaoNulo((byte) 3);
		validadorNaoNulo1.setMensagemValidacao(MensagensSistema.MSG_CAMPO_NAO_PREENCHIDO.getMensagem());
		ValidadorNaoNulo validadorNaoNulo2 = new ValidadorNaoNulo((byte) 3);
		validadorNaoNulo2.setMensagemValidacao(MensagensSistema.MSG_CAMPO_NAO_PREENCHIDO.getMensagem());
		ValidadorNaoNulo validadorNaoNulo3 = new ValidadorNaoNulo((byte) 3);
		validadorNaoNulo3.setMensagemValidacao(MensagensSistema.MSG_CAMPO_NAO_PREENCHIDO.getMensagem());
		ValidadorNaoNulo validadorNaoNulo4 = new ValidadorNaoNulo((byte) 3);
		validadorNaoNulo4.setMensagemValidacao(MensagensSistema.MSG_CAMPO_NAO_PREENCHIDO.getMensagem());
		txtIe.getInformacao().addValidador(validadorNaoNulo);
		txtNome.getInformacao().addValidador(validadorNaoNulo1);
		comboUf.getInformacao().addValidador(validadorNaoNulo2);
		comboCodMunicipio.getInformacao().addValidador(validadorNaoNulo3);
		// Municipality stays disabled until preencherComboCodMun finds a known UF and loads its
		// towns.
		comboCodMunicipio.setEnabled(false);
		comboIndicadorAtividade.getInformacao().addValidador(validadorNaoNulo4);

		txtIe.setValidar(true);
		txtNome.setValidar(true);
		im.setValidar(true);
		suframa.setValidar(true);
		comboUf.setValidar(true);
		comboCodMunicipio.setValidar(true);
		comboIndicadorAtividade.setValidar(true);

		// If any step throws, the later ones are skipped; for example a failure in
		// preencheIndicadorAtividade leaves the UF combo empty.
		try {
			tabelaUF = UFSiglaNome.getsingleton();
			tabelaCodigoMunicipio = CodMun.getsingleton();
			preencheIndicadorAtividade();
			preencheComboUF();
			setFocusableWindowState(true);
			setFocusable(true);
		} catch (ExcecaoSistema e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} catch (ExcecaoIntegridadeTabelaExterna e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}

	}

	/**
	 * Built once on the first getPnlCadastroContribuinte call.
	 */
	protected JPanel pnlCadastroContribuinte = null;

	/**
	 * Shared between initialize and the UF observer, which re-adds it to the IE field after
	 * clearing its validators.
	 */
	protected ValidadorNaoNulo validadorNaoNulo;

	private JLabel rNome, rIe, rUF, rCod_mun, rIm, rSuframa, rInd_ativ;

	private JRadioButton rdbCnpj = new JRadioButton();

	private JRadioButton rdbCpf = new JRadioButton();

	/**
	 * IE input limited to 14 characters.
	 */
	private JEditAlfa txtIe = new JEditAlfa(new Alfa(), 14);

	private JEditAlfa txtNome = new JEditAlfa(new Alfa(), 255);

	private JEditColecaoTabular comboUf = new JEditColecaoTabular();

	private JEditColecaoTabular comboCodMunicipio = new JEditColecaoTabular();

	private JEditAlfa im = new JEditAlfa(new serpro.ppgd.negocio.Alfa(), 255);

	/**
	 * Field initializers run before the constructor body, so suframa is still null here and the
	 * getter creates and configures it.
	 */
	private JEditSuframaSwixml suframa = getTxtSuframa();

	private JEditColecaoTabular comboIndicadorAtividade = new JEditColecaoTabular();

	/**
	 * Same lazy pattern as suframa: the getter sees a null field and builds the CNPJ editor with
	 * its validators.
	 */
	private JEditCNPJ txtCnpjFormat = getTxtCnpjFormat();

	private JEditCPF txtCpfFormat = getTxtCpfFormat();

	/**
	 * This method initializes pnlCadastroContribuinte
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCadastroContribuinte() {
		// Only the panel creation is guarded; the footer wiring below runs on every call, and
		// initialize calls this once.
		if (pnlCadastroContribuinte == null) {
			GridBagConstraints constraintsTxtAdvertencias = new GridBagConstraints();
			constraintsTxtAdvertencias.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtAdvertencias.gridy = 1;
			constraintsTxtAdvertencias.weightx = 1.0;
			constraintsTxtAdvertencias.insets = new Insets(5, 5, 5, 5);
			constraintsTxtAdvertencias.gridx = 2;

			GridBagConstraints constraintsLblAdvertencias = new GridBagConstraints();
			constraintsLblAdvertencias.gridx = 0;
			constraintsLblAdvertencias.insets = new Insets(5, 5, 5, 5);
			constraintsLblAdvertencias.gridwidth = 2;
			constraintsLblAdvertencias.gridy = 1;
			pnlCadastroContribuinte = new JPanel();
			pnlCadastroContribuinte.setBorder(BorderFactory.createEmptyBorder());
			pnlCadastroContribuinte.setLayout(new GridBagLayout());

			GridBagConstraints constraintsLbl = new GridBagConstraints();
			constraintsLbl.gridx = 0;
			constraintsLbl.insets = new Insets(5, 5, 5, 5);
			constraintsLbl.gridwidth = 2;
			constraintsLbl.gridy = 1;

			GridBagConstraints gbcRotulos = new GridBagConstraints();
			// Labels sit in column 0 and fields in column 1 with matching gridy, so each label
			// shares a row with its field; rows run 1 to 9 and row 0 is left empty.
			gbcRotulos.gridx = 0;
			gbcRotulos.insets = new java.awt.Insets(5, 5, 5, 5);
			gbcRotulos.anchor = GridBagConstraints.WEST;
			gbcRotulos.gridy = 0;
			rNome.setFont(new Font("Dialog", Font.BOLD, 12));

			gbcRotulos.gridy = 1;
			pnlCadastroContribuinte.add(rNome, gbcRotulos);
			gbcRotulos.gridy = 2;
			pnlCadastroContribuinte.add(rdbCnpj, gbcRotulos);
			gbcRotulos.gridy = 3;
			pnlCadastroContribuinte.add(rdbCpf, gbcRotulos);
			gbcRotulos.gridy = 4;
			pnlCadastroContribuinte.add(rUF, gbcRotulos);
			gbcRotulos.gridy = 5;
			pnlCadastroContribuinte.add(rCod_mun, gbcRotulos);
			gbcRotulos.gridy = 6;
			pnlCadastroContribuinte.add(rIe, gbcRotulos);
			gbcRotulos.gridy = 7;
			pnlCadastroContribuinte.add(rIm, gbcRotulos);
			gbcRotulos.gridy = 8;
			pnlCadastroContribuinte.add(rSuframa, gbcRotulos);
			gbcRotulos.gridy = 9;
			pnlCadastroContribuinte.add(rInd_ativ, gbcRotulos);

			// coluna 2

			GridBagConstraints gbcCampos = new GridBagConstraints();
			gbcCampos.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gbcCampos.gridy = 0;
			gbcCampos.weightx = 1.0;
			gbcCampos.insets = new java.awt.Insets(5, 5, 5, 5);
			gbcCampos.gridwidth = 2;
			// Fields span two columns and take all extra width through weightx 1.0.
			gbcCampos.gridx = 1;

			gbcCampos.gridy = 1;
			pnlCadastroContribuinte.add(txtNome, gbcCampos);

			gbcCampos.gridy = 2;
			pnlCadastroContribuinte.add(txtCnpjFormat, gbcCampos);

			gbcCampos.gridy = 3;
			pnlCadastroContribuinte.add(txtCpfFormat, gbcCampos);
			
			gbcCampos.gridy = 4;
			pnlCadastroContribuinte.add(comboUf, gbcCampos);

			gbcCampos.gridy = 5;
			pnlCadastroContribuinte.add(comboCodMunicipio, gbcCampos);

			gbcCampos.gridy = 6;
			pnlCadastroContribuinte.add(txtIe, gbcCampos);

			gbcCampos.gridy = 7;
			pnlCadastroContribuinte.add(im, gbcCampos);

			gbcCampos.gridy = 8;
			pnlCadastroContribuinte.add(suframa, gbcCampos);

			gbcCampos.gridy = 9;
			pnlCadastroContribuinte.add(comboIndicadorAtividade, gbcCampos);
		}
		getPnlRodape().getBtnOk().setText("Salvar");
		getPnlRodape().getBtnCancelar().setText("Cancelar");

		// Salvar runs validation and the save logic in btnSalvarClick.
		getPnlRodape().registrarAcaoBotaoOk(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				btnSalvarClick();
			}
		});

		getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Cancel hides and disposes without touching contribuinteCriado.
				setVisible(false);
				dispose();
			}
		});

		getPnlAjuda().setTextos(TitulosFronteira.CRIAR_CONTRIBUINTE.getTitulo(), "Entre com os dados relativos ao contribuinte.");

		return pnlCadastroContribuinte;
	}

	/**
	 * Returns null if the user cancelled or no save succeeded.
	 */
	public Contribuinte getContribuinteCriado() {
		return contribuinteCriado;
	}

	private void btnSalvarClick() {
		try {
			// A validation failure shows a generic error and keeps the dialog open.
			if (isCamposPreenchidosCorretamente()) {
				Contribuinte contribuinte = new Contribuinte();
				contribuinte.setNome(txtNome.getInformacao().getConteudoFormatado());
				// Only the document of the selected radio is stored, with its mask removed, e.g.
				// "12.345.678/0001-90" becomes "12345678000190".
				contribuinte.setCpfCnpj(rdbCnpj.isSelected() ? limpaCPF_CNPJ(txtCnpjFormat.getInformacao().getConteudoFormatado())
						: limpaCPF_CNPJ(txtCpfFormat.getInformacao().getConteudoFormatado()));
				contribuinte.setIe(txtIe.getInformacao().getConteudoFormatado());
				contribuinte.setCodMun(comboCodMunicipio.getInformacao().asString());
				contribuinte.setUf(comboUf.getInformacao().asString());
				contribuinte.setIm(im.getInformacao().asString());
				contribuinte.setSuframa(suframa.getInformacao().asString());
				// A non-numeric indicator would throw NumberFormatException, which the catch below
				// handles by hiding the dialog.
				contribuinte.setIndAtiv(Integer.parseInt(getIndicadorAtividadeSelecionado()));

				// A duplicate leaves the dialog open and contribuinteCriado unchanged so the user
				// can edit the data.
				if (ControleContribuinte.getSingleton().existeContribuinte(contribuinte)) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_CONTRIBUINTE_JA_EXISTE.getMensagem());
					return;
				} else
					contribuinteCriado = contribuinte;

				// Hidden but not disposed on success.
				setVisible(false);
			} else
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_CADASTRAR_CONTRIBUINTE.getMensagem());
		} catch (Exception e) {
			// Any failure while building or checking the taxpayer closes the dialog and hands the
			// exception to the front-end handler.
			setVisible(false);
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}

	}

	public boolean isCamposPreenchidosCorretamente() {
		// Each check is stored in a variable first, so every field is validated even after an
		// earlier one fails.
		boolean nomeOk = txtNome.chamaValidacao(); // Nome
		boolean suframaOk = suframa.chamaValidacao(); // Suframa
		boolean ieOk = txtIe.chamaValidacao(); // IE

		// The CNPJ result counts only when CNPJ is selected: with CPF selected, rdbCnpjOk is true
		// and a failing CNPJ check is ignored. The CPF pair works the same way.
		boolean rdbCnpjOk = !rdbCnpj.isSelected();
		boolean cnpjOk = txtCnpjFormat.chamaValidacao(); // CNPJ
		boolean rdbCpfOk = !rdbCpf.isSelected();
		boolean cpfOk = txtCpfFormat.chamaValidacao(); // CPF

		boolean indAtvOk = comboIndicadorAtividade.chamaValidacao(); // ind_ativ

		boolean ufOk = comboUf.chamaValidacao(); // UF

		boolean municipioOk = comboCodMunicipio.chamaValidacao(); // COD_MUN
		
		// Combos are also checked for an empty string in addition to their validators.
		boolean indAtvVazio = comboIndicadorAtividade.getInformacao().asString().equals("");
		
		boolean UfVazio = comboUf.getInformacao().asString().equals("");
		
		boolean codMunVazio = comboCodMunicipio.getInformacao().asString().equals("");
		
		// Municipal registration is not validated here. The single & between ufOk and municipioOk
		// gives the same result as && since both are already computed.
		return nomeOk && suframaOk && ieOk && (rdbCnpjOk || cnpjOk) && (rdbCpfOk || cpfOk) && indAtvOk
				&& ufOk & municipioOk && !codMunVazio && !UfVazio && !indAtvVazio;
	}

	private boolean eVazio(final String campo) {
		// Treats null and "" alike as empty.
		return campo == null || campo.length() <= 0;
	}

	private String limpaCPF_CNPJ(final String campo) {
		// Empty or null input is returned unchanged.
		if (eVazio(campo))
			return campo;
		// Strips the CPF/CNPJ mask characters and surrounding spaces, leaving only the digits
		// typed.
		return campo.replace(".", "").replace("-", "").replace("/", "").trim();
	}

	/**
	 * The combo and field editors already exist here because field initializers ran before the
	 * constructor body, so setLabelFor receives real components.
	 */
	private void inicializaRotulos() {
		rNome = new JLabel("Nome:");
		rIe = new JLabel("Inscrição Estadual:");
		rCod_mun = new JLabel("Código do município:");
		rCod_mun.setLabelFor(comboCodMunicipio);
		rIm = new JLabel("Inscrição Municipal:");
		rIm.setLabelFor(im);
		rSuframa = new JLabel("Suframa:");
		rSuframa.setLabelFor(suframa);
		rInd_ativ = new JLabel("Indicador de Atividade:");
		rInd_ativ.setLabelFor(comboIndicadorAtividade);
		rUF = new JLabel("Unidade da Federação:");
		rUF.setLabelFor(comboUf);
	}

	private JEditCPF getTxtCpfFormat() {
		// Only builds when the field is null, which happens once during field initialization.
		if (txtCpfFormat == null) {
			txtCpfFormat = new JEditCPF();
			ValidadorCPF validadorCPF = new ValidadorCPF((byte) 3);
			// Adds a CPF check-digit validator and a non-null validator, each with its own
			// message.
			validadorCPF.setMensagemValidacao(MensagensSistema.MSG_CAMPO_INVALIDO.getMensagem());
			txtCpfFormat.getInformacao().addValidador(validadorCPF);
			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MensagensSistema.MSG_CAMPO_NAO_PREENCHIDO.getMensagem());
			txtCpfFormat.getInformacao().addValidador(validadorNaoNulo);
		}
		return txtCpfFormat;
	}

	private JEditCNPJ getTxtCnpjFormat() {
		if (txtCnpjFormat == null) {
			txtCnpjFormat = new JEditCNPJ();
			// The CNPJ validator keeps its default message; only the non-null validator gets a
			// custom one.
			ValidadorCNPJ validadorCNPJ = new ValidadorCNPJ((byte) 3);

			txtCnpjFormat.getInformacao().addValidador(validadorCNPJ);
			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MensagensSistema.MSG_CAMPO_NAO_PREENCHIDO.getMensagem());
			txtCnpjFormat.getInformacao().addValidador(validadorNaoNulo);
		}
		return txtCnpjFormat;
	}

	private JEditSuframaSwixml getTxtSuframa() {
		if (suframa == null) {
			suframa = new JEditSuframaSwixml();

			// Suframa gets only the check-digit rule, wrapped so it uses the VEP default message
			// provider; no non-null validator is added.
			IValidadorCampoConteudo validadorConteudo = new RegraDigitoSuframa();
			ValidadorCampoComValidadorVep validadorSuframa = new ValidadorCampoComValidadorVep(validadorConteudo, ProvedorMensagensPropertiesVep.getProvedorMensagensDefault());

			suframa.getInformacao().addValidador(validadorSuframa);

		}
		return suframa;
	}

	private JEditAlfa getTxtIe() {
		// Builds a 255-character IE field when none exists, with the current UF's rule and a
		// non-null validator.
		if (txtIe == null) {
			txtIe = new JEditAlfa(new Alfa(), 255);
			IValidadorCampoConteudo validadorConteudo = getValidadorInscricaoEstadual();
			ValidadorCampoComValidadorVep validadorIe = new ValidadorCampoComValidadorVep(validadorConteudo, ProvedorMensagensPropertiesVep.getProvedorMensagensDefault());
			txtIe.getInformacao().addValidador(validadorIe);
			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MensagensSistema.MSG_CAMPO_NAO_PREENCHIDO.getMensagem());
			txtIe.getInformacao().addValidador(validadorNaoNulo);
		}
		return txtIe;
	}

	private void mudaEstadoContribuinte() {
		// Enables the chosen document field, disables and clears the other, and moves focus to the
		// chosen one, so a stale value from the other field is neither validated nor saved.
		if (rdbCnpj.isSelected()) {
			txtCnpjFormat.getInformacao().setHabilitado(true);
			txtCpfFormat.getInformacao().setHabilitado(false);
			txtCnpjFormat.setaFoco(true);
			txtCpfFormat.getInformacao().clear();
		} else {
			txtCnpjFormat.getInformacao().setHabilitado(false);
			txtCpfFormat.getInformacao().setHabilitado(true);
			txtCpfFormat.setaFoco(true);
			txtCnpjFormat.getInformacao().clear();
		}

	}

	private void preencheIndicadorAtividade() throws ExcecaoSistema {
		// Options come from the valid-value list of field IND_ATIV in record 0000 of the current
		// taxpayer descriptor version, as code-to-description pairs.
		MetadadosCampo metadadosCampo = EnumXmlDescritorContribuinte.getDescritorContribuinteVersaoAtual().getDescritor().getMetadadosRegistro("0000").getMetadadosCampo("IND_ATIV");
		comboIndicadorAtividade.setTableModelOpcoes(new TableModelVepValoresValidos(metadadosCampo.getMetadadosValorValido().getValorDescricao()));

	}

	private String getIndicadorAtividadeSelecionado() {
		return comboIndicadorAtividade.getInformacao().asString();
	}

	private void preencheComboUF() throws ExcecaoArquivo, ExcecaoIntegridadeTabelaExterna {
		// The UF combo lists every row of the UF table.
		comboUf.setTableModelOpcoes(new TableModelVepDataSource(tabelaUF));

	}

	private void preencherComboCodMun() throws ExcecaoLeituraTabelaExterna {
		// Clears the old municipality first so a code from the previous UF cannot survive the
		// change.
		comboCodMunicipio.getInformacao().setConteudo("");
		IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItemPelaSigla(comboUf.getInformacao().asString());
		// An unknown or empty sigla gives no item; the combo then keeps its previous options and
		// enabled state.
		if (itemCodigoSigla != null) {
			CodMun tabelaCodigoMunicipio = this.tabelaCodigoMunicipio;
			List<IItemDataSourceComValidade> municipios = CodMun.getsingleton().getMunicipiosDoEstado(itemCodigoSigla.getCodigo());
			// Keyed by municipality code; if a code repeated, the later description would win.
			Map<String, String> municipiosMap = new HashMap<String, String>();
			for (IItemDataSourceComValidade item : municipios)
				municipiosMap.put(item.getCodigo(), item.getDescricao());

			comboCodMunicipio.setTableModelOpcoes(new TableModelVepValoresValidos(municipiosMap));
			// Enabled only once a UF's municipalities are loaded.
			comboCodMunicipio.setEnabled(true);
		}

	}

	private IValidadorCampoConteudo getValidadorInscricaoEstadual() {
		// Chooses the IE rule by UF sigla. ES, PB, PI, SC and SE share one rule class. A null
		// sigla gives a ValidadorNaoNulo cast to the content-validator type, and any other sigla,
		// including an empty one, gives null.
		String ufs = comboUf.getInformacao().asString();
		if (ufs == null)
			return (IValidadorCampoConteudo) new ValidadorNaoNulo((byte) 3);
		else if (ufs.equals("AC"))
			return new RegraValidaIEAC();
		else if (ufs.equals("AL"))
			return new RegraValidaIEAL();
		else if (ufs.equals("AM"))
			return new RegraValidaIEAM();
		else if (ufs.equals("AP"))
			return new RegraValidaIEAP();
		else if (ufs.equals("BA"))
			return new RegraValidaIEBA_V2();
		else if (ufs.equals("DF"))
			return new RegraValidaIE_DF_2021_N07();
		else if (ufs.equals("CE"))
			return new RegraValidaIECE();
		else if (ufs.equals("ES"))
			return new RegraValidaIeEsPbPiScSe();
		else if (ufs.equals("GO"))
			return new RegraValidaIEGO();
		else if (ufs.equals("MA"))
			return new RegraValidaIEMA();
		else if (ufs.equals("MT"))
			return new RegraValidaIEMT();
		else if (ufs.equals("MS"))
			return new RegraValidaIEMS();
		else if (ufs.equals("MG"))
			return new RegraValidaIEMG();
		else if (ufs.equals("PA"))
			return new RegraValidaIEPA_V2();
		else if (ufs.equals("PB"))
			return new RegraValidaIeEsPbPiScSe();
		else if (ufs.equals("PE"))
			return new RegraValidaIEPE();
		else if (ufs.equals("PR"))
			return new RegraValidaIEPR();
		else if (ufs.equals("PI"))
			return new RegraValidaIeEsPbPiScSe();
		else if (ufs.equals("RJ"))
			return new RegraValidaIERJ();
		else if (ufs.equals("RN"))
			return new RegraValidaIERN();
		else if (ufs.equals("RS"))
			return new RegraValidaIERS_V2();
		else if (ufs.equals("RR"))
			return new RegraValidaIERR();
		else if (ufs.equals("RO"))
			return new RegraValidaIERO();
		else if (ufs.equals("SC"))
			return new RegraValidaIeEsPbPiScSe();
		else if (ufs.equals("SP"))
			return new RegraValidaIESP();
		else if (ufs.equals("SE"))
			return new RegraValidaIeEsPbPiScSe();
		else if (ufs.equals("TO"))
			return new RegraValidaIETO();
		else
			return null;
	}

}
