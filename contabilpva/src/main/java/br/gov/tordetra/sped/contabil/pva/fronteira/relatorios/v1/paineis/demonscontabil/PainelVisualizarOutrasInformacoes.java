/*
 * Opens the RTF attached to the selected "outras informações" record in an external viewer.
 * btnVisualizarClick takes the path from the superclass and runs obterRtfAguarde under a wait
 * dialog. For layouts whose descriptor id is 9004 or higher, obterRtf decodes that file from
 * Base64 line by line into a temporary .rtf; for lower ids it returns the path unchanged. The
 * resulting path is then passed to abrirRtf. The remaining button actions have no body, and the
 * panel supplies no progress display.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil;

import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.util.BareBonesBrowserLaunch;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Base64;
import java.util.logging.Level;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleContext;

/**
 * Painel de visualização de outras informações
 *
 */
public class PainelVisualizarOutrasInformacoes extends PainelSelecionarOutrasInformacoes {

    /**
     * UID versão
     */
    private static final long serialVersionUID = 1L;

    public static final  String AGUARDE_LEITURA_RTF = "Lendo arquivo RTF...";

    /**
     * Holds the selected path first, then the path returned by the wait-dialog call, which is
     * either the temporary file or the original path.
     */
    private String caminhoRTF;

    protected JTextPane m_monitor;

    protected StyleContext m_context;

    protected DefaultStyledDocument m_doc;

    protected String caminho;

    protected IControleGerarRelatorios controle;

    /**
     * Construtor
     * 
     * @param controle
     *            controle de execução de relatórios
     */
    public PainelVisualizarOutrasInformacoes(IControleGerarRelatorios controle) {
        super(controle);
        this.controle = controle;
    }

    /**
     * Ação para o botão visualizar
     * 
     */
    @Override
    protected void btnVisualizarClick() {
        if (super.getCaminhoRTF() == null) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagem("Selecione um documento RTF.", "Sped Contábil",
                    1);
        }
        else {
            caminhoRTF = super.getCaminhoRTF();
            // A path equal to the working directory plus one trailing character is treated as "no
            // RTF" for this record.
            if (!caminhoRTF.substring(0, caminhoRTF.length() - 1).equals(System.getProperty("user.dir"))) {
                try {
                    // The object array supplies obterRtfAguarde's two parameters in order,
                    // caminhoRtf and then controle.
                    caminhoRTF = (String) UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
                            AGUARDE_LEITURA_RTF, this, new Object[] { caminhoRTF, controle });
                    abrirRtf(caminhoRTF);
                } catch (Excecao | ExcecaoProcessoInterrompido e) {
                    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                    TratadorExcecao.getSingleton().tratarExcecao(e);
                }
            }
            else {
                ExibirMensagem.obterUnicaInstancia().exibirMensagem("Este registro não possui um RTF válido.",
                        "Sped Contábil", 1);
            }
        }
    }

    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_LEITURA_RTF, identificador = AGUARDE_LEITURA_RTF)
    public String obterRtfAguarde(String caminhoRtf, IControleGerarRelatorios controle) throws IOException {
        return obterRtf(caminhoRtf, controle);
    }

    public static String obterRtf(String caminhoRtf, IControleGerarRelatorios controle) throws IOException {
        // The descriptor id is parsed as an integer, so a non-numeric id throws
        // NumberFormatException; ids below 9004 skip decoding.
        if (Integer.parseInt(controle.getEntidadeDeArquivoImportado().getDescritor().getId()) >= 9004) {
            try {
                File arquivo = File.createTempFile("tempSpedEcf", ".rtf");
                // The temporary copy is removed when the JVM exits, not when the viewer closes.
                arquivo.deleteOnExit();
                File src2 = new File(caminhoRtf);
                FileReader leitorArquivo = new FileReader(src2);
                BufferedReader leitor = new BufferedReader(leitorArquivo);
                String linhaBase64;
                try (FileOutputStream outputStream = new FileOutputStream(arquivo)) {
                    // Decodifica cada linha em Base64 e grava os bytes no
                    // arquivo temporário
                    while ((linhaBase64 = leitor.readLine()) != null) {
                        // Each line is decoded on its own with the MIME decoder, which skips
                        // characters outside the Base64 alphabet, and the bytes are appended in
                        // line order.
                        outputStream.write(Base64.getMimeDecoder().decode(linhaBase64));
                    }
                    outputStream.close();
                }
                leitor.close();
                return arquivo.getPath();
            } catch (IOException e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
                // On a read or write failure, the error is reported and the undecoded original
                // path is returned and opened instead.
                return caminhoRtf;
            }
        }
        else {
            return caminhoRtf;
        }
    }

    protected boolean abrirRtf(String caminhoRtf) throws Excecao {
        // Always reports success; any failure to launch surfaces only through
        // BareBonesBrowserLaunch itself.
        BareBonesBrowserLaunch.openURL(caminhoRtf);
        return true;
    }

    @Override
    protected IMostrarProgresso adicionarMostrarProgresso() {
        // No progress display is used for this panel.
        return null;
    }

    @Override
    protected void btnGerarRelatorioClick() throws ExcecaoBanco {
        // sem implementação
    }

    @Override
    protected void btnImprimirClick() {
        // sem implementação
    }

    @Override
    protected void btnReloadClick() {
        // sem implementação
    }

    @Override
    protected void btnFecharClick() {
        // sem implementação
    }
}
