package br.gov.tordetra.sped.piscofinspva.nucleo.versao.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;

/**
 * Esta classe foi criada para realizar a compatibilidade do BD de tabelas com a tabela externa
 * Modelo de Documento, tabela 9.8 e 9.9.
 */
public class CompatibilidadeTabelaExternaModDoc9899 {

	/**
	 * Método criado para realizar a criação da tabela externa Modelo de Documento, tabela 9.8 e 9.9.
	 */
	public void criarTabelaExternaModDoc9899() throws ExcecaoBanco {
		// Targets the "tabelas" database, not master, because the external table belongs there.
		ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("tabelas");
		// CRIAR_TABELA_EXTERNA_MOD_DOC_98_99 must exist in this XML file or the call fails.
		configConexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachadaBancoTabelas  = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			// The provider is empty because the creation query takes no parameters; if it throws,
			// fecharSessao is skipped.
			fachadaBancoTabelas.executarQueryDoXml("CRIAR_TABELA_EXTERNA_MOD_DOC_98_99", provedor, false, false);
			fachadaBancoTabelas.fecharSessao();
		} catch (ExcecaoBanco e) {
			throw e;
		}
	}
}
