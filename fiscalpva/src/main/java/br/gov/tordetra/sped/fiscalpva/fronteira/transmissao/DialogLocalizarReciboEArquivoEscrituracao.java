/*
 * Lets the user pick an escrituração text file and a transmission receipt file, then shows the
 * receipt. Each "..." button opens a file chooser filtered by extension and stores the chosen File
 * in a field, mirroring its path in a read-only text box. Exibir requires both Files and hands
 * them to ControleRecuperarRecibo, which checks the receipt against the file and returns both
 * objects. It then recomputes the file's MD5 and opens DialogVisualizarReciboTransmissao. Cancelar
 * and a successful Exibir both clear the chosen Files and hide the dialog.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.transmissao;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.recibo.ControleRecuperarRecibo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Diálogo em que o usuário localiza um recibo de transmissão e o arquivo da escrituração, para
 * exibir o recibo: o recibo é conferido com o arquivo (ControleRecuperarRecibo) e exibido em
 * DialogVisualizarReciboTransmissao.
 */
public class DialogLocalizarReciboEArquivoEscrituracao extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	/**
	 * Made read-only in the constructor, so a path can only come from the chooser.
	 */
	private final JTextField txtArquivoEscrituracao = new JTextField(40);

	private final JTextField txtArquivoRecibo = new JTextField(40);

	/**
	 * Null until chosen and again after cancelar; exibir checks both before calling the
	 * controller.
	 */
	private File arquivoEscrituracao = null;

	private File arquivoRecibo = null;

	public DialogLocalizarReciboEArquivoEscrituracao(JFrame janelaPai, boolean modal) {
		super(janelaPai, modal);
		setTitle(TitulosFronteira.LOCALIZAR_RECIBO.getTitulo());
		txtArquivoEscrituracao.setEditable(false);
		txtArquivoRecibo.setEditable(false);
		JButton btnLocalizarArquivoEscrituracao = new JButton("...");
		btnLocalizarArquivoEscrituracao.addActionListener(e -> localizarArquivoEscrituracao());
		JButton btnLocalizarArquivoRecibo = new JButton("...");
		btnLocalizarArquivoRecibo.addActionListener(e -> localizarArquivoRecibo());
		JButton btnExibir = new JButton("Exibir");
		btnExibir.addActionListener(e -> exibir());
		JButton btnCancelar = new JButton("Cancelar");
		btnCancelar.addActionListener(e -> cancelar());
		JPanel pnlPrincipal = new JPanel(new GridBagLayout());
		adicionar(pnlPrincipal, new JLabel("Arquivo da Escrituração:"), 0, 0);
		adicionar(pnlPrincipal, txtArquivoEscrituracao, 1, 0);
		adicionar(pnlPrincipal, btnLocalizarArquivoEscrituracao, 2, 0);
		adicionar(pnlPrincipal, new JLabel("Arquivo do Recibo:"), 0, 1);
		adicionar(pnlPrincipal, txtArquivoRecibo, 1, 1);
		adicionar(pnlPrincipal, btnLocalizarArquivoRecibo, 2, 1);
		JPanel pnlBotoes = new JPanel();
		pnlBotoes.add(btnExibir);
		pnlBotoes.add(btnCancelar);
		// Button row on the third grid row, spanning the label, field and button columns.
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 2;
		c.gridwidth = 3;
		pnlPrincipal.add(pnlBotoes, c);
		setContentPane(pnlPrincipal);
		// Pressing Enter in the dialog triggers Exibir.
		getRootPane().setDefaultButton(btnExibir);
		pack();
		setLocationRelativeTo(janelaPai);
	}

	/**
	 * Every cell gets 4-pixel insets and left alignment; x is the column, y the row.
	 */
	private static void adicionar(JPanel painel, java.awt.Component componente, int x, int y) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		painel.add(componente, c);
	}

	private void localizarArquivoEscrituracao() {
		File arquivo = escolher("Arquivo da Escrituração Fiscal", ".txt", "Arquivos de Escrituração Fiscal(*.txt)");
		// A cancelled chooser returns null, so the previous choice is kept.
		if (arquivo != null) {
			arquivoEscrituracao = arquivo;
			txtArquivoEscrituracao.setText(arquivo.getPath());
		}
	}

	private void localizarArquivoRecibo() {
		File arquivo = escolher("Arquivo do Recibo de Transmissão", ".REC", "Recibos de Transmissão(*.REC)");
		if (arquivo != null) {
			arquivoRecibo = arquivo;
			txtArquivoRecibo.setText(arquivo.getPath());
		}
	}

	private File escolher(String titulo, String extensao, String descricao) {
		FileChooserSelecionarArquivo telaSelecionarArquivo = new FileChooserSelecionarArquivo(titulo);
		telaSelecionarArquivo.setFileFilter(new FiltroExtensaoArquivo(extensao, descricao));
		// Only APPROVE_OPTION yields a file; cancelling or closing the chooser gives null.
		return telaSelecionarArquivo.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? telaSelecionarArquivo.getSelectedFile() : null;
	}

	/** Confere o recibo com o arquivo e o exibe; um recibo de outro arquivo é recusado com a mensagem do programa. */
	private void exibir() {
		if (arquivoEscrituracao == null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_CAMPO_ARQUIVO_ESCRITURACAO_VAZIO.getMensagem());
			return;
		}
		if (arquivoRecibo == null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_CAMPO_ARQUIVO_RECIBO_VAZIO.getMensagem());
			return;
		}
		try {
			// The returned list is positional: index 0 holds the EscrituracaoFiscal and index 1
			// the Recibo, as the casts below expect.
			List<Object> dados = ControleRecuperarRecibo.getSingleton().verificarReciboEscrituracao(
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), arquivoEscrituracao, arquivoRecibo);
			EscrituracaoFiscal escrituracao = (EscrituracaoFiscal) dados.get(0);
			// The MD5 is read from the path the escrituração reports in getLocalizacaoArquivo, and
			// it is set before the viewer receives the object.
			escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashMD5(new File(escrituracao.getLocalizacaoArquivo())));
			new DialogVisualizarReciboTransmissao((Recibo) dados.get(1), escrituracao).setVisible(true);
			cancelar();
		} catch (ExcecaoRecibo | ExcecaoEscrituracaoInvalida | ExcecaoEscrituracaoNaoSuportada e) {
			// Receipt and escrituração errors are shown as an error message with this dialog still
			// open for a new choice; any other exception goes to the front-end handler.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * After this, exibir warns again until both files are chosen anew; the text boxes are left as
	 * they were.
	 */
	private void cancelar() {
		arquivoEscrituracao = null;
		arquivoRecibo = null;
		setVisible(false);
	}
}
