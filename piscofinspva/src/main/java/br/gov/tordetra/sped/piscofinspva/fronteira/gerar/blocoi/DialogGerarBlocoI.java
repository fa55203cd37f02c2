package br.gov.tordetra.sped.piscofinspva.fronteira.gerar.blocoi;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi.DadosBlocoI;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaReceitasDeducoes;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaReceitasDeducoesAnalitica;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi.ControleGerarBlocoI;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Tela da geração do bloco I: os dados informados (um I300 cada, com as chaves do I010, I100 e I200)
 * ficam na tabela temporária da escrituração (TableModelDadosBlocoI); "Finalizar Edição" gera com
 * eles os registros I010 a I300 (ControleGerarBlocoI.gravarBlocoI).
 */
public class DialogGerarBlocoI extends JDialog {

	private static final long serialVersionUID = 1L;

	private final transient ControleGerarBlocoI controle;

	private final JComboBox<String> cmbCnpj = new JComboBox<>();
	/**
	 * The activity indicator starts as "01", and the I200 field-number combo offers only 02, 04
	 * and 05.
	 */
	private final JTextField txtIndAtiv = new JTextField("01", 4);
	private final JTextField txtCst = new JTextField(4);
	private final JComboBox<String> cmbNumCampo = new JComboBox<>(new String[] { "02", "04", "05" });
	private final JTextField txtCodDet = new JTextField(12);
	private final JTextField txtCodComp = new JTextField(12);
	private final JTextField txtValor = new JTextField(12);
	private final JTextField txtCodCta = new JTextField(20);
	private final JTextField txtInfComp = new JTextField(30);
	private final JTable tabela = new JTable();

	/**
	 * The rows last loaded. removerSelecionados reads their selection flags and finalizar reads
	 * their CNPJs. Each reload replaces the list instead of editing it.
	 */
	private transient List<DadosBlocoI> dados = new ArrayList<>();

