/*
 * Shows the taxpayer's name, CPF/CNPJ and state registration read-only and collects the period
 * dates, profile and purpose for a new fiscal bookkeeping. The constructor keeps the taxpayer
 * first, because the components are built from it, and only then lays them out. When the
 * final-date field loses focus with valid content, the layout version valid on that date is looked
 * up and kept for the header record. On OK, the inputs are checked, an EscrituracaoFiscal and a
 * "0000" Registro are built and both are passed to ControleCriarEscrituracao. The caller reads the
 * outcome through getEscrituracao.
 */
package br.gov.tordetra.sped.fiscal.fronteira.criarescrituracao;

import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscal.fronteira.validadores.ValidadorDataFinal;
import br.gov.tordetra.sped.fiscal.fronteira.validadores.ValidadorDataInicial;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumFinalidade;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumPerfil;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.VersaoLeiaute;
import br.gov.tordetra.sped.fiscalpva.dominio.vepxml.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao.InteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.criarescrituracao.ControleCriarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import serpro.ppgd.gui.editors.PPGDFormattedTextField;
import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorData;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Tela para informar os dados necessarios para criar uma Escrituracao Fiscal
 *
 */

public class DialogCriarEscrituracao extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	private JPanel pnlPrincipal = null;

	private JLabel lblContribuinte;
	private JLabel lblCpfCnpj;
	private JLabel lblIe;
	private JLabel lblNome;

	private JLabel lblEscrituracao;
	private JLabel lblPefil;
	private JLabel lblFinalidade;
	private JLabel lblDataInicial;
	private JLabel lblDataFinal;
	private JLabel lblVersaoLeiaute;

	private JFormattedTextField txtCpfCnpj;
	private JTextField txtIe;
	private JTextField txtNome;

	private JComboBox cmbPerfil;
	private JComboBox cmbFinalidade;
	private JEditData txtDataInicial;
	private JEditData txtDataFinal;
	private JTextField txtVersaoLeiaute;

	private Contribuinte contribuinte; //Contribuinte ref. para o qual serao criados os dados
	/**
	 * Set only by the focus-lost handler of the final-date field and written into COD_VER; it
	 * stays null until a layout version has been found.
	 */
	private String codigoVersao; //Codigo da versao do leiaute

	/**
	 * Replaced by the controller's result on OK and set to null when that attempt throws.
	 */
	EscrituracaoFiscal escrituracao; //to armazenando a escrituracao criada

	/**
	 * The taxpayer must be stored before inicializaRotulosCampos, which reads it, and the
	 * components must exist before initialize adds them to the panel. A ParseException from the
	 * CPF/CNPJ mask is only printed, and construction goes on.
	 */
	public DialogCriarEscrituracao(JFrame janelaPai, Contribuinte contribuinte, boolean modal){
		super(janelaPai, modal);

		this.contribuinte = contribuinte;

		try {
			inicializaRotulosCampos();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		initialize();
	}

	/**
	 * Uses a fixed 530 by 530 size, builds the layout and then centres the dialog on its parent.
	 */
	private void initialize() {

        this.setSize(530, 530);
        this.setTitle(TitulosFronteira.CRIAR_ESCRITURACAO.getTitulo());
        this.getJContentPane();
        this.setLocationRelativeTo(this.getParent());
        this.getPnlAjuda().setTitulo( TitulosFronteira.CRIAR_ESCRITURACAO.getTitulo() );
    }

    /**
     * Returns nothing. It fills the help panel and places the main panel in row 1 of the central
     * panel, spanning two columns and growing in both directions.
     */
    private void getJContentPane() {
         //pnlPrincipal com GridBagLayout posicionado no centro do Layout
        GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
        constraintsPnlPrincipal.gridx = 0;
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
        constraintsPnlPrincipal.weightx = 1.0;
        constraintsPnlPrincipal.weighty = 1.0;
        constraintsPnlPrincipal.gridwidth = 2;
        constraintsPnlPrincipal.gridy = 1;

        this.ajustarPnlAjuda();
        getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);

    }

    private void ajustarPnlAjuda() {
        getPnlAjuda().setTitulo(TitulosFronteira.CRIAR_ESCRITURACAO.getTitulo());
		getPnlAjuda().setTextoAjuda( TitulosFronteira.CRIAR_ESCRITURACAO.getDescricaoAjuda() );
	}

	/**
	 * Built once and then reused. Labels go in column 0 of rows 0 to 9, and each field sits in the
	 * same row as its label.
	 */
	private JPanel getPnlPrincipal() {
		if (pnlPrincipal == null) {
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

			GridBagConstraints constraintsLbl = new GridBagConstraints();
	  		constraintsLbl.gridx = 0;
			constraintsLbl.insets = new Insets(5, 5, 5, 5);
			constraintsLbl.gridwidth = 2;
			constraintsLbl.gridy = 1;

			GridBagConstraints constraintsTxt = new GridBagConstraints();
			constraintsTxt.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxt.gridy = 1;
			constraintsTxt.weightx = 1.0;
			constraintsTxt.insets = new Insets(5, 5, 5, 5);
			constraintsTxt.gridx = 2;

			//Configurando os rotulos
			GridBagConstraints gbcRotulos = new GridBagConstraints();
			gbcRotulos.gridx = 0;
			gbcRotulos.insets = new Insets(5, 5, 5, 5);
			gbcRotulos.anchor = GridBagConstraints.WEST;

			// Rows 0 and 4 hold the two section headings. The rows under them get a 25-pixel left
			// inset so their labels appear indented.
			gbcRotulos.gridy = 0;
			pnlPrincipal.add(lblContribuinte, gbcRotulos);

			gbcRotulos.insets = new Insets(5, 25, 5, 5);

			gbcRotulos.gridy = 1;
			pnlPrincipal.add(lblNome, gbcRotulos);
			gbcRotulos.gridy = 2;
			pnlPrincipal.add(lblCpfCnpj, gbcRotulos);
			gbcRotulos.gridy = 3;
			pnlPrincipal.add(lblIe, gbcRotulos);

			gbcRotulos.insets = new Insets(5, 5, 5, 5);

			gbcRotulos.gridy = 4;
			pnlPrincipal.add(lblEscrituracao, gbcRotulos);

			gbcRotulos.insets = new Insets(5, 25, 5, 5);

			gbcRotulos.gridy = 5;
			pnlPrincipal.add(lblDataInicial, gbcRotulos);
			gbcRotulos.gridy = 6;
			pnlPrincipal.add(lblDataFinal, gbcRotulos);
			gbcRotulos.gridy = 7;
			pnlPrincipal.add(lblPefil, gbcRotulos);
			gbcRotulos.gridy = 8;
			pnlPrincipal.add(lblFinalidade, gbcRotulos);
			gbcRotulos.gridy = 9;
			pnlPrincipal.add(lblVersaoLeiaute, gbcRotulos);

			// gbcInsetsNormal adds a 25-pixel right margin. gbcInsetsEditCampo has no extra margin
			// and is used for the date fields.
			Insets gbcInsetsEditCampo = new Insets(5, 5, 5, 5);
			Insets gbcInsetsNormal = new Insets(5, 5, 5, 25);

			//Configurando os campos
			GridBagConstraints gbcCampos = new GridBagConstraints();
			gbcCampos.fill = GridBagConstraints.HORIZONTAL;
			gbcCampos.gridy = 0;
			gbcCampos.weightx = 1.0;
			gbcCampos.insets = new Insets(5, 5, 5, 5);
			gbcCampos.gridwidth = 2;

			gbcCampos.gridx = 1;
			gbcCampos.insets = gbcInsetsNormal;
			gbcCampos.gridy = 1;
			pnlPrincipal.add(txtNome, gbcCampos);

			constraintsLbl.gridy = 2;
			constraintsTxt.gridy = 2;
			constraintsTxt.insets = gbcInsetsNormal;
			// The CPF/CNPJ and date fields are each added twice. Swing re-adds a component that is
			// already in the container under the new constraints, so each ends up under
			// constraintsTxt in column 2.
			pnlPrincipal.add(txtCpfCnpj, constraintsLbl);
			pnlPrincipal.add(txtCpfCnpj, constraintsTxt);

			constraintsTxt.insets = gbcInsetsEditCampo;

			gbcCampos.gridy = 3;
			pnlPrincipal.add(txtIe, gbcCampos);

			constraintsLbl.gridy = 5;
			constraintsTxt.gridy = 5;
			pnlPrincipal.add(txtDataInicial, constraintsLbl);
			pnlPrincipal.add(txtDataInicial, constraintsTxt);

			constraintsLbl.gridy = 6;
			constraintsTxt.gridy = 6;
			pnlPrincipal.add(txtDataFinal, constraintsLbl);
			pnlPrincipal.add(txtDataFinal, constraintsTxt);

			gbcCampos.gridy = 7;
			pnlPrincipal.add(cmbPerfil, gbcCampos);
			gbcCampos.gridy = 8;
			pnlPrincipal.add(cmbFinalidade, gbcCampos);
			gbcCampos.gridy = 9;
			pnlPrincipal.add(txtVersaoLeiaute, gbcCampos);

			// Read-only, because its text comes only from the version lookup.
			// isCamposPreenchidosCorretamente uses a non-empty text as proof that a version was
			// found.
			txtVersaoLeiaute.setEditable(false);

			// Cancel hides and disposes the dialog without touching escrituracao.
			getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
					dispose();
				}
			});

			// Replaces the etched border set when the panel was created.
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());

		}
		return pnlPrincipal;
	}

	/**
	 * Taxpayer data comes from the Contribuinte, not from the text fields. Profile, purpose and
	 * dates come from the inputs. Every exception, including one from the controller or the record
	 * builder, goes to TratadorExcecaoFronteira.
	 */
	protected void btnOkClick(){
		try {

			if (isCamposPreenchidosCorretamente()) {

				//preencher informacoes da Escrituracao que será criada
				//considerando os dados informados para o Contribuinte

				escrituracao = new EscrituracaoFiscal();

				// A null CPF/CNPJ, or one whose length is neither 11 nor 14, is replaced by the
				// fourteen-zero value. For example, a 12-character value becomes 14 characters
				// long and is then handled as a CNPJ. The same rule is repeated in
				// geraRegistro0000 and inicializaRotulosCampos so all three agree.
				String cpfCnpj = (contribuinte.getCpfCnpj()==null)?"00000000000000":contribuinte.getCpfCnpj();
				if (cpfCnpj.length() != 14 && cpfCnpj.length() != 11){
					cpfCnpj = "00000000000000";
				}

				escrituracao.setCpfCnpj(cpfCnpj);

				escrituracao.setIe((contribuinte.getIe()==null)?"":contribuinte.getIe());
				escrituracao.setUf((contribuinte.getUf()==null)?"":contribuinte.getUf());
				escrituracao.setNomeContribuinte((contribuinte.getNome()==null)?"":contribuinte.getNome());

				//setar Perfil
				EnumPerfil perfil = EnumPerfil.valueOf(cmbPerfil.getSelectedItem().toString());
				escrituracao.setPerfil(perfil);

				EnumFinalidade finalidade = (EnumFinalidade) cmbFinalidade.getSelectedItem();
				escrituracao.setFinalidade(finalidade);

				// The slashes are removed from the masked text so that UtilData receives only
				// digits before turning them into milliseconds.
				escrituracao.setDataInicial(new Date(UtilData.dataEmMilissegundos(txtDataInicial.getConteudoComMascara().replace("/", ""))));
				escrituracao.setDataFinal(new Date(UtilData.dataEmMilissegundos(txtDataFinal.getConteudoComMascara().replace("/", ""))));

				// The controller's return value replaces the object built above, and it may be
				// null.
				escrituracao = ControleCriarEscrituracao.obterUnicaInstancia().criarNovaEscrituracao(escrituracao, contribuinte, geraRegistro0000(), InteracaoImportacaoEscrituracao.getSingleton());

				// On null, no message is shown and the dialog stays open.
				if (escrituracao != null) {

					//retornar orientacao de sucesso
					ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_CRIACAO_SUCESSO.getMensagem());

					this.setVisible(false);

				}

			} else {

				//orientar para informar dados da Escrituracao
				//para poder criar o arquivo
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem());

			}

        } catch (Exception e) {

            // Cleared so that a failed attempt does not leave a half-built object for
            // getEscrituracao.
            escrituracao = null;
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);

        }

	}

	/**
	 * Builds the header record as name/value Campo pairs in this order: REG, COD_VER, COD_FIN,
	 * DT_INI, DT_FIN, NOME, CNPJ, CPF, UF, IE, COD_MUN, IM, SUFRAMA, IND_PERFIL, IND_ATIV. The
	 * record's metadata comes from the descriptor chosen by the final date.
	 */
	private Registro geraRegistro0000() throws ExcecaoSistema {
		Registro registro0000 = null;

        List<Campo> campos = new ArrayList<Campo>();
        Campo campo = null;

        campo = new Campo("REG", "0000");
        campos.add(campo);

        campo = new Campo("COD_VER", codigoVersao);
        campos.add(campo);

		EnumFinalidade finalidade = (EnumFinalidade) cmbFinalidade.getSelectedItem();
		campo = new Campo("COD_FIN", String.valueOf(finalidade.getCodigo()));
        campos.add(campo);

        // The formatted date with slashes is converted to the SPED text form by UtilData.
        campo = new Campo("DT_INI", UtilData.converterDataComBarra2Sped(txtDataInicial.getInformacao().getConteudoFormatado()));
        campos.add(campo);

        campo = new Campo("DT_FIN", UtilData.converterDataComBarra2Sped(txtDataFinal.getInformacao().getConteudoFormatado()));
        campos.add(campo);

        // At this point campo is still DT_FIN, so data is the final date, which later selects the
        // descriptor.
        Date data = UtilData.converterDataSped2Date(campo.getValor());

        campo = new Campo("NOME", txtNome.getText());
        campos.add(campo);

        String cpfCnpj = (contribuinte.getCpfCnpj()==null)?"00000000000000":contribuinte.getCpfCnpj();
        if (cpfCnpj.length() != 14 && cpfCnpj.length() != 11){
        	cpfCnpj = "00000000000000";
        }

        // Both CNPJ and CPF are always added. A 14-character value fills CNPJ and leaves CPF
        // empty, and an 11-character value does the reverse.
        if (cpfCnpj.length() == 14){
            campo = new Campo("CNPJ", cpfCnpj);
            campos.add(campo);
            campo = new Campo("CPF", "");
        	campos.add(campo);

        } else {
            campo = new Campo("CNPJ", "");
            campos.add(campo);
            campo = new Campo("CPF", cpfCnpj);
        	campos.add(campo);
        }

        campo = new Campo("UF", (contribuinte.getUf() == null)?"":contribuinte.getUf());
        campos.add(campo);

        campo = new Campo("IE", txtIe.getText());
        campos.add(campo);

        campo = new Campo("COD_MUN", (contribuinte.getCodMun() == null)?"":contribuinte.getCodMun());
        campos.add(campo);

        campo = new Campo("IM", (contribuinte.getIm() == null)?"":contribuinte.getIm());
        campos.add(campo);

        // SUFRAMA is built here, the profile is read, and only then is SUFRAMA added, so the field
        // order is unchanged.
        campo = new Campo("SUFRAMA", (contribuinte.getSuframa() == null)?"":contribuinte.getSuframa());

        Perfil perfil = (Perfil) cmbPerfil.getSelectedItem();
        campos.add(campo);

        // IND_PERFIL takes the selected Perfil's description.
        campo = new Campo("IND_PERFIL", String.valueOf(perfil.getDescricao()));
        campos.add(campo);

        campo = new Campo("IND_ATIV", String.valueOf(contribuinte.getIndAtiv()));
        campos.add(campo);

        // The descriptor depends on the final date, so the "0000" metadata matches the layout in
        // force on that date.
        DescritorEscrituracao descritor = ControleObterDescritor.getSingleton().getDescritorEscrituracao(data);

        // The record is created with id 0 and then receives the field list built above.
        registro0000 = new Registro(0L, descritor.getMetadadosRegistro("0000"));

        registro0000.setCampos(campos);

        return registro0000;
	}

	/**
	 * Both date validations run before the results are combined, so each field runs its own
	 * validators even when the other fails. versaoOk is true only after a successful version
	 * lookup has filled the read-only field.
	 */
	private boolean isCamposPreenchidosCorretamente(){

		boolean dtIniOk = txtDataInicial.chamaValidacao();
		boolean dtFinOk = txtDataFinal.chamaValidacao();

		//checar se foi validada a versao corretamente
		boolean versaoOk = !(this.txtVersaoLeiaute.getText().equals(""));

		if(dtIniOk && dtFinOk && versaoOk)	return(true);
        return(false);
    }

	/**
	 * Created once. It gets a ValidadorDataInicial, which receives both date fields, plus a
	 * non-null check.
	 */
	private JEditData getDataInicial() {

		if (txtDataInicial == null) {

			txtDataInicial = new JEditData();

			ValidadorData validadorData = new ValidadorDataInicial(txtDataInicial, txtDataFinal);

			txtDataInicial.getInformacao().addValidador(validadorData);

			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);

			txtDataInicial.getInformacao().addValidador(validadorNaoNulo);

		}

		return txtDataInicial;

	}

	private JEditData getDataFinal() {

		if (txtDataFinal == null) {

			txtDataFinal = new JEditData();

			// The final-date validator also receives the profile combo, so it must already exist
			// when this runs.
			ValidadorData validadorData = new ValidadorDataFinal(txtDataInicial, txtDataFinal, this.cmbPerfil);

			txtDataFinal.getInformacao().addValidador(validadorData);

			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);

			txtDataFinal.getInformacao().addValidador(validadorNaoNulo);

		}

		// The listener is attached to the editor's first child component and runs each time that
		// component loses focus.
		txtDataFinal.getComponent(0).addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent evento) {
			}

			public void focusLost(FocusEvent evento) {

				try {
					// The lookup runs only when every validator of the final date passes. The
					// version table is reloaded, and then the version valid on the final date is
					// taken. If none is found, the shown text and codigoVersao keep their earlier
					// values.
					if(txtDataFinal.getInformacao().getRetornoTodasValidacoes().isTodosValidos()){
						VersaoLeiaute.getsingleton().recarregar();

						IItemDataSourceComValidade versao = VersaoLeiaute.getsingleton().getVersaoLeiauteValida(UtilData.converterDataSped2Date(txtDataFinal.getInformacao().asString()));
						if (versao != null){
							txtVersaoLeiaute.setText(versao.getDescricao());
							codigoVersao = versao.getCodigo();

						}
					}

				} catch (ExcecaoLeituraTabelaExterna e) {

					// A failure reading the version table is reported and the dialog is hidden.
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					setVisible(false);

				}
			}
		});

		return txtDataFinal;
	}

	/**
	 * Creates every label and field. The taxpayer fields are pre-filled and made read-only. This
	 * must run before getPnlPrincipal, which adds these components.
	 */
	private void inicializaRotulosCampos() throws ParseException {

		this.lblContribuinte = (new JLabel("Dados do Contribuinte"));
        this.lblContribuinte.setFont(new Font(Font.DIALOG, Font.BOLD, 12));
		this.lblNome = (new JLabel("Nome do contribuinte:"));
		this.lblIe = (new JLabel("Inscri\u00e7\u00e3o Estadual:"));

		String cpfCnpj = (contribuinte.getCpfCnpj()==null)?"00000000000000":contribuinte.getCpfCnpj();
		if (cpfCnpj.length() != 14 && cpfCnpj.length() != 11){
			cpfCnpj = "00000000000000";
		}

		String formatador;

		// The mask follows the normalized length: 14 characters get the CNPJ mask and 11 get the
		// CPF mask. The column count equals the digit count.
		if (cpfCnpj.length() == 14){
			this.lblCpfCnpj = (new JLabel("CNPJ:"));
			formatador = "##.###.###/####-##";
		} else {
			this.lblCpfCnpj = (new JLabel("CPF:"));
			formatador = "###.###.###-##";
		}

        this.txtCpfCnpj = new JFormattedTextField();
 		// The MaskFormatter constructor can throw the ParseException declared by this method.
 		this.txtCpfCnpj.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter(formatador)));
 		this.txtCpfCnpj.setColumns(cpfCnpj.length());

		this.txtNome = new JTextField();
		this.txtIe = new JTextField();

		this.lblNome.setLabelFor(txtNome);
		this.lblCpfCnpj.setLabelFor(txtCpfCnpj);
		this.lblIe.setLabelFor(txtIe);

		this.txtNome.setText((contribuinte.getNome()==null)?"":contribuinte.getNome());
		this.txtCpfCnpj.setText(cpfCnpj);
		this.txtIe.setText((contribuinte.getIe()==null)?"":contribuinte.getIe());

		this.txtNome.setEditable(false);
		this.txtCpfCnpj.setEditable(false);
		this.txtIe.setEditable(false);

		this.lblEscrituracao = (new JLabel("Dados da Escritura\u00e7\u00e3o"));
		this.lblEscrituracao.setFont(new Font(Font.DIALOG, Font.BOLD, 12));
		this.lblPefil = (new JLabel("Perfil de apresenta\u00e7\u00e3o:"));
		this.lblFinalidade = (new JLabel("Finalidade do arquivo:"));

		this.lblDataInicial = (new JLabel("Data inicial das informa\u00e7\u00f5es:"));
		this.lblDataFinal = (new JLabel("Data final das informa\u00e7\u00f5es:"));

		this.lblVersaoLeiaute = (new JLabel("Vers\u00e3o do leiaute:"));

		// Each combo lists every constant of Perfil or EnumFinalidade in declaration order.
		// JComboBox selects the first item when built from a non-empty Vector.
		Vector<Perfil> vPerfil = new Vector<Perfil>();
		for(Perfil perfil: Perfil.values()){
			vPerfil.add(perfil);
		}
		this.cmbPerfil = new JComboBox(vPerfil);

		Vector<EnumFinalidade> vFin = new Vector<EnumFinalidade>();
		for(EnumFinalidade fin: EnumFinalidade.values()){
			vFin.add(fin);
		}
		this.cmbFinalidade = new JComboBox(vFin);

		// cmbPerfil must be created before getDataFinal, because the final-date validator receives
		// it.
		this.txtDataInicial = this.getDataInicial();
		PPGDFormattedTextField c = (PPGDFormattedTextField) txtDataInicial.getComponenteEditor();
		// 2 is SwingConstants.LEFT, so the date text is left-aligned.
		c.setHorizontalAlignment(2);

		this.txtDataFinal = this.getDataFinal();
		c = (PPGDFormattedTextField) txtDataFinal.getComponenteEditor();
		c.setHorizontalAlignment(2);

		this.txtVersaoLeiaute = new JTextField();

		this.lblPefil.setLabelFor(cmbPerfil);
		this.lblFinalidade.setLabelFor(cmbFinalidade);
		this.lblDataInicial.setLabelFor(txtDataInicial);
		this.lblDataFinal.setLabelFor(txtDataFinal);
		this.lblVersaoLeiaute.setLabelFor(txtVersaoLeiaute);

		// Asks for initial focus on the start date.
		this.txtDataInicial.setaFoco(true);
	}

	/**
	 * Null until a creation succeeds, and again after a failed attempt.
	 */
	public EscrituracaoFiscal getEscrituracao(){
		return this.escrituracao;
	}

}
