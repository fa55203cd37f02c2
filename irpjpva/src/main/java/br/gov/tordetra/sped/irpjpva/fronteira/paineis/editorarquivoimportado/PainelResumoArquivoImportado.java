/*
 * Shows a collapsible summary of an imported bookkeeping file: a button row on top and, below it,
 * a scroll pane holding a grid of read-only text fields. The constructor stores the entity and
 * then builds the button, the details panel and its fields, in that order. Most fields are filled
 * through Beans Binding from properties of the entity. Hash, descriptor and environment fields are
 * filled once with plain text. The button's listener and the painelAberto flag share the scroll
 * pane, hiding or showing it on each click.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;

/**
 *
 * Apresenta o resumo da escrituração importada, como contribuinte, CNPJ,
 * período, identificação e localização do arquivo, além das versões do PVA,
 * do Java e do sistema operacional. O resumo pode ser mostrado ou ocultado.
 *
 */
public class PainelResumoArquivoImportado extends JPanel {

	/**
	 * Painel que concentra os detalhes da escrituração.
	 */
	protected JPanel painelDetalhes;
	/**
	 * Entidade gerada a partir do arquivo importado.
	 */
	protected Escrituracao entidadeArquivoImportado;

	/**
	 * Link que abre o painel de resumo da escrituração
	 */
	protected JButton linkAbreIdentificacaoDaEscriturao;

	/**
	 * Starts true to match the initial state: the scroll pane is visible and the button shows the
	 * down arrow. Each click flips it.
	 */
	protected boolean painelAberto = true;

	/**
	 * Wraps painelDetalhes. The toggle listener hides or shows this pane, not the inner panel.
	 */
	private JScrollPane scroll;

	/**
	 * Construtor.
	 *
	 * @param entidadeArquivoImportado Entidade gerada a partir do arquivo importado.
	 *
	 *
	 */
	public PainelResumoArquivoImportado(Escrituracao entidadeArquivoImportado) {

		setLayout(new GridBagLayout());
		// Must be assigned before criarSecaoDetalhes runs, because criarCampos reads the entity to
		// create bindings and fill text.
		this.entidadeArquivoImportado = entidadeArquivoImportado;

		setBackground(new Color(217, 217, 216));
		setOpaque(true);

		criarSecaoDetalhes();
	}

