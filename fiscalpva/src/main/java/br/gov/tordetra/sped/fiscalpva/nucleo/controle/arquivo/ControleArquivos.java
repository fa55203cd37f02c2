package br.gov.tordetra.sped.fiscalpva.nucleo.controle.arquivo;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoDominioNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;

import java.io.File;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

/**
 * Classe com métodos para operar com os arquivos usados pelo SPED
 * Efd PVA
 */
public class ControleArquivos {

    /**
     * Extensions include the leading dot, matching what getExtensaoArquivo returns, so replace
     * swaps like for like.
     */
    public static final String EXTENSAO_ESCRITURACAO_FISCAL = ".txt"; //$NON-NLS-1$
    public static final String EXTENSAO_COPIA_SEGURANCA = ".sped"; //$NON-NLS-1$
    public static final String EXTENSAO_ARQUIVO_RECIBO = ".REC"; //$NON-NLS-1$
    public static final String EXTENSAO_ARQUIVO_SEGURANCA_CONTRIBUINTE = ".ctbe";
    public static final int RECIBO = 1;
    // Instância única
    private static ControleArquivos unicaInstancia;

    /**
     * Retorna instância única
     */
    public static synchronized ControleArquivos obterUnicaInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new ControleArquivos();
        }
        return unicaInstancia;
    }

    /**
     * Example: "C:\dados\arq.txt" with ".REC" gives "C:\dados\arq.REC"; with no dot anywhere the
     * extension is appended instead.
     */
    public String getNomeArquivo(String localizacaoArquivoEscrituracao, String novaExtensao) {
        String extensao = getExtensaoArquivo(localizacaoArquivoEscrituracao);
        if (extensao == null) {
            return localizacaoArquivoEscrituracao + novaExtensao;
        }
        // replace swaps every occurrence, not only the suffix: "a.txt.dir\b.txt" has extension
        // ".txt" and both matches change.
        return localizacaoArquivoEscrituracao.replace(extensao, novaExtensao);

    }

    public String getCaminhoRecibo(String localizacaoArquivoEscrituracao) {
        return getNomeArquivo(localizacaoArquivoEscrituracao, EXTENSAO_ARQUIVO_RECIBO);
    }

    public String getExtensaoArquivo(String nomeArquivo) {
        // The dot may sit in a directory name, so "pasta.x/arq" yields ".x/arq" as the extension.
        if (nomeArquivo.contains(".")) {
            // Pegar do último ponto até final
            return nomeArquivo.substring(nomeArquivo.lastIndexOf("."));
        }

        return null;
    }

    /**
     * Dada uma escrituração retorna o nome do arquivo.
     * 
     * @param escrituracaoFiscal
     * @return String representando o nome do arquivo da escrituração recebida
     */
    public String getNomeArquivoEscrituracaoFiscal(final EscrituracaoFiscal escrituracaoFiscal) {
        // Month abbreviation follows the default locale, so the same escrituracao can produce
        // different file names on differently configured machines.
        final SimpleDateFormat formatter = new SimpleDateFormat("MMMyyyy"); //$NON-NLS-1$
        final String strMesAno = formatter.format(escrituracaoFiscal.getDataFinal());
        final String retorno = ("SpedEFD-" + escrituracaoFiscal.getCpfCnpj()
                + "-" + escrituracaoFiscal.getIe() + "-" + escrituracaoFiscal.getFinalidade().getDescricao() + "-" + strMesAno + EXTENSAO_ESCRITURACAO_FISCAL); //$NON-NLS-1$ //$NON-NLS-2$
        return retorno;
    }

    /**
     * Dada uma escrituração retorna o nome do arquivo, iniciado pelo prefixo recebido.
     * 
     * @param escrituracaoFiscal
     * @param parametro prefixo do nome do arquivo
     * @return String representando o nome do arquivo da escrituração recebida
     */
    public String getNomeArquivoParametrizado(final EscrituracaoFiscal escrituracaoFiscal, String parametro) {
        final SimpleDateFormat formatter = new SimpleDateFormat("MMMyyyy"); //$NON-NLS-1$
        final String strMesAno = formatter.format(escrituracaoFiscal.getDataFinal());
        final String retorno = (parametro + escrituracaoFiscal.getCpfCnpj()
                + "-" + escrituracaoFiscal.getIe() + "-" + escrituracaoFiscal.getFinalidade().getDescricao() + "-" + strMesAno + EXTENSAO_ESCRITURACAO_FISCAL); //$NON-NLS-1$ //$NON-NLS-2$
        return retorno;
    }

    /**
     * Apaga arquivo.
     * 
     * @param caminho do arquivo
     */
    public void apagarArquivo(String caminho) {
        File arquivo = new File(caminho);
        if (arquivo.exists()) {
            // The result of delete is ignored; a file that cannot be removed stays silently.
            arquivo.delete();
        }
    }

    /**
     * Verifica a gravação do arquivo.
     * 
     * @param caminhoDestino - caminho de destino do arquivo
     * @param mensagemContexto - mensagem base a ser utilizada em caso de erro
     */
    public boolean verificaPermissaoGravacao(String caminhoDestino, String mensagemContexto) {
        Arquivo arquivo = new Arquivo(caminhoDestino);
        // If the user declines overwriting, false is returned before any directory or permission
        // check.
        if (arquivo.exists()) {
            // Arquivo já existe. Perguntar se se deseja sobrescrever.
            int opcao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
                    MensagensSistema.MSG_ARQ_JA_EXISTE.getMensagem());
            if (opcao != JOptionPane.OK_OPTION) {
                return false;
            }
            // The existing file is deleted before the directory and write checks, so a later
            // failure leaves the old file gone.
            boolean deletado = arquivo.delete();
            if (!deletado) {
                throw new ExcecaoDominioNaoChecada(String.format(mensagemContexto,
                        String.format(MensagensSistema.MSG_ARQUIVO_IMPOSSIVEL_SOBRESCREVER.getMensagem(),
                                arquivo.getAbsolutePath())));
            }
        }
        // Verifica se o diretório existe
        int indexDiretorio = caminhoDestino.lastIndexOf(File.separatorChar);
        // Index 0 (a path like "/arq") or -1 (no separator) skips the directory check, treating
        // the path as relative or at the root.
        if (indexDiretorio > 0) {
            String strDiretorio = caminhoDestino.substring(0, indexDiretorio);
            File diretorio = new File(strDiretorio);
            if (!diretorio.exists()) {
                throw new ExcecaoDominioNaoChecada(String.format(mensagemContexto,
                        String.format(MensagensSistema.MSG_ARQUIVO_DIRETORIO_NAO_EXISTE.getMensagem(), strDiretorio)));
            }
        }
        // Verifica se o arquivo pode ser gravado
        if (!arquivo.podeEscrever()) {
            throw new ExcecaoDominioNaoChecada(String.format(mensagemContexto,
                    String.format(MensagensSistema.MSG_ARQUIVO_PERMISSAO_ESCRITA.getMensagem(), arquivo.getParent())));
        }
        return true;
    }

    /**
     * Verifica a gravação do arquivo. Não tem nenhum tipo de interação com o usuário.
     *
     * @param caminhoDestino a localização.
     * @param mensagemContexto a mensagem base a ser utilizada em caso de erro
     * @return verdadeiro se foi possível gravar no arquivo, falso o diretório não existe, ou se não tem acesso adequado.
     */
    public boolean verificaPermissaoGravacaoSemInteracao(String caminhoDestino, String mensagemContexto) {
        Arquivo arquivo = new Arquivo(caminhoDestino);
        // Verifica se o diretório existe
        int indexDiretorio = caminhoDestino.lastIndexOf(File.separatorChar);
        if (indexDiretorio > 0) {
            String strDiretorio = caminhoDestino.substring(0, indexDiretorio);
            File diretorio = new File(strDiretorio);
            if (!diretorio.exists()) {
                return false;
            }
        }
        // Verifica se o arquivo pode ser gravado
        if (!arquivo.podeEscrever()) {
            return false;
        }
        return true;
    }
}
