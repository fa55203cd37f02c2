package br.gov.tordetra.sped.piscofinspva.nucleo.arquivo;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;

import java.io.File;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

/**
 * Classe utilitária que provê serviços para a manipulação de arquivos
 */
public class ControleArquivos {
	
	/** Extensão comum de um arquivo com a escrita digital de EPC */
	public static final String EXTENSAO_ESCRITURACAO_FISCAL = ".txt";
	/** Extensão de arquivo de backup do arquivo de escrituração */
	public static final String EXTENSAO_COPIA_SEGURANCA = ".sped";
	/** Extensão padrão de arquivos de recibos */
	public static final String EXTENSAO_ARQUIVO_RECIBO = ".REC";
	/** Extensão de um arquivo de backup do contribuinte */
	public static final String EXTENSAO_ARQUIVO_SEGURANCA_CONTRIBUINTE = ".ctbe";

	/**
	 * Constante que representa o arquivo de recibo
	 */
	public static final int RECIBO = 1;
	
	/**
	 * Created lazily. getSingleton is synchronized so only one instance is ever made.
	 */
	private static ControleArquivos singleton;
	
	public static synchronized ControleArquivos getSingleton() {
		if (singleton == null) {
			singleton = new ControleArquivos();
		}
		return singleton;
	}
   
	/**
	 * Método que copia o nome do arquivo com a adição da nova extensão passada, 
	 * por exemplo, se for passado o arquivo C:\dir\file.txt e .rec 
	 * como parâmetro a saída será C:\dir\file.rec.
	 * 
	 * @param localizacaoArquivoEscrituracao
	 * @param novaExtensao
	 * @return
	 */
	public String getNomeArquivo(String localizacaoArquivoEscrituracao, String novaExtensao) {
		String extensao = getExtensaoArquivo(localizacaoArquivoEscrituracao);
		// replace swaps every occurrence of the extension text, not only the suffix. For
		// "a.txt/b.txt" with ".REC", both spots change.
		return extensao == null ? localizacaoArquivoEscrituracao + novaExtensao : localizacaoArquivoEscrituracao.replace(extensao, novaExtensao);
	}
	
	public String getCaminhoRecibo(String localizacaoArquivoEscrituracao) {
		return getNomeArquivo(localizacaoArquivoEscrituracao, ControleArquivos.EXTENSAO_ARQUIVO_RECIBO);
	}

	/**
	 * Obtem a extensão do arquivo 
	 * @param nomeArquivo
	 * @return A extensão
	 * @return <code>null<code> se o arquivo não possuir extensão
	 */
	public String getExtensaoArquivo(String nomeArquivo) {
		// The last dot counts anywhere in the path, including inside a directory name. A name with
		// no dot gets the new extension appended.
		if (nomeArquivo.contains(".")) {
			return nomeArquivo.substring(nomeArquivo.lastIndexOf('.'));
		}
		return null;
	}
	
	public String getNomeArquivoEscrituracao(Escrituracao escrituracao) {

		// The month abbreviation follows the default locale, so the file name changes with the
		// machine's language.
		SimpleDateFormat formatter = new SimpleDateFormat("MMMyyyy"); //$NON-NLS-1$

		String strMesAno = formatter.format(escrituracao.getDataFinal());

		// The SCP code and a trailing hyphen are added only when the code is not empty.
		String retorno="SpedEPC-" + escrituracao.getCnpj() + "-" + (!UtilString.verificaVazio(escrituracao.getCod_scp())?escrituracao.getCod_scp()+"-" : "") + //$NON-NLS-1$ //$NON-NLS-2$
				escrituracao.getTipoEscrituracao().getDescricao() + "-" + strMesAno + ".txt";  //$NON-NLS-1$//$NON-NLS-2$	

		return retorno;
	}

	/**
	 * Método que apaga o arquivo informado
	 * @param caminho Enderenço do arquivo
	 */
	public void apagarArquivo(String caminho) {
		File arquivo = new File(caminho);
		if (arquivo.exists()) {
			// The result of delete is ignored, so a failed delete goes unnoticed.
			arquivo.delete();
		}
	}
	
	/**
	 * Método utilitário que valida se é possível gravar o arquivo no destino.
	 * Caso o arquivo já exista, solicita confirmação do usuário para sobrescrevê-lo.
	 * 
	 * @param caminhoDestino
	 * 			O destino
	 * @param mensagemContexto
	 * 			A descrição do contexto ao lançar eventuais erros
	 */
	public boolean verificaPermissaoGravacao(String caminhoDestino, String mensagemContexto) {
		
		Arquivo arquivo = new Arquivo(caminhoDestino);
		
		// Declining the overwrite returns false. A delete that fails after the user accepts throws
		// instead.
		if (arquivo.exists()) {
			int opcao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(String.format(MensagensSistema.MSG_ARQ_JA_EXISTE.getMensagem(), arquivo.getAbsolutePath())); 
			
			// Usuário não aceitou sobrescrever o arquivo.
			if (opcao != JOptionPane.YES_OPTION) { 
				return false;
			}
			// Verifica se o arquivo não conseguiu ser excluído do disco.
			else if (!arquivo.delete()) {
				throw FabricaExcecao.getExcecaoArquivo(String.format(mensagemContexto, 
						String.format(MensagensSistema.MSG_ARQUIVO_IMPOSSIVEL_SOBRESCREVER.getMensagem(), arquivo.getAbsolutePath())));				
			}
		}
		
		// Uses the platform separator only. With a separator at index 0 (a root path) or no
		// separator at all, the directory check is skipped.
		int indexDiretorio = caminhoDestino.lastIndexOf(File.separatorChar);
		if (indexDiretorio > 0) {
			String strDiretorio = caminhoDestino.substring(0, indexDiretorio);
			File diretorio = new File(strDiretorio);
			if (!diretorio.exists()) {
				throw FabricaExcecao.getExcecaoArquivo(String.format(mensagemContexto, String.format(MensagensSistema.MSG_ARQUIVO_DIRETORIO_NAO_EXISTE.getMensagem(), strDiretorio)));				
			}
		}
		
		// This check runs last, after any existing file has already been deleted.
		if (!arquivo.podeEscrever()) {
			throw FabricaExcecao.getExcecaoArquivo(String.format(mensagemContexto, String.format(MensagensSistema.MSG_ARQUIVO_PERMISSAO_ESCRITA.getMensagem(), arquivo.getParent())));
		}
		
		return true;
	}

}
