/*
 * Checks whether a requerimento file exists beside an escrituração, signs that XML with an
 * ICP-Brasil certificate, and holds an exclusive file lock on it. assinaRequerimento records the
 * path in a static field shared by every instance, and lockRequerimento later reads that field. So
 * the path must be set, by signing or by setCaminhoRequerimento, before locking. Signing runs in a
 * fixed order: check the certificate, parse, sign, verify, write, hash the written file, persist
 * the hash, then revalidate.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.xml.EnumEncoding;
import br.gov.tordetra.comum.xml.EscreverXML;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoRequerimento;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.AssinaturaXML;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.ControleValidarRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.LeitorXmlRequerimento;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.logging.Level;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.crypto.icp.CertificadoICPBrasil;
import jsignnet.crypto.icp.FabricaCertificadoICPBrasil;
import jsignnet.crypto.icp.FiltroICP;
import jsignnet.erro.JSignException;

import org.w3c.dom.Document;

@SuppressWarnings("nls")
public class ControleGerenciarRequerimentoBase {

    /**
     * File being locked; it is kept across calls so that a later lockRequerimento(false) can drop
     * it, and it is reset to null on release.
     */
    private File arq = null;

    /**
     * Exclusive lock held between lockRequerimento(true) and lockRequerimento(false); null means
     * no lock is held, which turns a release call into a no-op.
     */
    private FileLock bloq = null;

    private FileChannel canal = null;

    /**
     * Static, so a path set through any instance or through the static setter is the one every
     * instance's getCaminhoRequerimento and lockRequerimento use.
     */
    private static String caminhoRequerimento;

    /**
     * Verifica a existência de um arquivo de Requerimento (RQR) da escrituração
     * informada. A verificação é feita consultando se a escrituração contém
     * requerimento. Caso contenha, o método verifica, em sequência, a
     * ocorrência física de um arquivo com extensão .rqr nomeado a partir da
     * localização do arquivo da escrituração.
     * 
     * @param escrituracao
     * @return true se existir o arquivo de requerimento (*.rqr), e false em
     *         caso contrário.
     */
    public boolean existeRequerimento(Escrituracao escrituracao) {
        // Short-circuits: the disk is checked only when the escrituração reports a requerimento,
        // and ControleArquivos derives the .rqr name from the escrituração's file location.
        return escrituracao.contemRequerimento()
               && new Arquivo(ControleArquivos.getSingleton().getNomeArquivo(escrituracao.getLocalizacaoArquivo(),
                       ".rqr")).exists();
    }

    public boolean assinaRequerimento(Escrituracao escrituracao, String qualificacaoAssinante,
            X509CertificadoWrapper certificadoSelecionado, char[] pin, String caminhoArquivoRequerimento)
            throws IOException, JSignException, ExcecaoManipulacaoXML, ExcecaoXMLMalFormado,
            UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException, ExcecaoProcessoInterrompido,
            ExcecaoBanco, ExcecaoRequerimento, Exception {

        setCaminhoRequerimento(caminhoArquivoRequerimento);

        /* Verifica se o Certificado Digital selecionado é um ICP-Brasil válido */

        if (!FiltroICP.singleton().isCertificadoValido(certificadoSelecionado)) {
            throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_CERTIFICADO_ICPBRASIL.getMensagem());
        }

        CertificadoICPBrasil certICPBrasil = FabricaCertificadoICPBrasil.criarCertificado(certificadoSelecionado);

        Document dom = LerXML.obterUnicaInstancia().getDOM(caminhoArquivoRequerimento, true);

        // The signature id is built from the signer's qualification and the certificate's NI; for
        // example, qualification 900 and NI 12345678901 give C900C_12345678901.
        String id = "C" + qualificacaoAssinante + "C_" + String.valueOf(certICPBrasil.getNI());

        // When verificaIdUnico returns true for this id, signing is refused with the same-role
        // message; otherwise the #requerimento element is signed under this id.
        if (!new LeitorXmlRequerimento(caminhoArquivoRequerimento).verificaIdUnico(id)) {
            AssinaturaXML.obterUnicaInstancia().assinarXMLComProgresso(dom,
                    certificadoSelecionado.getCadeiaCertificados(),
                    certificadoSelecionado.getChavePrivada("".toCharArray()), "#requerimento", id);

            // Checks the new signature on the in-memory DOM before anything is written to disk.
            AssinaturaXML.obterUnicaInstancia().isAssinaturaOkComProgresso(dom);

            // Grava no arquivo de requerimento o documento DOM assinado

            EscreverXML.obterUnicaInstancia().gravarXML(caminhoArquivoRequerimento, dom, EnumEncoding.UTF_8);

            // Atualiza o hash de requerimento no objeto escrituracao

            String hashRequerimento = UtilitarioHash.geraHashSHA1(new File(caminhoArquivoRequerimento));
            // The SHA-1 comes from the file just written, so it matches the signed bytes on disk;
            // it is stored on the escrituração and persisted on the next line.
            escrituracao.setHashRequerimento(hashRequerimento);
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);

            // The per-path validator singleton gets the path and the escrituração before
            // validaRequerimentoDaEscrituracao runs, so validation reads the freshly signed file.
            ControleValidarRequerimento.obterUnicaInstancia(caminhoArquivoRequerimento).setCaminhoRequerimento(
                    caminhoArquivoRequerimento);
            ControleValidarRequerimento.obterUnicaInstancia(caminhoArquivoRequerimento).setEscrituracaoContabil(
                    escrituracao);
            ControleValidarRequerimento.obterUnicaInstancia(caminhoArquivoRequerimento)
                    .validaRequerimentoDaEscrituracao(escrituracao);

            ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
                    MensagensSistema.MSG_CONFIRMACAO_ASSINATURA_REQUERIMENTO.getMensagem());
            return true;
        } else {
            throw FabricaExcecao.getExcecaoRequerimento(MensagensSistema.MSG_REQUERIMENTO_ASS_MESMO_CARGO.getMensagem());
        }

    }

    public static void setCaminhoRequerimento(String caminhoRequerimento) {
        ControleGerenciarRequerimentoBase.caminhoRequerimento = caminhoRequerimento;
    }

    public String getCaminhoRequerimento() {
        return caminhoRequerimento;
    }

    /**
     * Passing true opens the shared path in rws mode, which writes content and metadata
     * synchronously, and takes an exclusive lock from byte 0 to the current size. Passing false
     * releases the lock, closes the channel and clears all three fields.
     */
    public void lockRequerimento(boolean b) {
        try {
            if (b) {
                if (arq == null) {
                    arq = new File(caminhoRequerimento);
                }
                canal = new RandomAccessFile(arq, "rws").getChannel();
                bloq = canal.lock(0, canal.size(), false);
            } else if (bloq != null) {
                bloq.release();
                canal.close();
                arq = null;
                canal = null;
                bloq = null;
            }
        } catch (Exception e) {
            // Failures to open, lock or release are only logged at SEVERE, so callers get no
            // signal that the lock was not obtained.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
