/*
 * Opens the RTF document chosen in the inherited table. With no selection it shows an information
 * message. Otherwise the escrituração descriptor id decides between two routes. In the first, the
 * selected value is opened directly if it passes a substring check. In the second, a file holding
 * Base64 text is decoded into a temporary .rtf file while a wait dialog is shown, and that
 * temporary file is opened. Both routes open the file through BareBonesBrowserLaunch, and failures
 * go to TratadorExcecao.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.demonscontabil;

import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.demonscontabil.util.BareBonesBrowserLaunch;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Base64;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleContext;

public class PainelVisualizarOutrasInformacoes  extends PainelSelecionarOutrasInformacoes {
	
	public static final String AGUARDE_LEITURA_RTF = "Lendo arquivo RTF..."; 

	private static final long serialVersionUID = 1L;

	/**
	 * Overwritten on each Visualizar click with the last path that was opened, either the selected
	 * one or the temporary file.
	 */
	private String caminhoRTF;

	protected JTextPane m_monitor;
	protected StyleContext m_context;
	protected DefaultStyledDocument m_doc;	
	protected String caminho;	
		
	
	public PainelVisualizarOutrasInformacoes(IControleGerarRelatorios controle) {		
		super(controle);	
	}	
	
	@Override
	protected void btnFecharClick() {
	}
		
	@Override
	protected void btnVisualizarClick() {
		if (super.getCaminhoRTF() == null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagem("Selecione um documento RTF.", "ECF", JOptionPane.INFORMATION_MESSAGE);
		} else {
			try {

				// The descriptor id must parse as an int, because the route is chosen by a numeric
				// comparison.
				int anoBase = Integer.parseInt(controle.getEscrituracao().getDescritor().getId());

				// Abaixo de 9000 o caminho aponta direto para o RTF; nos demais o conteúdo vem em Base64
				if (anoBase < 9000) {

					this.caminhoRTF = super.getCaminhoRTF();

					// Both substrings must be present; any other value shows an error message and
					// opens nothing.
					if (this.caminhoRTF.contains("mysql") && this.caminhoRTF.contains("data")) { 
						abrirRtf(this.caminhoRTF);
					} else {
						ExibirMensagem.obterUnicaInstancia().exibirMensagem("Y800 com RTF vazio ou inválido", "ECF",
								JOptionPane.ERROR_MESSAGE);
					}

				} else {

					try {
						File arquivo = File.createTempFile("tempSpedEcf", ".rtf");

						// The temporary file is deleted only when the JVM exits, so each click
						// leaves another one on disk until then.
						arquivo.deleteOnExit();

						// Passes obterRtfBase64's two arguments, the source path and the target
						// file; that method carries an @Aguarde identifier equal to this constant.
						UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_LEITURA_RTF, this,
								new Object[]{super.getCaminhoRTF(), arquivo});

						// Points caminhoRTF at the decoded copy, so the open below uses the
						// temporary file and not the Base64 source.
						this.caminhoRTF = arquivo.getPath();
					} catch (ExcecaoProcessoInterrompido e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
						// An interrupted wait returns early, so nothing is opened.
						return;
					}

					// Reached only once the decoding has finished, opening the newly written file.
					abrirRtf(this.caminhoRTF);
				}
			} catch (Excecao | IOException e) {
				// This catches both the Excecao from opening and the IOException from creating the
				// temporary file, and passes each to the same handler.
				e.printStackTrace();
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}

	}
	
	/**
	 * Reads only the first line of the source file and treats the whole Base64 text as being on
	 * that line. The basic decoder used here throws IllegalArgumentException on any character
	 * outside the Base64 alphabet, including line breaks. The decoded bytes replace whatever was
	 * in the target file.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_LEITURA_RTF, identificador = AGUARDE_LEITURA_RTF)
	public void obterRtfBase64(String caminhoRTF, File arquivo) throws IOException {
		File origem = new File(caminhoRTF);
		FileReader arquivoRtf = new FileReader(origem);
		BufferedReader leitor = new BufferedReader(arquivoRtf);
		String linhaBase64 = leitor.readLine();

		try (FileOutputStream outputStream = new FileOutputStream(arquivo)) {
			outputStream.write(Base64.getDecoder().decode(linhaBase64));
			outputStream.close();
		}

		leitor.close();

	}
	

	/**
	 * Hands the path to BareBonesBrowserLaunch.openURL and returns true whenever that call does
	 * not throw.
	 */
	protected boolean abrirRtf(String caminho) throws Excecao {	
	
		BareBonesBrowserLaunch.openURL(caminho);
		
		return true;
	}
	
	
	@Override
	protected void btnReloadClick() {

	}
	
	@Override
	protected void btnImprimirClick() {

	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {

	}
	
	/**
	 * Returns null, so this panel supplies no progress display.
	 */
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {

		return null;
	}

}
