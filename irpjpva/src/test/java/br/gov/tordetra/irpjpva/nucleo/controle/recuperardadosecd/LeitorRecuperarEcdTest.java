package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.sped.irpjpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEcd;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** An ECD (layout with a 23-field 0000) read with the ECD descriptor 2 as the recovery reads it. */
class LeitorRecuperarEcdTest {

	/**
	 * Encoded as ISO-8859-1 below, with one CRLF-terminated record per line; the 0000 line has 23
	 * values counting 0000 itself, matching the field count checked on the first record.
	 */
	private static final String ECD = "|0000|LECD|01012025|31122025|EMPRESA|11222333000181|SP||3550308||0|0|0|0||0|0||N|0|0|0|1|\r\n"
			+ "|0001|0|\r\n|I001|0|\r\n|I010|G|9.00|\r\n"
			+ "|I050|01012025|01|S|1|1||ATIVO|\r\n|I050|01012025|01|A|2|11|1|CAIXA|\r\n|I051||1.01.01.01.01|\r\n"
			+ "|I150|01012025|31012025|\r\n|I155|11||100,00|D|50,00|30,00|120,00|D|\r\n"
			+ "|I200|1|31012025|50,00|N|\r\n|I350|31122025|\r\n|I355|31||10,00|C|\r\n|I990|13|\r\n|J001|0|\r\n";

	@Test
	void leBlocoIComoBlocoCDaEcf() throws Exception {
		DescritorEscrituracao descritorEcd = EnumXmlDescritorEcd.getDescritor(2);
		DescritorEscrituracao descritorEcf = ControleObterDescritor.getSingleton().getDescritorEscrituracao(12002, 1);
		LeitorArquivoHierarquicoInputStreamRecuperarEcd leitor = new LeitorArquivoHierarquicoInputStreamRecuperarEcd(
				new ByteArrayInputStream(ECD.getBytes(StandardCharsets.ISO_8859_1)), descritorEcd, descritorEcf);

		Registro registro = leitor.getProximoRegistro();
		assertEquals(23, registro.getCampos().size());
		assertEquals("1", registro.getCampo("COD_PLAN_REF").getValor());
		List<String> lidos = new ArrayList<>();
		Registro c155 = null;
		// Stops at the end of the file or at a line starting with |C990|. The first record, read
		// before the loop, is counted too, only entries whose isRegistro is true are collected,
		// and the last C155 seen is kept.
		while (!leitor.isFimDaEscrituracao() && !registro.getLinhaLida().startsWith("|C990|")) {
			if (registro.isRegistro()) {
				lidos.add(registro.getMetadadosRegistro().getId());
				if (lidos.get(lidos.size() - 1).equals("C155")) {
					c155 = registro;
				}
			}
			registro = leitor.getProximoRegistro();
		}
		// I200 (not recovered) is skipped; each record read also exists in the ECF's block C, or is
		// folded into its C040 (C010)
		assertEquals(List.of("0000", "C010", "C050", "C050", "C051", "C150", "C155", "C350", "C355"), lidos);
		for (String id : lidos.subList(2, lidos.size())) {
			assertFalse(descritorEcf.getMetadadosRegistro(id) == null, id);
		}
		// 120,00 is the I155's final balance (100,00 + 50,00 debits − 30,00 credits). That input
		// line has nine values counting its id, yet the C155 has 10 fields.
		assertEquals("120,00", c155.getCampo("VL_SLD_FIN").getValor());
		assertEquals(10, c155.getCampos().size());
	}
}
