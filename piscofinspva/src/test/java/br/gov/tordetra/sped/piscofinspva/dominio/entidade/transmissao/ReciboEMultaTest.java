/*
 * Tests ReciboEMulta against receipt files written to a temporary folder. The first file has the
 * RC line plus NC, BF and IC optional lines, whose fields must come back parsed. The second has
 * only the RC line, where the fine, the benefits and the 0120 texts must be absent or empty.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Os registros opcionais do recibo da EFD-Contribuições: a notificação de multa (NC), os
 * benefícios fiscais (BF) e os motivos do registro 0120 (IC), e o recibo só com o RC.
 */
class ReciboEMultaTest {

	@TempDir
	Path pasta;

	private File recibo(String... opcionais) throws Exception {
		// Every line, the RC one and each optional one, ends with the same ten zeros and CRLF, so
		// callers pass optional lines without that suffix.
		StringBuilder conteudo = new StringBuilder("RC0111222333000181   01042024101010" + "A".repeat(40) + "B".repeat(40)
				+ "C".repeat(40) + "0" + "0000000000\r\n");
		for (String opcional : opcionais) {
			conteudo.append(opcional).append("0000000000\r\n");
		}
		File arquivo = pasta.resolve("efd.REC").toFile();
		// ISO-8859-1 writes accented characters, such as those in the NC line, as one byte each.
		Files.write(arquivo.toPath(), conteudo.toString().getBytes(StandardCharsets.ISO_8859_1));
		return arquivo;
	}

	@Test
	void leMultaBeneficiosEMotivosDosRegistrosOpcionais() throws Exception {
		ReciboEMulta recibo = new ReciboEMulta(recibo(
				"R01NCEmpresa Teste Ltda|N123|10/05/2024|005|1234|R$ 500,00|R$ 100,00|5 x R$ 100,00|Lei 8.218/1991|Delegado|Auditor|0001|Brasília|R$ 500,00|01/06/2024|30/06/2024",
				"R02BFPERSE - Lei 14.148/2021", "R03ICReceita de evento cultural|Motivo informado"));
		assertTrue(recibo.existeMaed());
		Maed maed = recibo.getMaed();
		assertEquals("N123", maed.getNumeroNotificacao());
		// The NC fields are pipe-separated after the R01NC prefix: the notification number is the
		// second field, the days late the fourth, and the due date the last.
		assertEquals("005", maed.getDiasAtraso());
		assertEquals("30/06/2024", maed.getDataVencimento());
		assertEquals(1, recibo.getBeneficios().size());
		assertEquals("PERSE - Lei 14.148/2021", recibo.getBeneficios().get(0).toString());
		// The IC text keeps its inner pipe, so the IC line comes back whole rather than split into
		// fields.
		assertEquals("Receita de evento cultural|Motivo informado", recibo.getListaInfComp0120().get(0));
	}

	@Test
	void reciboSoComORegistroRCNaoTemMultaNemBeneficios() throws Exception {
		ReciboEMulta recibo = new ReciboEMulta(recibo());
		assertFalse(recibo.existeMaed());
		assertNull(recibo.getMaed());
		assertTrue(recibo.getBeneficios().isEmpty());
		assertTrue(recibo.getListaInfComp0120().isEmpty());
	}
}
