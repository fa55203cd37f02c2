/*
 * Tests how the descriptor reader parses a record's gerador elements. ler wraps an XML fragment in
 * a fixed descriptor with one record, M200, and parses it from UTF-8 bytes. One test reads two
 * generators and checks id, class name, type and parameters. The other expects ExcecaoVEP for a
 * type name that does not exist.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoGerador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGeradorRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;

/**
 * Os geradores de registros que o descritor declara (o que a geração da apuração dispara, por
 * registro): a classe, o tipo (padrão: registros faltantes) e os parâmetros; um tipo que não existe
 * é recusado.
 */
class LeitorDescritorXmlTest {

	/**
	 * Only the generator fragment changes between tests; the surrounding descriptor stays fixed,
	 * so any difference comes from the fragment.
	 */
	private static DescritorEscrituracao ler(String geradores) throws ExcecaoVEP {
		String xml = "<descritor id='7003' versao='1'><bloco id='M' descricao='Apuração'>"
				+ "<registro id='M200' nivel='2'><campo id='REG'/>" + geradores + "</registro></bloco></descritor>";
		return LeitorDescritorXml.ler(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void osGeradoresDoRegistroSaoLidosComTipoEParametros() throws Exception {
		List<MetadadosGeradorRegistro> geradores = ler("<gerador id='GERA_M200' classe='pacote.GeradorM200'>"
				+ "<parametro nome='tributo' valor='PIS'/></gerador>"
				+ "<gerador id='SOMA_M200' classe='pacote.SomaM200' tipo='GERADOR_AO_LER_REGISTRO'/>")
				.getMetadadosRegistro("M200").getMetadadosGeradorRegistros();
		assertEquals(2, geradores.size());
		assertEquals("GERA_M200", geradores.get(0).getId());
		assertEquals("pacote.GeradorM200", geradores.get(0).getNomeClasse());
		// The first generator has no tipo attribute, so this checks the default type.
		assertEquals(EnumTipoGerador.GERADOR_REGISTROS_FALTANTES, geradores.get(0).getTipo());
		assertEquals("PIS", geradores.get(0).getParametros().get("tributo"));
		// The second one names its type explicitly, and that name is mapped to the enum value.
		assertEquals(EnumTipoGerador.GERADOR_AO_LER_REGISTRO, geradores.get(1).getTipo());
	}

	@Test
	void umTipoDeGeradorQueNaoExisteERecusado() {
		// An unknown tipo name makes the whole descriptor read fail.
		assertThrows(ExcecaoVEP.class, () -> ler("<gerador id='G' classe='pacote.G' tipo='GERADOR_QUALQUER'/>"));
	}
}