	/**
	 * Cria o link que mostra ou oculta os detalhes da escrituração
	 */
	private void criarBotaoMostrarDetalhes() {
		linkAbreIdentificacaoDaEscriturao = new JButton();
		linkAbreIdentificacaoDaEscriturao.setUI(new BasicButtonUI());
		// The down arrow goes with the open state. The listener swaps it for the up arrow when the
		// details are hidden.
		linkAbreIdentificacaoDaEscriturao.setIcon(new ImageIcon(getClass().getResource("/imagens/rodape/seta_baixo.jpg")));
		linkAbreIdentificacaoDaEscriturao.setForeground(Color.BLACK);
		linkAbreIdentificacaoDaEscriturao.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		linkAbreIdentificacaoDaEscriturao.setBorder(BorderFactory.createEmptyBorder());
		linkAbreIdentificacaoDaEscriturao.setBackground(new Color(211, 188, 145));
		linkAbreIdentificacaoDaEscriturao.setOpaque(true);

		// The field is declared as Escrituracao, so this test only fails for null. A null entity
		// leaves the button without text.
		if (entidadeArquivoImportado instanceof Escrituracao) {
			linkAbreIdentificacaoDaEscriturao.setText("Resumo da Escrituração");
		}

		linkAbreIdentificacaoDaEscriturao.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The listener only runs after construction, so scroll has already been created by
				// then. Re-laying out the parent lets sibling components take up or give back the
				// space of the hidden pane.
				if (painelAberto) {
					linkAbreIdentificacaoDaEscriturao.setIcon(new ImageIcon(getClass().getResource("/imagens/rodape/seta_cima.jpg")));
					scroll.setVisible(false);
					getParent().doLayout();
					painelAberto = false;
				} else {
					linkAbreIdentificacaoDaEscriturao.setIcon(new ImageIcon(getClass().getResource("/imagens/rodape/seta_baixo.jpg")));
					scroll.setVisible(true);
					getParent().doLayout();
					painelAberto = true;
				}
			}
		});

		// The button sits alone in row 0 and is anchored left without stretching. The ipadx and
		// ipady values add 20 and 6 pixels to its preferred size.
		GridBagConstraints constraintsBotaoMostrarDetalhes = new GridBagConstraints();
		constraintsBotaoMostrarDetalhes.gridx = 0;
		constraintsBotaoMostrarDetalhes.gridy = 0;
		constraintsBotaoMostrarDetalhes.weightx = 1;
		constraintsBotaoMostrarDetalhes.fill = GridBagConstraints.NONE;
		constraintsBotaoMostrarDetalhes.anchor = GridBagConstraints.WEST;
		constraintsBotaoMostrarDetalhes.ipadx = 20;
		constraintsBotaoMostrarDetalhes.ipady = 6;
		add(linkAbreIdentificacaoDaEscriturao, constraintsBotaoMostrarDetalhes);
	}

	/**
	 * Cria a seção de detalhes da escrituração
	 */
	private void criarSecaoDetalhes() {

		// The button must be added before the scroll pane so that row 0 holds the button and row 1
		// the details.
		criarBotaoMostrarDetalhes();

		painelDetalhes = new JPanel();
		painelDetalhes.setLayout(new GridBagLayout());
		painelDetalhes.setOpaque(true);
		painelDetalhes.setBackground(Color.WHITE);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		// Runs after painelDetalhes exists, because inserirComponenteNoPainelDetalhe adds every
		// component to it.
		criarCampos();

		scroll = new JScrollPane(painelDetalhes, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// GridBagLayout falls back to minimum sizes when space is short. A 70-pixel minimum height
		// keeps the details pane from collapsing to nothing.
		scroll.setMinimumSize(new Dimension(1, 70));
		add(scroll, constraints);
	}

	/**
	 * Cria um JTextField não editável.
	 *
	 * @return O JTextField (não editável).
	 */
	protected JTextField criarTextFieldNaoEditavel() {
		JTextField texto = new JTextField();
		texto.setEditable(false);
		texto.setBorder(BorderFactory.createEmptyBorder());
		return texto;
	}

	/**
	 * Insere um componente no painel de detalhes
	 *
	 * @param coluna Coluna do grid.
	 * @param linha Linha do grid.
	 * @param largura Quantidade de colunas utilizadas pelo componente.
	 * @param component Componente a ser inserido no grid.
	 * @param finalDeLinha Se igual a <code>true</code>, aplica espaçamento
	 *            horizontal.
	 */
	protected GridBagConstraints inserirComponenteNoPainelDetalhe(int coluna, int linha, int largura, Component component, boolean finalDeLinha) {
		// Each call builds fresh constraints with 1-pixel vertical and 4-pixel horizontal insets.
		// It returns them so the caller can inspect them.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = coluna;
		constraints.gridy = linha;
		constraints.gridwidth = largura;
		constraints.insets = new Insets(1, 4, 1, 4);
		// Only the last component of a row gets horizontal weight. Extra width therefore goes to
		// that column and does not spread across labels.
		if (finalDeLinha) {
			constraints.weightx = 1;
		}
		constraints.anchor = GridBagConstraints.WEST;
		painelDetalhes.add(component, constraints);
		return constraints;
	}

	/**
	 * M&eacute;todo respons&aacute;vel por fazer binding entre uma propriedade da entidadeArquivoImportado e
	 * o texto de um determinado componente.
	 *
	 * @param propriedade Propriedade da entidade.
	 * @param componente Componente que ser&aacute; atualizado.
	 * @param bind Se igual a <code>true</code>, faz o bind imediatamente.
	 */
	protected Binding criarBinding(String propriedade, JTextField componente, boolean bind) {
		// The property name is resolved on the entity by reflection. Examples are "cnpj" or
		// "dataInicial".
		BeanProperty<Escrituracao, String> contribuinteProperty = BeanProperty.create(propriedade);
		BeanProperty<JTextField, String> textProperty = BeanProperty.create("text");
		// READ_WRITE keeps the text field in step with later changes to the entity property.
		Binding<Escrituracao, String, JTextField, String> binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entidadeArquivoImportado, contribuinteProperty, componente, textProperty);
		// Callers pass false when they must set a converter first, because Beans Binding rejects
		// setConverter on a bound binding.
		if (bind) {
			binding.bind();
		}
		return binding;
	}

	/**
	 * Método responsável por criar e adicionar todos os campos não editáveis
	 * ao painel de detalhes.
	 *
	 */
	public void criarCampos() {

		// Layout: row 0 holds contributor, CNPJ and SCP; row 1 holds the dates; row 2 holds the
		// hash and descriptor; row 3 holds the file path; row 4 holds the PVA, Java and OS
		// versions.
		JLabel lblContribuinte = new JLabel("<html><b>Contribuinte:");
		inserirComponenteNoPainelDetalhe(0, 0, 1, lblContribuinte, false);
		JTextField txtDescricaoContribuinte = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(1, 0, 3, txtDescricaoContribuinte, false);
		criarBinding("nomeContribuinte", txtDescricaoContribuinte, true);

		JLabel lblCnpj = new JLabel("<html><b>CNPJ:");
		inserirComponenteNoPainelDetalhe(4, 0, 1, lblCnpj, false);
		JTextField txtDescricaoCnpj = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(5, 0, 1, txtDescricaoCnpj, false);
		final Binding cnpjBinding = criarBinding("cnpj", txtDescricaoCnpj, false);
		// Both directions pass the value through the same CNPJ formatter, so the field always
		// shows the formatted form.
		cnpjBinding.setConverter(new Converter<String, String>() {
			@Override
			public String convertForward(String value) {
				return Formatador.getCNPJFormatado(value);
			}

			@Override
			public String convertReverse(String value) {
				return Formatador.getCNPJFormatado(value);
			}
		});
		cnpjBinding.bind();

		JLabel lblScp = new JLabel("<html><b>SCP:");
		inserirComponenteNoPainelDetalhe(6, 0, 1, lblScp, false);
		JTextField txtCodScp = criarTextFieldNaoEditavel();
		// Spans 10 columns and is the end of row 0, so it takes the leftover width.
		inserirComponenteNoPainelDetalhe(7, 0, 10, txtCodScp, true);
		criarBinding("codScp", txtCodScp, true);

		JLabel lblDataInicial = new JLabel("<html><b>Data Inicial:");
		inserirComponenteNoPainelDetalhe(0, 1, 1, lblDataInicial, false);
		JTextField txtDescricaoDatainicial = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(1, 1, 1, txtDescricaoDatainicial, false);
		Binding dtIniBinding = criarBinding("dataInicial", txtDescricaoDatainicial, false);
		// Forward conversion turns the entity's Date into display text. The reverse direction
		// yields null, because the field is read-only and text never flows back as a date.
		dtIniBinding.setConverter(new Converter<Date, String>() {
			@Override
			public String convertForward(Date value) {
				return Formatador.dateParaString(value);
			}

			@Override
			public Date convertReverse(String value) {
				return null;
			}
		});
		dtIniBinding.bind();

		JLabel lblDataFinal = new JLabel("<html><b>Data Final:");
		inserirComponenteNoPainelDetalhe(2, 1, 1, lblDataFinal, false);
		JTextField txtDescricaoDatafinal = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(3, 1, 1, txtDescricaoDatafinal, false);
		// Same conversion as the start date, applied to dataFinal.
		Binding dtFimBinding = criarBinding("dataFinal", txtDescricaoDatafinal, false);
		dtFimBinding.setConverter(new Converter<Date, String>() {
			@Override
			public String convertForward(Date value) {
				return Formatador.dateParaString(value);
			}

			@Override
			public Date convertReverse(String value) {
				return null;
			}
		});
		dtFimBinding.bind();

		JLabel lblIdArquivo = new JLabel("<html><b>Identificação do Arquivo(Hash) com DV:");
		inserirComponenteNoPainelDetalhe(0, 2, 2, lblIdArquivo, false);
		JTextField txtDescricaoIdArquivo = criarTextFieldNaoEditavel();
		// This field has no binding. It is filled only by the hash block below.
		inserirComponenteNoPainelDetalhe(2, 2, 2, txtDescricaoIdArquivo, false);

		JLabel lblDescritor = new JLabel("<html><b>Descritor:");
		inserirComponenteNoPainelDetalhe(4, 2, 2, lblDescritor, false);
		JTextField txtDescritor = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(5, 2, 2, txtDescritor, false);
		// Builds descriptor id, " / ", then the validation descriptor version. For id X and
		// version Y it shows "X / Y". The descriptor enum must be non-null here.
		txtDescritor.setText(entidadeArquivoImportado.getEnumXmlDescritorEscrituracao().getIdDescritor() + " / " + entidadeArquivoImportado.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());


		// The displayed value is the unsigned-file hash, a dash, then a check digit computed from
		// its first 40 characters. The hash must be at least 40 characters long for substring to
		// succeed.
		if (entidadeArquivoImportado.getHashArquivoSemAssinatura() != null) {
			txtDescricaoIdArquivo.setText(entidadeArquivoImportado.getHashArquivoSemAssinatura()+"-"+Formatador.calculaDV(entidadeArquivoImportado.getHashArquivoSemAssinatura().substring(0, 40)));
		}
		// The tooltip shows getHashArquivo, which is a different value from the displayed
		// unsigned-file hash.
		if (entidadeArquivoImportado.getHashArquivo() != null) {
			txtDescricaoIdArquivo.setToolTipText(entidadeArquivoImportado.getHashArquivo());
		}

		JLabel lblArquivo = new JLabel("<html><b>Arquivo:");
		inserirComponenteNoPainelDetalhe(0, 3, 1, lblArquivo, false);
		JTextField txtDescricaoarquivo = criarTextFieldNaoEditavel();
		// Binding before the field is added to the panel is fine, because bind only links the two
		// properties.
		criarBinding("localizacaoArquivo", txtDescricaoarquivo, true);
		// Built by hand instead of through inserirComponenteNoPainelDetalhe, so it has no insets.
		// It starts at column 2, leaving column 1 of this row empty. Its 10-column span with
		// weight 1 gives the path the remaining width.
		GridBagConstraints constraintsTxtDescricaoArquivo = new GridBagConstraints();
		constraintsTxtDescricaoArquivo.gridx = 2;
		constraintsTxtDescricaoArquivo.gridy = 3;
		constraintsTxtDescricaoArquivo.anchor = GridBagConstraints.WEST;
		constraintsTxtDescricaoArquivo.gridwidth = 10;
		constraintsTxtDescricaoArquivo.weightx = 1;
		painelDetalhes.add(txtDescricaoarquivo, constraintsTxtDescricaoArquivo);
		// The tooltip repeats the path so that a long path cut off in the field can still be read
		// in full.
		if (entidadeArquivoImportado.getLocalizacaoArquivo() != null) {
			txtDescricaoarquivo.setToolTipText(entidadeArquivoImportado.getLocalizacaoArquivo());
		}

		JLabel lblVersaoPVA = new JLabel("<html><b>Versão do PVA:");
		inserirComponenteNoPainelDetalhe(0, 4, 1, lblVersaoPVA, false);
		JTextField txtVersaoPVA = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(1, 4, 1, txtVersaoPVA, false);
		// Environment values are read once when the panel is built. They do not follow later
		// changes.
		txtVersaoPVA.setText(VersaoAplicativo.getVersaoProduto());

		JLabel lblVersaoJava = new JLabel("<html><b>Versão Java:");
		inserirComponenteNoPainelDetalhe(2, 4, 1, lblVersaoJava, false);
		JTextField txtVersaoJava = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(3, 4, 1, txtVersaoJava, false);
		// Joins the JVM version with the architecture reported by VariaveisAmbiente. For "17.0.2"
		// and "64" the field reads "17.0.2 (64 bits)".
		txtVersaoJava.setText(System.getProperty("java.version") + " (" + VariaveisAmbiente.getArquiteturaJvm() + " bits)");

		JLabel lblVersaoSO = new JLabel("<html><b>Versão Sistema Operacional:");
		inserirComponenteNoPainelDetalhe(4, 4, 1, lblVersaoSO, false);
		JTextField txtVersaoSO = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(5, 4, 1, txtVersaoSO, false);
		// Same pattern for the OS name and architecture. For "Linux" and "64" the field reads
		// "Linux (64 bits)".
		txtVersaoSO.setText(System.getProperty("os.name") + " (" + VariaveisAmbiente.getArquiteturaSistOperacional() + " bits)");

	}
}
