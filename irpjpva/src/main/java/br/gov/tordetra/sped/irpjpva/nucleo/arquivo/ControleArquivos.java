package br.gov.tordetra.sped.irpjpva.nucleo.arquivo;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoUsuario;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Implementação de apoio a regras de negócio sobre os arquivos gerados por esse sistema.
 * 
 */
public class ControleArquivos {
    /** Extensão de arquivo de escrituração */
	public static final String EXTENSAO_ESCRITURACAO = ".txt";
	/** Extensão de arquivo de dado agregado */
	public static final String EXTENSAO_DADO_AGREGADO = ".txt";
	/** Extensão de arquivo de cópia de segurança */
	public static final String EXTENSAO_COPIA_SEGURANCA = ".sped";
    /** Extensão do arquivo recibo */
    public static final String EXTENSAO_ARQUIVO_RECIBO = ".REC";
	/** Extensão do arquivo de segurança do contribuinte */
	public static final String EXTENSAO_ARQUIVO_SEGURANCA_CONTRIBUINTE = ".ctbe";
	
	public static final int RECIBO = 1;
	
    /**
     * Created lazily; getSingleton is synchronized so concurrent first calls share one instance.
     */
    private static ControleArquivos singleton;

    /**
     * Obtém a instância de atalho.
     * @return
     */
    public synchronized static ControleArquivos getSingleton() {
        if (singleton == null) {
            singleton = new ControleArquivos();
        }
        return singleton;
    }

	/**
	 * Obtém o nome de um arquivo a partir de uma localização de arquivo de escrituração.
	 * @param localizacaoArquivoEscrituracao
	 * @param novaExtensao
	 * @return
	 */
	public String getNomeArquivo(String localizacaoArquivoEscrituracao, String novaExtensao) {
		// With no dot in the path, the new extension is appended to the whole path.
		String extensao = getExtensaoArquivo(localizacaoArquivoEscrituracao);
		if (extensao == null) {
			return localizacaoArquivoEscrituracao + novaExtensao;
		}
		// String.replace swaps every occurrence of the extension text, not just the final one, so
		// "a.txt.b.txt" with new extension ".REC" becomes "a.REC.b.REC".
		return localizacaoArquivoEscrituracao.replace(extensao, novaExtensao);
	}

	/**
	 * Obtém o nome de um arquivo recibo a partir de uma localização de arquivo de escrituração.
	 * @param localizacaoArquivoEscrituracao
	 * @return
	 */
	public String getCaminhoRecibo(String localizacaoArquivoEscrituracao) {
		return getNomeArquivo(localizacaoArquivoEscrituracao, EXTENSAO_ARQUIVO_RECIBO);
	}

	/**
	 * Obtém a extensão de um arquivo a partir do nome do mesmo.
	 * @param nomeArquivo
	 * @return
	 */
	public String getExtensaoArquivo(String nomeArquivo) {
		if (nomeArquivo.contains(".")) {
			// The result includes the dot and starts at the last dot anywhere in the path, so a
			// dot in a directory name of a path whose file has no extension yields a directory
			// fragment. Throws on a null name.
			return nomeArquivo.substring(nomeArquivo.lastIndexOf("."));
		}
		return null;
	}

	/**
	 * Monta o nome de um arquivo de escrituração.
	 * @param prefixo
	 * @param escrituracao
	 * @return
	 */
	public String getNomeArquivoEscrituracao(String prefixo, IEscrituracao escrituracao) {
		// Month names follow the default locale, so the same escrituracao can give different file
		// names on machines with different locales.
		SimpleDateFormat formatter = new SimpleDateFormat("MMMyyyy");
		String strMesAno = formatter.format(escrituracao.getDataFinal());

		StringBuffer nomeArquivo = new StringBuffer();
		String retorno = nomeArquivo
				.append(prefixo)
				.append(escrituracao.getCnpj()).append('-')
				.append(UtilString.verificaVazio(((Escrituracao)escrituracao).getCodScp()) ? "" : ((Escrituracao)escrituracao).getCodScp() + "-")
				.append(escrituracao.getTipoEscrituracao().getDescricao()).append('-')
				.append(strMesAno)
				.append(EXTENSAO_ESCRITURACAO)
				.toString();
		return retorno;
	}

	/**
	 * Apaga um arquivo, caso ele exista.
	 * @param caminho
	 */
	public void apagarArquivo(String caminho) {
		File arquivo = new File(caminho);
		if (arquivo.exists()) {
			// The result of delete is ignored, so a file that cannot be removed is left in place
			// without notice.
			arquivo.delete();
		}
	}

    /**
     * Verifica se é possível gravar no arquivo cujo caminho completo foi fornecido.  
     * 
     * <p>
     * Caso o arquivo já exista, utiliza a interação do usuário para solicitar confirmação de sobrescrita do arquivo. 
     * Lança uma exceção caso o arquivo não possa ser sobrescrito.   
     * </p>
     * 
     * <p>
     * Caso o diretório seja diferente de nulo e não exista, lança uma exceção.
     * </p>
     * 
     * <p>
     * Caso seja impossível escrever sobre o arquivo, lança uma exceção.
     * </p>
     * 
     * @param caminhoDestino caminho completo do arquivo
     * @param mensagemContexto mensagem de contexto de onde a exceção vem
     * @param interacaoUsuario mecanismo de interação com o usuário que será utilizado para solicitar
     *            confirmação de sobrescrita
     * 
     * @return <code>true</code> caso o arquivo deva ser gravado. <code>false</code> caso o arquivo não
     *         deva ser sobrescrito.
     * 
     * @throws ExcecaoArquivo caso ocorra algum problema com o arquivo
     */
    public boolean verificaPermissaoGravacao(String caminhoDestino, String mensagemContexto,
            IInteracaoUsuario interacaoUsuario) throws ExcecaoArquivo {
        Arquivo arquivo = new Arquivo(caminhoDestino);
        if (arquivo.exists()) {
            boolean sobrescreverArquivo =
                    interacaoUsuario.solicitarConfirmacao(String.format(MensagensSistema.MSG_ARQ_JA_EXISTE
                            .getMensagem(), caminhoDestino));
            if (!sobrescreverArquivo) {
                // usuário que não deseja sobrescrever
                return false;
            }
            // The existing file is deleted before the directory and permission checks run, so a
            // later exception leaves the old file already gone.
            if (!arquivo.delete()) {
                throw FabricaExcecao.getExcecaoArquivo(String.format(mensagemContexto,
                        String.format(MensagensSistema.MSG_ARQUIVO_IMPOSSIVEL_SOBRESCREVER.getMensagem(),
                                arquivo.getAbsolutePath())));
            }
        }

        // A bare file name has no parent; then the directory check is skipped.
        File diretorio = arquivo.getParentFile();
        if (diretorio != null && !diretorio.exists()) {
            throw FabricaExcecao.getExcecaoArquivo(String.format(mensagemContexto,
                    String.format(MensagensSistema.MSG_ARQUIVO_DIRETORIO_NAO_EXISTE.getMensagem(), arquivo
                            .getParent())));
        }

        if (!arquivo.podeEscrever()) {
            throw FabricaExcecao.getExcecaoArquivo(String.format(mensagemContexto,
                    String.format(MensagensSistema.MSG_ARQUIVO_PERMISSAO_ESCRITA.getMensagem(), arquivo
                            .getParent())));
        }

        return true;
    }
}
