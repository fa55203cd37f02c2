package br.gov.tordetra.assinatura.fachada;

import java.nio.channels.FileChannel;
import java.util.List;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.validador.IValidadorAssinatura;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;

/** Leitura, validação e gravação dos blocos de assinatura anexados ao fim dos arquivos SPED. */
public class FachadaAssinatura implements IFachadaAssinatura {

	/** Todas as assinaturas do arquivo. */
	public static List<Assinatura> getAssinaturasDoArquivo(FileChannel arquivo, IMostrarProgresso mostrarProgresso)
			throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("TODO");
	}

	/** As assinaturas do arquivo, procurando-as nos últimos "quantidadeMaxima" blocos. */
	public static List<Assinatura> getAssinaturasDoArquivo(FileChannel arquivo, IMostrarProgresso mostrarProgresso,
			long quantidadeMaxima) throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("TODO");
	}

	/** As assinaturas do arquivo cuja marca (tag) começa com a dada. */
	public static List<Assinatura> getAssinaturasDoArquivo(FileChannel arquivo, IMostrarProgresso mostrarProgresso,
			long quantidadeMaxima, String tag) throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("TODO");
	}

	/** O hash (SHA-1) dos primeiros "tamanho" bytes do arquivo: o conteúdo sem as assinaturas. */
	public static byte[] getHashDoArquivo(FileChannel arquivo, IMostrarProgresso mostrarProgresso, long tamanho)
			throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("TODO");
	}

	/** Aplica cada validador a cada assinatura. */
	public static List<ResultadoValidacaoAssinatura> validarAssinaturasDoArquivo(IMostrarProgresso mostrarProgresso,
			List<Assinatura> assinaturas, List<IValidadorAssinatura> validadores, byte[] hashArquivo) throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("TODO");
	}

	/** Anexa o bloco de assinatura (tag + bytes) ao fim do arquivo do caminho dado. */
	public static void gravarAssinaturaEmArquivo(byte[] bytesAssinatura, String tag, String caminhoArquivo)
			throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public boolean validarHash(byte[] hash, byte[] bytesAssinatura) {
		throw new UnsupportedOperationException("TODO");
	}
}
