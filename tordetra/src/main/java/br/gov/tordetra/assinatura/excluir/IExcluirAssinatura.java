package br.gov.tordetra.assinatura.excluir;

import java.io.File;

/** Remove as assinaturas anexadas a um arquivo. */
public interface IExcluirAssinatura {

	/** Deixa no arquivo só os seus primeiros "tamanhoOriginal" bytes; true se conseguiu. */
	boolean excluirAssinaturaEscrituracao(File arquivo, long tamanhoOriginal);
}
