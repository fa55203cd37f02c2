package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;

/**
 * Depois de uma atualização, o programa recarrega cada tabela recebida pela instância que o seu código dá
 * (EnumTabelasExternas.getTabelaExterna): a de países e a de municípios são as suas próprias tabelas.
 */
class AtualizacaoTabelasTest {

	@TempDir
	Path pasta;

	@Test
	void paisesEMunicipiosRecarregamAsSuasTabelas() throws Exception {
		// A configuração do programa, com as tabelas que vêm com ele instaladas na pasta do teste.
		String configuracao = new String(getClass().getResourceAsStream("/configuracoes/atualizadorTabela.conf.xml").readAllBytes(),
				StandardCharsets.UTF_8).replace("diretorio=\"tabelas\"", "diretorio=\"" + pasta + "\"");
		SistemaTabelas.carregarConfiguracao(new ByteArrayInputStream(configuracao.getBytes(StandardCharsets.UTF_8)));
		assertInstanceOf(TabelaPaises.class, EnumTabelasExternas.getTabelaExterna("SPEDCONTABIL_PAISES"));
		assertInstanceOf(TabelaMunicipios.class, EnumTabelasExternas.getTabelaExterna("SPEDCONTABIL_MUNICIPIOS"));
	}
}
