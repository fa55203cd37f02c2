package br.gov.tordetra.copiaseguranca;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoArquivoCorrompido;

/**
 * A restauração de uma escrituração assinada (ControleCopiaSegurancaEscrituracaoV1) grava o arquivo
 * enquanto a importação o lê, e a importação para no 9999: o resto (as assinaturas) é gravado ao
 * fechar a cópia. Um arquivo que não é cópia de segurança é recusado.
 */
class RestauracaoCopiaSegurancaTest {

	@TempDir
	Path pasta;

	@Test
	void oArquivoRestauradoTemOQueALeituraNaoLeu() throws Exception {
		// The bytes after the 9999 line stand for the signature that the import never reads; they
		// must still end up in the restored file.
		byte[] conteudo = "|0000|x|\r\n|9999|2|\r\nSBRCAAEPDR assinatura".getBytes(StandardCharsets.ISO_8859_1);
		String copia = pasta.resolve("copia.sped").toString();
		CopiaSeguranca gravacao = new CopiaSeguranca(copia);
		gravacao.adicionarRecurso(new ByteArrayInputStream(conteudo), "ESCRITURACAO", "esc", false);
		gravacao.criarCopiaSeguranca(new IMostrarProgresso() {
			@Override
			public void setTitulo(String titulo) {
			}

			@Override
			public void setTituloAcao(String tituloAcao) {
			}
		});
		gravacao.fecharRecursos();

		Path restaurado = pasta.resolve("restaurado.txt");
		RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(copia);
		InputStream leitura = restauracao.restaurarRecurso("esc", new FileOutputStream(restaurado.toFile()));
		// Only the first 10 bytes are consumed, so everything after them reaches the restored file
		// only through closing the copy.
		leitura.readNBytes(10);
		// The copy is closed before the reading stream, and the comparison comes after both, once
		// the file holds every byte.
		restauracao.fechar();
		leitura.close();
		assertArrayEquals(conteudo, Files.readAllBytes(restaurado));

		Path texto = Files.writeString(pasta.resolve("nao-e-copia.sped"), "|0000|");
		// A plain text file that is not a backup copy is refused by the constructor, before
		// anything is restored.
		assertThrows(ExcecaoArquivoCorrompido.class, () -> new RestauracaoCopiaSeguranca(texto.toString()));
	}
}
