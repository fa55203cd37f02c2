/*
 * Builds a collapsible summary panel for an imported file entity: a toggle button on row 0 and,
 * under it, a scrolled white grid of read-only text fields, each bound to one property of the
 * entity through Beans Binding. The constructor calls criarSecaoDetalhes, which creates the button
 * first, then the detail panel, then fills that panel through criarCampos, and only then wraps it
 * in the scroll pane. The button's listener hides or shows the scroll pane and flips painelAberto,
 * which starts true because the details are visible when built. The protected helpers place
 * components in the detail grid and create the bindings against the entity passed to the
 * constructor.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.comum.util.Formatador;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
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

public class PainelResumoArquivoImportado extends JPanel {

	private static final long serialVersionUID = 4899708814271978942L;
	
	/**
	 * Grid of labels and fields; it must exist before criarCampos runs, because every placement
	 * helper adds into it.
	 */
	protected JPanel painelDetalhes;
	protected EntidadeDeArquivoImportado entidadeArquivoImportado;
	protected JButton linkAbreIdentificacaoDaEscriturao;
	/**
	 * Read by the button listener to pick the direction of the toggle and flipped after each
	 * click; starts true to match the visible scroll pane.
	 */
	protected boolean painelAberto = true;
	/**
	 * Assigned in criarSecaoDetalhes after the button is built; the listener only reads it on a
	 * click, by which time it is set.
	 */
	JScrollPane scroll;

	public PainelResumoArquivoImportado(
			EntidadeDeArquivoImportado entidadeArquivoImportado) {
		super();
		setLayout(new GridBagLayout());
		
		this.entidadeArquivoImportado = entidadeArquivoImportado;
		
		setBackground(new Color(246, 231, 202));
		setOpaque(true);
		
		// Builds both the toggle button and the detail section, so the panel is complete once the
		// constructor returns.
		criarSecaoDetalhes();
	}
	
	private void criarBotaoMostrarDetalhes() {
		
		linkAbreIdentificacaoDaEscriturao = new JButton();
		// Installs the basic button delegate so the flat background, empty border and colours set
		// below are painted as given, rather than by the installed look and feel's own button
		// style.
		linkAbreIdentificacaoDaEscriturao.setUI(new BasicButtonUI());

		linkAbreIdentificacaoDaEscriturao
				.setIcon(new ImageIcon(getClass().getResource(
										"/imagens/rodape/seta_baixo.jpg")));
		linkAbreIdentificacaoDaEscriturao.setForeground(Color.BLACK);
		linkAbreIdentificacaoDaEscriturao.setCursor(Cursor
				.getPredefinedCursor(Cursor.HAND_CURSOR));
		linkAbreIdentificacaoDaEscriturao.setBorder(BorderFactory.createEmptyBorder());
		linkAbreIdentificacaoDaEscriturao.setBackground(new Color(211, 188, 145));
		linkAbreIdentificacaoDaEscriturao.setOpaque(true);
		linkAbreIdentificacaoDaEscriturao.setFont(new Font("Arial", Font.PLAIN, 12));
		// The caption depends on the runtime type of the entity: an Escrituracao gets the
		// bookkeeping caption, and any other entity type gets the aggregated data caption.
		if(entidadeArquivoImportado instanceof Escrituracao){
			linkAbreIdentificacaoDaEscriturao.setText("Resumo da Escrituração");
		}else{
			linkAbreIdentificacaoDaEscriturao.setText("Resumo do Dado Agregado");
		}

		linkAbreIdentificacaoDaEscriturao
				.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						// Open state: swap to the up arrow and hide the details; closed state:
						// restore the down arrow and show them again.
						if (painelAberto) {							
							linkAbreIdentificacaoDaEscriturao
									.setIcon(new ImageIcon(getClass()
													.getResource(
															"/imagens/rodape/seta_cima.jpg")));
							scroll.setVisible(false);
							// Lays out the parent again so the surrounding components take up, or
							// give back, the height of the hidden scroll pane.
							getParent().doLayout();
							painelAberto = false;
						} else {
							linkAbreIdentificacaoDaEscriturao
									.setIcon(new ImageIcon(getClass()
											.getResource(
													"/imagens/rodape/seta_baixo.jpg")));							
							scroll.setVisible(true);
							getParent().doLayout();
							painelAberto = true;
						}
					}
				});

		GridBagConstraints constraintsBotaoMostrarDetalhes = new GridBagConstraints();
		constraintsBotaoMostrarDetalhes.gridx = 0;
		constraintsBotaoMostrarDetalhes.gridy = 0;
		// Weight 1 with fill NONE and anchor WEST lets the cell take the spare width while the
		// button keeps its preferred size at the left; ipadx 20 and ipady 6 add 20 and 6 pixels to
		// that size.
		constraintsBotaoMostrarDetalhes.weightx = 1.0;
		constraintsBotaoMostrarDetalhes.fill = GridBagConstraints.NONE;
		constraintsBotaoMostrarDetalhes.anchor = GridBagConstraints.WEST;
		constraintsBotaoMostrarDetalhes.ipadx = 20;
		constraintsBotaoMostrarDetalhes.ipady = 6;
		
		add(linkAbreIdentificacaoDaEscriturao, constraintsBotaoMostrarDetalhes);

	}

	private void criarSecaoDetalhes() {

		// The button goes in first at row 0, and the scroll pane added at the end of this method
		// sits on row 1 beneath it.
		criarBotaoMostrarDetalhes();

		painelDetalhes = new JPanel();
		painelDetalhes.setLayout(new GridBagLayout());
		painelDetalhes.setOpaque(true);
		painelDetalhes.setBackground(Color.WHITE);
		painelDetalhes.setBorder(BorderFactory.createLineBorder(new Color(211, 188, 145), 2));
			
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		// HORIZONTAL fill stretches the scroll pane across the full width but keeps its height at
		// what the layout gives it.
		constraints.fill = GridBagConstraints.HORIZONTAL;		

		// Must run after painelDetalhes is created and before it is wrapped, since every field is
		// added straight into it.
		criarCampos();
		
		scroll = new JScrollPane(painelDetalhes,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);		
		// GridBagLayout falls back to minimum sizes when space is short, so this keeps at least 90
		// pixels of height for the details.
		scroll.setMinimumSize(new Dimension(1, 90));		
		add(scroll, constraints);
	}

	/**
	 * Non-editable and borderless, so the value reads like plain text but can still be selected
	 * and copied.
	 */
	protected JTextField criarTextFieldNaoEditavel() {
		JTextField texto = new JTextField();
		texto.setEditable(false);
		texto.setBorder(BorderFactory.createEmptyBorder());
		return texto;
	}

	/**
	 * Places a component at the given grid cell spanning largura columns, with 1 pixel of top and
	 * bottom and 4 pixels of side insets, and returns the constraints used.
	 */
	protected GridBagConstraints inserirComponenteNoPainelDetalhe(
			int coluna,
			int linha,
			int largura,
			Component component,
			boolean finalDeLinha) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = coluna;
		constraints.gridy = linha;
		constraints.gridwidth = largura;
		constraints.insets = new Insets(1, 4, 1, 4);

		// Only the cell that ends a row gets weight 1, so that cell absorbs the spare width and
		// the earlier cells stay at their preferred width.
		if (finalDeLinha) {
			constraints.weightx = 1.0;
		}
		constraints.anchor = GridBagConstraints.WEST;
		painelDetalhes.add(component, constraints);
		return constraints;
	}

	/**
	 * Creates a READ_WRITE auto binding from an entity property path, which may be dotted such as
	 * "descritor.id", to the field's text. Passing bind as false returns the binding unbound,
	 * because Beans Binding rejects setConverter on a binding that is already bound.
	 */
	protected Binding criarBinding(String propriedade, JTextField componente, boolean bind) {
		@SuppressWarnings("unchecked")
		BeanProperty<EntidadeDeArquivoImportado, String> contribuinteProperty = BeanProperty
				.create(propriedade);
		@SuppressWarnings("unchecked")
		BeanProperty<JTextField, String> textProperty = BeanProperty
				.create("text");
		Binding<EntidadeDeArquivoImportado, String, JTextField, String> binding = Bindings
				.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entidadeArquivoImportado,
						contribuinteProperty, componente, textProperty);
		if(bind)
			binding.bind();
		return binding;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void criarCampos() {

		// Cells carry explicit gridx and gridy, so insertion order does not matter; this block
		// fills row 3, then the code goes back to rows 0, 1 and 2.
		JLabel lblIdDescritor = new JLabel("<html><b>ID do Descritor:");
		inserirComponenteNoPainelDetalhe(0, 3, 1, lblIdDescritor, false);
		JTextField txtIdDescritor = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(1, 3, 1, txtIdDescritor, false);
		criarBinding("descritor.id", txtIdDescritor, true);
		
		JLabel lblVersao = new JLabel("<html><b>Versão do Descritor:");
		inserirComponenteNoPainelDetalhe(2, 3, 1, lblVersao, false);
		JTextField txtVersao = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(3, 3, 1, txtVersao, false);
		criarBinding("descritor.versao", txtVersao, true);
		
		JLabel lblLeiaute = new JLabel("<html><b>Versão do Leiaute:");
		inserirComponenteNoPainelDetalhe(4, 3, 1, lblLeiaute, false);
		JTextField txtLeiaute = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(5, 3, 1, txtLeiaute, true);
		criarBinding("versao", txtLeiaute, true);

		JLabel lblContribuinte = new JLabel("<html><b>Contribuinte:");
		inserirComponenteNoPainelDetalhe(0, 0, 1, lblContribuinte, false);
		JTextField txtDescricaoContribuinte = criarTextFieldNaoEditavel();
		// Width 3 makes the contributor name span columns 1 to 3, ending just before the CNPJ
		// label in column 4.
		inserirComponenteNoPainelDetalhe(1, 0, 3, txtDescricaoContribuinte,	false);
		criarBinding("nomeContribuinte", txtDescricaoContribuinte, true);
				
		JLabel lblCnpj = new JLabel("<html><b>CNPJ:");
		inserirComponenteNoPainelDetalhe(4, 0, 1, lblCnpj, false);
		JTextField txtDescricaoCnpj = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(5, 0, 1, txtDescricaoCnpj, false);
		// Left unbound so the CNPJ formatter can be attached first; the same formatting runs in
		// both directions.
		Binding cnpjBinding = criarBinding("cnpj", txtDescricaoCnpj, false);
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
		
		JLabel lblSCP = new JLabel("<html><b>SCP:");
		inserirComponenteNoPainelDetalhe(6, 0, 1, lblSCP, false);
		JTextField txtDescricaoSCP = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(7, 0, 1, txtDescricaoSCP, false);
		criarBinding("codScp", txtDescricaoSCP, true);
		
		JLabel lblNire = new JLabel("<html><b>NIRE:");
		inserirComponenteNoPainelDetalhe(8, 0, 1, lblNire, false);
		JTextField txtDescricaoNire = criarTextFieldNaoEditavel();
		// Spans 10 columns and ends row 0, so it takes the remaining width.
		inserirComponenteNoPainelDetalhe(9, 0, 10, txtDescricaoNire, true);
		criarBinding("nire", txtDescricaoNire, true);
		
		JLabel lblDataInicial = new JLabel("<html><b>Data Inicial:");
		inserirComponenteNoPainelDetalhe(0, 1, 1, lblDataInicial, false);
		JTextField txtDescricaoDatainicial = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(1, 1, 1, txtDescricaoDatainicial, false);
		// Date properties need a converter to reach a String field; forward formats through
		// Formatador and reverse returns null.
		Binding dtIniBinding = criarBinding("dataInicial", txtDescricaoDatainicial, false);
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
		
		JLabel lblForma = new JLabel("<html><b>Forma:");
		inserirComponenteNoPainelDetalhe(4, 1, 1, lblForma, false);
		JTextField txtDescricaoForma = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(5, 1, 1, txtDescricaoForma, false);
		Binding formaBinding = criarBinding("formaEscrituracao", txtDescricaoForma, false);
		formaBinding.setConverter(new Converter<EnumFormaEscrituracao, String>() {
			@Override
			public String convertForward(EnumFormaEscrituracao value) {
				// Shows the enum as its code, then " - ", then its description.
				return value.getCodigo() + " - " + value.getDescricao();
			}
			@Override
			public EnumFormaEscrituracao convertReverse(String value) {
				return null;
			}
		});
		formaBinding.bind();
		
		JLabel lblNatureza = new JLabel("<html><b>Natureza:");
		inserirComponenteNoPainelDetalhe(6, 1, 1, lblNatureza, false);
		JTextField txtDescricaoNatureza = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(7, 1, 1, txtDescricaoNatureza, false);
		criarBinding("naturezaLivro", txtDescricaoNatureza, true);
		
		JLabel lblOrdem = new JLabel("<html><b>Ordem:");
		inserirComponenteNoPainelDetalhe(8, 1, 1, lblOrdem, false);
		JTextField txtDescricaoOrdem = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(9, 1, 1, txtDescricaoOrdem, true);
		criarBinding("numeroLivro", txtDescricaoOrdem, true);

		JLabel lblIdArquivo = new JLabel("<html><b>Identificação do Arquivo(Hash):");
		// The hash label spans columns 0 and 1, and its value spans columns 2 and 3.
		inserirComponenteNoPainelDetalhe(0, 2, 2, lblIdArquivo, false);
		JTextField txtDescricaoIdArquivo = criarTextFieldNaoEditavel();
		inserirComponenteNoPainelDetalhe(2, 2, 2, txtDescricaoIdArquivo, false);
		criarBinding("hashArquivoSemAssinatura", txtDescricaoIdArquivo, true);
		// The tooltip holds the full hash value read once at construction; the binding updates the
		// text later, but not the tooltip.
		if(entidadeArquivoImportado.getHashArquivoSemAssinatura()!=null){
			txtDescricaoIdArquivo.setToolTipText(entidadeArquivoImportado.getHashArquivoSemAssinatura());
		}
		
		JLabel lblArquivo = new JLabel("<html><b>Arquivo:");
		inserirComponenteNoPainelDetalhe(4, 2, 1, lblArquivo, false);
		JTextField txtDescricaoarquivo = criarTextFieldNaoEditavel();
		// Bound before it is added, and placed with its own constraints instead of the helper, so
		// it gets no insets, spans 10 columns and takes spare width with weight 1.
		criarBinding("localizacaoArquivo", txtDescricaoarquivo, true);
		GridBagConstraints constraintsTxtDescricaoArquivo = new GridBagConstraints();
		constraintsTxtDescricaoArquivo.gridx = 5;
		constraintsTxtDescricaoArquivo.gridy = 2;
		constraintsTxtDescricaoArquivo.anchor = GridBagConstraints.WEST;
		constraintsTxtDescricaoArquivo.gridwidth = 10;
		constraintsTxtDescricaoArquivo.weightx = 1.0;
		painelDetalhes.add(txtDescricaoarquivo, constraintsTxtDescricaoArquivo);
		// Like the hash, the tooltip shows the full location as read at construction time.
		if(entidadeArquivoImportado.getLocalizacaoArquivo()!=null){
			txtDescricaoarquivo.setToolTipText(entidadeArquivoImportado.getLocalizacaoArquivo());
		}		
	}

}
