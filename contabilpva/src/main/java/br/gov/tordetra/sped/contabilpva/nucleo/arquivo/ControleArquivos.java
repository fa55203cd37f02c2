/*
 * Builds paths for the ledger file and its companion documents by swapping the file extension. It
 * also composes the standard ledger file name from an Escrituracao's fields and checks whether a
 * destination may be written, asking the user before overwriting. Every getCaminho method goes
 * through getNomeArquivo, which uses getExtensaoArquivo to find the current suffix. A single
 * instance is handed out by getSingleton, and it keeps no other state.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.arquivo;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.IInteracaoUsuario;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.io.File;


public class ControleArquivos {

    /**
     * Ledger files and aggregated-data files both use ".txt", so these two constants cannot tell
     * those files apart by extension.
     */
    public static final String EXTENSAO_ESCRITURACAO = ".txt";

    public static final String EXTENSAO_DADO_AGREGADO = ".txt";

    public static final String EXTENSAO_COPIA_SEGURANCA = ".sped";

    public static final String EXTENSAO_ARQUIVO_RECIBO = ".REC";

    public static final String EXTENSAO_ARQUIVO_SEGURANCA_CONTRIBUINTE = ".ctbe";

    public static final String EXTENSAO_AUTENTICACAO = ".aut";

    public static final String EXTENSAO_NOTIFICACAO = ".not";

    public static final String EXTENSAO_DESAUTENTICACAO = ".des";

    public static final String EXTENSAO_REQUERIMENTO = ".rqr";

    public static final int RECIBO = 1;

    public static final String PREFIXO_ESCRITURACAO = "SpedECD-";

    private static ControleArquivos singleton;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; the instance is
     * created on the first call and reused after that.
     */
    public static synchronized ControleArquivos getSingleton() {

        if (singleton == null) {
            singleton = new ControleArquivos();
        }

        return singleton;
    }

    /**
     * A null path returns null. Otherwise the suffix from the last dot is swapped for
     * novaExtensao, so "C:/ecd/livro.txt" with ".REC" gives "C:/ecd/livro.REC". A name with no dot
     * gets the new suffix appended, so "livro" gives "livro.REC".
     */
    public String getNomeArquivo(String localizacaoArquivoEscrituracao, String novaExtensao) {

        if (localizacaoArquivoEscrituracao == null) {
            return null;
        } else {
            String extensao = getExtensaoArquivo(localizacaoArquivoEscrituracao);
            if (extensao == null)
                return localizacaoArquivoEscrituracao + novaExtensao;
            else
                return localizacaoArquivoEscrituracao.replace(extensao, novaExtensao);
        }
    }

    /**
     * The getCaminho methods differ only in the extension constant they pass to getNomeArquivo, so
     * they share its null and no-dot behaviour.
     */
    public String getCaminhoRecibo(String localizacaoArquivoEscrituracao) {

        return getNomeArquivo(localizacaoArquivoEscrituracao, EXTENSAO_ARQUIVO_RECIBO);
    }

    public String getCaminhoRequerimento(String localizacaoArquivoEscrituracao) {

        return getNomeArquivo(localizacaoArquivoEscrituracao, EXTENSAO_REQUERIMENTO);
    }

    public String getCaminhoAutenticacao(String localizacaoArquivoEscrituracao) {

        return getNomeArquivo(localizacaoArquivoEscrituracao, EXTENSAO_AUTENTICACAO);
    }

    public String getCaminhoNotificacao(String localizacaoArquivoEscrituracao) {

        return getNomeArquivo(localizacaoArquivoEscrituracao, EXTENSAO_NOTIFICACAO);
    }

    public String getCaminhoDesautenticacao(String localizacaoArquivoEscrituracao) {

        return getNomeArquivo(localizacaoArquivoEscrituracao, EXTENSAO_DESAUTENTICACAO);
    }

    /**
     * The suffix includes the dot and runs from the last '.' to the end. Null input or a name with
     * no dot returns null, which getNomeArquivo treats as a cue to append.
     */
    public String getExtensaoArquivo(String nomeArquivo) {

        if (nomeArquivo != null && nomeArquivo.contains(".")) {
            return nomeArquivo.substring(nomeArquivo.lastIndexOf('.'));
        } else {
            return null;
        }
    }

    /**
     * The book number, book nature and form of bookkeeping must be non-null, since each is
     * dereferenced. Only the first three characters of the book number are kept and then trimmed,
     * so "12345" becomes "123".
     */
    public String getNomeArquivoEscrituracao(String prefixo, Escrituracao escrituracao) {

        int fim = escrituracao.getNumeroLivro().length() > 3 ? 3 : escrituracao.getNumeroLivro().length();
        String numLivro = escrituracao.getNumeroLivro().substring(0, fim).trim();
        boolean isAuxiliar = EnumFormaEscrituracao.AUXILIAR.equals(escrituracao.getFormaEscrituracao())
                || EnumFormaEscrituracao.RAZAOAUXILIAR.equals(escrituracao.getFormaEscrituracao());
        // The nature is cut to 20 characters, then trimmed, with spaces turned into underscores:
        // "Diario Auxiliar de Vendas" becomes "Diario_Auxiliar_de_V". It appears in the name only
        // for the AUXILIAR and RAZAOAUXILIAR forms.
        fim = escrituracao.getNaturezaLivro().length() > 20 ? 20 : escrituracao.getNaturezaLivro().length();
        String natLivro = escrituracao.getNaturezaLivro().substring(0, fim).trim().replace(" ", "_");

        // The name is built in this order: prefix and CNPJ; "_" plus the SCP code only when
        // Campo.verificaVazio reports it non-empty; "_" plus the NIRE only when it is non-null;
        // "_" plus the book number; the optional "_" plus nature; the start and end dates
        // formatted by UtilDataInfra; the form code; and ".txt".
        String retorno = prefixo + escrituracao.getCnpj()
                + (!Campo.verificaVazio(escrituracao.getCodScp()) ? "_" + escrituracao.getCodScp() : "")
                + (escrituracao.getNire() != null ? "_" + escrituracao.getNire() : "") + "_" + numLivro
                + (isAuxiliar ? "_" + natLivro : "") + "_"
                + UtilDataInfra.formataDataYYYYMMDD(escrituracao.getDataInicial()) + "_"
                + UtilDataInfra.formataDataYYYYMMDD(escrituracao.getDataFinal()) + "_"
                + escrituracao.getFormaEscrituracao().getCodigo() + EXTENSAO_ESCRITURACAO;

        return retorno;
    }

    /**
     * Does nothing when nothing exists at the path.
     */
    public void apagarArquivo(String caminho) {
        File arquivo = new File(caminho);
        if (arquivo.exists()) {
            arquivo.delete();
        }
    }

    /**
     * Returns false only when the file exists and the user declines to overwrite. Each other
     * failure throws ExcecaoArquivo. mensagemContexto is used as a format string that receives the
     * specific error text as its argument.
     */
    public boolean verificaPermissaoGravacao(String caminhoDestino, String mensagemContexto,
            IInteracaoUsuario interacaoUsuario) throws ExcecaoArquivo {
        Arquivo arquivo = new Arquivo(caminhoDestino);
        if (arquivo.exists()) {
            boolean sobrescreverArquivo = interacaoUsuario.solicitarConfirmacao(
                    String.format(MensagensSistema.MSG_ARQ_JA_EXISTE.getMensagem(), caminhoDestino));
            // The existing file is deleted here, before the directory and permission checks, so it
            // is already gone if one of those later checks throws.
            if (sobrescreverArquivo) {
                if (!arquivo.delete()) {
                    throw FabricaExcecao.getExcecaoArquivo(
                            String.format(mensagemContexto, String.format(
                                    MensagensSistema.MSG_ARQUIVO_IMPOSSIVEL_SOBRESCREVER.getMensagem(), arquivo.getAbsolutePath())));
                }
            } else {
                return false;
            }

        }

        // A path with no directory part has no parent, so the directory existence check is
        // skipped.
        File diretorio = arquivo.getParentFile();
        if (diretorio != null) {
            if (!diretorio.exists()) {
                throw FabricaExcecao.getExcecaoArquivo(String.format(mensagemContexto, String.format(
                        MensagensSistema.MSG_ARQUIVO_DIRETORIO_NAO_EXISTE.getMensagem(), arquivo.getParent())));
            }
        }

        // This check runs even when the file did not exist beforehand, and its message reports the
        // parent directory rather than the file.
        if (!arquivo.podeEscrever()) {
            throw FabricaExcecao.getExcecaoArquivo(
                    String.format(mensagemContexto, String.format(MensagensSistema.MSG_ARQUIVO_PERMISSAO_ESCRITA.getMensagem(),
                            arquivo.getParent())));
        }
        return true;
    }

}