	public DialogGerarBlocoI(JFrame janelaPai, ControleGerarBlocoI controle, Escrituracao escrituracao) {
		super(janelaPai, true);
		this.controle = controle;
		setTitle(TitulosFronteira.GERAR_BLOCO_I.getTitulo());
		// The window does not close on its own; the listener sends the close request to fechar, so
		// its warning appears before the dialog is hidden.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				fechar();
			}
		});
		// try-with-resources closes the iterator. Any failure is passed to the exception handler,
		// and the combo keeps only the CNPJs read before the failure.
		try (IIteradorRegistro registros0140 = controle.listarTodosRegistro0140()) {
			for (Registro registro : registros0140) {
				cmbCnpj.addItem(registro.getCampo("CNPJ").getValor());
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		JTextArea ajuda = new JTextArea(TitulosFronteira.GERAR_BLOCO_I.getDescricaoAjuda());
		ajuda.setEditable(false);
		ajuda.setLineWrap(true);
		ajuda.setWrapStyleWord(true);
		ajuda.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel formulario = new JPanel(new GridBagLayout());
		// Each call fills one grid row with one or two label-and-field pairs, in columns 0 to 3.
		adicionar(formulario, 0, "CNPJ (I010):", cmbCnpj, "Ind. Atividade (I010):", txtIndAtiv);
		adicionar(formulario, 1, "CST (I100):", txtCst, "Campo I100 (I200):", cmbNumCampo);
		adicionar(formulario, 2, "Código Tabelas 7.1.1-7.1.2 (I200):", txtCodDet, "Código Tabelas 7.1.3-7.1.4 (I300):", txtCodComp);
		adicionar(formulario, 3, "Valor:", txtValor, "Conta Contábil:", txtCodCta);
		adicionar(formulario, 4, "Inf. Complementar:", txtInfComp, null, null);

		JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botoes.add(botao("Salvar", this::salvar));
		botoes.add(botao("Remover Linhas Selecionadas", this::removerSelecionados));
		botoes.add(botao("Finalizar Edição", this::finalizar));
		botoes.add(botao("Fechar", this::fechar));

		JPanel topo = new JPanel(new BorderLayout());
		topo.add(ajuda, BorderLayout.NORTH);
		topo.add(formulario, BorderLayout.CENTER);
		getContentPane().add(topo, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);
		getContentPane().add(botoes, BorderLayout.SOUTH);
		// The stored rows are loaded before the dialog is sized and shown.
		recarregar();
		setSize(980, 560);
		setLocationRelativeTo(janelaPai);
	}

	/**
	 * Labels keep their natural width (fill NONE) while fields stretch horizontally; a null second
	 * label leaves columns 2 and 3 empty.
	 */
	private static void adicionar(JPanel painel, int linha, String rotulo1, JComponent campo1, String rotulo2, JComponent campo2) {
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 5, 3, 5);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = linha;
		c.gridx = 0;
		painel.add(new JLabel(rotulo1), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		painel.add(campo1, c);
		if (rotulo2 != null) {
			c.gridx = 2;
			c.fill = GridBagConstraints.NONE;
			painel.add(new JLabel(rotulo2), c);
			c.gridx = 3;
			c.fill = GridBagConstraints.HORIZONTAL;
			painel.add(campo2, c);
		}
	}

	private static JButton botao(String texto, Runnable acao) {
		JButton botao = new JButton(texto);
		botao.addActionListener(e -> acao.run());
		return botao;
	}

	/**
	 * If loading fails, the error is reported and the table is rebuilt from the previous list.
	 */
	private void recarregar() {
		try {
			dados = controle.carregarDadosBlocoI();
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		tabela.setModel(new TableModelDadosBlocoI(dados));
	}

	/**
	 * Grava a linha informada; se já há uma com as mesmas chaves (CNPJ, atividade, CST, campo, códigos),
	 * o valor é somado ao dela. Os códigos devem estar nas tabelas de receitas e deduções.
	 */
	private void salvar() {
		try {
			String[] obrigatorios = { (String) cmbCnpj.getSelectedItem(), txtIndAtiv.getText(), txtCst.getText(), txtCodDet.getText(),
					txtCodComp.getText(), txtValor.getText() };
			BigDecimal valor = null;
			try {
				// The value is read in Brazilian format: dots are dropped as thousand separators
				// and the comma becomes the decimal point, so "1.234,56" becomes 1234.56, while
				// "12.5" becomes 125 because its dot is dropped.
				valor = new BigDecimal(txtValor.getText().trim().replace(".", "").replace(',', '.'));
			} catch (NumberFormatException e) {
				// valor inválido: tratado abaixo como campo preenchido incorretamente
			}
			// The form is complete only if the value parsed and every required field, including
			// the selected CNPJ, is non-blank; the accounting account and the complementary
			// information are optional.
			boolean preenchidos = valor != null;
			for (String obrigatorio : obrigatorios) {
				preenchidos &= obrigatorio != null && !obrigatorio.trim().isEmpty();
			}
			// Both codes are looked up trimmed. An unknown code blocks saving with the same
			// message as a blank field.
			if (!preenchidos || TabelaReceitasDeducoes.getSingleton().getItem(txtCodDet.getText().trim()) == null
					|| TabelaReceitasDeducoesAnalitica.getSingleton().getItem(txtCodComp.getText().trim()) == null) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem());
				return;
			}
			DadosBlocoI novo = new DadosBlocoI();
			novo.setCnpj((String) cmbCnpj.getSelectedItem());
			novo.setIndAtividade(txtIndAtiv.getText().trim());
			novo.setCst(txtCst.getText().trim());
			novo.setNumCampo((String) cmbNumCampo.getSelectedItem());
			novo.setCodDet(txtCodDet.getText().trim());
			novo.setCodComp(txtCodComp.getText().trim());
			novo.setCodCta(txtCodCta.getText().trim());
			novo.setInfComp(txtInfComp.getText().trim());
			novo.setVlrComp(valor);
			// On a duplicate key the stored row is deleted and a new one is written with the
			// summed value, e.g. 100,00 stored plus 50,00 typed gives 150,00. The other fields
			// come from the form.
			DadosBlocoI existente = controle.pesquisarChaveDadosBlocoI(novo);
			if (existente != null) {
				controle.excluirDadosBlocoI(existente);
				novo.setVlrComp(existente.getVlrComp().add(valor));
			}
			controle.gravarDadosBlocoI(novo);
			recarregar();
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso((existente != null
					? MensagensSistema.MSG_DADOS_SOMADOS_SUCESSO_GERAR_BLOCOI : MensagensSistema.MSG_DADOS_INSERIDOS_SUCESSO_GERAR_BLOCOI).getMensagem());
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	private void removerSelecionados() {
		try {
			List<DadosBlocoI> selecionados = new ArrayList<>();
			// Only rows whose flag is Boolean.TRUE count, so a null flag counts as unselected.
			// With no row selected, nothing is deleted and no message appears.
			for (DadosBlocoI dado : dados) {
				if (Boolean.TRUE.equals(dado.getSelecao())) {
					selecionados.add(dado);
				}
			}
			if (selecionados.isEmpty()) {
				return;
			}
			controle.excluirListaDadosBlocoI(selecionados);
			recarregar();
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_DADOS_REMOVIDOS_SUCESSO_GERAR_BLOCOI.getMensagem());
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/** Depois da confirmação, gera os registros do bloco I com os dados da tabela e fecha a tela. */
	private void finalizar() {
		// Any answer other than OK cancels without generating.
		if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_CONFIRMAR_GERAR_BLOCOI.getMensagem()) != JOptionPane.OK_OPTION) {
			return;
		}
		try {
			controle.gravarBlocoI();
			// The CNPJs for the success message come from the loaded rows, without repeats, in the
			// order first seen, one per line.
			Set<String> cnpjs = new LinkedHashSet<>();
			for (DadosBlocoI dado : dados) {
				cnpjs.add(dado.getCnpj());
			}
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
					String.format(MensagensSistema.MSG_SUCESSO_GERAR_BLOCOI.getMensagem(), String.join("\n", cnpjs)));
			// The dialog is only hidden here; hiding it happens only after gravarBlocoI returns
			// without an exception.
			setVisible(false);
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	private void fechar() {
		// The warning is shown without asking for confirmation, and the dialog is then hidden. The
		// Fechar button and the window close both use this path.
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_CONFIRMAR_FECHAR_GERAR_BLOCOI.getMensagem());
		setVisible(false);
	}
}
