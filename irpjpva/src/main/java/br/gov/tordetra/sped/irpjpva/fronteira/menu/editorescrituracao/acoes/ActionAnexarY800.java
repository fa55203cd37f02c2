/*
 * Lets the user pick an RTF file and stores it in the displayed register: the file bytes go
 * Base64-encoded into field ARQ_RTF and a SHA-1 hash of the file goes into HASH_RTF.
 * actionPerformed shows the chooser and then runs anexarArquivoRTF behind a wait window through
 * UtilAguardeSwing. The same AGUARDE_LEITURA_RTF constant that names the @Aguarde annotation on
 * that method is passed to that call. anexarArquivoRTF rejects a file that is too large or lacks
 * the RTF header before it writes any field. getConfiguracaoTeclaAtalho binds the action to Alt+A
 * while the window has focus.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionAnexarY800 extends ActionAbstrata {

    /**
     * Size limit used twice: first against the raw file length in bytes, then against the length
     * of the Base64 text that is actually stored.
     */
    private static final int TAM_MAX_CAMPO_BASE_64_BD = 512776192;

    public static final String AGUARDE_LEITURA_RTF = "Lendo arquivo RTF...";

    @Override
    public void actionPerformed(ActionEvent e) {
        final FileChooserSelecionarArquivo popUp = new FileChooserSelecionarArquivo("Selecione o arquivo RTF");
        popUp.setAcceptAllFileFilterUsed(false);
        // Directories must be accepted so the user can navigate between folders; files are matched
        // case-insensitively, so NAME.RTF also passes.
        final FileFilter filtroArquivo = new FileFilter() {
            public String getDescription() {
                return "Documentos RTF (*.rtf)";
            }

            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                } else {
                    return f.getName().toLowerCase().endsWith(".rtf");
                }
            }
        };
        popUp.addChoosableFileFilter(filtroArquivo);
        int opcao = popUp.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
        // Only an explicit cancel stops here; any other chooser result goes on to the wait-window
        // run.
        if (opcao == JFileChooser.CANCEL_OPTION) {
            return;
        }
        try {
            // popUp is the sole argument handed on to anexarArquivoRTF; an interruption of the
            // wait process goes to the shared exception handler.
            UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_LEITURA_RTF, this, new Object[] {
                popUp
            });
        } catch (ExcecaoProcessoInterrompido e1) {
            TratadorExcecao.getSingleton().tratarExcecao(e1);
        }
    }

    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_LEITURA_RTF, identificador = AGUARDE_LEITURA_RTF)
    public void anexarArquivoRTF(FileChooserSelecionarArquivo popUp) throws IOException {
        File arquivo = popUp.getSelectedFile();
        // Checks the length on disk first, so an oversized file is refused without being read into
        // memory.
        if (arquivo.length() > TAM_MAX_CAMPO_BASE_64_BD) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_Y800_TAMANHO.getMensagem());
            return;
        }
        byte[] fileContent = Files.readAllBytes(arquivo.toPath());
        // Copies at most the first 10 bytes; for a shorter file the rest stays zero, and a file
        // under 6 bytes can never match the 6-character prefix {\rtf1.
        byte[] bytesInicio = new byte[10];
        for (int i = 0; i < 10 && i < fileContent.length; i++) {
            bytesInicio[i] = fileContent[i];
        }
        String stringInicio = new String(bytesInicio, StandardCharsets.UTF_8);
        if (!stringInicio.startsWith("{\\rtf1")) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_Y800_NAO_RTF.getMensagem());
            return;
        }
        Campo campo = painelExibirRegistro.getRegistroExibido().getCampo("ARQ_RTF");
        String base64 = Base64.getEncoder().encodeToString(fileContent);
        // Base64 grows data by 4/3, so a file that passed the first check can still fail here:
        // 400,000,000 bytes become 4 × ceil(400,000,000 / 3) = 533,333,336 characters, above
        // 512,776,192.
        if (base64.length() > TAM_MAX_CAMPO_BASE_64_BD) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_Y800_TAMANHO.getMensagem());
            return;
        }
        campo.setValor(base64);
        // The hash is computed from the file on disk, not from fileContent, and is written to the
        // register field and then to the on-screen editor.
        String hash = UtilitarioHash.geraHashSHA1(arquivo);
        campo = painelExibirRegistro.getRegistroExibido().getCampo("HASH_RTF");
        campo.setValor(hash);
        // Only the scrolling panel variant exposes its inner PainelRegistro, so only then is the
        // visible HASH_RTF editor refreshed; with any other panel just the Campo holds the new
        // value.
        if (painelExibirRegistro instanceof PainelRegistroComScroll) {
            PainelRegistroComScroll painelScroll = (PainelRegistroComScroll) painelExibirRegistro;
            PainelRegistro painel = painelScroll.getPainelRegistro();
            JEditCampo editCampo = painel.obterCampoDaTela("HASH_RTF");
            editCampo.getInformacao().setConteudo(hash);
        }
    }

    /**
     * Builds a new shortcut configuration on each call, active while the component sits in the
     * focused window.
     */
    public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
        ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
        configTeclaAtalho.setAcao(this);
        configTeclaAtalho.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW);
        configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_DOWN_MASK));
        configTeclaAtalho.setNomeAcao("ANEXAR_RTF");
        configTeclaAtalho.setDicaTeclaAtalho("ALT+F");
        return configTeclaAtalho;
    }

}
