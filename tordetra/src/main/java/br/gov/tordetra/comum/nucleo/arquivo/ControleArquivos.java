package br.gov.tordetra.comum.nucleo.arquivo;

import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoUsuario;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Nomes e gravação dos arquivos do programa (escrituração, recibo, cópia de segurança). */
public class ControleArquivos {

	public static final String EXTENSAO_ESCRITURACAO = ".txt";
	public static final String EXTENSAO_COPIA_SEGURANCA = ".sped";
	public static final String EXTENSAO_ARQUIVO_RECIBO = ".REC";

	private static ControleArquivos singleton;

	public ControleArquivos() {
	}

	public static synchronized ControleArquivos getSingleton() {
		if (singleton == null) {
			singleton = new ControleArquivos();
		}
		return singleton;
	}

	/** A extensão (com o ponto) do nome, a partir do último ponto do nome do arquivo, ou null. */
	public String getExtensaoArquivo(String nomeArquivo) {
		String nome = new File(nomeArquivo).getName();
		int ponto = nome.lastIndexOf('.');
		return ponto < 0 ? null : nome.substring(ponto);
	}

	/** O caminho com a extensão trocada pela nova (ou acrescida, se não houver). */
	public String getNomeArquivo(String localizacaoArquivo, String novaExtensao) {
		String extensao = getExtensaoArquivo(localizacaoArquivo);
		if (extensao == null) {
			return localizacaoArquivo + novaExtensao;
		}
		return localizacaoArquivo.substring(0, localizacaoArquivo.length() - extensao.length()) + novaExtensao;
	}

	/** O caminho do recibo de uma escrituração: o do arquivo com a extensão ".REC". */
	public String getCaminhoRecibo(String localizacaoArquivoEscrituracao) {
		return getNomeArquivo(localizacaoArquivoEscrituracao, EXTENSAO_ARQUIVO_RECIBO);
	}

	/** Apaga o arquivo, se existir. */
	public void apagarArquivo(String caminho) {
		File arquivo = new File(caminho);
		if (arquivo.exists()) {
			arquivo.delete();
		}
	}

	/**
	 * Confere se o arquivo pode ser gravado: se já existe, pede confirmação para sobrescrever (false
	 * se o usuário recusa) e o apaga; a pasta deve existir e aceitar gravação. mensagemContexto é
	 * um formato com um %s onde entra a descrição do problema.
	 */
	public boolean verificaPermissaoGravacao(String caminhoDestino, String mensagemContexto, IInteracaoUsuario interacaoUsuario)
			throws ExcecaoArquivo {
		File arquivo = new File(caminhoDestino).getAbsoluteFile();
		if (arquivo.exists()) {
			if (!interacaoUsuario.solicitarConfirmacao(String.format(MensagensSistema.MSG_ARQ_JA_EXISTE.getMensagem(), caminhoDestino))) {
				return false;
			}
			if (!arquivo.delete()) {
				throw new ExcecaoArquivo(String.format(mensagemContexto,
						String.format(MensagensSistema.MSG_ARQUIVO_IMPOSSIVEL_SOBRESCREVER.getMensagem(), arquivo.getPath())));
			}
		}
		File diretorio = arquivo.getParentFile();
		if (diretorio != null && !diretorio.isDirectory()) {
			throw new ExcecaoArquivo(String.format(mensagemContexto,
					String.format(MensagensSistema.MSG_ARQUIVO_DIRETORIO_NAO_EXISTE.getMensagem(), diretorio.getPath())));
		}
		if (diretorio != null && !podeEscrever(diretorio)) {
			throw new ExcecaoArquivo(String.format(mensagemContexto,
					String.format(MensagensSistema.MSG_ARQUIVO_PERMISSAO_ESCRITA.getMensagem(), diretorio.getPath())));
		}
		return true;
	}

	/** Tenta criar (e apagar) um arquivo temporário na pasta. */
	private boolean podeEscrever(File diretorio) {
		try {
			File teste = File.createTempFile("perm", ".tmp", diretorio);
			Files.delete(teste.toPath());
			return true;
		} catch (IOException | SecurityException e) {
			return false;
		}
	}
}
