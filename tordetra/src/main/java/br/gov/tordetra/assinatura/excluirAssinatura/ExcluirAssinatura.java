package br.gov.tordetra.assinatura.excluirAssinatura;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Remove as assinaturas truncando o arquivo no tamanho que tinha antes de ser assinado. */
public class ExcluirAssinatura implements IExcluirAssinatura {

	@Override
	public boolean excluirAssinaturaEscrituracao(File arquivo, long tamanhoOriginal) {
		// Refuses any size beyond the current length, so the file is never extended. An equal size
		// succeeds and changes nothing.
		if (arquivo == null || !arquivo.isFile() || tamanhoOriginal < 0 || tamanhoOriginal > arquivo.length()) {
			return false;
		}
		try (RandomAccessFile raf = new RandomAccessFile(arquivo, "rw")) {
			raf.setLength(tamanhoOriginal);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
