package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.arvore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorOIE;

/**
 * As árvores de edição que abrir uma escrituração do leiaute de 2026 (de SP e do DF, que tem a sua) e visualizar uma OIE
 * de cada leiaute carregam: o caminho que o programa monta existe.
 */
public class ArvoreEdicaoEscrituracaoTest {

	@Test
	void arvoresDaEscrituracaoEDasOIE() {
		ArvoreEdicaoEscrituracao arvore = ArvoreEdicaoEscrituracao.getSingleton();
		EnumXmlDescritorEscrituracao leiaute = EnumXmlDescritorEscrituracao.get(20001);
		// The DF has its own tree file, so its exact path is asserted. For SP it is enough that
		// the file exists.
		String df = arvore.getNomeArquivoArvoreEdicao(leiaute.getAtoCotepe(), leiaute, "DF");
		assertEquals("/arvore/ato020/arvore-abas-ato020-df.xml", df);
		assertNotNull(getClass().getResource(df));
		assertNotNull(getClass().getResource(arvore.getNomeArquivoArvoreEdicao(leiaute.getAtoCotepe(), leiaute, "SP")));
		// Each OIE layout is checked under the ato that produced its descriptor. A value without a
		// tree file fails here, and the message names the missing path.
		for (EnumXmlDescritorOIE oie : EnumXmlDescritorOIE.values()) {
			String caminho = arvore.getNomeArquivoArvoreEdicaoOie(oie.getAtoCotepeQueGerouODescritor(), oie, "SP");
			assertNotNull(getClass().getResource(caminho), caminho);
		}
	}
}
